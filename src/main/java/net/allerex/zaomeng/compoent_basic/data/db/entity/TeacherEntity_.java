/*
 * Describes the TeacherEntity model to ObjectBox: entity id 2, its names, thirteen properties, the
 * id property, how to read an object's id and which factory creates its cursors. Each Property
 * carries its ordinal, which is its position in __ALL_PROPERTIES, and a separate model id that
 * TeacherEntityCursor sends when writing. For example, workId is ordinal 3 with id 2. Static
 * initialisation runs in textual order, so __INSTANCE must be set before the Properties that take
 * it, and those must be set before the array that lists them.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class TeacherEntity_ implements EntityInfo<TeacherEntity> {

    public static final String __DB_NAME = "TeacherEntity";

    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "TeacherEntity";

    public static final Class<TeacherEntity> __ENTITY_CLASS = TeacherEntity.class;

    /**
     * Returned by getCursorFactory(); creates a TeacherEntityCursor when the store needs one for a
     * transaction.
     */
    public static final CursorFactory<TeacherEntity> __CURSOR_FACTORY = new TeacherEntityCursor.Factory();

    @Internal
    static final TeacherEntityIdGetter __ID_GETTER = new TeacherEntityIdGetter();

    public final static TeacherEntity_ __INSTANCE = new TeacherEntity_();

    /**
     * The arguments are ordinal, model id, Java type and name; the extra true and "id" mark the id
     * property and give its database name.
     */
    public final static Property<TeacherEntity> id = new Property<TeacherEntity>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * loginId is a primitive int, so it has no null case and the cursor writes it on every put.
     */
    public final static Property<TeacherEntity> loginId = new Property<TeacherEntity>(__INSTANCE, 1, 13, int.class, "loginId");
    public final static Property<TeacherEntity> curLoginId = new Property<TeacherEntity>(__INSTANCE, 2, 15, String.class, "curLoginId");
    public final static Property<TeacherEntity> workId = new Property<TeacherEntity>(__INSTANCE, 3, 2, String.class, "workId");
    public final static Property<TeacherEntity> name = new Property<TeacherEntity>(__INSTANCE, 4, 3, String.class, "name");
    public final static Property<TeacherEntity> mtel = new Property<TeacherEntity>(__INSTANCE, 5, 4, String.class, "mtel");
    public final static Property<TeacherEntity> email = new Property<TeacherEntity>(__INSTANCE, 6, 5, String.class, "email");
    /**
     * userId is a boxed Integer and may be null; in that case the cursor gives it id 0 and skips
     * it.
     */
    public final static Property<TeacherEntity> userId = new Property<TeacherEntity>(__INSTANCE, 7, 6, Integer.class, "userId");
    public final static Property<TeacherEntity> picSummary = new Property<TeacherEntity>(__INSTANCE, 8, 7, String.class, "picSummary");
    public final static Property<TeacherEntity> shortNum = new Property<TeacherEntity>(__INSTANCE, 9, 9, String.class, "shortNum");
    public final static Property<TeacherEntity> communityId = new Property<TeacherEntity>(__INSTANCE, 10, 14, String.class, "communityId");
    public final static Property<TeacherEntity> deptId = new Property<TeacherEntity>(__INSTANCE, 11, 12, String.class, "deptId");
    public final static Property<TeacherEntity> subject = new Property<TeacherEntity>(__INSTANCE, 12, 10, String.class, "subject");

    /**
     * The order here must match the ordinals 0 to 12 given above.
     */
    @SuppressWarnings("unchecked")
    public final static Property<TeacherEntity>[] __ALL_PROPERTIES = new Property[] {
        id,
        loginId,
        curLoginId,
        workId,
        name,
        mtel,
        email,
        userId,
        picSummary,
        shortNum,
        communityId,
        deptId,
        subject
    };

    public final static Property<TeacherEntity> __ID_PROPERTY = id;

    @Override
    public Class<TeacherEntity> getEntityClass() {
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

    public Property<TeacherEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<TeacherEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<TeacherEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TeacherEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class TeacherEntityIdGetter implements IdGetter<TeacherEntity> {
        @Override
        public long getId(TeacherEntity object) {
            // Reads the id through getId(), matching TeacherEntityCursor, which also uses getId()
            // and setId() rather than a field.
            return object.getId();
        }
    }

}
