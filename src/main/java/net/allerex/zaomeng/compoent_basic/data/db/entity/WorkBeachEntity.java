/*
 * Holds one workbench menu item as an ObjectBox row, with its flag, icon, name, target url and
 * loginId as columns; num and parent are set after loading and are not stored.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import java.io.Serializable;

/**
 * 工作台菜单
 */
@Entity
public class WorkBeachEntity implements Serializable {
    /**
     * Read and written directly by the cursor; 0 means the row is not stored yet.
     */
    @Id
    public long id;
    /**
     * 菜单编码，见 RightConstants.GZT
     */
    private String flag;
    private String imgUrl;
    private String name;
    private String url;
    private long loginId;
    /**
     * 未读数
     */
    @Transient
    private String num;
    @Transient
    private WorkBeachGroupEntity parent;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getLoginId() {
        return loginId;
    }

    public void setLoginId(long loginId) {
        this.loginId = loginId;
    }

    /**
     * A count held as a String; it is null on any item read from the box until it is set.
     */
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public WorkBeachGroupEntity getParent() {
        return parent;
    }

    public void setParent(WorkBeachGroupEntity parent) {
        this.parent = parent;
    }
}
