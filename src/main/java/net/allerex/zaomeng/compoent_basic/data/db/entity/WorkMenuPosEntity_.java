/*
 * Describes WorkMenuPosEntity to ObjectBox: its name and entity id 23, the six stored properties,
 * which one is the id, how to read an object's id, and the factory that builds
 * WorkMenuPosEntityCursor. Static fields initialize top to bottom, so __INSTANCE is ready before
 * the Property fields that pass it, and the closing static block runs once they all exist. Each
 * EntityInfo method returns one of these static values.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class WorkMenuPosEntity_ implements EntityInfo<WorkMenuPosEntity> {
    public static final String __DB_NAME = "WorkMenuPosEntity";
    public static final int __ENTITY_ID = 23;
    public static final String __ENTITY_NAME = "WorkMenuPosEntity";
    @Internal
    static final WorkMenuPosEntityIdGetter __ID_GETTER = new WorkMenuPosEntityIdGetter();
    public static final Property<WorkMenuPosEntity>[] __ALL_PROPERTIES;
    public static final Property<WorkMenuPosEntity> __ID_PROPERTY;
    public static final WorkMenuPosEntity_ __INSTANCE = new WorkMenuPosEntity_();
    /**
     * Ordinal and property id differ here. category has ordinal 3 and id 4, and loginId has
     * ordinal 2 but id 7. The cursor uses only the id, while __ALL_PROPERTIES is ordered by
     * ordinal.
     */
    public static final Property<WorkMenuPosEntity> category = new Property<>(__INSTANCE, 3, 4, String.class, "category");
    public static final Property<WorkMenuPosEntity> flag = new Property<>(__INSTANCE, 4, 5, String.class, "flag");
    /**
     * Only this Property passes true, marking it as the entity's id property.
     */
    public static final Property<WorkMenuPosEntity> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * A boolean property, which the cursor stores as 1 or 0 in a long slot.
     */
    public static final Property<WorkMenuPosEntity> isSub = new Property<>(__INSTANCE, 5, 6, Boolean.TYPE, "isSub");
    public static final Property<WorkMenuPosEntity> loginId = new Property<>(__INSTANCE, 2, 7, Long.TYPE, "loginId");
    public static final Property<WorkMenuPosEntity> position = new Property<>(__INSTANCE, 1, 2, Integer.TYPE, "position");
    public static final Class<WorkMenuPosEntity> __ENTITY_CLASS = WorkMenuPosEntity.class;
    public static final CursorFactory<WorkMenuPosEntity> __CURSOR_FACTORY = new WorkMenuPosEntityCursor.Factory();

    @Override // io.objectbox.EntityInfo
    public String getDbName() {
        return "WorkMenuPosEntity";
    }

    @Override // io.objectbox.EntityInfo
    public Class<WorkMenuPosEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override // io.objectbox.EntityInfo
    public int getEntityId() {
        // Same value as __ENTITY_ID, kept as a separate literal, so the two must be changed
        // together.
        return 23;
    }

    @Override // io.objectbox.EntityInfo
    public String getEntityName() {
        return "WorkMenuPosEntity";
    }

    @Override // io.objectbox.EntityInfo
    public Property<WorkMenuPosEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override // io.objectbox.EntityInfo
    public Property<WorkMenuPosEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override // io.objectbox.EntityInfo
    public IdGetter<WorkMenuPosEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override // io.objectbox.EntityInfo
    public CursorFactory<WorkMenuPosEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static {
        // This block sees every Property already built, because it comes after their declarations.
        // The array lists them by ordinal: id, position, loginId, category, flag, isSub.
        Property<WorkMenuPosEntity> property = id;
        __ALL_PROPERTIES = new Property[]{property, position, loginId, category, flag, isSub};
        __ID_PROPERTY = property;
    }

    @Internal
    static final class WorkMenuPosEntityIdGetter implements IdGetter<WorkMenuPosEntity> {
        WorkMenuPosEntityIdGetter() {
        }

        @Override // io.objectbox.internal.IdGetter
        public long getId(WorkMenuPosEntity object) {
            // A direct read of the package-private id, the field the cursor's put assigns after
            // each write.
            return object.id;
        }
    }
}
