/*
 * Storage contract for one entity type: blocking put, get, query and remove calls, plus list and
 * query reads that report through an IBoxCallback.
 */
package net.allerex.zaomeng.compoent_basic.data.db;

import io.objectbox.query.QueryBuilder;

import java.util.List;

public interface IBoxService<T> {
    void put(T item);

    void put(List<T> list);

    List<T> getList();

    T get(long id);

    void asyncGetList(IBoxCallback callback);

    List<T> queryData(QueryBuilder<T> queryBuilder);

    void asyncQueryData(QueryBuilder<T> queryBuilder, IBoxCallback callback);

    void removeAll();

    void remove(T item);

    void remove(long id);
}
