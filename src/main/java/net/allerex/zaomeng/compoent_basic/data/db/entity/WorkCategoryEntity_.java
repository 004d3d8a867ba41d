/*
 * Describes WorkCategoryEntity to ObjectBox: its name and entity id 22, one Property per stored
 * field, which field is the id, how to read an id from an object, and which factory builds
 * cursors. Static fields are set in declaration order, so __INSTANCE exists before the Property
 * fields that reference it. The static block runs last, after id is set. Each EntityInfo method
 * just returns one of these static values.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class WorkCategoryEntity_ implements EntityInfo<WorkCategoryEntity> {
    public static final String __DB_NAME = "WorkCategoryEntity";
    public static final int __ENTITY_ID = 22;
    public static final String __ENTITY_NAME = "WorkCategoryEntity";
    @Internal
    static final WorkCategoryEntityIdGetter __ID_GETTER = new WorkCategoryEntityIdGetter();
    public static final Property<WorkCategoryEntity>[] __ALL_PROPERTIES;
    public static final Property<WorkCategoryEntity> __ID_PROPERTY;
    public static final WorkCategoryEntity_ __INSTANCE = new WorkCategoryEntity_();
    /**
     * The arguments are the owner, the ordinal (its index in __ALL_PROPERTIES), the property id
     * the cursor uses, the Java type and the name. Ids are not contiguous: position has id 5 and
     * loginId has id 6.
     */
    public static final Property<WorkCategoryEntity> category = new Property<>(__INSTANCE, 1, 2, String.class, "category");
    public static final Property<WorkCategoryEntity> flags = new Property<>(__INSTANCE, 2, 3, String.class, "flags");
    /**
     * Only this Property passes true, which marks it as the id property.
     */
    public static final Property<WorkCategoryEntity> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<WorkCategoryEntity> loginId = new Property<>(__INSTANCE, 3, 6, Long.TYPE, "loginId");
    public static final Property<WorkCategoryEntity> position = new Property<>(__INSTANCE, 4, 5, Integer.TYPE, "position");
    public static final Class<WorkCategoryEntity> __ENTITY_CLASS = WorkCategoryEntity.class;
    public static final CursorFactory<WorkCategoryEntity> __CURSOR_FACTORY = new WorkCategoryEntityCursor.Factory();

    @Override // io.objectbox.EntityInfo
    public String getDbName() {
        // Returns the same text as __DB_NAME; the two are separate literals, so changing one alone
        // makes them disagree.
        return "WorkCategoryEntity";
    }

    @Override // io.objectbox.EntityInfo
    public Class<WorkCategoryEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override // io.objectbox.EntityInfo
    public int getEntityId() {
        return 22;
    }

    @Override // io.objectbox.EntityInfo
    public String getEntityName() {
        return "WorkCategoryEntity";
    }

    @Override // io.objectbox.EntityInfo
    public Property<WorkCategoryEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override // io.objectbox.EntityInfo
    public Property<WorkCategoryEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override // io.objectbox.EntityInfo
    public IdGetter<WorkCategoryEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override // io.objectbox.EntityInfo
    public CursorFactory<WorkCategoryEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static {
        // Static initializers run in source order, so this block sees every Property already
        // built; moved above them it would read a null id. The array follows the ordinals: id 0,
        // category 1, flags 2, loginId 3, position 4.
        Property<WorkCategoryEntity> property = id;
        __ALL_PROPERTIES = new Property[]{property, category, flags, loginId, position};
        __ID_PROPERTY = property;
    }

    @Internal
    static final class WorkCategoryEntityIdGetter implements IdGetter<WorkCategoryEntity> {
        WorkCategoryEntityIdGetter() {
        }

        @Override // io.objectbox.internal.IdGetter
        public long getId(WorkCategoryEntity object) {
            // Reads the field directly, the same field WorkCategoryEntityCursor.put writes the
            // assigned id into.
            return object.id;
        }
    }
}
