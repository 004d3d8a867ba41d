/*
 * Describes the FileEntity type to ObjectBox: one Property per stored field, the entity's names
 * and model id, a factory for its cursors and a getter for an object's id. Each EntityInfo method
 * returns one of the static constants, so every caller shares the same objects. Static fields
 * initialize in textual order, so the Property fields must come after __INSTANCE, and
 * __ALL_PROPERTIES must come after the properties it lists.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox entity metadata for {@link FileEntity}.
 * Maps Java fields to property objects (meta-model) used for queries.
 */
public final class FileEntity_ implements EntityInfo<FileEntity> {

    // Constants / meta-data for ObjectBox (names, ids, etc.)

    /**
     * Database (schema) name of this entity.
     */
    public static final String __DB_NAME = "FileEntity";
    public static final int __ENTITY_ID = 25;

    public static final String __ENTITY_NAME = "FileEntity";

    public static final Class<FileEntity> __ENTITY_CLASS = FileEntity.class;
    /**
     * Shared factory that getCursorFactory returns, used to open FileEntity cursors.
     */
    public static final CursorFactory<FileEntity> __CURSOR_FACTORY = new FileEntityCursor.Factory();
    @Internal
    static final FileEntityIdGetter __ID_GETTER = new FileEntityIdGetter();
    /**
     * Every Property below names this instance as its owner, so it must be declared before them.
     */
    public static final FileEntity_ __INSTANCE = new FileEntity_();
    /**
     * The arguments are the owning entity, the ordinal, the model property id, the Java type and
     * the field name; the last two mark this as the id property and give its database name.
     */
    public static final Property<FileEntity> id = new Property<FileEntity>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * All ten other fields are Strings, and each one's model id is its ordinal plus one; for
     * example, file_name has ordinal 1 and id 2.
     */
    public static final Property<FileEntity> file_name = new Property<FileEntity>(__INSTANCE, 1, 2, String.class, "file_name");
    public static final Property<FileEntity> theme_name = new Property<FileEntity>(__INSTANCE, 2, 3, String.class, "theme_name");
    public static final Property<FileEntity> theme_id = new Property<FileEntity>(__INSTANCE, 3, 4, String.class, "theme_id");
    public static final Property<FileEntity> file_path = new Property<FileEntity>(__INSTANCE, 4, 5, String.class, "file_path");
    public static final Property<FileEntity> record_date = new Property<FileEntity>(__INSTANCE, 5, 6, String.class, "record_date");
    public static final Property<FileEntity> file_stuid = new Property<FileEntity>(__INSTANCE, 6, 7, String.class, "file_stuid");
    public static final Property<FileEntity> file_need_check = new Property<FileEntity>(__INSTANCE, 7, 8, String.class, "file_need_check");
    public static final Property<FileEntity> file_time = new Property<FileEntity>(__INSTANCE, 8, 9, String.class, "file_time");
    public static final Property<FileEntity> file_type = new Property<FileEntity>(__INSTANCE, 9, 10, String.class, "file_type");
    public static final Property<FileEntity> file_image = new Property<FileEntity>(__INSTANCE, 10, 11, String.class, "file_image");

    @Override
    public Class<FileEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<FileEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FileEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FileEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FileEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Internal
    static final class FileEntityIdGetter implements IdGetter<FileEntity> {
        @Override
        public long getId(FileEntity object) {
            // Reads the field directly, so a null object throws NullPointerException.
            return object.id;
        }
    }

    /**
     * Listed in ordinal order, 0 to 10, and declared after the properties so that it holds the
     * built objects, not nulls.
     */
    public static final Property<FileEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            file_name,
            theme_name,
            theme_id,
            file_path,
            record_date,
            file_stuid,
            file_need_check,
            file_time,
            file_type,
            file_image
    };
    /**
     * The same object as id; getIdProperty returns it.
     */
    public static final Property<FileEntity> __ID_PROPERTY = id;
}
