/*
 * Describes the DeptEntity schema to ObjectBox: entity name and number, six properties with
 * ordinals and property ids, the id property, an id reader and the cursor factory.
 * DeptEntityCursor takes its property ids and id getter from these constants, and the EntityInfo
 * getters return them unchanged. Ordinals and ids must stay consistent with the store's model,
 * since a stored value is matched to its property by id.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "DeptEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DeptEntity_ implements EntityInfo<DeptEntity> {

    public static final Class<DeptEntity> __ENTITY_CLASS = DeptEntity.class;
    public static final String __DB_NAME = "DeptEntity";
    /**
     * Entity number 8; ClassesEntity_ uses 6 and CourseEntity_ uses 7.
     */
    public static final int __ENTITY_ID = 8;
    public static final String __ENTITY_NAME = "DeptEntity";

    public static final CursorFactory<DeptEntity> __CURSOR_FACTORY = new DeptEntityCursor.Factory();

    @Internal
    static final DeptEntityIdGetter __ID_GETTER = new DeptEntityIdGetter();

    /**
     * Declared before the properties because each one is built with this instance as owner, and
     * static fields initialize top to bottom.
     */
    public static final DeptEntity_ __INSTANCE = new DeptEntity_();

    /**
     * Ordinal 0 and property id 1, flagged as the id, with database name "id". The five properties
     * after it take ordinals 1 to 5 and ids 2 to 6.
     */
    public static final Property<DeptEntity> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<DeptEntity> name =
            new Property<>(__INSTANCE, 1, 2, String.class, "name");
    public static final Property<DeptEntity> picsummary =
            new Property<>(__INSTANCE, 2, 3, String.class, "picsummary");
    /**
     * relation is an int with ordinal 3 and id 4; DeptEntityCursor.put sends it in a long slot
     * under that id.
     */
    public static final Property<DeptEntity> relation =
            new Property<>(__INSTANCE, 3, 4, int.class, "relation");
    public static final Property<DeptEntity> updateTime  =
            new Property<>(__INSTANCE, 4, 5, String.class, "updateTime");
    public static final Property<DeptEntity> sortorderno  =
            new Property<>(__INSTANCE, 5, 6, int.class, "sortorderno");

    /**
     * Listed in ordinal order, 0 through 5.
     */
    @SuppressWarnings("unchecked")
    public static final Property<DeptEntity>[] __ALL_PROPERTIES = new Property[] {
            id,
            name,
            picsummary,
            relation,
            updateTime,
            sortorderno
    };

    public static final Property<DeptEntity> __ID_PROPERTY = id;

    @Override
    public Class<DeptEntity> getEntityClass() {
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
    public Property<DeptEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DeptEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DeptEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DeptEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class DeptEntityIdGetter implements IdGetter<DeptEntity> {
        @Override
        public long getId(DeptEntity object) {
            // Reads the public id field that DeptEntityCursor.put assigns after each write.
            return object.id;
        }
    }

}
