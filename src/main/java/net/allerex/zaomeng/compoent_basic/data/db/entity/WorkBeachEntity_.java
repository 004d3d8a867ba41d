/*
 * Describes the WorkBeachEntity model to ObjectBox: entity id 21, its names, six properties, the
 * id property, how to read an object's id and which factory builds its cursors. Each Property
 * holds its ordinal, which is its place in __ALL_PROPERTIES, and a model id used by
 * WorkBeachEntityCursor; for example, loginId is ordinal 5 but id 8. Static fields initialise in
 * textual order, so __INSTANCE must come before the Properties and they must come before the
 * array.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class WorkBeachEntity_ implements EntityInfo<WorkBeachEntity> {

    public static final String __DB_NAME = "WorkBeachEntity";

    public static final int __ENTITY_ID = 21;

    public static final String __ENTITY_NAME = "WorkBeachEntity";

    public static final Class<WorkBeachEntity> __ENTITY_CLASS = WorkBeachEntity.class;

    public static final CursorFactory<WorkBeachEntity> __CURSOR_FACTORY = new WorkBeachEntityCursor.Factory();

    @Internal
    static final WorkBeachEntityIdGetter __ID_GETTER = new WorkBeachEntityIdGetter();

    public final static WorkBeachEntity_ __INSTANCE = new WorkBeachEntity_();

    /**
     * The arguments are ordinal, model id, Java type and name; true and "id" mark the id property
     * and give its database name.
     */
    public final static Property<WorkBeachEntity> id = new Property<WorkBeachEntity>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<WorkBeachEntity> flag = new Property<WorkBeachEntity>(__INSTANCE, 1, 2, String.class, "flag");
    public final static Property<WorkBeachEntity> imgUrl = new Property<WorkBeachEntity>(__INSTANCE, 2, 3, String.class, "imgUrl");
    public final static Property<WorkBeachEntity> name = new Property<WorkBeachEntity>(__INSTANCE, 3, 4, String.class, "name");
    public final static Property<WorkBeachEntity> url = new Property<WorkBeachEntity>(__INSTANCE, 4, 5, String.class, "url");
    /**
     * Typed as long, so WorkBeachEntityCursor sends it in a numeric slot on every put, with no
     * null check.
     */
    public final static Property<WorkBeachEntity> loginId = new Property<WorkBeachEntity>(__INSTANCE, 5, 8, long.class, "loginId");

    /**
     * The order here must match the ordinals 0 to 5.
     */
    @SuppressWarnings("unchecked")
    public final static Property<WorkBeachEntity>[] __ALL_PROPERTIES = new Property[] {
        id,
        flag,
        imgUrl,
        name,
        url,
        loginId
    };

    public final static Property<WorkBeachEntity> __ID_PROPERTY = id;

    @Override
    public Class<WorkBeachEntity> getEntityClass() {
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

    public Property<WorkBeachEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<WorkBeachEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<WorkBeachEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<WorkBeachEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class WorkBeachEntityIdGetter implements IdGetter<WorkBeachEntity> {
        @Override
        public long getId(WorkBeachEntity object) {
            // Reads the public id field, which the cursor's put() also assigns.
            return object.id;
        }
    }

}
