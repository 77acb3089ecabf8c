package com.netease.insightar.refactor.database;

import com.netease.insightar.refactor.task.ResourceItem;

import java.util.List;

/**
 * Table access where rows are identified by item name within a group. The same name may exist in
 * several groups.
 */
public interface Dao<T extends ResourceItem> {

    /**
     * insert to database
     * @param item item
     * @return success or failed
     */
    boolean insert(T item, String group);

    /**
     * update in database
     * @param id id
     * @return success or failed
     */
    boolean update(T item, String id, String group);

    /**
     * delete row by id
     * @param id id
     * @return success or failed
     */
    boolean deleteByIdAndGroup(String id, String group);

    /**
     * insert all
     * @param list list
     * @return success or failed
     */
    boolean insertAll(List<T> list, String group);

    List<T> listByGroup(String group);

    boolean save(T item, String group);

    /**
     * When true, reads may be served from, and writes mirrored into, an in-memory group cache.
     */
    boolean isCacheEnabled();

    boolean removeItem(T item, String group);

    boolean deleteByGroup(String group);

    T getByIdAndGroup(String id, String group);

    boolean clearAll();

    int countByGroup(String group);
}
