/*
 * Describes the StudentEntity model to ObjectBox: its names, model entity id 1, the property list,
 * how to read an object's id and which factory builds its cursors. Each Property pairs an ordinal,
 * which is its position in __ALL_PROPERTIES, with a model id that StudentEntityCursor passes when
 * writing. The two numbers differ; for example, loginId is ordinal 1 but id 14. Static fields
 * initialise in textual order, so __INSTANCE must come before the Properties that take it, and
 * those must come before the array that lists them.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class StudentEntity_ implements EntityInfo<StudentEntity> {

    public static final String __DB_NAME = "StudentEntity";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "StudentEntity";

    public static final Class<StudentEntity> __ENTITY_CLASS = StudentEntity.class;

    /**
     * Shared factory handed to the store by getCursorFactory(); it builds a StudentEntityCursor
     * when the store needs one for a transaction.
     */
    public static final CursorFactory<StudentEntity> __CURSOR_FACTORY = new StudentEntityCursor.Factory();

    @Internal
    static final StudentEntityIdGetter __ID_GETTER = new StudentEntityIdGetter();

    public final static StudentEntity_ __INSTANCE = new StudentEntity_();

    /**
     * The arguments are ordinal, model id, Java type and name; the extra true and "id" mark this
     * as the id property and give its database name.
     */
    public final static Property<StudentEntity> id = new Property<StudentEntity>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * loginId is a primitive int, so it has no null case and the cursor writes it on every put.
     */
    public final static Property<StudentEntity> loginId = new Property<StudentEntity>(__INSTANCE, 1, 14, int.class, "loginId");
    public final static Property<StudentEntity> studentId = new Property<StudentEntity>(__INSTANCE, 2, 6, String.class, "studentId");
    public final static Property<StudentEntity> name = new Property<StudentEntity>(__INSTANCE, 3, 7, String.class, "name");
    public final static Property<StudentEntity> mtel = new Property<StudentEntity>(__INSTANCE, 4, 8, String.class, "mtel");
    public final static Property<StudentEntity> email = new Property<StudentEntity>(__INSTANCE, 5, 9, String.class, "email");
    /**
     * userId and classId are boxed Integer values that may be null; the cursor then gives them id
     * 0 and skips them.
     */
    public final static Property<StudentEntity> userId = new Property<StudentEntity>(__INSTANCE, 6, 10, Integer.class, "userId");
    public final static Property<StudentEntity> classId = new Property<StudentEntity>(__INSTANCE, 7, 11, Integer.class, "classId");
    public final static Property<StudentEntity> picSummary = new Property<StudentEntity>(__INSTANCE, 8, 12, String.class, "picSummary");
    public final static Property<StudentEntity> shortNum = new Property<StudentEntity>(__INSTANCE, 9, 13, String.class, "shortNum");

    /**
     * The order here must match each Property's ordinal, 0 to 9.
     */
    @SuppressWarnings("unchecked")
    public final static Property<StudentEntity>[] __ALL_PROPERTIES = new Property[] {
        id,
        loginId,
        studentId,
        name,
        mtel,
        email,
        userId,
        classId,
        picSummary,
        shortNum
    };

    public final static Property<StudentEntity> __ID_PROPERTY = id;

    @Override
    public Class<StudentEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override

    public Property<StudentEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<StudentEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<StudentEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<StudentEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class StudentEntityIdGetter implements IdGetter<StudentEntity> {
        @Override
        public long getId(StudentEntity object) {
            return object.id;
        }
    }

}
