/*
 * Metadata object that describes CacheTimeEntity to ObjectBox. It holds the entity's names, entity
 * id 12, the fourteen Property descriptors, which descriptor is the id, and the cursor factory and
 * id getter that the EntityInfo methods return. CacheTimeEntityCursor reads its property ids from
 * here, so the two files must agree.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;

public final class CacheTimeEntity_ implements EntityInfo<CacheTimeEntity> {

    public static final String __DB_NAME = "CacheTimeEntity";

    public static final int __ENTITY_ID = 12;

    public static final String __ENTITY_NAME = "CacheTimeEntity";

    public static final Class<CacheTimeEntity> __ENTITY_CLASS = CacheTimeEntity.class;

    public static final io.objectbox.internal.CursorFactory<CacheTimeEntity> __CURSOR_FACTORY = new CacheTimeEntityCursor.Factory();

    /**
     * Shared by getIdGetter and the cursor's ID_GETTER constant.
     */
    @io.objectbox.annotation.apihint.Internal
    final static CacheTimeEntityIdGetter __ID_GETTER = new CacheTimeEntityIdGetter();

    /**
     * __INSTANCE must stay above the Property fields. Static fields initialise top to bottom, so
     * any Property built before it would receive null as its entity.
     */
    public final static CacheTimeEntity_ __INSTANCE = new CacheTimeEntity_();

    /**
     * Property arguments are ordinal, property id, Java type and name; here the extra true and
     * "id" mark this as the id property and give its stored name. Every property's id is one above
     * its ordinal: id is ordinal 0 with id 1, and roleId is ordinal 13 with id 14.
     */
    public static final io.objectbox.Property<CacheTimeEntity> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final io.objectbox.Property<CacheTimeEntity> basicdataTime = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "basicdataTime");

    public static final io.objectbox.Property<CacheTimeEntity> classtableTime = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "classtableTime");

    public static final io.objectbox.Property<CacheTimeEntity> communityTime = new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "communityTime");

    public static final io.objectbox.Property<CacheTimeEntity> courseinfoTime = new io.objectbox.Property<>(__INSTANCE, 4, 5, String.class, "courseinfoTime");

    public static final io.objectbox.Property<CacheTimeEntity> departmentTime = new io.objectbox.Property<>(__INSTANCE, 5, 6, String.class, "departmentTime");

    public static final io.objectbox.Property<CacheTimeEntity> equipmentTime = new io.objectbox.Property<>(__INSTANCE, 6, 7, String.class, "equipmentTime");

    public static final io.objectbox.Property<CacheTimeEntity> faultTime = new io.objectbox.Property<>(__INSTANCE, 7, 8, String.class, "faultTime");

    public static final io.objectbox.Property<CacheTimeEntity> gradeTime = new io.objectbox.Property<>(__INSTANCE, 8, 9, String.class, "gradeTime");

    public static final io.objectbox.Property<CacheTimeEntity> placeTime = new io.objectbox.Property<>(__INSTANCE, 9, 10, String.class, "placeTime");

    public static final io.objectbox.Property<CacheTimeEntity> semesterTime = new io.objectbox.Property<>(__INSTANCE, 10, 11, String.class, "semesterTime");

    public static final io.objectbox.Property<CacheTimeEntity> servicemanTime = new io.objectbox.Property<>(__INSTANCE, 11, 12, String.class, "servicemanTime");

    public static final io.objectbox.Property<CacheTimeEntity> teacherTime = new io.objectbox.Property<>(__INSTANCE, 12, 13, String.class, "teacherTime");

    public static final io.objectbox.Property<CacheTimeEntity> roleId = new io.objectbox.Property<>(__INSTANCE, 13, 14, String.class, "roleId");

    /**
     * Listed after the properties it holds, for the same top-to-bottom reason. Each entry sits at
     * the index equal to its ordinal.
     */
    public static final io.objectbox.Property<CacheTimeEntity>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
        id,
        basicdataTime,
        classtableTime,
        communityTime,
        courseinfoTime,
        departmentTime,
        equipmentTime,
        faultTime,
        gradeTime,
        placeTime,
        semesterTime,
        servicemanTime,
        teacherTime,
        roleId
    };

    /**
     * Returned by getIdProperty; it is the same object as id.
     */
    public static final io.objectbox.Property<CacheTimeEntity> __ID_PROPERTY = id;

    @Override
    public io.objectbox.Property<CacheTimeEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<CacheTimeEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<CacheTimeEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * These getters return the static fields unchanged, so every call gives back the same shared
     * objects.
     */
    @Override
    public io.objectbox.internal.CursorFactory<CacheTimeEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public io.objectbox.internal.IdGetter<CacheTimeEntity> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Used by CacheTimeEntityCursor.getId through __ID_GETTER and handed to the store by
     * getIdGetter.
     */
    @io.objectbox.annotation.apihint.Internal
    final static class CacheTimeEntityIdGetter implements io.objectbox.internal.IdGetter<CacheTimeEntity> {
        @Override
        public long getId(CacheTimeEntity object) {
            return object.id;
        }
    }
}
