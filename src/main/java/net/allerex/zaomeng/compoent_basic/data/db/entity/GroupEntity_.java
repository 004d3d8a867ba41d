/*
 * Describes GroupEntity to ObjectBox: an id plus seven fields of int, String and boolean type,
 * along with the entity's names, model id, cursor factory and id getter. GroupEntityCursor looks
 * up each field's model id here and writes by that id. Static fields initialize top to bottom, so
 * __INSTANCE comes before the properties, and __ALL_PROPERTIES comes after them.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class GroupEntity_ implements EntityInfo<GroupEntity> {

    // Constants / meta-data for ObjectBox (names, ids, etc.)

    public static final String __DB_NAME = "GroupEntity";
    public static final int __ENTITY_ID = 10;
    public static final String __ENTITY_NAME = "GroupEntity";

    public static final Class<GroupEntity> __ENTITY_CLASS = GroupEntity.class;

    public static final CursorFactory<GroupEntity> __CURSOR_FACTORY = new GroupEntityCursor.Factory();

    @Internal
    static final GroupEntityIdGetter __ID_GETTER = new GroupEntityIdGetter();

    public final static GroupEntity_ __INSTANCE = new GroupEntity_();

    public final static Property<GroupEntity> id = new Property<GroupEntity>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The second argument is the ordinal, this field's place in __ALL_PROPERTIES, and the third is
     * the model id. Here they differ (ordinal 1, id 7), so neither can be worked out from the
     * other.
     */
    public final static Property<GroupEntity> communityId = new Property<GroupEntity>(__INSTANCE, 1, 7, int.class, "communityId");

    public final static Property<GroupEntity> loginId = new Property<GroupEntity>(__INSTANCE, 2, 8, int.class, "loginId");

    /**
     * name has ordinal 3 but model id 2; the cursor writes it under 2.
     */
    public final static Property<GroupEntity> name = new Property<GroupEntity>(__INSTANCE, 3, 2, String.class, "name");

    public final static Property<GroupEntity> relation = new Property<GroupEntity>(__INSTANCE, 4, 3, int.class, "relation");

    public final static Property<GroupEntity> updateTime = new Property<GroupEntity>(__INSTANCE, 5, 4, String.class, "updateTime");

    /**
     * GroupEntityCursor stores this through an int slot as 1 or 0.
     */
    public final static Property<GroupEntity> course = new Property<GroupEntity>(__INSTANCE, 6, 9, boolean.class, "course");

    public final static Property<GroupEntity> publishCourseId = new Property<GroupEntity>(__INSTANCE, 7, 10, int.class, "publishCourseId");

    @Override
    public Class<GroupEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<GroupEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<GroupEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<GroupEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<GroupEntity> getCursorFactory() {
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
    static final class GroupEntityIdGetter implements IdGetter<GroupEntity> {
        @Override
        public long getId(GroupEntity object) {
            // Reads the field directly, so a null object throws NullPointerException.
            return object.id;
        }
    }

    /**
     * The order sets the ordinals 0 to 7 used above, not the model ids, which run 1, 7, 8, 2, 3,
     * 4, 9, 10.
     */
    public static final Property<GroupEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            communityId,
            loginId,
            name,
            relation,
            updateTime,
            course,
            publishCourseId
    };

    public static final Property<GroupEntity> __ID_PROPERTY = id;

}
