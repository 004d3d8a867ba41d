/*
 * Describes the CourseEntity schema to ObjectBox: the entity name and number, four properties with
 * their ordinals and property ids, the id property, an id reader and the cursor factory. The
 * EntityInfo getters return these static constants, and CourseEntityCursor reads its property ids
 * and id getter from them. Because the id getter reads the public field directly, the id field on
 * CourseEntity must stay accessible from this package.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "CourseEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class CourseEntity_ implements EntityInfo<CourseEntity> {

    public static final Class<CourseEntity> __ENTITY_CLASS = CourseEntity.class;
    public static final String __DB_NAME = "CourseEntity";
    /**
     * Entity number 7, different from 6 for ClassesEntity and 8 for DeptEntity.
     */
    public static final int __ENTITY_ID = 7;
    public static final String __ENTITY_NAME = "CourseEntity";

    public static final CursorFactory<CourseEntity> __CURSOR_FACTORY = new CourseEntityCursor.Factory();

    @Internal
    static final CourseEntityIdGetter __ID_GETTER = new CourseEntityIdGetter();

    /**
     * This must be created before the properties below, which receive it as owner during static
     * initialization in declaration order.
     */
    public static final CourseEntity_ __INSTANCE = new CourseEntity_();

    /**
     * Ordinal 0 and property id 1, marked as the id. course, ctype and loginId follow with
     * ordinals 1 to 3 and ids 2 to 4.
     */
    public static final Property<CourseEntity> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<CourseEntity> course =
            new Property<>(__INSTANCE, 1, 2, String.class, "course");
    public static final Property<CourseEntity> ctype =
            new Property<>(__INSTANCE, 2, 3, String.class, "ctype");
    public static final Property<CourseEntity> loginId =
            new Property<>(__INSTANCE, 3, 4, String.class, "loginId");

    /**
     * Listed in ordinal order, 0 through 3.
     */
    @SuppressWarnings("unchecked")
    public static final Property<CourseEntity>[] __ALL_PROPERTIES = new Property[] {
            id,
            course,
            ctype,
            loginId
    };

    public static final Property<CourseEntity> __ID_PROPERTY = id;

    @Override
    public Class<CourseEntity> getEntityClass() {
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
    public Property<CourseEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<CourseEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CourseEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CourseEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class CourseEntityIdGetter implements IdGetter<CourseEntity> {
        @Override
        public long getId(CourseEntity object) {
            // Reads the public id field, the same field CourseEntityCursor.put assigns after each
            // write.
            return object.id;
        }
    }

}
