/*
 * Owns the collector's single SQLite database and hands out three lazily built stores that share
 * it. buildPayload and deleteEvents work on the header and event stores for one product inside a
 * single transaction, so both are read or cleared together. DatabaseHelper creates the tables at
 * schema version 3 and leaves upgrades to each store.
 */
package com.netease.datacollector;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.netease.cache.store.KeyValueStore;
import com.netease.cache.store.RecordStore;
import com.netease.cache.store.StoreStats;

public class DataCollector {

    private static volatile DataCollector instance;
    private SQLiteDatabase database;

    private volatile KeyValueStore headerStore;
    private volatile RecordStore eventStore;
    private volatile StoreStats sessionStore;


    private DataCollector(final Context context) {
        // Opening a writable database here runs any create or upgrade on the thread that first
        // calls getInstance.
        database = new DatabaseHelper(context).getWritableDatabase();
    }

    /**
     * Only the first caller's context opens the database; contexts from later calls are ignored.
     */
    public static DataCollector getInstance(Context context) {

        if (instance == null) {
            synchronized (DataCollector.class) {
                if (instance == null) {
                    instance = new DataCollector(context);
                }
            }
        }
        return instance;
    }

    SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Returns an empty string when either store has nothing for the product. That early return
     * skips setTransactionSuccessful, so the finally block ends the transaction as a rollback.
     */
    String buildPayload(String product) {
        StringBuilder sb = new StringBuilder();
        try {
            database.beginTransaction();
            String event = getEventStore().read(product);
            String header = getHeaderStore().loadValue(product);
            if (TextUtils.isEmpty(event) || TextUtils.isEmpty(header))
                return "";
            sb.append("{\"header\":");
            sb.append(event);
            sb.append(",");
            sb.append("\"event\":");
            sb.append(header);
            sb.append("}");

            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return sb.toString();
    }

    public KeyValueStore getHeaderStore() {

        // Double-checked under this object's lock. The field is volatile, so a store published by
        // one thread is seen fully built by others. The header store is backed by EventStore.
        if (headerStore != null)
            return headerStore;

        synchronized (this) {
            if (headerStore == null)
                headerStore = new EventStore(database);
        }
        return headerStore;
    }


    /**
     * Both removals run in one transaction. If either throws, neither is committed and false is
     * returned.
     */
    boolean deleteEvents(String product) {
        database.beginTransaction();
        try {
            getHeaderStore().remove(product);
            getEventStore().delete(product);
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            database.endTransaction();
        }
    }


    public RecordStore getEventStore() {

        if (eventStore != null)
            return eventStore;

        synchronized (this) {
            // The event store is a HeadMetricsStore, built with the same locking as
            // getHeaderStore.
            if (eventStore == null)
                eventStore = new HeadMetricsStore(database);
        }
        return eventStore;
    }

    public StoreStats getSessionStore() {
        if (sessionStore != null)
            return sessionStore;

        synchronized (this) {
            if (sessionStore == null)
                sessionStore = new InformationStore(database);
        }
        return sessionStore;
    }

    /**
     * Version 3 is passed both to SQLiteOpenHelper and to InformationStore.createTable, so a new
     * database starts at the current schema.
     */
    private final static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "datacollector.sqlite", null, 3);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("PRAGMA auto_vacuum = FULL;");
            db.execSQL("PRAGMA foreign_keys = ON;");


            HeadMetricsStore.createTable(db);
            EventStore.createTable(db);
            InformationStore.createTable(db, 3);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // On a downgrade, the EventStore and HeadMetricsStore tables are dropped and rebuilt,
            // losing their rows. The InformationStore table is left as it is.
            try {
                db.beginTransaction();
                EventStore.dropTable(db);
                EventStore.createTable(db);
                HeadMetricsStore.dropTable(db);
                HeadMetricsStore.createTable(db);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Each store migrates its own table from oldVersion to newVersion, all in one
            // transaction. An exception is printed and rolls back all three migrations, and
            // onUpgrade still returns normally.
            try {
                db.beginTransaction();
                InformationStore.upgradeTable(db, oldVersion, newVersion);
                HeadMetricsStore.upgradeTable(db, oldVersion, newVersion);
                EventStore.upgradeTable(db, oldVersion, newVersion);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }
}
