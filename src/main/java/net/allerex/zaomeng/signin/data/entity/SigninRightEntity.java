package net.allerex.zaomeng.signin.data.entity;

import java.io.Serializable;

/**
 * One sign-in menu entry built from a right the user holds (SigninRightService).
 */
public class SigninRightEntity implements Serializable {
    private String name;//名称
    private int imgUrl;//图标资源id
    private String flag;//权限编码
    private int type;//考勤类型, 请求里的 signCardFlag

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(int imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
