package net.allerex.zaomeng.classscore.date.entity;

import java.io.Serializable;

/**
 * A scoring method (value "A"–"D") of a commentary, or one option of such a method in the method
 * list; isselected is "1" when the option was chosen before.
 */
public class ScoringTypeEntity implements Serializable {
    private int id;
    private String name;
    private String value;
    private String isselected;
    private int typeId;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIsselected() {
        return isselected;
    }

    public void setIsselected(String isselected) {
        this.isselected = isselected;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
