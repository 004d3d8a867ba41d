/*
 * Describes RoleUserEntity to ObjectBox: its name, its model id, ten Property constants, the id
 * getter, the cursor factory and one to-one relation to RoleEntity. roleEntityId has no matching
 * Java field. Its value comes from the roleEntity ToOne, and RelationInfo ties that property to
 * RoleEntity_. RoleUserEntityCursor reads its keys from these ids, so any change here has to stay
 * in step with its put.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * Properties for entity "RoleUserEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class RoleUserEntity_ implements EntityInfo<RoleUserEntity> {

  public final static String __DB_NAME = "RoleUserEntity";

  /**
   * The model id for this entity, separate from RoleEntity's 4. Both must match the store's model.
   */
  public final static int __ENTITY_ID = 5;

  public final static String __ENTITY_NAME = "RoleUserEntity";

  public final static Class<RoleUserEntity> __ENTITY_CLASS = RoleUserEntity.class;

  public final static CursorFactory<RoleUserEntity> __CURSOR_FACTORY = new RoleUserEntityCursor.Factory();

  @Internal
  final static RoleUserEntityIdGetter __ID_GETTER = new RoleUserEntityIdGetter();

  public final static RoleUserEntity_ __INSTANCE = new RoleUserEntity_();

  /**
   * Positions run 0 to 9 in declaration order, while model ids do not. className is position 0
   * with id 1, and shoolName is position 5 with id 9.
   */
  public final static Property<RoleUserEntity> className = new Property<>(__INSTANCE, 0, 1, String.class, "className");

  /**
   * The id property sits at position 1 here, not 0. __ID_PROPERTY points at it by reference, not
   * by position.
   */
  public final static Property<RoleUserEntity> id = new Property<>(__INSTANCE, 1, 2, long.class, "id", true, "id");

  public final static Property<RoleUserEntity> isLogin = new Property<>(__INSTANCE, 2, 3, boolean.class, "isLogin");

  public final static Property<RoleUserEntity> name = new Property<>(__INSTANCE, 3, 4, String.class, "name");

  public final static Property<RoleUserEntity> picUrl = new Property<>(__INSTANCE, 4, 5, String.class, "picUrl");

  public final static Property<RoleUserEntity> shoolName = new Property<>(__INSTANCE, 5, 9, String.class, "shoolName");

  public final static Property<RoleUserEntity> status = new Property<>(__INSTANCE, 6, 10, int.class, "status");

  public final static Property<RoleUserEntity> sid = new Property<>(__INSTANCE, 7, 11, int.class, "sid");

  public final static Property<RoleUserEntity> roleType = new Property<>(__INSTANCE, 8, 12, String.class, "roleType");

  /**
   * Virtual: RoleUserEntity has no roleEntityId field, the value lives in the roleEntity ToOne.
   */
  public final static Property<RoleUserEntity> roleEntityId = new Property<>(__INSTANCE, 9, 7, long.class, "roleEntityId", true);

  /**
   * Ordered by position, 0 to 9, with the virtual relation id last.
   */
  @SuppressWarnings("unchecked")
  public final static Property<RoleUserEntity>[] __ALL_PROPERTIES = new Property[]{
      className,
      id,
      isLogin,
      name,
      picUrl,
      shoolName,
      status,
      sid,
      roleType,
      roleEntityId
  };

  public final static Property<RoleUserEntity> __ID_PROPERTY = id;

  /**
   * Links RoleUserEntity to RoleEntity through roleEntityId. The anonymous getter returns the
   * entity's own ToOne field, so relation handling can reach it for any RoleUserEntity.
   */
  public final static RelationInfo<RoleUserEntity, RoleEntity> roleEntity = new RelationInfo<>(__INSTANCE, RoleEntity_.__INSTANCE,
      roleEntityId,
      new ToOneGetter<RoleUserEntity>() {
        @Override
        public ToOne<RoleEntity> getToOne(RoleUserEntity entity) {
          return entity.roleEntity;
        }
      });

  @Override
  public Class<RoleUserEntity> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property<RoleUserEntity>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<RoleUserEntity> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<RoleUserEntity> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<RoleUserEntity> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Internal
  static final class RoleUserEntityIdGetter implements IdGetter<RoleUserEntity> {
    @Override
    public long getId(RoleUserEntity object) {
      return object.id;
    }
  }
}
