/*
 * Writes TeacherEntity objects into an ObjectBox store through a native cursor handle. Static
 * fields cache each property's model id from TeacherEntity_. put() streams the entity's values in
 * three calls (first, middle and completing) and then stores the returned id through setId. The
 * nested Factory lets the store create a cursor of this type for a transaction.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class TeacherEntityCursor extends Cursor<TeacherEntity> {
    private final static TeacherEntity_.TeacherEntityIdGetter ID_GETTER = TeacherEntity_.__ID_GETTER;

    /**
     * Model ids come from TeacherEntity_; for example, __ID_curLoginId is 15 and __ID_workId is 2,
     * which do not follow the declaration order.
     */
    private final static int __ID_loginId = TeacherEntity_.loginId.id;
    private final static int __ID_curLoginId = TeacherEntity_.curLoginId.id;
    private final static int __ID_workId = TeacherEntity_.workId.id;
    private final static int __ID_name = TeacherEntity_.name.id;
    private final static int __ID_mtel = TeacherEntity_.mtel.id;
    private final static int __ID_email = TeacherEntity_.email.id;
    private final static int __ID_userId = TeacherEntity_.userId.id;
    private final static int __ID_picSummary = TeacherEntity_.picSummary.id;
    private final static int __ID_shortNum = TeacherEntity_.shortNum.id;
    private final static int __ID_communityId = TeacherEntity_.communityId.id;
    private final static int __ID_deptId = TeacherEntity_.deptId.id;
    private final static int __ID_subject = TeacherEntity_.subject.id;


    public TeacherEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TeacherEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(TeacherEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(TeacherEntity entity) {
        String curLoginId = entity.getCurLoginId();
        // A null string gets id 0, so that slot is left unused and nothing is written for it.
        int __id13 = curLoginId != null ? __ID_curLoginId : 0;
        String workId = entity.getWorkId();
        int __id2 = workId != null ? __ID_workId : 0;
        String name = entity.getName();
        int __id3 = name != null ? __ID_name : 0;
        String mtel = entity.getMtel();
        int __id4 = mtel != null ? __ID_mtel : 0;

        // PUT_FLAG_FIRST starts the put. Each collect400000 call carries four strings, so the
        // eight strings here need this call and the next one.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id13, curLoginId, __id2, workId, __id3, name, __id4, mtel);

        String email = entity.getEmail();
        int __id5 = email != null ? __ID_email : 0;
        String picSummary = entity.getPicSummary();
        int __id7 = picSummary != null ? __ID_picSummary : 0;
        String shortNum = entity.getShortNum();
        int __id9 = shortNum != null ? __ID_shortNum : 0;
        String communityId = entity.getCommunityId();
        int __id14 = communityId != null ? __ID_communityId : 0;

        // Flag 0 marks a middle call of the same put, so it must come after the PUT_FLAG_FIRST
        // call and before the completing one.
        collect400000(cursor, 0, 0, __id5, email, __id7, picSummary, __id9, shortNum, __id14, communityId);

        String deptId = entity.getDeptId();
        int __id12 = deptId != null ? __ID_deptId : 0;
        String subject = entity.getSubject();
        int __id10 = subject != null ? __ID_subject : 0;
        Integer userId = entity.getUserId();
        int __id6 = userId != null ? __ID_userId : 0;

        // PUT_FLAG_COMPLETE ends the put and returns the id; an entity.getId() of 0 makes the
        // store assign a new one. userId is unboxed only when its id is non-zero, so a null userId
        // does not throw. loginId is always written, and the remaining slots are passed with id 0.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE, __id12, deptId, __id10, subject, 0, null, 0, null, __ID_loginId, entity.getLoginId(), __id6, __id6 != 0 ? userId : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the id back means a later put of the same object updates its row instead of
        // inserting another.
        entity.setId(__assignedId);

        return __assignedId;
    }
    @Internal
    static final class Factory implements CursorFactory<TeacherEntity> {
        @Override
        public Cursor<TeacherEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TeacherEntityCursor(tx, cursor, boxStore);
        }
    }
}
