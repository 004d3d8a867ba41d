/*
 * Writes DeptEntity objects into an ObjectBox store using property ids from DeptEntity_. put
 * null-checks the three strings and then sends them, together with the two int properties, in one
 * native call. The id the store returns is assigned into the public id field and returned.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link DeptEntity}.
 */

public final class DeptEntityCursor extends Cursor<DeptEntity> {

    private static final DeptEntity_.DeptEntityIdGetter ID_GETTER = DeptEntity_.__ID_GETTER;
    private static final int __ID_name = DeptEntity_.name.id;
    private static final int __ID_picsummary = DeptEntity_.picsummary.id;
    /**
     * relation and sortorderno are ints and have no null check, so put always sends them with
     * their real ids in long slots.
     */
    private static final int __ID_relation = DeptEntity_.relation.id;
    private static final int __ID_updateTime = DeptEntity_.updateTime.id;
    private static final int __ID_sortorderno = DeptEntity_.sortorderno.id;

    /**
     * Factory supplies the transaction and the native cursor handle; DeptEntity_.__INSTANCE gives
     * the base class the schema.
     */
    public DeptEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DeptEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DeptEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * The strings are read first because each one's null check decides the slot id passed in the
     * single native call that follows.
     */
    @Override
    public final long put(DeptEntity entity) {
        String name = entity.getName();
        // A null name is sent with property id 0, so its slot is skipped and nothing is written
        // for it; picsummary and updateTime follow the same rule.
        int __id1 = name != null ? __ID_name : 0;
        String picsummary = entity.getPicsummary();
        int __id2 = picsummary != null ? __ID_picsummary : 0;
        String updateTime = entity.getUpdateTime();
        int __id3 = updateTime != null ? __ID_updateTime : 0;

        // single call writes all properties, so it is both first and complete
        return entity.id = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, name, __id2,
                picsummary, __id3, updateTime, 0, null, __ID_relation, entity.getRelation(), __ID_sortorderno,
                entity.getSortorderno(), 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    }

    /**
     * @see CursorFactory
     */
    @Internal
    static final class Factory implements CursorFactory<DeptEntity> {
        /**
         * Reached through DeptEntity_.__CURSOR_FACTORY; each call returns a new cursor bound to
         * the given transaction.
         */
        @Override
        public Cursor<DeptEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DeptEntityCursor(tx, cursor, boxStore);
        }
    }

}
