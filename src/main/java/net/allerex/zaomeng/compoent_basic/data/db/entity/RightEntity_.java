/*
 * Describes RightEntity to ObjectBox: entity id 15, its name, three properties with their model
 * ids, the id getter and the cursor factory, all held as static singletons that the EntityInfo
 * methods return. MyObjectBox registers __INSTANCE, and RightEntityCursor reads property ids and
 * the id getter from here, so these numbers must match the RightEntity block in MyObjectBox.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class RightEntity_ implements EntityInfo<RightEntity> {

    public static final String __DB_NAME = "RightEntity";

    public static final int __ENTITY_ID = 15;

    public static final String __ENTITY_NAME = "RightEntity";

    public static final Class<RightEntity> __ENTITY_CLASS = RightEntity.class;

    public static final io.objectbox.internal.CursorFactory<RightEntity> __CURSOR_FACTORY = new RightEntityCursor.Factory();

    @Internal
    static final RightEntityIdGetter __ID_GETTER = new RightEntityIdGetter();

    /**
     * Declared before the Property fields because static fields initialize in textual order;
     * placed below them, each Property would receive a null entity.
     */
    public final static RightEntity_ __INSTANCE = new RightEntity_();

    /**
     * The arguments are the entity, the ordinal in __ALL_PROPERTIES, the model property id (1, as
     * in MyObjectBox), the type, the name, the id marker and the stored name.
     */
    public static final Property<RightEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<RightEntity> rightCode = new Property<>(__INSTANCE, 1, 2, String.class, "rightCode");

    public static final Property<RightEntity> roleType = new Property<>(__INSTANCE, 2, 3, String.class, "roleType");

    public static final Property<RightEntity>[] __ALL_PROPERTIES = new Property[]{
        id,
        rightCode,
        roleType
    };

    public static final Property<RightEntity> __ID_PROPERTY = id;

    @Override
    public Class<RightEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<RightEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<RightEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }    

    @Override
    public io.objectbox.internal.IdGetter<RightEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<RightEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        // Returns the literal 15 rather than __ENTITY_ID, so both must stay equal to the model's
        // entity id.
        return 15;
    }

    @Internal
    static final class RightEntityIdGetter implements IdGetter<RightEntity> {
        @Override
        public long getId(RightEntity object) {
            return object.id;
        }
    }
}
