/*
 * Opens the local greenDAO news database file at schema version 31 and keeps its tables in step
 * with that version. On first creation it builds every table through TableDaoMaster. If a callback
 * sees a lower new version than the old one, it drops all tables and rebuilds them. Every
 * lifecycle event is then forwarded to the listeners registered in DbListenerManager. The last raw
 * SQLiteDatabase handle it saw is cached in currentDb, which the callbacks and the getters share.
 * Both getters return that handle while it is open, and otherwise open a writable one under the
 * instance lock.
 */
package com.netease.newsreader.common.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.db.DbUpgradeListener;
import com.netease.newsreader.common.db.greendao.table.TableDaoMaster;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class NewsDatabaseHelper extends DatabaseOpenHelper {
    /**
     * Log tag used by every message in this helper.
     */
    private static final LogTagBuilder log = LogTagBuilder.create(NTTagCategory.DB_GREEN, "NRDBHelper");

    /**
     * Cached raw handle. The lifecycle callbacks and both getters write it, and isDbOpen reads it
     * to decide whether a new open is needed.
     */
    private SQLiteDatabase currentDb;

    protected NewsDatabaseHelper(Context context) {
        // Raising 31 makes the platform call onUpgrade on existing installs. Lowering it leads to
        // onDowngrade, which wipes every table.
        super(context, "netease_news_green.db", 31);
    }

    @Override
    public void onCreate(Database db) {
        Logger.info(log, "greenDao onCreate:31");
        // This only logs a warning; creation still runs on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.warn(log, "NRGreenDBHelper onCreate should not in main thread!-------");
        }
        // The handle is cached while the open is still in progress, so the getters can reuse it
        // instead of opening again.
        currentDb = (SQLiteDatabase) db.getRawDatabase();
        Logger.debug(log, "DBHelper onCreate = " + "mCurrentDB = " + currentDb.toString() + " hascode = " + currentDb.hashCode());
        TableDaoMaster.createAllTables(db, true);
        //通知监听者 db 已创建
        notifyListenersOnCreate(db);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        currentDb = (SQLiteDatabase) db.getRawDatabase();
        Logger.debug(log, "DBHelper onUpgrade = " + "mCurrentDB = " + currentDb.toString() + " hascode = " + currentDb.hashCode());

        Logger.info(log, "greenDao onUpgrade old:" + oldVersion + ";" + newVersion);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.warn(log, "NRGreenDBHelper onUpgrade should not in main thread!");
        }

        // A normal upgrade, such as 30 to 31, leaves existing tables as they are and relies on the
        // listeners. Only a lower target, such as 32 to 31, wipes the data.
        if (newVersion < oldVersion) {
            Logger.info(log, "new Version < oldVersion---" + newVersion + " < " + oldVersion);
            TableDaoMaster.dropAllTables(db, true);
            // onCreate refreshes currentDb and fires the onCreate listeners, so after a rebuild
            // the listeners hear onCreate first and then onUpgrade.
            onCreate(db);
        }
        notifyListenersOnUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The platform calls onDowngrade only when the new version is lower, so this branch runs
        // on every call.
        if (newVersion < oldVersion) {
            currentDb = db;
            Logger.debug(log, "onDowngrade " + "mCurrentDB = " + currentDb.toString() + " hascode = " + currentDb.hashCode());
            Logger.info(log, "greenDao onDowngrade!!!!");
            // Wraps the raw handle into the greenDAO Database type that TableDaoMaster and
            // onCreate expect.
            Database database = wrap(db);
            TableDaoMaster.dropAllTables(database, true);
            // Listeners receive onCreate from the rebuild before they receive the downgrade notice
            // below.
            onCreate(database);
        }

        // 通知其他库database降级
        notifyListenersOnDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public Database getWritableDb() {
        // greenDAO builds this from getWritableDatabase, so the call still goes through the cached
        // handle below.
        Logger.debug(log, "getWritableDb()");
        return super.getWritableDb();
    }

    @Override
    public Database getReadableDb() {
        Logger.debug(log, "getReadableDb()");
        return super.getReadableDb();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Locking on the helper stops two threads from both seeing a closed handle and opening the
        // database twice.
        synchronized (this) {
            // A new open happens only when nothing is cached yet or the cached handle has been
            // closed.
            if (!isDbOpen()) {
                Logger.debug(log, "before : " + "super.getWritableDatabase()");
                currentDb = super.getWritableDatabase();
                if (currentDb != null) {
                    Logger.debug(log, "after : " + "super.getWritableDatabase() = " + currentDb.toString() + " hascode = " + currentDb.hashCode());
                }
            }
        }
        return currentDb;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        synchronized (this) {
            // Opening writable here keeps a single handle for both paths, so a later
            // getWritableDatabase finds it open and reuses it.
            if (!isDbOpen()) {
                Logger.debug(log, "before : " + "super.getReadableDatabase()");
                //读取时同样打开可写的db
                currentDb = super.getWritableDatabase();
                Logger.debug(log, "after : " + "super.getReadableDatabase() = " + currentDb.toString());
            }
        }
        return currentDb;
    }

    private boolean isDbOpen() {
        // Null means closed; otherwise the handle's own open state decides.
        return (currentDb != null && currentDb instanceof SQLiteDatabase) ? currentDb.isOpen() : false;
    }

    private void notifyListenersOnCreate(Database db) {
        // The listener list comes from the shared manager. A null or empty list means nothing is
        // notified.
        List<DbUpgradeListener> listeners = DbListenerManager.getInstance().getListeners();
        if (CollectionUtils.isNotEmpty(listeners)) {
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                DbUpgradeListener l = listeners.get(i);
                // Null entries are skipped, and the size is read once before the loop.
                if (l != null) {
                    l.onCreate(db);
                }
            }
        }
    }

    /**
     * Calls each listener in list order with the same version pair this helper received.
     */
    private void notifyListenersOnUpgrade(Database db, int oldVersion, int newVersion) {
        List<DbUpgradeListener> listeners = DbListenerManager.getInstance().getListeners();
        if (CollectionUtils.isNotEmpty(listeners)) {
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                DbUpgradeListener l = listeners.get(i);
                if (l != null) {
                    l.onUpgrade(db, oldVersion, newVersion);
                }
            }
        }
    }

    /**
     * Unlike the other notifiers, this one passes the raw SQLiteDatabase rather than the wrapped
     * Database.
     */
    private void notifyListenersOnDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        List<DbUpgradeListener> listeners = DbListenerManager.getInstance().getListeners();
        if (CollectionUtils.isNotEmpty(listeners)) {
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                DbUpgradeListener l = listeners.get(i);
                if (l != null) {
                    l.onDowngrade(db, oldVersion, newVersion);
                }
            }
        }
    }
}
