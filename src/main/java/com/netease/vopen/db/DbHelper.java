/*
 * Opens one vopen.db at version 1 on the application context. Create, upgrade and downgrade events
 * are passed to four table helpers in a fixed order. getInstance returns null until init has run.
 * init keeps the first instance, so contexts passed later are ignored.
 */
package com.netease.vopen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The vopen module's database. init(context) must run first (Vopen.init does it); the tables are
 * made by the IDbHelper of each table.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "vopen.db";
    private static final int DB_VERSION = 1;

    private static DbHelper sInstance;

    private final Context mContext;

    private DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            // The application context keeps the long-lived singleton from holding on to an
            // activity.
            sInstance = new DbHelper(context.getApplicationContext());
        }
    }

    public static DbHelper getInstance() {
        return sInstance;
    }

    private IDbHelper[] tables() {
        // A new array is built for each event. The order (audio, video, course info, paid course)
        // is the order in which tables are created and upgraded.
        return new IDbHelper[]{
                DBAudioHelper.getInstance(),
                DBVideoHelper.getInstance(mContext),
                DBCourseInfoHelper.getInstance(),
                DBPayCourseHelper.getInstance(mContext)
        };
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (IDbHelper helper : tables()) {
            helper.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (IDbHelper helper : tables()) {
            helper.onUpgrade(db, oldVersion, newVersion);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (IDbHelper helper : tables()) {
            helper.onDowngrade(db, oldVersion, newVersion);
        }
    }
}
