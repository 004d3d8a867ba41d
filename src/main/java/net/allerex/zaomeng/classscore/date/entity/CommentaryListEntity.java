package net.allerex.zaomeng.classscore.date.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One commentary of a scoring type: its A–D methods and the method it was scored with today
 * (null when not scored yet).
 */
public class CommentaryListEntity implements Serializable {
    private int id;
    private String name;
    private String scoringMethod;
    private List<ScoringTypeEntity> methodList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScoringMethod() {
        return scoringMethod;
    }

    public void setScoringMethod(String scoringMethod) {
        this.scoringMethod = scoringMethod;
    }

    public List<ScoringTypeEntity> getMethodList() {
        return methodList;
    }

    public void setMethodList(List<ScoringTypeEntity> methodList) {
        this.methodList = methodList;
    }
}
