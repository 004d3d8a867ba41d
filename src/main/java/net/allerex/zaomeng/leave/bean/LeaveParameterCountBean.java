package net.allerex.zaomeng.leave.bean;

/**
 * Body of the count request: person type (P/T), list state, whether to count every class and the
 * day asked for.
 */
public class LeaveParameterCountBean {

    private String type;
    private String state;
    private boolean showAll;
    private String queryDate;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public String getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }
}
