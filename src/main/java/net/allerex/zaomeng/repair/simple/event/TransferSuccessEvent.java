package net.allerex.zaomeng.repair.simple.event;

/**
 * @ Description:  转接成功刷新界面
 **/
public class TransferSuccessEvent {
}
