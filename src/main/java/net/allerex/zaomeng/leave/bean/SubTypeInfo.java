package net.allerex.zaomeng.leave.bean;

/**
 * A sub type of a leave type (a kind of illness or of personal matter).
 */
public class SubTypeInfo {

    private int id;
    private String name;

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
}
