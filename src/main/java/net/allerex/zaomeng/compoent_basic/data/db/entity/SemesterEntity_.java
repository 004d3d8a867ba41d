/*
 * Describes SemesterEntity to ObjectBox: its name, its model id, the id and name properties, the
 * id getter and the cursor factory for SemesterEntityCursor. __INSTANCE is created before the two
 * Property fields that take it as their owner. The cursor reads name's model id from here as its
 * write key.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SemesterEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SemesterEntity_ implements EntityInfo<SemesterEntity> {

  public final static String __DB_NAME = "SemesterEntity";

  /**
   * The model id for this entity. It must match the store's model, just like 4, 5 and 13 do for
   * the other entities.
   */
  public final static int __ENTITY_ID = 11;

  public final static String __ENTITY_NAME = "SemesterEntity";

  public final static Class<SemesterEntity> __ENTITY_CLASS = SemesterEntity.class;

  public final static CursorFactory<SemesterEntity> __CURSOR_FACTORY = new SemesterEntityCursor.Factory();

  @Internal
  final static SemesterEntityIdGetter __ID_GETTER = new SemesterEntityIdGetter();

  public final static SemesterEntity_ __INSTANCE = new SemesterEntity_();

  /**
   * Position 0 and model id 1. The trailing true and "id" mark it as the id property.
   */
  public final static Property<SemesterEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  /**
   * Model id 2 is the key SemesterEntityCursor.put sends with the name value.
   */
  public final static Property<SemesterEntity> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");

  /**
   * Both properties, in position order.
   */
  @SuppressWarnings("unchecked")
  public final static Property<SemesterEntity>[] __ALL_PROPERTIES = new Property[]{
      id,
      name
  };

  public final static Property<SemesterEntity> __ID_PROPERTY = id;

  @Override
  public Class<SemesterEntity> getEntityClass() {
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
  public Property<SemesterEntity>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<SemesterEntity> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<SemesterEntity> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<SemesterEntity> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Internal
  static final class SemesterEntityIdGetter implements IdGetter<SemesterEntity> {
    @Override
    public long getId(SemesterEntity object) {
      return object.id;
    }
  }
}
