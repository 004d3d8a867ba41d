/*
 * Response whose data field holds a single WorkCommentInfo.
 */
package net.allerex.zaomeng.homework.bean.response;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.homework.bean.WorkCommentInfo;

public class WorkCommentResponse extends BaseBean {
    public WorkCommentInfo data;
}
