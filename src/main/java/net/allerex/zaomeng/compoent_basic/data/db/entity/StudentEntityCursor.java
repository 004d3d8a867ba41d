/*
 * Writes StudentEntity objects into an ObjectBox store through a native cursor handle. Static
 * fields cache each property's model id from StudentEntity_. put() streams the entity's values to
 * the native side in two calls and stores the id it gets back on the entity. The nested Factory
 * lets the store build one of these cursors for a transaction.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class StudentEntityCursor extends Cursor<StudentEntity> {
    private final static StudentEntity_.StudentEntityIdGetter ID_GETTER = StudentEntity_.__ID_GETTER;

    /**
     * Model ids are read once from the StudentEntity_ metadata; for example __ID_name is 7 because
     * StudentEntity_.name is declared with id 7.
     */
    private final static int __ID_loginId = StudentEntity_.loginId.id;
    private final static int __ID_studentId = StudentEntity_.studentId.id;
    private final static int __ID_name = StudentEntity_.name.id;
    private final static int __ID_mtel = StudentEntity_.mtel.id;
    private final static int __ID_email = StudentEntity_.email.id;
    private final static int __ID_userId = StudentEntity_.userId.id;
    private final static int __ID_classId = StudentEntity_.classId.id;
    private final static int __ID_picSummary = StudentEntity_.picSummary.id;
    private final static int __ID_shortNum = StudentEntity_.shortNum.id;


    public StudentEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, StudentEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(StudentEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(StudentEntity entity) {
        String studentId = entity.getStudentId();
        // A null string gets property id 0, which leaves that slot unused, so nothing is written
        // for that field.
        int __id6 = studentId != null ? __ID_studentId : 0;
        String name = entity.getName();
        int __id7 = name != null ? __ID_name : 0;
        String mtel = entity.getMtel();
        int __id8 = mtel != null ? __ID_mtel : 0;
        String email = entity.getEmail();
        int __id9 = email != null ? __ID_email : 0;

        // PUT_FLAG_FIRST opens the put, and this call carries the first four strings; the
        // completing call below must follow to finish the same put.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id6, studentId, __id7, name, __id8, mtel, __id9, email);

        String picSummary = entity.getPicSummary();
        int __id12 = picSummary != null ? __ID_picSummary : 0;
        String shortNum = entity.getShortNum();
        int __id13 = shortNum != null ? __ID_shortNum : 0;
        Integer userId = entity.getUserId();
        int __id10 = userId != null ? __ID_userId : 0;
        Integer classId = entity.getClassId();
        int __id11 = classId != null ? __ID_classId : 0;

        // PUT_FLAG_COMPLETE ends the put and returns the object's id, which is written back to
        // entity.id; an id of 0 on entry makes the store assign a new one. The ternaries unbox
        // userId and classId only when they are non-null, so a null value does not throw a
        // NullPointerException. loginId is always sent, and unused slots are passed with id 0.
        entity.id = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE, __id12, picSummary, __id13, shortNum, 0, null, 0, null, __ID_loginId, entity.getLoginId(), __id10, __id10 != 0 ? userId : 0, __id11, __id11 != 0 ? classId : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

        return entity.id;
    }
    @Internal
    static final class Factory implements CursorFactory<StudentEntity> {
        @Override
        public Cursor<StudentEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new StudentEntityCursor(tx, cursor, boxStore);
        }
    }
}
