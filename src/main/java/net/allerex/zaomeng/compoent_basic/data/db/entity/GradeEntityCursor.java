/*
 * Writes a GradeEntity into the store: put reads the name and packs it with the id into one native
 * collect call. It then copies the id that the store returns back onto the object. The Factory
 * lets GradeEntity_ open these cursors, and the static ids are read from GradeEntity_'s Property
 * fields.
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
public final class GradeEntityCursor extends Cursor<GradeEntity> {

    private final static GradeEntity_.GradeEntityIdGetter ID_GETTER = GradeEntity_.__ID_GETTER;

    /**
     * The model id, not the ordinal, of the name property, taken from GradeEntity_ so that both
     * stay in step.
     */
    private final static int __ID_name = GradeEntity_.name.id;

    @Override
    public final long getId(GradeEntity entity) {
        return ID_GETTER.getId(entity);
    }

    public GradeEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, GradeEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(GradeEntity entity) {
        String nameNew = entity.getName();
        // A property id of 0 makes the collect call skip that slot, so a null name is not written.
        int __id3 = nameNew != null ? __ID_name : 0;

        // Flag 3 starts and completes the put in this single call; only the first string slot is
        // used, and every other slot passes id 0.
        long __assignedId = collect313311(cursor, entity.id, 3, __id3, nameNew, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);

        // An object with id 0 gets its new id here, so a later put of the same object updates that
        // row.
        entity.id = __assignedId;

        return __assignedId;
    }

    /**
     * Creates {@link GradeEntityCursor} instances directly, without reflection.
     */
    @Internal
    static final class Factory implements CursorFactory<GradeEntity> {
        @Override
        public Cursor<GradeEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new GradeEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
