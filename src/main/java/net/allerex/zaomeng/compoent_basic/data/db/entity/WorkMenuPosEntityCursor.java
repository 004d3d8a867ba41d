/*
 * Writes WorkMenuPosEntity objects into an ObjectBox store by reading the entity's public fields
 * directly and passing them to the native collector in one call. The nested Factory lets
 * WorkMenuPosEntity_ supply this cursor to ObjectBox for each transaction. Property ids are cached
 * in static fields taken from WorkMenuPosEntity_.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class WorkMenuPosEntityCursor extends Cursor<WorkMenuPosEntity> {
    private static final WorkMenuPosEntity_.WorkMenuPosEntityIdGetter ID_GETTER = WorkMenuPosEntity_.__ID_GETTER;
    private static final int __ID_category = WorkMenuPosEntity_.category.id;
    private static final int __ID_flag = WorkMenuPosEntity_.flag.id;
    private static final int __ID_loginId = WorkMenuPosEntity_.loginId.id;
    private static final int __ID_isSub = WorkMenuPosEntity_.isSub.id;
    private static final int __ID_position = WorkMenuPosEntity_.position.id;

    public WorkMenuPosEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WorkMenuPosEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(WorkMenuPosEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(WorkMenuPosEntity entity) {
        String category = entity.category;
        // An id of 0 for a null string makes the collector skip that slot; flag is handled the
        // same way inline in the call below.
        int __id2 = category != null ? __ID_category : 0;
        String flag = entity.flag;
        // loginId, position and isSub fill the three long slots. isSub is encoded as 1 for true
        // and 0 for false, and position is widened from int.
        long id = Cursor.collect313311(this.cursor, entity.id, 3, __id2, category, flag != null ? __ID_flag : 0, flag, 0, null, 0, null, __ID_loginId, (long) entity.loginId, __ID_position, (long) entity.position, __ID_isSub, entity.isSub ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        // Storing the returned id makes a later put of the same object update its row instead of
        // inserting a new one.
        entity.id = id;
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<WorkMenuPosEntity> {
        @Override // io.objectbox.internal.CursorFactory
        public Cursor<WorkMenuPosEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new WorkMenuPosEntityCursor(tx, cursor, boxStore);
        }
    }
}
