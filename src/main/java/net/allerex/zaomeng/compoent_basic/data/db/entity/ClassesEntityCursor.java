/*
 * Writes ClassesEntity objects into an ObjectBox store through a native cursor, using the property
 * ids held by ClassesEntity_. Factory builds one cursor for each transaction and native cursor
 * handle. put sends the entity's values in two batches, the four strings first and then the three
 * ints, and then copies the id the store returns back into the entity.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link ClassesEntity}.
 */

public final class ClassesEntityCursor extends Cursor<ClassesEntity> {

    /**
     * The id accessor is shared with ClassesEntity_, so getId and the metadata class read an
     * object's id the same way.
     */
    private static final ClassesEntity_.ClassesEntityIdGetter ID_GETTER = ClassesEntity_.__ID_GETTER;
    /**
     * Each constant is the property id from the metadata class. For example, classname is declared
     * there with ordinal 1 and property id 2, so __ID_classname is 2.
     */
    private static final int __ID_classname = ClassesEntity_.classname.id;
    private static final int __ID_classnum = ClassesEntity_.classnum.id;
    private static final int __ID_gid = ClassesEntity_.gid.id;
    private static final int __ID_picsummary = ClassesEntity_.picsummary.id;
    private static final int __ID_relation = ClassesEntity_.relation.id;
    private static final int __ID_updateTime = ClassesEntity_.updateTime.id;
    private static final int __ID_sortorderno = ClassesEntity_.sortorderno.id;

    public ClassesEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ClassesEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ClassesEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ClassesEntity entity) {
        String classname = entity.getClassname();
        // A null string is sent with property id 0, which leaves that slot unused, so no value is
        // written for it; the same holds for the next three strings.
        int __id1 = classname != null ? __ID_classname : 0;
        String classnum = entity.getClassnum();
        int __id2 = classnum != null ? __ID_classnum : 0;
        String picsummary = entity.getPicsummary();
        int __id3 = picsummary != null ? __ID_picsummary : 0;
        String updateTime = entity.getUpdateTime();
        int __id4 = updateTime != null ? __ID_updateTime : 0;

        // The opening batch carries PUT_FLAG_FIRST and the four string slots, and passes 0 in the
        // id position; the object's id goes only in the closing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, classname, __id2, classnum, __id3, picsummary, __id4, updateTime);

        // The closing batch carries PUT_FLAG_COMPLETE, the entity's id and the three int values
        // widened into long slots, with the fourth slot left unused by id 0. It returns the id the
        // store used, which is a newly assigned one when the entity's id was 0.
        long __assignedId = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE, __ID_gid, entity.getGid(),
                __ID_relation, entity.getRelation(), __ID_sortorderno, entity.getSortorderno(), 0, 0L);

        // Writing the id back ties the object to its stored record, so a later put of the same
        // object updates that record rather than adding another.
        entity.setId(__assignedId);

        return __assignedId;
    }

    /**
     * @see CursorFactory
     */
    @Internal
    static final class Factory implements CursorFactory<ClassesEntity> {
        @Override
        public Cursor<ClassesEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ClassesEntityCursor(tx, cursor, boxStore);
        }
    }

}
