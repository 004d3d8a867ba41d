package net.allerex.zaomeng.module.workbeach;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * Response of WorkApi.getwrodflag. No screen reads more than code and message.
 */
public class WorkResp extends BaseBean {
}
