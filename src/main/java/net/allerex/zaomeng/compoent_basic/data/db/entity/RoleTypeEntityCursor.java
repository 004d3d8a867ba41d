/*
 * Writes RoleTypeEntity objects into an ObjectBox store, following the same pattern as
 * RoleEntityCursor. Property ids are cached from RoleTypeEntity_. put sends two strings and a
 * nullable roleId in one native call and writes the assigned id back into the object.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Generated code. Writes RoleTypeEntity instances to the database.
 */
public final class RoleTypeEntityCursor extends Cursor<RoleTypeEntity> {
  private final static RoleTypeEntity_.RoleTypeEntityIdGetter ID_GETTER = RoleTypeEntity_.__ID_GETTER;

  private final static int __ID_roleType = RoleTypeEntity_.roleType.id;
  private final static int __ID_supType = RoleTypeEntity_.supType.id;
  private final static int __ID_roleId = RoleTypeEntity_.roleId.id;

  public RoleTypeEntityCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
    super(tx, cursorHandle, RoleTypeEntity_.__INSTANCE, boxStoreForEntities);
  }

  @Override
  public final long getId(RoleTypeEntity entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public final long put(RoleTypeEntity entity) {
    String roleType = entity.getRoleType();
    // A null string gets id 0, and the native side then skips it.
    int __id1 = roleType != null ? __ID_roleType : 0;
    String supType = entity.getSupType();
    int __id2 = supType != null ? __ID_supType : 0;
    Integer roleId = entity.getRoleId();
    // roleId is a boxed Integer. When it is null, its id is 0 and no value is written.
    int __id3 = roleId != null ? __ID_roleId : 0;
    // The ternary unboxes roleId only when __id3 is not 0, so a null roleId sends 0 instead of
    // throwing NullPointerException. For roleId 7, the pair sent is id 2 with value 7. Flag 3
    // marks this single call as the whole put.
    long __assignedId = collect313311(cursor, entity.id, 3, __id1, roleType, __id2, supType, 0, null, 0, null, __id3, __id3 != 0 ? roleId : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    // The assigned id is stored back so that later puts update this row.
    entity.id = __assignedId;
    return __assignedId;
  }

  @Internal
  static final class Factory implements CursorFactory<RoleTypeEntity> {
    @Override
    public Cursor<RoleTypeEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new RoleTypeEntityCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }
}
