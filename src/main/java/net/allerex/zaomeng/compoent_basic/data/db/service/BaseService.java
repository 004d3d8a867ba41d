package net.allerex.zaomeng.compoent_basic.data.db.service;

import java.util.List;

/**
 * Shared contract for the table services: read all rows and save a list.
 */
public abstract class BaseService<T> {
    public abstract List<T> getDataList();

    public abstract void saveData(List<T> list);
}
