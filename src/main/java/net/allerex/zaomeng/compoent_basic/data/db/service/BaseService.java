package net.allerex.zaomeng.compoent_basic.data.db.service;

import java.util.List;

/**
 * Shared contract for the table services: read all rows and save a list.
 */
public abstract class BaseService<T> {
    public abstract List<T> getDataList();

    public abstract void saveData(List<T> list);

    /**
     * True when item is one of the comma-separated values of list: "1" is in "7,1" but not in
     * "12". The stores' contains() only narrows rows down by text, so queries filter with this.
     */
    protected static boolean inCommaList(String list, String item) {
        if (list == null || item == null) return false;
        for (String value : list.split(",")) {
            if (value.trim().equals(item)) return true;
        }
        return false;
    }
}
