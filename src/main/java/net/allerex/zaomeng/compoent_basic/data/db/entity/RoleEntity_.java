/*
 * Describes RoleEntity to ObjectBox: its name, its model id, its four properties, how to read an
 * object's id and which cursor factory writes it. Static fields initialize in declaration order,
 * so __INSTANCE exists before the Property fields that take it as their owner. RoleEntityCursor
 * reads its property keys from these constants, and queries can use them as typed field
 * references.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "RoleEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class RoleEntity_ implements EntityInfo<RoleEntity> {

  public final static String __DB_NAME = "RoleEntity";

  /**
   * The entity's id in the store's model. It has to agree with that model, as the property ids
   * below do.
   */
  public final static int __ENTITY_ID = 4;

  public final static String __ENTITY_NAME = "RoleEntity";

  public final static Class<RoleEntity> __ENTITY_CLASS = RoleEntity.class;

  public final static CursorFactory<RoleEntity> __CURSOR_FACTORY = new RoleEntityCursor.Factory();

  @Internal
  final static RoleEntityIdGetter __ID_GETTER = new RoleEntityIdGetter();

  public final static RoleEntity_ __INSTANCE = new RoleEntity_();

  /**
   * The arguments are the owner, the position in __ALL_PROPERTIES, the property's model id, the
   * Java type and the name. The trailing true and "id" mark it as the id property, stored under
   * the name id.
   */
  public final static Property<RoleEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public final static Property<RoleEntity> isLogin = new Property<>(__INSTANCE, 1, 2, boolean.class, "isLogin");

  /**
   * Model ids skip 3, so they are not positions. Id 4 is the key RoleEntityCursor.put uses for
   * roleName.
   */
  public final static Property<RoleEntity> roleName = new Property<>(__INSTANCE, 2, 4, String.class, "roleName");

  public final static Property<RoleEntity> roleType = new Property<>(__INSTANCE, 3, 5, String.class, "roleType");

  /**
   * Listed by position, 0 to 3, matching each Property's second argument.
   */
  @SuppressWarnings("unchecked")
  public final static Property<RoleEntity>[] __ALL_PROPERTIES = new Property[]{
      id,
      isLogin,
      roleName,
      roleType
  };

  public final static Property<RoleEntity> __ID_PROPERTY = id;

  @Override
  public Class<RoleEntity> getEntityClass() {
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
  public Property<RoleEntity>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<RoleEntity> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<RoleEntity> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<RoleEntity> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Internal
  static final class RoleEntityIdGetter implements IdGetter<RoleEntity> {
    @Override
    public long getId(RoleEntity object) {
      return object.id;
    }
  }
}
