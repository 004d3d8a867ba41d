package net.allerex.zaomeng.repair.data.entity;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * One step in the log of a repair: who did it, when (createtime in epoch milliseconds), the
 * status it set ("0" submitted, "1" to "6" as the status tabs) and the comment.
 */
public class RepairLogEntity extends BaseBean {
    private String username;
    private String createtime;
    private String comment;
    private String status;
    private String headPic;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
