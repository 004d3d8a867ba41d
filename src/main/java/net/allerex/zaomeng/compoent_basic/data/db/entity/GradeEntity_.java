/*
 * Describes GradeEntity to ObjectBox: an id property and one String name, along with the entity's
 * names and model id, the cursor factory and the id getter. GradeEntityCursor reads name.id from
 * here when it writes, so these property ids decide which slots a put fills. Static fields
 * initialize top to bottom, so __INSTANCE comes before the properties that reference it, and
 * __ALL_PROPERTIES comes after them.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class GradeEntity_ implements EntityInfo<GradeEntity> {

    // Constants / meta-data for ObjectBox (names, ids, etc.)

    public static final String __DB_NAME = "GradeEntity";
    public static final int __ENTITY_ID = 9;
    public static final String __ENTITY_NAME = "GradeEntity";

    public static final Class<GradeEntity> __ENTITY_CLASS = GradeEntity.class;

    public static final CursorFactory<GradeEntity> __CURSOR_FACTORY = new GradeEntityCursor.Factory();

    @Internal
    static final GradeEntityIdGetter __ID_GETTER = new GradeEntityIdGetter();

    public final static GradeEntity_ __INSTANCE = new GradeEntity_();

    public final static Property<GradeEntity> id = new Property<GradeEntity>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 and model id 2; the cursor passes the model id, not the ordinal, to its collect
     * call.
     */
    public final static Property<GradeEntity> name = new Property<GradeEntity>(__INSTANCE, 1, 2, String.class, "name");

    @Override
    public Class<GradeEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<GradeEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<GradeEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<GradeEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<GradeEntity> getCursorFactory() {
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
    static final class GradeEntityIdGetter implements IdGetter<GradeEntity> {
        @Override
        public long getId(GradeEntity object) {
            // Reads the field directly, so a null object throws NullPointerException.
            return object.id;
        }
    }

    /**
     * Listed in ordinal order and declared after the properties so that it holds built objects,
     * not nulls.
     */
    public static final Property<GradeEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            name
    };

    public static final Property<GradeEntity> __ID_PROPERTY = id;

}
