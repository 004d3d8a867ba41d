package net.allerex.zaomeng.repair.simple.event;

/**
 * @ Description:  退回成功界面刷新
 **/
public class RejectSuccessEvent {
}
