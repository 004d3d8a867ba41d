/*
 * Describes RoleTypeEntity to ObjectBox: its name, its model id, the four Property constants, the
 * id getter and the cursor factory that builds RoleTypeEntityCursor. __INSTANCE is created before
 * the properties that refer to it as their owner. RoleTypeEntityCursor takes its keys from the ids
 * declared here, and the same constants serve as typed query fields.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "RoleTypeEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class RoleTypeEntity_ implements EntityInfo<RoleTypeEntity> {

  public final static String __DB_NAME = "RoleTypeEntity";

  /**
   * The model id for this entity. It must match the store's model, or opening the store and
   * writing objects will not line up.
   */
  public final static int __ENTITY_ID = 13;

  public final static String __ENTITY_NAME = "RoleTypeEntity";

  public final static Class<RoleTypeEntity> __ENTITY_CLASS = RoleTypeEntity.class;

  public final static CursorFactory<RoleTypeEntity> __CURSOR_FACTORY = new RoleTypeEntityCursor.Factory();

  @Internal
  final static RoleTypeEntityIdGetter __ID_GETTER = new RoleTypeEntityIdGetter();

  public final static RoleTypeEntity_ __INSTANCE = new RoleTypeEntity_();

  /**
   * Position 0 and model id 1. The trailing true and "id" mark it as the id property, stored under
   * the name id.
   */
  public final static Property<RoleTypeEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  /**
   * Declared as Integer.class, so the value may be null. The cursor writes it only when it is not
   * null.
   */
  public final static Property<RoleTypeEntity> roleId = new Property<>(__INSTANCE, 1, 2, Integer.class, "roleId");

  public final static Property<RoleTypeEntity> roleType = new Property<>(__INSTANCE, 2, 3, String.class, "roleType");

  public final static Property<RoleTypeEntity> supType = new Property<>(__INSTANCE, 3, 4, String.class, "supType");

  /**
   * Ordered by position, 0 to 3. getAllProperties returns this same array.
   */
  @SuppressWarnings("unchecked")
  public final static Property<RoleTypeEntity>[] __ALL_PROPERTIES = new Property[]{
      id,
      roleId,
      roleType,
      supType
  };

  public final static Property<RoleTypeEntity> __ID_PROPERTY = id;

  @Override
  public Class<RoleTypeEntity> getEntityClass() {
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
  public Property<RoleTypeEntity>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<RoleTypeEntity> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<RoleTypeEntity> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<RoleTypeEntity> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Internal
  static final class RoleTypeEntityIdGetter implements IdGetter<RoleTypeEntity> {
    @Override
    public long getId(RoleTypeEntity object) {
      return object.id;
    }
  }
}
