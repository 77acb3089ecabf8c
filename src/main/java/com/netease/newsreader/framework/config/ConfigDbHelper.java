/*
 * Creates the SQLite schema for config rows: a single table keyed by group and name, holding a
 * text value and an integer type. Callers get one shared helper through getInstance. The framework
 * then calls onCreate, and through it createTables and createConfigTable, when the database file
 * is first opened.
 */
package com.netease.newsreader.framework.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ConfigDbHelper extends SQLiteOpenHelper {

    Context context;
    static final String TAG = "com.netease.newsreader.framework.config.b";
    private static ConfigDbHelper instance;

    private ConfigDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int
            version) {
        super(context, name, factory, version);
        this.context = context;
    }

    public ConfigDbHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    /**
     * The first call builds the helper and caches it, so the name and version passed on any later
     * call are ignored.
     */
    public static ConfigDbHelper getInstance(Context context, String name, int version) {
        if (instance == null) {
            instance = new ConfigDbHelper(context, name, version);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    void createTables(SQLiteDatabase db) {
        createConfigTable(db);
    }

    void createConfigTable(SQLiteDatabase db) {
        // The UNIQUE constraint on (name, group_name) with ON CONFLICT REPLACE means that
        // inserting a second row for the same group and name replaces the first. The type column
        // is filled with 2 when an insert leaves it out.
        db.execSQL("CREATE TABLE config(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "group_name TEXT not null," +
                "name TEXT not null," +
                "value TEXT," +
                "type INTEGER default 2 ," +
                "UNIQUE (name,group_name " +
                ") ON CONFLICT REPLACE" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int version = oldVersion;
        if (version == newVersion) {
            return;
        }

    }

}
