/*
 * Writes RoleUserEntity objects into an ObjectBox store. put first stores a related RoleEntity
 * that is still pending, so its id is known. It then sends the fields in two native calls, because
 * five strings exceed the four object slots of collect313311. Last, it writes the assigned id back
 * and attaches the cursor's box store to the entity for its relation.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Generated code. Writes RoleUserEntity instances to the database, storing a pending
 * roleEntity target first and attaching the box store to the entity afterwards.
 */
public final class RoleUserEntityCursor extends Cursor<RoleUserEntity> {
  private final static RoleUserEntity_.RoleUserEntityIdGetter ID_GETTER = RoleUserEntity_.__ID_GETTER;

  /**
   * Property keys cached from RoleUserEntity_. roleEntityId is the virtual key that holds the
   * related object's id.
   */
  private final static int __ID_className = RoleUserEntity_.className.id;
  private final static int __ID_name = RoleUserEntity_.name.id;
  private final static int __ID_picUrl = RoleUserEntity_.picUrl.id;
  private final static int __ID_shoolName = RoleUserEntity_.shoolName.id;
  private final static int __ID_roleType = RoleUserEntity_.roleType.id;
  private final static int __ID_roleEntityId = RoleUserEntity_.roleEntityId.id;
  private final static int __ID_status = RoleUserEntity_.status.id;
  private final static int __ID_sid = RoleUserEntity_.sid.id;
  private final static int __ID_isLogin = RoleUserEntity_.isLogin.id;

  public RoleUserEntityCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
    super(tx, cursorHandle, RoleUserEntity_.__INSTANCE, boxStoreForEntities);
  }

  @Override
  public final long getId(RoleUserEntity entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public final long put(RoleUserEntity entity) {
    ToOne<RoleEntity> roleEntity = entity.roleEntity;
    // Only a ToOne whose target still needs storing goes this way. internalPutTarget writes that
    // target through a RoleEntity cursor obtained from this one.
    if (roleEntity != null && roleEntity.internalRequiresPutTarget()) {
      Cursor<RoleEntity> targetCursor = getRelationTargetCursor(RoleEntity.class);
      try {
        roleEntity.internalPutTarget(targetCursor);
      } finally {
        // Closed in finally, so the target cursor is released even when storing the target throws.
        targetCursor.close();
      }
    }
    String className = entity.getClassName();
    int __id1 = className != null ? __ID_className : 0;
    String name = entity.getName();
    int __id2 = name != null ? __ID_name : 0;
    String picUrl = entity.getPicUrl();
    int __id3 = picUrl != null ? __ID_picUrl : 0;
    String shoolName = entity.getShoolName();
    int __id4 = shoolName != null ? __ID_shoolName : 0;
    // Flag 1 opens a put that spans more than one call. The object id argument is 0 here and is
    // passed only on the completing call. A null string gets id 0 and is skipped.
    collect400000(cursor, 0, 1, __id1, className, __id2, name, __id3, picUrl, __id4, shoolName);
    String roleType = entity.getRoleType();
    int __id5 = roleType != null ? __ID_roleType : 0;
    // Flag 2 completes the put opened above. The related RoleEntity's id goes under key 7. status
    // and sid are always written, even when they are 0, and isLogin goes in as 1 or 0.
    long __assignedId = collect313311(cursor, entity.id, 2, __id5, roleType, 0, null, 0, null, 0, null, __ID_roleEntityId, entity.roleEntity.getTargetId(), __ID_status, entity.getStatus(), __ID_sid, entity.getSid(), __ID_isLogin, entity.isLogin() ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0);
    // Set before attachEntity, so the attached entity already carries its stored id.
    entity.id = __assignedId;
    attachEntity(entity);
    return __assignedId;
  }

  private void attachEntity(RoleUserEntity entity) {
    // Gives the entity the store its roleEntity ToOne uses for later lookups.
    entity.__boxStore = boxStoreForEntities;
  }

  @Internal
  static final class Factory implements CursorFactory<RoleUserEntity> {
    @Override
    public Cursor<RoleUserEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new RoleUserEntityCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }
}
