/*
 * Builds provider content uris from the app's package name plus a fixed suffix, using the context
 * given to init or, before init, the core context. It also holds the database name passed to init
 * and a few null-tolerant collection and file checks; several methods are plain aliases of one
 * another.
 */
package com.netease.newsreader.common.db.greendao;

import android.content.Context;
import android.net.Uri;

import com.netease.cm.core.CoreContext;

import java.util.Collection;

/**
 * Content uris of the database tables (content://&lt;package&gt;.provider/&lt;table&gt;), plus the small
 * checks the stores use around their queries.
 */
public class UriFactory {

    private static Context sContext;
    private static String sDbName;

    /**
     * Remembers the application context and the name of the database the provider serves.
     */
    public static void init(Context context, String dbName) {
        // Keeps the application context rather than the one passed in, so a short-lived activity
        // is not held by the static field.
        sContext = context.getApplicationContext();
        sDbName = dbName;
    }

    public static String getDbName() {
        return sDbName;
    }

    public static String getAuthority() {
        Context context = sContext != null ? sContext : CoreContext.getContext();
        return context.getPackageName() + ".provider";
    }

    public static Uri create(String table) {
        return Uri.parse("content://" + getAuthority() + "/" + table);
    }

    public static Uri createUri(String table) {
        return create(table);
    }

    public static Uri buildUri(String table) {
        return create(table);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean hasItems(Collection<?> collection) {
        return isNotEmpty(collection);
    }

    public static boolean databaseExists(Context context, String dbName) {
        // getDatabasePath only builds a path and the file's existence is checked, so no database
        // is created here.
        return context != null && context.getDatabasePath(dbName).exists();
    }

    public static boolean isDatabaseExist(Context context, String dbName) {
        return databaseExists(context, dbName);
    }
}
