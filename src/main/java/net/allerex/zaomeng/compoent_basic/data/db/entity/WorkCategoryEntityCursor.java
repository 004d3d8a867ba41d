/*
 * Writes WorkCategoryEntity objects into an ObjectBox store. put() reads the entity's five fields
 * and hands them to the native collector in one call. The nested Factory is what
 * WorkCategoryEntity_ returns, so ObjectBox can create this cursor for each transaction. Property
 * ids are read once from WorkCategoryEntity_ into the static fields below.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class WorkCategoryEntityCursor extends Cursor<WorkCategoryEntity> {
    private static final WorkCategoryEntity_.WorkCategoryEntityIdGetter ID_GETTER = WorkCategoryEntity_.__ID_GETTER;
    private static final int __ID_category = WorkCategoryEntity_.category.id;
    private static final int __ID_flags = WorkCategoryEntity_.flags.id;
    private static final int __ID_loginId = WorkCategoryEntity_.loginId.id;
    private static final int __ID_position = WorkCategoryEntity_.position.id;

    public WorkCategoryEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WorkCategoryEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(WorkCategoryEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(WorkCategoryEntity entity) {
        String category = entity.getCategory();
        // A property id of 0 makes the collector skip that string slot, so a null category is left
        // unset rather than written.
        int __id2 = category != null ? __ID_category : 0;
        String flags = entity.getFlags();
        int __id3 = flags != null ? __ID_flags : 0;
        // loginId and position fill two long slots, with position widened from int; every unused
        // slot is passed id 0.
        long id = Cursor.collect313311(this.cursor, entity.id, 3, __id2, category, __id3, flags, 0, null, 0, null, __ID_loginId, entity.getLoginId(), __ID_position, (long) entity.getPosition(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        // Writing the returned id back gives a new entity the id the store assigned, so a later
        // put of the same object updates that row.
        entity.id = id;
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<WorkCategoryEntity> {
        @Override // io.objectbox.internal.CursorFactory
        public Cursor<WorkCategoryEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new WorkCategoryEntityCursor(tx, cursor, boxStore);
        }
    }
}
