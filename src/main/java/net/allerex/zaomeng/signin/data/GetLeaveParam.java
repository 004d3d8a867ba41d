package net.allerex.zaomeng.signin.data;

import java.util.List;

/**
 * Body of getLeaveUsers: which of the given people are on leave on queryDate during signTime.
 */
public class GetLeaveParam {
    private List<Integer> ids;//未签到人id
    private String identityType;//T 老师, P 学生
    private String queryDate;//查询日期 yyyy-MM-dd
    private String signTime;//考勤时间范围 HH:mm-HH:mm

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public String getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }
}
