/*
 * Holds one menu group as an ObjectBox row, with its category name, the member flags joined in
 * flags, an int position and loginId as columns.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 工作台菜单分组
 */
@Entity
public class WorkCategoryEntity {
    /**
     * Read and written directly by the cursor; 0 means the row is not stored yet.
     */
    @Id
    public long id;
    private String category;
    /**
     * 分组中菜单的 flag，以逗号分隔
     */
    private String flags;
    private long loginId;
    private int position;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Split it on commas to get the menu flags, but check for null first, since an unset row holds
     * null here.
     */
    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    public long getLoginId() {
        return loginId;
    }

    public void setLoginId(long loginId) {
        this.loginId = loginId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
