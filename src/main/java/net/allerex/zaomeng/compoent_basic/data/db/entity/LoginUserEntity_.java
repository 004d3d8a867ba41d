/*
 * Describes LoginUserEntity to ObjectBox: its names, entity id 3, the Java class, a Property for
 * every field, the id getter and the cursor factory. All of these are static singletons reached
 * through __INSTANCE, and its EntityInfo methods just return them. LoginUserEntityCursor reads the
 * property ids defined here to tag each value it stores. The Property constants also serve as keys
 * for building queries.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "LoginUserEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class LoginUserEntity_ implements EntityInfo<LoginUserEntity> {

    public static final String __ENTITY_NAME = "LoginUserEntity";
    public static final String __DB_NAME = "LoginUserEntity";
    public static final int __ENTITY_ID = 3;
    public static final Class<LoginUserEntity> __ENTITY_CLASS = LoginUserEntity.class;
    public static final CursorFactory<LoginUserEntity> __CURSOR_FACTORY = new LoginUserEntityCursor.Factory();
    /**
     * Package-private so that LoginUserEntityCursor can share this one getter instance in getId.
     */
    @Internal
    static final LoginUserEntityIdGetter __ID_GETTER = new LoginUserEntityIdGetter();
    /**
     * __INSTANCE has to be initialised before the Property fields below, since each one is built
     * with it; Java runs static initialisers in order, so moving this line after them would hand
     * them null.
     */
    public static final LoginUserEntity_ __INSTANCE = new LoginUserEntity_();

    /**
     * The Property arguments are the owning info, the position in __ALL_PROPERTIES, the property
     * id, the Java type and the name. id also passes true and a database name, which marks it as
     * the id property.
     */
    public static final Property<LoginUserEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<LoginUserEntity> token = new Property<>(__INSTANCE, 1, 2, String.class, "token");
    public static final Property<LoginUserEntity> userType = new Property<>(__INSTANCE, 2, 3, String.class, "userType");
    public static final Property<LoginUserEntity> roleType = new Property<>(__INSTANCE, 3, 4, String.class, "roleType");
    public static final Property<LoginUserEntity> loginName = new Property<>(__INSTANCE, 4, 5, String.class, "loginName");
    public static final Property<LoginUserEntity> shoolName = new Property<>(__INSTANCE, 5, 6, String.class, "shoolName");
    public static final Property<LoginUserEntity> isMuilty = new Property<>(__INSTANCE, 6, 7, boolean.class, "isMuilty");
    /**
     * Property ids do not follow the field order: status sits at position 7 but has id 14, and sid
     * after it has id 8. Stored values must therefore be tagged with .id, as LoginUserEntityCursor
     * does, and not with the position.
     */
    public static final Property<LoginUserEntity> status = new Property<>(__INSTANCE, 7, 14, int.class, "status");
    public static final Property<LoginUserEntity> sid = new Property<>(__INSTANCE, 8, 8, int.class, "sid");
    public static final Property<LoginUserEntity> semesterId = new Property<>(__INSTANCE, 9, 10, int.class, "semesterId");
    public static final Property<LoginUserEntity> isFamily = new Property<>(__INSTANCE, 10, 11, int.class, "isFamily");
    public static final Property<LoginUserEntity> classId = new Property<>(__INSTANCE, 11, 12, int.class, "classId");
    public static final Property<LoginUserEntity> className = new Property<>(__INSTANCE, 12, 21, String.class, "className");
    public static final Property<LoginUserEntity> picUrl = new Property<>(__INSTANCE, 13, 15, String.class, "picUrl");
    public static final Property<LoginUserEntity> nickName = new Property<>(__INSTANCE, 14, 18, String.class, "nickName");
    public static final Property<LoginUserEntity> shortNum = new Property<>(__INSTANCE, 15, 19, String.class, "shortNum");
    public static final Property<LoginUserEntity> phone = new Property<>(__INSTANCE, 16, 20, String.class, "phone");
    public static final Property<LoginUserEntity> gradeId = new Property<>(__INSTANCE, 17, 24, String.class, "gradeId");
    public static final Property<LoginUserEntity> masterId = new Property<>(__INSTANCE, 18, 22, int.class, "masterId");
    public static final Property<LoginUserEntity> masterName = new Property<>(__INSTANCE, 19, 23, String.class, "masterName");
    public static final Property<LoginUserEntity> accessKeyId = new Property<>(__INSTANCE, 20, 16, String.class, "accessKeyId");
    public static final Property<LoginUserEntity> accessKeySecret = new Property<>(__INSTANCE, 21, 17, String.class, "accessKeySecret");
    public static final Property<LoginUserEntity> isGradeLeader = new Property<>(__INSTANCE, 22, 25, boolean.class, "isGradeLeader");
    public static final Property<LoginUserEntity> gradeIds = new Property<>(__INSTANCE, 23, 26, String.class, "gradeIds");

    /**
     * The entries follow their position argument, so __ALL_PROPERTIES[i] has position i; a new
     * field must keep that match.
     */
    @SuppressWarnings("unchecked")
    public static final Property<LoginUserEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            token,
            userType,
            roleType,
            loginName,
            shoolName,
            isMuilty,
            status,
            sid,
            semesterId,
            isFamily,
            classId,
            className,
            picUrl,
            nickName,
            shortNum,
            phone,
            gradeId,
            masterId,
            masterName,
            accessKeyId,
            accessKeySecret,
            isGradeLeader,
            gradeIds
    };
    /**
     * The id property is also the first entry of __ALL_PROPERTIES, and getIdProperty returns it.
     */
    public static final Property<LoginUserEntity> __ID_PROPERTY = id;

    @Override
    public Class<LoginUserEntity> getEntityClass() {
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
    public Property<LoginUserEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<LoginUserEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<LoginUserEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<LoginUserEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class LoginUserEntityIdGetter implements IdGetter<LoginUserEntity> {
        /**
         * Reads the public id field directly, the same field that LoginUserEntityCursor.put writes
         * the assigned id back into.
         */
        @Override
        public long getId(LoginUserEntity object) {
            return object.id;
        }
    }

}
