package com.netease.vopen.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * A table owner of the vopen database; DbHelper passes the open helper's events on to each.
 */
public interface IDbHelper {

    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
