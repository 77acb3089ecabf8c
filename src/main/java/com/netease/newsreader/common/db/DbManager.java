package com.netease.newsreader.common.db;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.table.TableDaoSession;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Database access used by the stores. Every write takes the content uri to notify afterwards;
 * a null uri notifies nobody.
 */
public interface DbManager {

    void setUriFactory(DbUpgradeListener listener);

    TableDaoSession getDaoSession();

    /** Runs the task on the database thread. */
    void execute(Runnable runnable);

    /** Runs the task inside one transaction, on the calling thread. */
    void runInTx(Runnable runnable);

    <T> long insert(T entity, Uri uri);

    <T> void insert(List<T> entities, Uri uri);

    <T> void insertAll(List<T> entities, Uri uri);

    <T> long insertOrReplace(T entity, Uri uri);

    <T> void insertOrReplaceAll(List<T> entities, Uri uri);

    <T> void insertOrReplaceList(List<T> entities, Uri uri);

    <T> boolean save(T entity, Uri uri);

    <T> boolean save(List<T> entities, Uri uri);

    <T> boolean saveAll(List<T> entities, Uri uri);

    <T> void update(T entity, Uri uri);

    <T> void update(List<T> entities, Uri uri);

    <T> void updateAll(List<T> entities, Uri uri);

    <T> void delete(T entity, Uri uri);

    /** Deletes every row of the entity's table. */
    <T> void delete(Class<T> entityClass, Uri uri);

    <T> void delete(Class<T> entityClass, Uri uri, WhereCondition... conditions);

    <T> void deleteWhere(Class<T> entityClass, Uri uri, WhereCondition... conditions);

    /** Deletes with a raw where clause on the named table. */
    <T> void deleteWhere(Class<T> entityClass, Uri uri, String table, String whereClause, String[] whereArgs);

    <T> void deleteAll(Class<T> entityClass, Uri uri);

    <T> void deleteEntities(List<T> entities, Uri uri);

    <T> T load(Object key, Class<T> entityClass);

    <T> long count(Class<T> entityClass);

    <T> void clearCache(Class<T> entityClass);

    <T> List<T> queryAll(Class<T> entityClass);

    <T> List<T> query(Class<T> entityClass, WhereCondition... conditions);

    /**
     * Rows matching all conditions, ordered by orderBy (descending when desc), at most limit rows
     * when limit is above 0.
     */
    <T> List<T> query(Class<T> entityClass, boolean desc, Property orderBy, int limit, WhereCondition... conditions);

    <T> List<T> queryOrdered(Class<T> entityClass, boolean desc, Property orderBy, int limit, WhereCondition... conditions);

    <T> List<T> queryWhere(Class<T> entityClass, WhereCondition... conditions);

    <T> QueryBuilder<T> queryBuilder(Class<T> entityClass);

    <T> List<T> list(QueryBuilder<T> queryBuilder);
}
