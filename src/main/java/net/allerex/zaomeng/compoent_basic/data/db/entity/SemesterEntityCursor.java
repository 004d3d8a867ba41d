/*
 * Writes SemesterEntity objects into an ObjectBox store. It caches the one name key from
 * SemesterEntity_, sends the name in a single native call and writes the assigned id back. The
 * nested Factory is what SemesterEntity_ hands out to create a cursor for each transaction.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Generated code. Writes SemesterEntity instances to the database.
 */
public final class SemesterEntityCursor extends Cursor<SemesterEntity> {
  private final static SemesterEntity_.SemesterEntityIdGetter ID_GETTER = SemesterEntity_.__ID_GETTER;

  private final static int __ID_name = SemesterEntity_.name.id;

  public SemesterEntityCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
    super(tx, cursorHandle, SemesterEntity_.__INSTANCE, boxStoreForEntities);
  }

  @Override
  public final long getId(SemesterEntity entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public final long put(SemesterEntity entity) {
    // name is read straight from a public field, unlike the getters the other cursors call.
    String name = entity.name;
    int __id1 = name != null ? __ID_name : 0;
    // Only the first string slot is used, with flag 3 making this the whole put. A null name sends
    // id 0 and is left unwritten. An entity id of 0 gets a new id from the store.
    long __assignedId = collect313311(cursor, entity.id, 3, __id1, name, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    // Stored back so that a later put of this object updates the same row.
    entity.id = __assignedId;
    return __assignedId;
  }

  @Internal
  static final class Factory implements CursorFactory<SemesterEntity> {
    @Override
    public Cursor<SemesterEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new SemesterEntityCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }
}
