/*
 * Implements DbManager over one lazily built greenDAO session. Each method finds its DAO by class,
 * runs the greenDAO call on the calling thread, and then notifies the given content uri. List
 * methods take the DAO from the first element and write in one transaction. Alias methods such as
 * insert(List) and queryWhere just forward, and only execute uses the background thread.
 */
package com.netease.newsreader.common.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.db.DbManager;
import com.netease.newsreader.common.db.DbUpgradeListener;
import com.netease.newsreader.common.db.greendao.table.TableDaoMaster;
import com.netease.newsreader.common.db.greendao.table.TableDaoSession;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * DbManager over the greenDAO database of NewsDatabaseHelper. The database is opened on first use;
 * every write notifies the given content uri.
 */
public class GreenDaoDbManager implements DbManager {

    /**
     * Volatile so the unlocked first check in getInstance never sees a partly constructed manager.
     */
    private static volatile GreenDaoDbManager instance;

    /**
     * A single worker thread, so tasks passed to execute run one at a time, in the order they were
     * submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile for the same double-checked pattern in getDaoSession; once set, the session is
     * reused for the life of the manager.
     */
    private volatile TableDaoSession daoSession;
    private NewsDatabaseHelper dbHelper;

    public static GreenDaoDbManager getInstance() {
        if (instance == null) {
            synchronized (GreenDaoDbManager.class) {
                if (instance == null) {
                    instance = new GreenDaoDbManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only registers the listener with DbListenerManager, which ignores null and already-added
     * listeners; no uri is built here.
     */
    @Override
    public void setUriFactory(DbUpgradeListener listener) {
        DbListenerManager.getInstance().addListener(listener);
    }

    @Override
    public TableDaoSession getDaoSession() {
        if (daoSession == null) {
            synchronized (this) {
                if (daoSession == null) {
                    // The first call opens the writable database through the helper, so whichever
                    // thread asks first pays the cost of opening it.
                    daoSession = new TableDaoMaster(getDbHelper().getWritableDb()).newSession();
                }
            }
        }
        return daoSession;
    }

    /**
     * The open helper of the greenDAO database, shared with the content provider.
     */
    public synchronized NewsDatabaseHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new NewsDatabaseHelper(CoreContext.getContext());
        }
        return dbHelper;
    }

    @SuppressWarnings("unchecked")
    private <T> AbstractDao<T, Object> dao(Class<T> entityClass) {
        // The key type is cast to Object so load can accept any key; the session fails for a class
        // it has no DAO for.
        return (AbstractDao<T, Object>) getDaoSession().getDao(entityClass);
    }

    @SuppressWarnings("unchecked")
    private <T> AbstractDao<T, Object> daoOf(T entity) {
        // Looks up the DAO by runtime class, so the entity's actual class must be the DAO's entity
        // class, not a subtype of it.
        return dao((Class<T>) entity.getClass());
    }

    @SuppressWarnings("unchecked")
    private <T> AbstractDao<T, Object> daoOf(List<T> entities) {
        // Reads element 0, so callers must reject empty lists first, which they do via isEmpty;
        // every element is written through that one DAO.
        return dao((Class<T>) entities.get(0).getClass());
    }

    private void notifyChange(Uri uri) {
        Context context = CoreContext.getContext();
        // With no uri or no application context, nobody is notified, although the write has
        // already been done.
        if (uri != null && context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public void runInTx(Runnable runnable) {
        getDaoSession().runInTx(runnable);
    }

    @Override
    public <T> long insert(T entity, Uri uri) {
        if (entity == null) {
            // Null gives -1 and no notification; otherwise the DAO's row id is returned, and
            // notification follows only if the insert did not throw.
            return -1;
        }
        long rowId = daoOf(entity).insert(entity);
        notifyChange(uri);
        return rowId;
    }

    @Override
    public <T> void insert(List<T> entities, Uri uri) {
        insertAll(entities, uri);
    }

    @Override
    public <T> void insertAll(List<T> entities, Uri uri) {
        if (isEmpty(entities)) {
            return;
        }
        // insertInTx runs all rows in one transaction, so a failing row rolls back the whole batch
        // and the uri is not notified.
        daoOf(entities).insertInTx(entities);
        notifyChange(uri);
    }

    @Override
    public <T> long insertOrReplace(T entity, Uri uri) {
        if (entity == null) {
            return -1;
        }
        // Replaces any existing row with the same primary key instead of failing on the conflict.
        long rowId = daoOf(entity).insertOrReplace(entity);
        notifyChange(uri);
        return rowId;
    }

    @Override
    public <T> void insertOrReplaceAll(List<T> entities, Uri uri) {
        if (isEmpty(entities)) {
            return;
        }
        daoOf(entities).insertOrReplaceInTx(entities);
        notifyChange(uri);
    }

    @Override
    public <T> void insertOrReplaceList(List<T> entities, Uri uri) {
        insertOrReplaceAll(entities, uri);
    }

    @Override
    public <T> boolean save(T entity, Uri uri) {
        if (entity == null) {
            return false;
        }
        // greenDAO save updates when the entity already has a key and inserts otherwise; true only
        // means a non-null entity was handed over.
        daoOf(entity).save(entity);
        notifyChange(uri);
        return true;
    }

    @Override
    public <T> boolean save(List<T> entities, Uri uri) {
        return saveAll(entities, uri);
    }

    @Override
    public <T> boolean saveAll(List<T> entities, Uri uri) {
        if (isEmpty(entities)) {
            return false;
        }
        // The list form uses insert-or-replace for every element instead of choosing insert or
        // update per entity; false means the list was null or empty.
        daoOf(entities).insertOrReplaceInTx(entities);
        notifyChange(uri);
        return true;
    }

    @Override
    public <T> void update(T entity, Uri uri) {
        if (entity == null) {
            return;
        }
        daoOf(entity).update(entity);
        notifyChange(uri);
    }

    @Override
    public <T> void update(List<T> entities, Uri uri) {
        updateAll(entities, uri);
    }

    @Override
    public <T> void updateAll(List<T> entities, Uri uri) {
        if (isEmpty(entities)) {
            return;
        }
        daoOf(entities).updateInTx(entities);
        notifyChange(uri);
    }

    @Override
    public <T> void delete(T entity, Uri uri) {
        if (entity == null) {
            return;
        }
        daoOf(entity).delete(entity);
        notifyChange(uri);
    }

    @Override
    public <T> void delete(Class<T> entityClass, Uri uri) {
        deleteAll(entityClass, uri);
    }

    @Override
    public <T> void delete(Class<T> entityClass, Uri uri, WhereCondition... conditions) {
        deleteWhere(entityClass, uri, conditions);
    }

    /**
     * With no conditions the query has no where clause, so the whole table is deleted; for
     * example, deleteWhere(X.class, uri) empties X's table.
     */
    @Override
    public <T> void deleteWhere(Class<T> entityClass, Uri uri, WhereCondition... conditions) {
        where(dao(entityClass).queryBuilder(), conditions).buildDelete().executeDeleteWithoutDetachingEntities();
        // The bulk delete leaves cached entities attached, so the whole cache for this class is
        // cleared to stop later loads from returning deleted rows.
        dao(entityClass).detachAll();
        notifyChange(uri);
    }

    @Override
    public <T> void deleteWhere(Class<T> entityClass, Uri uri, String table, String whereClause, String[] whereArgs) {
        ((SQLiteDatabase) getDaoSession().getDatabase().getRawDatabase()).delete(table, whereClause, whereArgs);
        // The raw delete goes around greenDAO, so the cache of entityClass is cleared by hand; the
        // table argument is used as given.
        dao(entityClass).detachAll();
        notifyChange(uri);
    }

    @Override
    public <T> void deleteAll(Class<T> entityClass, Uri uri) {
        dao(entityClass).deleteAll();
        notifyChange(uri);
    }

    @Override
    public <T> void deleteEntities(List<T> entities, Uri uri) {
        if (isEmpty(entities)) {
            return;
        }
        daoOf(entities).deleteInTx(entities);
        notifyChange(uri);
    }

    @Override
    public <T> T load(Object key, Class<T> entityClass) {
        return key == null ? null : dao(entityClass).load(key);
    }

    @Override
    public <T> long count(Class<T> entityClass) {
        return dao(entityClass).count();
    }

    @Override
    public <T> void clearCache(Class<T> entityClass) {
        // Only empties the in-memory cache: the rows stay, and the next load reads them from the
        // database.
        dao(entityClass).detachAll();
    }

    @Override
    public <T> List<T> queryAll(Class<T> entityClass) {
        return dao(entityClass).loadAll();
    }

    @Override
    public <T> List<T> query(Class<T> entityClass, WhereCondition... conditions) {
        return where(dao(entityClass).queryBuilder(), conditions).list();
    }

    @Override
    public <T> List<T> query(Class<T> entityClass, boolean desc, Property orderBy, int limit, WhereCondition... conditions) {
        QueryBuilder<T> builder = where(dao(entityClass).queryBuilder(), conditions);
        // A null orderBy leaves the order to the database. Example: desc true, orderBy on a time
        // property and limit 20 give the 20 latest matching rows.
        if (orderBy != null) {
            if (desc) {
                builder.orderDesc(orderBy);
            } else {
                builder.orderAsc(orderBy);
            }
        }
        // A limit of 0 or below fetches every matching row.
        if (limit > 0) {
            builder.limit(limit);
        }
        return builder.list();
    }

    @Override
    public <T> List<T> queryOrdered(Class<T> entityClass, boolean desc, Property orderBy, int limit, WhereCondition... conditions) {
        return query(entityClass, desc, orderBy, limit, conditions);
    }

    @Override
    public <T> List<T> queryWhere(Class<T> entityClass, WhereCondition... conditions) {
        return query(entityClass, conditions);
    }

    @Override
    public <T> QueryBuilder<T> queryBuilder(Class<T> entityClass) {
        return dao(entityClass).queryBuilder();
    }

    @Override
    public <T> List<T> list(QueryBuilder<T> queryBuilder) {
        return queryBuilder == null ? null : queryBuilder.list();
    }

    /**
     * Adds the non-null conditions, all of which must hold.
     */
    private static <T> QueryBuilder<T> where(QueryBuilder<T> builder, WhereCondition... conditions) {
        // Example: conditions (a, null, b) give a where clause of a AND b, while a null array
        // leaves the builder unfiltered.
        if (conditions != null) {
            for (WhereCondition condition : conditions) {
                if (condition != null) {
                    builder.where(condition);
                }
            }
        }
        return builder;
    }
}
