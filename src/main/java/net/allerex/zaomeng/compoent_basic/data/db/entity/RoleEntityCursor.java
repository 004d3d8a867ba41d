/*
 * Writes RoleEntity objects into an ObjectBox store. The Factory nested here is handed out by
 * RoleEntity_ and builds one cursor per transaction and cursor handle. The static property ids are
 * read once from RoleEntity_. put packs the entity's fields into a single native collect call and
 * writes the returned id back into the object.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Generated code. Writes RoleEntity instances to the database.
 */
public final class RoleEntityCursor extends Cursor<RoleEntity> {
  private final static RoleEntity_.RoleEntityIdGetter ID_GETTER = RoleEntity_.__ID_GETTER;

  /**
   * Each id is the key that put sends ahead of its value, so it must match the property declared
   * in RoleEntity_.
   */
  private final static int __ID_roleName = RoleEntity_.roleName.id;
  private final static int __ID_roleType = RoleEntity_.roleType.id;
  private final static int __ID_isLogin = RoleEntity_.isLogin.id;

  public RoleEntityCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
    super(tx, cursorHandle, RoleEntity_.__INSTANCE, boxStoreForEntities);
  }

  @Override
  public final long getId(RoleEntity entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public final long put(RoleEntity entity) {
    String roleName = entity.getRoleName();
    // An id of 0 marks a slot as empty, so a null string is skipped rather than stored. For
    // roleName "admin" and roleType null, __id1 is 4 and __id2 is 0.
    int __id1 = roleName != null ? __ID_roleName : 0;
    String roleType = entity.getRoleType();
    int __id2 = roleType != null ? __ID_roleType : 0;
    // Flag 3 makes this one call the whole put. An entity id of 0 asks the store for a new id.
    // isLogin goes in as 1 or 0 under id 2, and every slot that is not used is passed as 0 or
    // null.
    long __assignedId = collect313311(cursor, entity.id, 3, __id1, roleName, __id2, roleType, 0, null, 0, null, __ID_isLogin, entity.isLogin() ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    // Writing the id back means a second put of the same object updates its stored row instead of
    // adding a new one.
    entity.id = __assignedId;
    return __assignedId;
  }

  @Internal
  static final class Factory implements CursorFactory<RoleEntity> {
    @Override
    public Cursor<RoleEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new RoleEntityCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }
}
