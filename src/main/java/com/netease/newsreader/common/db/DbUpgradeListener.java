package com.netease.newsreader.common.db;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

/**
 * Told by the database helper when the greenDAO database is created, upgraded or downgraded.
 */
public interface DbUpgradeListener {

    void onCreate(Database database);

    void onUpgrade(Database database, int oldVersion, int newVersion);

    void onSQLiteUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion);

    /**
     * A downgrade reaches the raw SQLiteDatabase hook.
     */
    default void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        onSQLiteUpgrade(sqLiteDatabase, oldVersion, newVersion);
    }
}
