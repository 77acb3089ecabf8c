/*
 * Stores download records (URL, target path, byte counts, status, type, hash and extra text) in a
 * SQLite table opened by a ContentProvider nested in this class. The public manager methods encode
 * their arguments into content URIs under one authority. The provider maps each URI pattern to a
 * WHERE clause through UriMatcher, and a SQLiteOpenHelper creates the table on first open. A
 * non-column notify value travels inside ContentValues from manager to provider, where it is
 * stripped before the column check and decides whether observers of the base URI hear of the
 * change. The shared manager instance switches the provider component on when it is first built.
 */
package com.netease.newsreader.support.downloader;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.DatabaseUtils.InsertHelper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.net.Uri.Builder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.LogTag;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.downloader.bean.DLBean;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Downloader的cprovider实现，在数据库存储Downloader的信息
 */

public class DefaultDownloadDbManagerImpl implements DownloadDbManager {
    /**
     * Tag object shared by the manager and the nested classes for log output.
     */
    private static LogTag logger = new LogTag() {
        @Override
        public String getTag() {
            return "DefaultDownloadDbManager";
        }
    };

    /**
     * Turns the provider component on at runtime before any resolver call goes through this
     * instance; DONT_KILL_APP keeps the running process alive while the component state changes.
     */
    private DefaultDownloadDbManagerImpl() {
        CoreContext.getContext().getPackageManager().setComponentEnabledSetting(
                new ComponentName(CoreContext.getContext().getPackageName(), DownloadInfoProvider.class.getName()),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * The JVM initializes the holder class only on the first call, so the constructor, and with it
     * the component switch, runs lazily and once.
     */
    public static final DownloadDbManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final DefaultDownloadDbManagerImpl INSTANCE = new DefaultDownloadDbManagerImpl();
    }

    private static final String TABLE_DOWNLOAD = "download";
    private static final String COLUMN_DOWNLOAD_URL = "download_url";
    private static final String COLUMN_DOWNLOAD_FILE_PATH = "download_file_path";
    private static final String COLUMN_DOWNLOAD_SIZE = "download_size";
    private static final String COLUMN_DOWNLOAD_TOTAL_SIZE = "download_total_size";
    private static final String COLUMN_DOWNLOAD_STATUS = "download_status";
    private static final String COLUMN_DOWNLOAD_TYPE = "download_type";
    private static final String COLUMN_DOWNLOAD_HASHCODE = "download_hashcode";
    private static final String COLUMN_DOWNLOAD_EXTRA = "download_extra";
    private static final String COLUMN_NOTIFY = "notify";
    /**
     * The URL is the text primary key, so a bean whose URL is already stored must be written by
     * update, which saveBean does; the size, status and type columns are NOT NULL.
     */
    private static final String CREATE_TABLE_DOWNLOAD = "CREATE TABLE IF NOT EXISTS \"download\" (\"download_url\" TEXT PRIMARY KEY NOT NULL UNIQUE ,\"download_file_path\" TEXT,\"download_size\" INTEGER NOT NULL ,\"download_total_size\" INTEGER NOT NULL ,\"download_status\" INTEGER NOT NULL ,\"download_type\" INTEGER NOT NULL ,\"download_hashcode\" TEXT,\"download_extra\" TEXT);";

    /**
     * Computed when the class loads, so CoreContext must already hold a context; the provider's
     * UriMatcher patterns use this same value, which is how resolver calls built from CONTENT_URI
     * reach it.
     */
    private final static String authority = CoreContext.getContext().getPackageName() + ".download.dbconfig";
    /**
     * Base URI of the table: the provider matches it as code 1, and every change notification is
     * sent to it whichever sub-URI was written.
     */
    @VisibleForTesting
    static final Uri CONTENT_URI = Uri.parse("content://" + authority + "/download");

    @Override
    public Uri getDownloadUri() {
        return CONTENT_URI;
    }

    /**
     * Upsert keyed by realUrl: it reads the row through queryBean, then inserts when none is found
     * and otherwise updates the row with that URL. A null bean is ignored; an empty realUrl makes
     * buildContentValues throw before any database access.
     */
    @Override
    public void saveBean(DLBean bean, boolean notify) {
        if (bean == null) {
            return;
        }

        ContentValues values = buildContentValues(bean, notify);

        DLBean in = queryBean(bean.realUrl);

        if (in == null) {
            CoreContext.getContext().getContentResolver().insert(CONTENT_URI, values);
        } else {
            CoreContext.getContext().getContentResolver().update(CONTENT_URI, values, COLUMN_DOWNLOAD_URL + " = ?",
                    new String[]{in.realUrl});
        }
    }

    /**
     * Maps bean fields onto table columns plus the notify flag; the flag is not a table column,
     * and the provider removes it before checkColumns, which would otherwise reject it.
     */
    private ContentValues buildContentValues(DLBean bean, boolean notify) {
        if (bean == null) {
            return null;
        }
        ContentValues values = new ContentValues();

        // The URL is the primary key, so a row cannot be written without it.
        if (TextUtils.isEmpty(bean.realUrl)) {
            throw new IllegalStateException("DLBean's field 'realUrl can not be null.'");
        }
        values.put(COLUMN_DOWNLOAD_URL, bean.realUrl);
        values.put(COLUMN_DOWNLOAD_FILE_PATH, bean.dirPath);
        values.put(COLUMN_DOWNLOAD_SIZE, bean.currentBytes);
        values.put(COLUMN_DOWNLOAD_TOTAL_SIZE, bean.totalBytes);
        values.put(COLUMN_DOWNLOAD_STATUS, bean.status);
        values.put(COLUMN_DOWNLOAD_TYPE, bean.type);
        values.put(COLUMN_DOWNLOAD_HASHCODE, bean.hashCode);
        values.put(COLUMN_DOWNLOAD_EXTRA, bean.extra);

        values.put(COLUMN_NOTIFY, notify);

        return values;
    }

    /**
     * Returns the stored rows for the given URLs, or null for a null or empty list and when no row
     * matches; row order comes from the cursor, not from the input list.
     */
    @Override
    public List<DLBean> queryBeans(List<String> urls) {
        if (urls == null || urls.size() == 0) {
            return null;
        }

        Builder builder = CONTENT_URI.buildUpon();
        builder.appendPath("filter");

        // Each URL is form-encoded with spaces turned into %20, joined with "#&#", and added as
        // one already-encoded segment after "filter", which the provider matches as code 3 and
        // splits on the same separator. Example: ["a b", "c"] gives "a%20b#&#c", and the provider
        // builds download_url in ('a b','c').
        StringBuilder sb = new StringBuilder();

        int count = urls.size();
        for (int i = 0; i < count; i++) {
            sb.append(URLEncoder.encode(urls.get(i)).replace("+", "%20"));
            if (i < count - 1) {
                sb.append("#&#");
            }
        }

        builder.appendEncodedPath(sb.toString());
        Uri uri = builder.build();

        // Columns are read by name, which works because the null projection makes the query
        // builder return every column in its projection map.
        Cursor cursor = CoreContext.getContext().getContentResolver().query(uri, null, null, null, null);
        // The finally block closes the cursor on every path, including the return from inside the
        // loop.
        try {
            if (cursor.moveToFirst()) {
                List<DLBean> beans = new ArrayList<>();
                do {
                    DLBean bean = new DLBean();
                    bean.realUrl = cursor.getString(cursor.getColumnIndex(COLUMN_DOWNLOAD_URL));
                    bean.dirPath = cursor.getString(cursor.getColumnIndex(COLUMN_DOWNLOAD_FILE_PATH));
                    bean.currentBytes = cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOAD_SIZE));
                    bean.totalBytes = cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOAD_TOTAL_SIZE));
                    bean.status = cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOAD_STATUS));
                    bean.type = cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOAD_TYPE));
                    bean.hashCode = cursor.getString(cursor.getColumnIndex(COLUMN_DOWNLOAD_HASHCODE));
                    bean.extra = cursor.getString(cursor.getColumnIndex(COLUMN_DOWNLOAD_EXTRA));
                    beans.add(bean);
                } while (cursor.moveToNext());
                return beans;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Looks up one row by exact URL; returns null when none matches or when the cursor does not
     * hold exactly one row.
     */
    @Override
    public DLBean queryBean(String url) {
        Builder builder = CONTENT_URI.buildUpon();
        builder.appendPath("item");
        // The URL is form-encoded here and appendPath percent-encodes that text again; the
        // provider's decoded segment gives back the form-encoded text, which getUrlFromUri runs
        // through URLDecoder. Example: "a b" becomes "a+b", the path holds "a%2Bb", the segment
        // reads "a+b" and decoding returns "a b".
        builder.appendPath(URLEncoder.encode(url));
        Uri uri = builder.build();

        Cursor cursor = CoreContext.getContext().getContentResolver().query(uri, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                // With exactly one row, the do-while below runs a single time.
                if (cursor.getCount() != 1) {
                    return null;
                }
                DLBean bean = new DLBean();
                do {
                    bean.realUrl = cursor.getString(cursor.getColumnIndex(COLUMN_DOWNLOAD_URL));
                    bean.dirPath = cursor.getString(cursor.getColumnIndex(COLUMN_DOWNLOAD_FILE_PATH));
                    bean.currentBytes = cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOAD_SIZE));
                    bean.totalBytes = cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOAD_TOTAL_SIZE));
                    bean.status = cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOAD_STATUS));
                    bean.type = cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOAD_TYPE));
                    bean.hashCode = cursor.getString(cursor.getColumnIndex(COLUMN_DOWNLOAD_HASHCODE));
                    bean.extra = cursor.getString(cursor.getColumnIndex(COLUMN_DOWNLOAD_EXTRA));
                } while (cursor.moveToNext());
                return bean;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Puts the number into the path as one segment, which the provider matches as code 4 and turns
     * into an equality test on the download_type column; returns null when nothing matches. A
     * negative value does not fit the digits-only pattern, so the provider throws
     * IllegalArgumentException.
     */
    @Override
    public List<DLBean> queryBeansByStatus(int status) {
        Builder builder = CONTENT_URI.buildUpon();
        builder.appendPath(String.valueOf(status));
        Uri uri = builder.build();

        Cursor cursor = CoreContext.getContext().getContentResolver().query(uri, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                List<DLBean> beans = new ArrayList<>();
                do {
                    DLBean bean = new DLBean();
                    bean.realUrl = cursor.getString(cursor.getColumnIndex(COLUMN_DOWNLOAD_URL));
                    bean.dirPath = cursor.getString(cursor.getColumnIndex(COLUMN_DOWNLOAD_FILE_PATH));
                    bean.currentBytes = cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOAD_SIZE));
                    bean.totalBytes = cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOAD_TOTAL_SIZE));
                    bean.status = cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOAD_STATUS));
                    bean.type = cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOAD_TYPE));
                    bean.hashCode = cursor.getString(cursor.getColumnIndex(COLUMN_DOWNLOAD_HASHCODE));
                    bean.extra = cursor.getString(cursor.getColumnIndex(COLUMN_DOWNLOAD_EXTRA));
                    beans.add(bean);
                } while (cursor.moveToNext());
                return beans;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Deletes rows for the given URLs through the same filter URI as queryBeans and returns true
     * when at least one row was removed. A null or empty list deletes nothing and returns false,
     * and the provider notifies observers of the base URI whenever a row is removed.
     */
    @Override
    public boolean deleteBeans(List<String> urls) {
        if (urls == null || urls.size() == 0) {
            return false;
        }

        Builder builder = CONTENT_URI.buildUpon();
        builder.appendPath("filter");

        StringBuilder sb = new StringBuilder();

        int count = urls.size();
        for (int i = 0; i < count; i++) {
            sb.append(URLEncoder.encode(urls.get(i)).replace("+", "%20"));
            if (i < count - 1) {
                sb.append("#&#");
            }
        }

        builder.appendEncodedPath(sb.toString());
        Uri uri = builder.build();

        int deleted = CoreContext.getContext().getContentResolver().delete(uri, null, null);
        return deleted > 0;
    }

    /**
     * Joins optional SQL conditions with AND, wrapping each in parentheses so an OR inside one
     * cannot widen the others. Null or empty conditions are dropped, and build returns null when
     * none remain, which the database calls treat as no WHERE clause, matching every row. Example:
     * "status = 1" plus "download_url = 'x'" yields "(status = 1) AND (download_url = 'x')".
     */
    private static class WhereClauseBuilder {
        private final List<String> conditions = new ArrayList<>();

        public WhereClauseBuilder(String condition) {
            addCondition(condition);
        }

        public WhereClauseBuilder addCondition(String condition) {
            if (!TextUtils.isEmpty(condition)) {
                conditions.add(condition);
            }
            return this;
        }

        public String build() {
            if (conditions.size() == 0) {
                return null;
            }
            String[] result = conditions.toArray(new String[0]);
            StringBuilder sb = new StringBuilder();
            for (String str : result) {
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(" AND ");
                }
                sb.append("(");
                sb.append(str);
                sb.append(")");
            }
            return sb.toString();
        }
    }

    /**
     * Each operation starts from the caller's selection and adds the condition implied by the URI
     * match code; the database helper is built in onCreate, and the database itself is opened on
     * first use.
     */
    public static final class DownloadInfoProvider extends ContentProvider {
        private static final UriMatcher URI_MATCHER;
        /**
         * Identity map of the eight table columns; it limits query projections and serves as the
         * allow-list of columns for insert and update.
         */
        private static final HashMap<String, String> PROJECTION_MAP;

        private DownloadDbHelper dbHelper;
        /**
         * Built on the first insert and reused afterwards; insert is synchronized, so two callers
         * cannot build it twice or use it at the same time.
         */
        private InsertHelper insertHelper;

        static {
            // 1: 全部, 2: 单个url, 3: url列表, 4: 按type
            URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
            URI_MATCHER.addURI(authority, "download", 1);
            URI_MATCHER.addURI(authority, "download/item/*", 2);
            // Code 4 takes any all-digit segment directly under download; "item" and "filter" are
            // not digits, so they never fall into it.
            URI_MATCHER.addURI(authority, "download/#", 4);
            URI_MATCHER.addURI(authority, "download/filter/*", 3);

            PROJECTION_MAP = new HashMap<>();
            PROJECTION_MAP.put(COLUMN_DOWNLOAD_URL, COLUMN_DOWNLOAD_URL);
            PROJECTION_MAP.put(COLUMN_DOWNLOAD_FILE_PATH, COLUMN_DOWNLOAD_FILE_PATH);
            PROJECTION_MAP.put(COLUMN_DOWNLOAD_SIZE, COLUMN_DOWNLOAD_SIZE);
            PROJECTION_MAP.put(COLUMN_DOWNLOAD_TOTAL_SIZE, COLUMN_DOWNLOAD_TOTAL_SIZE);
            PROJECTION_MAP.put(COLUMN_DOWNLOAD_STATUS, COLUMN_DOWNLOAD_STATUS);
            PROJECTION_MAP.put(COLUMN_DOWNLOAD_TYPE, COLUMN_DOWNLOAD_TYPE);
            PROJECTION_MAP.put(COLUMN_DOWNLOAD_HASHCODE, COLUMN_DOWNLOAD_HASHCODE);
            PROJECTION_MAP.put(COLUMN_DOWNLOAD_EXTRA, COLUMN_DOWNLOAD_EXTRA);
        }

        @Override
        public boolean onCreate() {
            Logger.debug(logger, "--- onCreate --");
            dbHelper = new DownloadDbHelper(getContext());
            return true;
        }


        /**
         * Builds a strict query over the mapped columns, so an unknown projection column fails
         * before reaching SQL. It then adds the URI's condition to the caller's selection and
         * registers the cursor on the base URI so it hears the change notifications sent below. An
         * unknown URI throws IllegalArgumentException.
         */
        @Nullable
        @Override
        public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(TABLE_DOWNLOAD);
            qb.setProjectionMap(PROJECTION_MAP);
            qb.setStrict(true);

            WhereClauseBuilder whereClause = new WhereClauseBuilder(selection);

            int match = URI_MATCHER.match(uri);
            switch (match) {
                case 1:
                    break;
                case 2: {
                    whereClause.addCondition(buildEqualsClause(COLUMN_DOWNLOAD_URL, getUrlFromUri(uri)));
                }
                break;
                case 3: {
                    whereClause.addCondition(buildInClause(COLUMN_DOWNLOAD_URL, getFilterUrls(uri)));
                }
                break;
                case 4: {
                    whereClause.addCondition(buildEqualsClause(COLUMN_DOWNLOAD_TYPE, String.valueOf(getIdFromUri(uri))));
                }
                break;
                default:
                    throw new IllegalArgumentException("Unknown URL " + uri);
            }

            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor c = qb.query(db, projection, whereClause.build(), selectionArgs, null, null, sortOrder,
                    null /* limit */);
            if (c != null) {
                c.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
            }
            return c;
        }

        /**
         * Reads the digits after download; the matcher admits only digits, so parsing fails, and
         * -1 is returned, only for a number too large for an int.
         */
        private int getIdFromUri(Uri uri) {
            int id = -1;
            try {
                id = Integer.parseInt(uri.getPathSegments().get(1));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return id;
        }

        /**
         * Splits the third path segment, already percent-decoded by getPathSegments, on the
         * separator the manager used; fewer than three segments gives null, which buildInClause
         * and WhereClauseBuilder turn into no condition.
         */
        private String[] getFilterUrls(Uri uri) {
            List<String> segments = uri.getPathSegments();
            if (segments == null || segments.size() < 3) {
                return null;
            }
            String str = segments.get(2);
            return str.split("#&#");
        }

        /**
         * The third segment is the argument after "item"; URLDecoder undoes the form encoding
         * applied in queryBean.
         */
        private String getUrlFromUri(Uri uri) {
            return URLDecoder.decode(uri.getPathSegments().get(2));
        }

        /**
         * The directory type covers the whole table, URL lists and type filters; the item type is
         * used only for a single URL.
         */
        @Nullable
        @Override
        public String getType(@NonNull Uri uri) {
            int match = URI_MATCHER.match(uri);
            switch (match) {
                case 1:
                    return "vnd.android.cursor.dir/downloads";
                case 2:
                    return "vnd.android.cursor.item/downloads";
                case 3:
                    return "vnd.android.cursor.dir/downloads";
                case 4:
                    return "vnd.android.cursor.dir/downloads";
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        }

        /**
         * Takes the notify flag out of values before checkColumns so only table columns remain;
         * without the flag it notifies. Returns the request URI with the new row id appended, or
         * null when the helper reports no row, and observers hear of the insert only when a row
         * was added and notify is set.
         */
        @Nullable
        @Override
        public synchronized Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
            boolean notify = true;
            if (values.containsKey(COLUMN_NOTIFY)) {
                notify = values.getAsBoolean(COLUMN_NOTIFY);
                values.remove(COLUMN_NOTIFY);
            }

            checkColumns(PROJECTION_MAP, values);

            if (insertHelper == null) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                insertHelper = new InsertHelper(db, TABLE_DOWNLOAD);
            }

            ContentValues copyValues = new ContentValues(values);

            long rowId = insertHelper.insert(copyValues);

            Uri retUri = null;
            if (rowId > 0) {
                if (notify) {
                    getContext().getContentResolver().notifyChange(CONTENT_URI, null, false);
                }
                retUri = ContentUris.withAppendedId(uri, rowId);
            }

            return retUri;
        }

        /**
         * There is no notify flag to read here, so removing at least one row is always broadcast
         * on the base URI; with code 1 and no selection, every row is removed.
         */
        @Override
        public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
            WhereClauseBuilder whereClause = new WhereClauseBuilder(selection);
            int count = 0;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int match = URI_MATCHER.match(uri);
            switch (match) {
                case 1:
                    count = db.delete(TABLE_DOWNLOAD, whereClause.build(), selectionArgs);
                    break;
                case 2: {
                    whereClause.addCondition(buildEqualsClause(COLUMN_DOWNLOAD_URL, getUrlFromUri(uri)));
                    count = db.delete(TABLE_DOWNLOAD, whereClause.build(), selectionArgs);
                }
                break;
                case 3: {
                    whereClause.addCondition(buildInClause(COLUMN_DOWNLOAD_URL, getFilterUrls(uri)));
                    count = db.delete(TABLE_DOWNLOAD, whereClause.build(), selectionArgs);
                }
                break;
                case 4: {
                    whereClause.addCondition(buildEqualsClause(COLUMN_DOWNLOAD_TYPE, getIdFromUri(uri) + ""));
                    count = db.delete(TABLE_DOWNLOAD, whereClause.build(), selectionArgs);
                }
                break;
                default:
                    throw new IllegalArgumentException("Unknown URL " + uri);
            }

            if (count > 0) {
                getContext().getContentResolver().notifyChange(CONTENT_URI, null, false);
            }
            return count;
        }

        /**
         * Strips the notify flag and checks columns as insert does, then puts the URI's condition
         * on top of the caller's selection; saveBean comes in through the base URI with its own
         * download_url = ? selection.
         */
        @Override
        public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                          @Nullable String[] selectionArgs) {
            boolean notify = true;
            if (values.containsKey(COLUMN_NOTIFY)) {
                notify = values.getAsBoolean(COLUMN_NOTIFY);
                values.remove(COLUMN_NOTIFY);
            }

            checkColumns(PROJECTION_MAP, values);

            WhereClauseBuilder whereClause = new WhereClauseBuilder(selection);
            int count = 0;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int match = URI_MATCHER.match(uri);
            switch (match) {
                case 1:
                    count = db.update(TABLE_DOWNLOAD, values, whereClause.build(), selectionArgs);
                    break;
                case 2: {
                    whereClause.addCondition(buildEqualsClause(COLUMN_DOWNLOAD_URL, getUrlFromUri(uri)));
                    count = db.update(TABLE_DOWNLOAD, values, whereClause.build(), selectionArgs);
                }
                break;
                case 3: {
                    whereClause.addCondition(buildInClause(COLUMN_DOWNLOAD_URL, getFilterUrls(uri)));
                    count = db.update(TABLE_DOWNLOAD, values, whereClause.build(), selectionArgs);
                }
                break;
                case 4: {
                    whereClause.addCondition(buildEqualsClause(COLUMN_DOWNLOAD_TYPE, getIdFromUri(uri) + ""));
                    count = db.update(TABLE_DOWNLOAD, values, whereClause.build(), selectionArgs);
                }
                break;
                default:
                    throw new IllegalArgumentException("Unknown URL " + uri);
            }

            if (count > 0 && notify) {
                getContext().getContentResolver().notifyChange(CONTENT_URI, null, false);
                return count;
            }
            return 0;
        }

        /**
         * appendEscapedSQLString quotes the value and doubles inner single quotes, so it's becomes
         * 'it''s' and cannot end the literal early.
         */
        private String buildEqualsClause(String columnName, String param) {
            StringBuilder sb = new StringBuilder();
            sb.append(columnName);
            sb.append(" = ");
            DatabaseUtils.appendEscapedSQLString(sb, param);
            return sb.toString();
        }

        /**
         * Builds column in ('a','b'), escaping each value as buildEqualsClause does; an empty
         * column name or a null or empty array yields null, so no condition is added.
         */
        private String buildInClause(String columnName, String... params) {
            if (TextUtils.isEmpty(columnName) || params == null || params.length == 0) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(columnName);
            sb.append(" in ");
            int count = params.length;
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    sb.append("(");
                }
                DatabaseUtils.appendEscapedSQLString(sb, params[i]);
                if (i < count - 1) {
                    sb.append(",");
                }
                if (i == count - 1) {
                    sb.append(")");
                }
            }
            return sb.toString();
        }

        /**
         * Throws IllegalArgumentException on the first key that is not a table column, before any
         * write happens.
         */
        private void checkColumns(HashMap<String, String> projection, ContentValues values) {
            Set<String> columns = values.keySet();

            for (String column : columns) {
                if (!projection.keySet().contains(column)) {
                    throw new IllegalArgumentException("Column '" + column + "' is invalid.");
                }
            }
        }
    }

    /**
     * Opens the per-package database file at schema version 1 and creates the table on first open;
     * onUpgrade only logs, so raising the version leaves the existing schema and rows as they are.
     */
    private static final class DownloadDbHelper extends SQLiteOpenHelper {
        /**
         * Computed at class load from CoreContext, like the authority.
         */
        private static final String databaseName = CoreContext.getContext().getPackageName() + "_download.db";

        public DownloadDbHelper(@Nullable Context context) {
            super(context, databaseName, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.info(logger, String.format("onCreate->execSql..."));
            db.execSQL(CREATE_TABLE_DOWNLOAD);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.info(logger, String.format("onUpgrade->old:%d->new:%d", oldVersion, newVersion));
        }
    }
}
