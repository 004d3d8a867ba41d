/*
 * Writes a GroupUserEntity across three native calls: it has nine String fields, while
 * collect400000 carries four strings and collect313311 three, so the strings are split four, four
 * and one. The first two calls pass key 0. The last call carries communityId, the numeric fields
 * and the entity's id, and returns the id the store assigned, which put copies back onto the
 * object. Each call skips a slot whose property id is 0.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor providing the entity persistence operations (put).
 * Converts object fields to a collection of id / value pairs.
 */
public final class GroupUserEntityCursor extends Cursor<GroupUserEntity> {

    private final static GroupUserEntity_.GroupUserEntityIdGetter ID_GETTER = GroupUserEntity_.__ID_GETTER;

    private final static int __ID_loginId = GroupUserEntity_.loginId.id;

    private final static int __ID_classId = GroupUserEntity_.classId.id;

    private final static int __ID_email = GroupUserEntity_.email.id;

    private final static int __ID_mtel = GroupUserEntity_.mtel.id;

    private final static int __ID_name = GroupUserEntity_.name.id;

    private final static int __ID_picSummary = GroupUserEntity_.picSummary.id;

    private final static int __ID_shortNum = GroupUserEntity_.shortNum.id;

    private final static int __ID_studentId = GroupUserEntity_.studentId.id;

    private final static int __ID_userId = GroupUserEntity_.userId.id;

    private final static int __ID_subject = GroupUserEntity_.subject.id;

    private final static int __ID_workId = GroupUserEntity_.workId.id;

    private final static int __ID_communityId = GroupUserEntity_.communityId.id;

    private final static int __ID_curLoginId = GroupUserEntity_.curLoginId.id;

    private final static int __ID_isTeacher = GroupUserEntity_.isTeacher.id;

    @Override
    public final long getId(GroupUserEntity entity) {
        return ID_GETTER.getId(entity);
    }

    public GroupUserEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, GroupUserEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(GroupUserEntity entity) {
        String emailNew = entity.getEmail();
        // Each string gets its property id only when it is non-null; otherwise it gets 0 and is
        // not written.
        int __id3 = emailNew != null ? __ID_email : 0;
        String mtelNew = entity.getMtel();
        int __id4 = mtelNew != null ? __ID_mtel : 0;
        String nameNew = entity.getName();
        int __id5 = nameNew != null ? __ID_name : 0;
        String picSummaryNew = entity.getPicSummary();
        int __id6 = picSummaryNew != null ? __ID_picSummary : 0;

        // Flag 1 starts a multi-call put; the key is 0 because the entity's id is passed only on
        // the final call.
        collect400000(cursor, 0, 1, __id3, emailNew, __id4, mtelNew, __id5, nameNew, __id6, picSummaryNew);

        String shortNumNew = entity.getShortNum();
        int __id7 = shortNumNew != null ? __ID_shortNum : 0;
        String studentIdNew = entity.getStudentId();
        int __id8 = studentIdNew != null ? __ID_studentId : 0;
        String subjectNew = entity.getSubject();
        int __id9 = subjectNew != null ? __ID_subject : 0;
        String workIdNew = entity.getWorkId();
        int __id10 = workIdNew != null ? __ID_workId : 0;

        // Flag 0 continues the same put with the next four strings.
        collect400000(cursor, 0, 0, __id7, shortNumNew, __id8, studentIdNew, __id9, subjectNew, __id10, workIdNew);

        String communityIdNew = entity.getCommunityId();
        int __id14 = communityIdNew != null ? __ID_communityId : 0;

        // Flag 2 completes the put. curLoginId, loginId and classId go into the long slots, with
        // the two ints widened. userId and isTeacher, as 1 or 0, fill int slots. The remaining
        // string, byte-array, float and double slots pass id 0.
        long __assignedId = collect313311(cursor, entity.id, 2, __id14, communityIdNew, 0, null, 0, null, 0, null, __ID_curLoginId, entity.getCurLoginId(), __ID_loginId, entity.getLoginId(), __ID_classId, entity.getClassId(), __ID_userId, entity.getUserId(), __ID_isTeacher, entity.isTeacher() ? 1 : 0, 0, 0, 0, 0.0F, 0, 0.0);

        // An object saved with id 0 receives its new id here, so a later put updates the same row.
        entity.id = __assignedId;

        return __assignedId;
    }

    /**
     * Creates {@link GroupUserEntityCursor} instances directly, without reflection.
     */
    @Internal
    static final class Factory implements CursorFactory<GroupUserEntity> {
        @Override
        public Cursor<GroupUserEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new GroupUserEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
