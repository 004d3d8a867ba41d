/*
 * Describes the ClassesEntity schema to ObjectBox: the entity's name and number, its eight
 * properties with their ordinals and property ids, which property is the id, how to read an id,
 * and how to create a cursor. Each EntityInfo getter just returns one of the static constants.
 * ClassesEntityCursor takes its property ids and id getter from here, so these values must match
 * the model the store was opened with.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ClassesEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ClassesEntity_ implements EntityInfo<ClassesEntity> {

    public static final Class<ClassesEntity> __ENTITY_CLASS = ClassesEntity.class;
    public static final String __DB_NAME = "ClassesEntity";
    /**
     * Entity number 6; CourseEntity_ uses 7 and DeptEntity_ uses 8, so each entity type here has
     * its own number.
     */
    public static final int __ENTITY_ID = 6;
    public static final String __ENTITY_NAME = "ClassesEntity";

    /**
     * The store obtains ClassesEntityCursor instances through this factory, by way of
     * getCursorFactory.
     */
    public static final CursorFactory<ClassesEntity> __CURSOR_FACTORY = new ClassesEntityCursor.Factory();

    @Internal
    static final ClassesEntityIdGetter __ID_GETTER = new ClassesEntityIdGetter();

    /**
     * __INSTANCE must be created before the Property fields below, because each one is built with
     * it as owner and static fields initialize in declaration order; moved lower, the properties
     * would receive null.
     */
    public static final ClassesEntity_ __INSTANCE = new ClassesEntity_();

    /**
     * The arguments are owner, ordinal, property id, Java type and name; the id property also gets
     * an id flag and a database name. Here the ordinal is 0 and the property id is 1, and each
     * later property takes the next ordinal and an id one higher, ending with sortorderno at 7 and
     * 8.
     */
    public static final Property<ClassesEntity> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<ClassesEntity> classname =
            new Property<>(__INSTANCE, 1, 2, String.class, "classname");
    public static final Property<ClassesEntity> classnum =
            new Property<>(__INSTANCE, 2, 3, String.class, "classnum");
    public static final Property<ClassesEntity> gid =
            new Property<>(__INSTANCE, 3, 4, int.class, "gid");
    public static final Property<ClassesEntity> picsummary =
            new Property<>(__INSTANCE, 4, 5, String.class, "picsummary");
    public static final Property<ClassesEntity> relation =
            new Property<>(__INSTANCE, 5, 6, int.class, "relation");
    public static final Property<ClassesEntity> updateTime =
            new Property<>(__INSTANCE, 6, 7, String.class, "updateTime");
    public static final Property<ClassesEntity> sortorderno =
            new Property<>(__INSTANCE, 7, 8, int.class, "sortorderno");

    /**
     * The array lists the properties in ordinal order, 0 through 7.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ClassesEntity>[] __ALL_PROPERTIES = new Property[] {
            id,
            classname,
            classnum,
            gid,
            picsummary,
            relation,
            updateTime,
            sortorderno
    };

    /**
     * The id property is the long id field, ordinal 0.
     */
    public static final Property<ClassesEntity> __ID_PROPERTY = id;

    @Override
    public Class<ClassesEntity> getEntityClass() {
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
    public Property<ClassesEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ClassesEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ClassesEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ClassesEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id through getId, so ClassesEntityCursor can get an object's stored id from the
     * shared getter.
     */
    @Internal
    static final class ClassesEntityIdGetter implements IdGetter<ClassesEntity> {
        @Override
        public long getId(ClassesEntity object) {
            return object.getId();
        }
    }

}
