/*
 * Handles greenDAO database lifecycle callbacks. On creation it migrates data from the legacy
 * netease_news.db file when present and then seeds column and push data; version upgrades are
 * handed to DbUpgradeHelper. The legacy version number read during creation decides which default
 * columns are added.
 */
package com.netease.nr.base.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.db.DbUpgradeListener;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.newarch.news.column.ColumnDbUpdateUtils;
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.db.cache.PushStore;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库回调实现，升级时调用DbUpgradeHelper处理
 */

public class NRDBHelperCallback implements DbUpgradeListener {

    private static final LogTagBuilder LOG = LogTagBuilder.create(NTTagCategory.DB_GREEN, "NRDBHelperCallbackImpl");

    @Override
    public void onCreate(Database database) {
        // The legacy version must be read first, because the migration it triggers runs before
        // columns are seeded; 0 means there is no legacy file or it could not be opened.
        upgradeColumns(database, getOldDbVersion(database));
    }

    @Override
    public void onUpgrade(Database database, int oldVersion, int newVersion) {
        DbUpgradeHelper.upgrade(database, oldVersion, newVersion);
    }

    @Override
    public void onSQLiteUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    private int getOldDbVersion(Database db) {
        int oldDbv = 0;
        if (UriFactory.isDatabaseExist(CoreContext.getContext(), "netease_news.db")) { //检测有无老数据库
            Logger.d(LOG, "exit old database");
            // The surrounding transaction is committed and ended because OldDbMigrator attaches
            // the legacy file, which SQLite refuses to do inside a transaction. The finally block
            // opens a new one, so the caller can still end the transaction it began.
            db.setTransactionSuccessful();
            db.endTransaction();
            try {
                // Any failure while opening or migrating is printed and swallowed, leaving oldDbv
                // at 0 unless getVersion had already run.
                SQLiteDatabase oldDb = BaseApplication.getInstance().openOrCreateDatabase("netease_news.db", Context.MODE_PRIVATE, null);

                if (oldDb != null) {
                    oldDbv = oldDb.getVersion();
                    oldDb.close();
                    OldDbMigrator.migrate(db);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.beginTransaction();
            }
        }
        return oldDbv;
    }


    private void upgradeColumns(Database db, int oldDbVersion) {
        // Seeding runs only when the wrapper exposes a platform SQLiteDatabase; otherwise nothing
        // is seeded.
        final Object rawDatabase = db.getRawDatabase();
        if (rawDatabase instanceof SQLiteDatabase) {
            final SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) rawDatabase;
            NewsColumnModel.initColumnDatabase(sqLiteDatabase);
            ColumnDbUpdateUtils.exeAddDefaultColumn(sqLiteDatabase, oldDbVersion);
            PushStore.insertPushHistory(sqLiteDatabase);
        }
    }
}
