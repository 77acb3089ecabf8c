/*
 * Copies rows from the legacy netease_news.db file into the current database for four DAO-backed
 * tables. The legacy file is attached under the alias old_db, each table is copied with an INSERT
 * … SELECT over the columns both schemas share, and the alias is detached afterwards. Errors are
 * printed and swallowed at every stage, so a failed table gets no copied rows and migration moves
 * on to the next one.
 */
package com.netease.nr.base.db.helper;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.DownloadDao;
import com.netease.newsreader.common.db.greendao.table.NewsTopColumnDao;
import com.netease.newsreader.common.db.greendao.table.ReadCalendarDao;
import com.netease.newsreader.common.db.greendao.table.SNSOauthDao;
import com.netease.nr.base.activity.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 如果是已有用户首次升级新版本数据库，需要从老的数据库中转移数据
 */

public class OldDbMigrator {

    public static final LogTagBuilder LOG = LogTagBuilder.create(NTTagCategory.DB_GREEN, "DBMigrateHelper");

    /**
     * Tables to copy, in this order; each class is turned into a DaoConfig to learn its table name
     * and columns.
     */
    private static final Class<? extends AbstractDao<?, ?>>[] DAO_CLASSES = new Class[] {
            NewsTopColumnDao.class,
            SNSOauthDao.class,
            ReadCalendarDao.class,
            DownloadDao.class
    };

    /**
     * 将老版本数据库中指定表中的数据转移到新的数据库中，只复制新旧表共有的字段
     */
    public static void migrate(Database db) {
        Context context = BaseApplication.getInstance();
        if (UriFactory.isDatabaseExist(context, "netease_news.db")) {
            // Detach sits in finally, so old_db never stays attached even if copying throws. The
            // existence re-check stops SQLite from creating and attaching a new empty file when
            // the legacy one is missing.
            attachOldDatabase(db);
            try {
                copyTables(db, DAO_CLASSES);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                detachOldDatabase(db);
            }
        }
    }

    /**
     * 使用Attach方式将旧数据库附加为old_db
     */
    private static void attachOldDatabase(Database db) {
        try {
            String oldDatabasePath = BaseApplication.getInstance().getDatabasePath("netease_news.db").getAbsolutePath();
            // The absolute path is placed inside single quotes, and old_db is the alias that every
            // later query puts before table names.
            db.execSQL("ATTACH DATABASE '" + oldDatabasePath + "' As old_db");
        } catch (Exception e) {
            //如果遇到不明原因的异常，保证不引起crash
            e.printStackTrace();
        }
    }

    private static void detachOldDatabase(Database db) {
        try {
            String oldDatabasePath = BaseApplication.getInstance().getDatabasePath("netease_news.db").getAbsolutePath();
            db.execSQL("DETACH DATABASE old_db");
        } catch (Exception e) {
            //如果遇到不明原因的异常，保证不引起crash
            e.printStackTrace();
        }
    }

    /**
     * 复制旧数据库中的数据到新的数据库中
     * @param db 数据库对象
     * @param tables 指定需要进行拷贝的表
     */
    private static void copyTables(Database db, Class<? extends AbstractDao<?, ?>>... tables) {
        for (Class<? extends  AbstractDao<?, ?>> table : tables) {
            if (table == null) {
                continue;
            }
            // Each table has its own try, so one failure is logged with the DAO class name and the
            // remaining tables are still copied.
            try {
                // Column names come from the current DAO properties and are kept, in DAO order,
                // only when the legacy table has them; for example, new columns _id, name, url
                // against old _id, name, extra give INSERT INTO t(_id,name) SELECT _id,name FROM
                // old_db.t.
                DaoConfig config = new DaoConfig(db, table);
                String tableName = config.tablename;
                List<String> oldColumns = queryOldColumns(db, tableName);
                String oldColumnName = null;
                // A null or empty column list, as when the legacy table is missing, skips the
                // table.
                if (oldColumns != null && oldColumns.size() > 0) {
                    List<String> copyColumns = new ArrayList<>(oldColumns.size());
                    for (Property property: config.properties) {
                        String columnName = property.columnName;
                        if (oldColumns.contains(columnName)) {
                            copyColumns.add(columnName);
                        }
                    }
                    if (copyColumns.size() > 0) {
                        String columns = TextUtils.join(",", copyColumns);
                        oldColumnName = "old_db." + tableName;
                        String sql = "INSERT INTO " + tableName + "(" + columns + ")  SELECT " +
                                columns + " FROM " + oldColumnName + ";";
                        db.execSQL(sql);
                    }
                    Logger.d(LOG, "数据库迁移完成");
                }
            } catch (Exception e) {
                Logger.d(LOG, "转移数据出错" + table.getName());
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取老数据库中的指定表的字段列表信息
     */
    private static List<String> queryOldColumns(Database db, String tableName) {
        if (db == null || TextUtils.isEmpty(tableName)) {
            return null;
        }
        // LIMIT 0 returns no rows, but the cursor still reports the legacy table's column names.
        String sql = "SELECT * FROM old_db." + tableName + " limit 0";
        Cursor cursor = null;
        List<String> columns = null;
        try {
            // A missing table or a failed attach throws here; the exception is printed and null is
            // returned, just as for a null db or an empty name.
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                columns = Arrays.asList(cursor.getColumnNames());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return columns;
    }

}
