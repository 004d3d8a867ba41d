package net.allerex.zaomeng.repair.simple.event;

/**
 * @ Description:  更新报修事件
 **/
public class UpdateRepairEvent {
}
