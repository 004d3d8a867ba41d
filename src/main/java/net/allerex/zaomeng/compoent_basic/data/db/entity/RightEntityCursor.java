/*
 * Writes RightEntity objects for one transaction. put() reads the two String fields, passes them
 * with the id to a single native collect call, and writes the returned id back into the entity.
 * RightEntity_ exposes the nested factory so the store can create this cursor.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class RightEntityCursor extends Cursor<RightEntity> {
    private static final RightEntity_.RightEntityIdGetter ID_GETTER = RightEntity_.__ID_GETTER;


    private static final int __ID_rightCode = RightEntity_.rightCode.id;
    private static final int __ID_roleType = RightEntity_.roleType.id;

    public RightEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RightEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(RightEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(RightEntity entity) {
        String rightCode = entity.rightCode;
        // A null String gets property id 0, which makes collect skip that slot, so nulls are not
        // written.
        int __id2 = rightCode != null ? __ID_rightCode : 0;
        String roleType = entity.roleType;
        int __id3 = roleType != null ? __ID_roleType : 0;

        // The slots hold 3 String, 1 byte[], 3 long, 3 int, 1 float and 1 double pairs, and only
        // the first two String pairs are used. Flag 3 marks the call as both the first and the
        // completing one. An id of 0 makes the store assign a new id, which is returned.
        long __assignedId =
                collect313311(cursor, entity.id, 3, __id2, rightCode, __id3, roleType, 0, null, 0,
                        null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0,
                        0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<RightEntity> {
        @Override
        public Cursor<RightEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new RightEntityCursor(tx, cursor, boxStore);
        }
    }
}
