package net.allerex.zaomeng.component_web.module.data.param;

import java.util.List;

/**
 * Query for the student attendance of community lessons. Fields left unset (null) are not sent:
 * no date, no course or no class filter.
 */
public class GetHistroySignParam {
    private String signDate;
    private Integer publishCourseId;
    /*"1": every course (right CKSYKQ), "0": only the caller's*/
    private String showAll;
    private int current;
    private int size;
    private List<Integer> classIds;

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public Integer getPublishCourseId() {
        return publishCourseId;
    }

    public void setPublishCourseId(int publishCourseId) {
        this.publishCourseId = publishCourseId;
    }

    public String getShowAll() {
        return showAll;
    }

    public void setShowAll(String showAll) {
        this.showAll = showAll;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<Integer> getClassIds() {
        return classIds;
    }

    public void setClassIds(List<Integer> classIds) {
        this.classIds = classIds;
    }
}
