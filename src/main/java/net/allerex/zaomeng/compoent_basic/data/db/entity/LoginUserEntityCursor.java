/*
 * Writes LoginUserEntity objects into an ObjectBox store through a native cursor handle. The
 * property ids cached from LoginUserEntity_ tag each value that put stages. put reads every field
 * through the entity's getters and sends the values in four collect calls, the first flagged
 * PUT_FLAG_FIRST. A fifth call flagged PUT_FLAG_COMPLETE closes the record and returns the stored
 * id. The nested Factory builds cursors for the store, and getId reads the id through the shared
 * id getter.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class LoginUserEntityCursor extends Cursor<LoginUserEntity> {
    private static final LoginUserEntity_.LoginUserEntityIdGetter ID_GETTER = LoginUserEntity_.__ID_GETTER;

    /**
     * Each constant is the third argument of the matching Property in LoginUserEntity_, which is
     * its property id and not its position; for example __ID_status is 14 while status is the
     * eighth property.
     */
    private final static int __ID_token = LoginUserEntity_.token.id;
    private final static int __ID_userType = LoginUserEntity_.userType.id;
    private final static int __ID_roleType = LoginUserEntity_.roleType.id;
    private final static int __ID_loginName = LoginUserEntity_.loginName.id;
    private final static int __ID_shoolName = LoginUserEntity_.shoolName.id;
    private final static int __ID_isMuilty = LoginUserEntity_.isMuilty.id;
    private final static int __ID_status = LoginUserEntity_.status.id;
    private final static int __ID_sid = LoginUserEntity_.sid.id;
    private final static int __ID_semesterId = LoginUserEntity_.semesterId.id;
    private final static int __ID_isFamily = LoginUserEntity_.isFamily.id;
    private final static int __ID_classId = LoginUserEntity_.classId.id;
    private final static int __ID_className = LoginUserEntity_.className.id;
    private final static int __ID_picUrl = LoginUserEntity_.picUrl.id;
    private final static int __ID_nickName = LoginUserEntity_.nickName.id;
    private final static int __ID_shortNum = LoginUserEntity_.shortNum.id;
    private final static int __ID_phone = LoginUserEntity_.phone.id;
    private final static int __ID_gradeId = LoginUserEntity_.gradeId.id;
    private final static int __ID_masterId = LoginUserEntity_.masterId.id;
    private final static int __ID_masterName = LoginUserEntity_.masterName.id;
    private final static int __ID_accessKeyId = LoginUserEntity_.accessKeyId.id;
    private final static int __ID_accessKeySecret = LoginUserEntity_.accessKeySecret.id;
    private final static int __ID_isGradeLeader = LoginUserEntity_.isGradeLeader.id;
    private final static int __ID_gradeIds = LoginUserEntity_.gradeIds.id;

    /**
     * Passes LoginUserEntity_.__INSTANCE so the base cursor works with this entity's property list
     * and metadata.
     */
    public LoginUserEntityCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
        super(tx, cursorHandle, LoginUserEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(LoginUserEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and also fills any ID or relation properties of the object.
     *
     * @return The ID of the object within its table.
     */
    @Override
    public final long put(LoginUserEntity entity) {
        // A null String is paired with property id 0, the same id the filler slots (0, null) use
        // further down, so only non-null strings carry a real id; for example a null token gives
        // __id1 = 0.
        String token = entity.getToken();
        int __id1 = token != null ? __ID_token : 0;
        String userType = entity.getUserType();
        int __id2 = userType != null ? __ID_userType : 0;
        String roleType = entity.getRoleType();
        int __id3 = roleType != null ? __ID_roleType : 0;
        String loginName = entity.getLoginName();
        int __id4 = loginName != null ? __ID_loginName : 0;
        String shoolName = entity.getShoolName();
        int __id6 = shoolName != null ? __ID_shoolName : 0;
        String className = entity.getClassName();
        int __id12 = className != null ? __ID_className : 0;
        String picUrl = entity.getPicUrl();
        int __id13 = picUrl != null ? __ID_picUrl : 0;
        String nickName = entity.getNickName();
        int __id14 = nickName != null ? __ID_nickName : 0;
        // Only the first collect call of a record carries PUT_FLAG_FIRST, and the middle calls
        // pass 0; each of these calls stages four strings with their ids.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, token, __id2, userType, __id3, roleType, __id4, loginName);
        collect400000(cursor, 0, 0, __id6, shoolName, __id12, className, __id13, picUrl, __id14, nickName);
        String shortNum = entity.getShortNum();
        int __id15 = shortNum != null ? __ID_shortNum : 0;
        String phone = entity.getPhone();
        int __id16 = phone != null ? __ID_phone : 0;
        String gradeId = entity.getGradeId();
        int __id17 = gradeId != null ? __ID_gradeId : 0;
        String masterName = entity.getMasterName();
        int __id19 = masterName != null ? __ID_masterName : 0;
        String accessKeyId = entity.getAccessKeyId();
        int __id20 = accessKeyId != null ? __ID_accessKeyId : 0;
        String accessKeySecret = entity.getAccessKeySecret();
        int __id21 = accessKeySecret != null ? __ID_accessKeySecret : 0;
        collect400000(cursor, 0, 0, __id15, shortNum, __id16, phone, __id17, gradeId, __id19, masterName);
        String gradeIds = entity.getGradeIds();
        int __id23 = gradeIds != null ? __ID_gradeIds : 0;
        // This call takes the last three strings and one empty slot (0, null), then the six int
        // fields and two more empty slots. The ints keep their real ids even when zero, because
        // primitives cannot be null.
        collect313311(cursor, 0, 0,
                __id20, accessKeyId, __id21, accessKeySecret, __id23, gradeIds, 0, null,
                __ID_status, entity.getStatus(), __ID_sid, entity.getSid(), __ID_semesterId, entity.getSemesterId(), __ID_isFamily, entity.getIsFamily(), __ID_classId, entity.getClassId(),
                __ID_masterId, entity.getMasterId(), 0, 0, 0, 0);

        // The closing call carries PUT_FLAG_COMPLETE and the two booleans, stored as 1 or 0. It
        // passes entity.id as the key, where 0 asks ObjectBox to assign a new id, and it returns
        // the id the record got.
        long __assignedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
                __ID_isMuilty, entity.isMuilty() ? 1 : 0, __ID_isGradeLeader, entity.isGradeLeader() ? 1 : 0, 0, 0, 0, 0);
        // Writing the id back means a later put of the same object updates this record instead of
        // adding another.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<LoginUserEntity> {
        /**
         * Gives ObjectBox a new LoginUserEntityCursor for each transaction and native handle it
         * requests; LoginUserEntity_ holds one instance of this factory.
         */
        @Override
        public Cursor<LoginUserEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new LoginUserEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
