/*
 * Exposes one SQLite database as a content provider whose URI path names the table and,
 * optionally, a row id. Each data operation parses the URI through QueryArgs, runs against the
 * writable database of the helper given to setDbHelper, which must be set before any request, and
 * then announces the change through notifyChange2. The query parameters raw_query or raw_sql make
 * query and update run SQL carried in the URI, notify_uri moves cursor watching and notifications
 * to another URI, and notify set to anything but true suppresses notifications. Exceptions inside
 * the data operations are logged and become null or zero results.
 */
package com.netease.newsreader.common.utils.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;

/**
 * Common superclass for ContentProviders
 */
public abstract class MyContentProvider extends ContentProvider {

    /**
     * Tag for the logging that stands in for thrown exceptions in query, insert, bulkInsert,
     * delete and update.
     */
    private static final LogTagBuilder logTag = LogTagBuilder.create(NTTagCategory.DB_GREEN, "MyContentProvider");

    /**
     * getDatabase dereferences this, so a request made before setDbHelper fails with a
     * NullPointerException, which the data methods catch and log.
     */
    private SQLiteOpenHelper dbHelper = null;

    /**
     * Lets callers have cursors watch, and changes be announced on, a URI other than the requested
     * one; null when the parameter is absent or empty, so callers fall back to the request URI.
     */
    private static Uri getNotifyUri(Uri uri) {
        if (uri == null) {
            return null;
        }

        String notifyUriStr = uri.getQueryParameter("notify_uri");
        return TextUtils.isEmpty(notifyUriStr) ? null : Uri.parse(notifyUriStr);
    }

    /**
     * Returns MIME data type of single record (e.g. vnd.android.cursor.item/myprovider)
     * or multiple records (e.g. vnd.android.cursor.dir/myprovider)
     */
    @Override
    public String getType(Uri uri) {
        QueryArgs args = new QueryArgs(uri, null, null);

        String type = null;
        if (TextUtils.isEmpty(args.selection)) {
            type = ContentResolver.CURSOR_DIR_BASE_TYPE;
        } else {
            type = ContentResolver.CURSOR_ITEM_BASE_TYPE;
        }

        type += "/" + args.table;
        return type;
    }

    /**
     * Queries the table named by the URI, or runs the raw query carried by the URI
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Raw SQL in the URI takes priority; projection, selection and sortOrder are then ignored
        // and only selectionArgs are bound.
        RawQuery rawQuery = RawQuery.fromUri(uri);
        if (rawQuery != null) {
            return rawQuery2(uri, rawQuery.sql, selectionArgs);
        }

        // A two-segment URI with a non-empty selection throws UnsupportedOperationException here,
        // outside the try, so it reaches the caller.
        QueryArgs args = new QueryArgs(uri, selection, selectionArgs);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(args.table);

        Cursor cursor = null;

        try {
            cursor = builder.query(getDatabase(uri), projection, args.selection,
                    args.selectionArgs, null, null, sortOrder);
            if (cursor != null) {
                Uri notifyUri = getNotifyUri(uri);
                // Registering this URI lets the cursor observe the changes that notifyChange2
                // sends to the same URI.
                cursor.setNotificationUri(getContext().getContentResolver(), notifyUri != null ? notifyUri : uri);
            }
        } catch (Exception e) {
            Logger.debug(logTag, "query : " + e.toString());

            // A failure after the cursor was created, such as in setNotificationUri, closes it and
            // returns null instead of a half-set-up cursor.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return cursor;
    }

    /**
     * Runs SQL taken from the URI with the caller's selectionArgs bound to its placeholders;
     * notification setup and error handling match query.
     */
    private Cursor rawQuery2(Uri uri, String querySql, String[] selectionArgs) {
        Cursor cursor = null;

        try {
            cursor = getDatabase(uri).rawQuery(querySql, selectionArgs);
            if (cursor != null) {
                Uri notifyUri = getNotifyUri(uri);
                cursor.setNotificationUri(getContext().getContentResolver(), notifyUri != null ? notifyUri : uri);
            }
        } catch (Exception e) {
            Logger.debug(logTag, "query : " + e.toString());

            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return cursor;
    }

    /**
     * Returns URI of newly added row.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts accept only a one-segment table URI; a row id segment throws
        // IllegalArgumentException outside the try.
        QueryArgs args = new QueryArgs(uri);
        try {
            long rowId = getDatabase(uri).insert(args.table, null, values);

            // SQLiteDatabase.insert returns -1 on failure; a row id of 0 is also treated as
            // failure.
            if (rowId <= 0) {
                return null;
            }

            uri = ContentUris.withAppendedId(uri, rowId);
            notifyChange2(uri);
        } catch (Exception e) {
            Logger.debug(logTag, "insert : " + e.toString());
            return null;
        }

        return uri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = null;
        QueryArgs args = new QueryArgs(uri);
        try {
            db = getDatabase(uri);
            // All rows share one transaction, so a failing row leaves none of the batch stored.
            db.beginTransaction();
            for (ContentValues value : values) {
                long rowId = db.insert(args.table, null, value);
                if (rowId < 0) {
                    // Returning here skips setTransactionSuccessful, so the finally block ends the
                    // transaction as a rollback and no notification is sent.
                    return 0;
                }

            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.verbose(logTag, "bulkInsert : " + e.toString());
            return 0;
        } finally {
            // inTransaction covers the case where getDatabase or beginTransaction threw before a
            // transaction began.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        // Reached only after a commit; an empty array commits nothing, still notifies and returns
        // 0.
        notifyChange2(uri);

        return values.length;
    }

    /**
     * Removes records.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        QueryArgs args = new QueryArgs(uri, selection, selectionArgs);

        int count = 0;
        try {
            // The notification below is sent even when no row matched.
            count = getDatabase(uri).delete(args.table, args.selection, args.selectionArgs);

            notifyChange2(uri);
        } catch (Exception e) {
            Logger.debug(logTag, "delete : " + e.toString());
        }

        return count;
    }

    /**
     * Updates records, or executes the raw SQL carried by the URI.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Parsed before the raw SQL check, so even a raw SQL update needs a one- or two-segment
        // path and may not combine a row id with a selection.
        QueryArgs args = new QueryArgs(uri, selection, selectionArgs);

        int count = 0;
        try {
            SQLiteDatabase db = getDatabase(uri);
            RawQuery rawQuery = RawQuery.fromUri(uri);
            if (rawQuery != null) {
                // execSQL gives no row count, so count stays 0 here and values and selection are
                // not applied, yet the change is still notified.
                db.execSQL(rawQuery.sql);
            } else {
                count = db.update(args.table, values, args.selection, args.selectionArgs);
            }
            notifyChange2(uri);
        } catch (Exception e) {
            Logger.debug(logTag, "update : " + e.toString());
        }

        return count;
    }

    private void notifyChange2(Uri uri) {
        // A missing notify parameter means notify; otherwise only the exact value true notifies,
        // and any other value such as false suppresses it.
        String notifyFlag = uri.getQueryParameter("notify");
        if (notifyFlag == null || "true".equals(notifyFlag)) {
            Uri notifyUri = getNotifyUri(uri);
            getContext().getContentResolver().notifyChange(notifyUri != null ? notifyUri : uri, null);
        }
    }

    public void setDbHelper(SQLiteOpenHelper sqLiteOpenHelper) {
        dbHelper = sqLiteOpenHelper;
    }

    /**
     * Every URI maps to the same writable database from the helper.
     */
    private SQLiteDatabase getDatabase(Uri uri) {
        return dbHelper.getWritableDatabase();
    }

    /**
     * Turns a provider URI into the table, selection and selection arguments passed to
     * SQLiteDatabase.
     */
    private static class QueryArgs {
        public final String table;
        public final String selection;
        public final String[] selectionArgs;

        /**
         * @param uri           The URI to query
         * @param selection     An optional restriction to apply to rows when querying
         * @param selectionArgs You may include ?s in selection, which will be replaced by the
         *                      values from selectionArgs, in order that they appear in the selection.
         *                      The values will be bound as Strings.
         */
        QueryArgs(Uri uri, String selection, String[] selectionArgs) {
            // One segment: it names the table and the caller's selection passes through unchanged.
            if (uri.getPathSegments().size() == 1) {
                table = uri.getPathSegments().get(0);
                this.selection = selection;
                this.selectionArgs = selectionArgs;
            } else if (uri.getPathSegments().size() == 2) {
                if (!TextUtils.isEmpty(selection)) {
                    throw new UnsupportedOperationException("WHERE clause not supported: " +
                            uri);
                }
                table = uri.getPathSegments().get(0);
                this.selection = "_id=" + ContentUris.parseId(uri);
                this.selectionArgs = null;
            } else {
                throw new IllegalArgumentException("Invalid URI: " + uri);
            }
        }

        /**
         * Used by insert and bulkInsert, which accept only the plain table form.
         */
        QueryArgs(Uri uri) {
            if (uri.getPathSegments().size() == 1) {
                table = uri.getPathSegments().get(0);
                selection = null;
                selectionArgs = null;
            } else {
                throw new IllegalArgumentException("Invalid URI: " + uri);
            }
        }
    }

    /**
     * SQL passed in the URI, run by query as a raw query and by update through execSQL.
     */
    private static class RawQuery {

        final String sql;

        RawQuery(String sql) {
            this.sql = sql;
        }

        static RawQuery fromUri(Uri uri) {
            // raw_query is checked first and raw_sql only when raw_query is missing or empty; null
            // means neither carries SQL.
            String sql = uri.getQueryParameter("raw_query");
            if (TextUtils.isEmpty(sql)) {
                sql = uri.getQueryParameter("raw_sql");
            }
            return TextUtils.isEmpty(sql) ? null : new RawQuery(sql);
        }
    }
}
