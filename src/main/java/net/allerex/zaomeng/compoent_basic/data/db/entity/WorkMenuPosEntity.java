/*
 * ObjectBox entity holding position, category, flag, loginId and isSub;
 * WorkMenuPosEntityCursor.put sets the package-private id.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class WorkMenuPosEntity {
    @Id
    long id;
    public int position;
    public String category;
    public String flag;
    public long loginId;
    public boolean isSub;
}
