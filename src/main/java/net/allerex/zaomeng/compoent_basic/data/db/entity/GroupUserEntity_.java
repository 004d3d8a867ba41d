/*
 * Describes GroupUserEntity to ObjectBox: an id and fourteen fields (nine String, three int, one
 * long, one boolean), along with the entity's names, model id, cursor factory and id getter.
 * GroupUserEntityCursor reads each field's model id from these Property objects and writes by that
 * id, so a field's ordinal and its model id are separate numbers. Static fields initialize top to
 * bottom, so __INSTANCE must come before the properties, and __ALL_PROPERTIES must come after
 * them.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class GroupUserEntity_ implements EntityInfo<GroupUserEntity> {

    // Constants / meta-data for ObjectBox (names, ids, etc.)

    public static final String __DB_NAME = "GroupUserEntity";
    public static final int __ENTITY_ID = 14;
    public static final String __ENTITY_NAME = "GroupUserEntity";

    public static final Class<GroupUserEntity> __ENTITY_CLASS = GroupUserEntity.class;

    public static final CursorFactory<GroupUserEntity> __CURSOR_FACTORY = new GroupUserEntityCursor.Factory();

    @Internal
    static final GroupUserEntityIdGetter __ID_GETTER = new GroupUserEntityIdGetter();

    public final static GroupUserEntity_ __INSTANCE = new GroupUserEntity_();

    public final static Property<GroupUserEntity> id = new Property<GroupUserEntity>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 but model id 14; the position in __ALL_PROPERTIES gives the ordinal, and the
     * cursor uses the model id.
     */
    public final static Property<GroupUserEntity> loginId = new Property<GroupUserEntity>(__INSTANCE, 1, 14, int.class, "loginId");

    /**
     * From classId through workId, the ordinals and model ids match, running 2 through 11.
     */
    public final static Property<GroupUserEntity> classId = new Property<GroupUserEntity>(__INSTANCE, 2, 2, int.class, "classId");

    public final static Property<GroupUserEntity> email = new Property<GroupUserEntity>(__INSTANCE, 3, 3, String.class, "email");

    public final static Property<GroupUserEntity> mtel = new Property<GroupUserEntity>(__INSTANCE, 4, 4, String.class, "mtel");

    public final static Property<GroupUserEntity> name = new Property<GroupUserEntity>(__INSTANCE, 5, 5, String.class, "name");

    public final static Property<GroupUserEntity> picSummary = new Property<GroupUserEntity>(__INSTANCE, 6, 6, String.class, "picSummary");

    public final static Property<GroupUserEntity> shortNum = new Property<GroupUserEntity>(__INSTANCE, 7, 7, String.class, "shortNum");

    public final static Property<GroupUserEntity> studentId = new Property<GroupUserEntity>(__INSTANCE, 8, 8, String.class, "studentId");

    public final static Property<GroupUserEntity> userId = new Property<GroupUserEntity>(__INSTANCE, 9, 9, int.class, "userId");

    public final static Property<GroupUserEntity> subject = new Property<GroupUserEntity>(__INSTANCE, 10, 10, String.class, "subject");

    public final static Property<GroupUserEntity> workId = new Property<GroupUserEntity>(__INSTANCE, 11, 11, String.class, "workId");

    /**
     * The cursor writes this boolean as 1 or 0 in an int slot.
     */
    public final static Property<GroupUserEntity> isTeacher = new Property<GroupUserEntity>(__INSTANCE, 12, 16, boolean.class, "isTeacher");

    /**
     * The only long field besides id, with ordinal 13 and model id 17; the cursor puts it in a
     * long slot.
     */
    public final static Property<GroupUserEntity> curLoginId = new Property<GroupUserEntity>(__INSTANCE, 13, 17, long.class, "curLoginId");

    /**
     * A String here, unlike communityId in GroupEntity, which is an int; the cursor writes it in
     * its final call.
     */
    public final static Property<GroupUserEntity> communityId = new Property<GroupUserEntity>(__INSTANCE, 14, 15, String.class, "communityId");

    @Override
    public Class<GroupUserEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<GroupUserEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<GroupUserEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<GroupUserEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<GroupUserEntity> getCursorFactory() {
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
    static final class GroupUserEntityIdGetter implements IdGetter<GroupUserEntity> {
        @Override
        public long getId(GroupUserEntity object) {
            // Reads the field directly, so a null object throws NullPointerException.
            return object.id;
        }
    }

    /**
     * Listed in ordinal order, 0 to 14, and declared after the properties so that it holds built
     * objects, not nulls.
     */
    public static final Property<GroupUserEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            loginId,
            classId,
            email,
            mtel,
            name,
            picSummary,
            shortNum,
            studentId,
            userId,
            subject,
            workId,
            isTeacher,
            curLoginId,
            communityId
    };

    /**
     * The same object as id; getIdProperty returns it.
     */
    public static final Property<GroupUserEntity> __ID_PROPERTY = id;

}
