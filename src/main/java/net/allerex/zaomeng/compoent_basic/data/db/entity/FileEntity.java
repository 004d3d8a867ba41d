/*
 * Holds one file record as an ObjectBox entity: a long id plus ten string fields, each with a
 * plain getter and setter. FileEntityCursor reads the strings through these getters and writes the
 * store's id back into the public id field.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

@Entity
public class FileEntity extends BaseBean {
    /**
     * An id of 0 lets the store assign a new one on put. FileEntityCursor.put writes the resulting
     * id back here, so the field must stay a public long.
     */
    @Id
    public long id;

    /**
     * Every field below is a String that may be null. A null value is skipped when the object is
     * written, because the cursor sends it with property id 0.
     */
    private String file_name;
    private String theme_name;
    private String theme_id;
    private String file_path;
    private String record_date;
    private String file_stuid;
    private String file_need_check;
    private String file_time;
    private String file_type;
    private String file_image;

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getTheme_name() {
        return theme_name;
    }

    public void setTheme_name(String theme_name) {
        this.theme_name = theme_name;
    }

    public String getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getRecord_date() {
        return record_date;
    }

    public void setRecord_date(String record_date) {
        this.record_date = record_date;
    }

    public String getFile_stuid() {
        return file_stuid;
    }

    public void setFile_stuid(String file_stuid) {
        this.file_stuid = file_stuid;
    }

    public String getFile_need_check() {
        return file_need_check;
    }

    public void setFile_need_check(String file_need_check) {
        this.file_need_check = file_need_check;
    }

    public String getFile_time() {
        return file_time;
    }

    public void setFile_time(String file_time) {
        this.file_time = file_time;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getFile_image() {
        return file_image;
    }

    public void setFile_image(String file_image) {
        this.file_image = file_image;
    }
}
