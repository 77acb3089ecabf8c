/*
 * Brings an existing database schema forward from an older version by running, in order, every
 * upgrade step from that version's case up to case 30. Most steps add columns to existing tables;
 * some create greenDAO tables, drop them, or drop and recreate them, which discards their rows.
 * DAO calls go through greenDAO's Database wrapper, while raw ALTER statements go through the
 * underlying SQLiteDatabase taken from that same wrapper. A column is added in one of two ways:
 * unconditionally, or only when the column check says it is absent.
 */
package com.netease.nr.base.db.helper;

import android.database.sqlite.SQLiteDatabase;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.db.greendao.table.CommentFollowDao;
import com.netease.newsreader.common.db.greendao.table.CommentUnlikeDao;
import com.netease.newsreader.common.db.greendao.table.EmotionDao;
import com.netease.newsreader.common.db.greendao.table.EmotionListDao;
import com.netease.newsreader.common.db.greendao.table.FavoriteDao;
import com.netease.newsreader.common.db.greendao.table.FollowDao;
import com.netease.newsreader.common.db.greendao.table.NESubsMediaSubedDao;
import com.netease.newsreader.common.db.greendao.table.NetworkRecordDao;
import com.netease.newsreader.common.db.greendao.table.NewsDao;
import com.netease.newsreader.common.db.greendao.table.SubjectFollowDao;
import com.netease.newsreader.common.db.greendao.table.gotg.ActivityEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.AdEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.AppBootEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.LoadDataEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.OtherEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.SplashAdEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGEventTableDao;
import com.netease.nr.base.db.tableManager.TableColumnUtils;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库升级辅助类
 */

public class DbUpgradeHelper {

    /**
     * Log tag shared by every debug message in the upgrade path, filed under the green-database
     * category.
     */
    private static final LogTagBuilder LOG = LogTagBuilder.create(NTTagCategory.DB_GREEN, "DBUpdateHelper");

    /**
     * 数据库升级方法
     *
     * 从旧版本号对应的case开始，依次向下执行后续所有case
     */
    public static void upgrade(final Database db, int oldVersion, int newVersion) {
        // Raw ALTER statements need the platform SQLiteDatabase, so the greenDAO wrapper is
        // unwrapped here; a wrapper backed by anything else yields null.
        SQLiteDatabase sqliteDB;
        final Object rawDatabase = db.getRawDatabase();
        if (rawDatabase instanceof SQLiteDatabase) {
            sqliteDB = (SQLiteDatabase) rawDatabase;
        } else {
            sqliteDB = null;
        }
        // Without a platform database no step runs at all, not even the DAO-only ones, and the
        // method returns after logging.
        if (sqliteDB == null) {
            Logger.d(LOG, "createOrAlterTableOnUpdateDB() sqliteDB is null");
            return;
        }

        // Cases have no break, so control falls through from the matching case down to case 30;
        // for example, oldVersion 28 runs the steps of cases 28, 29 and 30. Each case therefore
        // holds only the changes introduced after its version, and a new version needs a new case
        // added before the final break.
        switch (oldVersion) {
            case 1:
                // Plain ALTER TABLE ADD statements assume the column is absent; SQLite rejects a
                // duplicate column name, and the exception leaves upgrade and skips every later
                // step.
                sqliteDB.execSQL(buildAddColumnSql("news_list", "news_item_click_num", "INTEGER"));
                sqliteDB.execSQL(buildAddColumnSql("news_list", "news_item_show_type", "INTEGER"));
                sqliteDB.execSQL(buildAddColumnSql("news_list", "news_item_images", "NTEXT"));
                Logger.d(LOG, "updateDB switch case 1");
            case 2:
                sqliteDB.execSQL(buildAddColumnSql("news_list", "news_item_special_articles", "NTEXT"));
                sqliteDB.execSQL(buildAddColumnSql("news_list", "news_item_rss_info", "NTEXT"));
                Logger.d(LOG, "updateDB switch case 2");
            case 3:
                sqliteDB.execSQL(buildAddColumnSql("Video_news_list", "video_topic_icon", "NTEXT"));
                sqliteDB.execSQL(buildAddColumnSql("news_list", "news_replyid", "NTEXT"));
                Logger.d(LOG, "updateDB switch case 3");
            case 4:
                sqliteDB.execSQL(buildAddColumnSql("news_list", "news_item_uptimes", "INTEGER"));
                sqliteDB.execSQL(buildAddColumnSql("new_top_columns", "ename", "NTEXT"));
                Logger.d(LOG, "updateDB switch case 4");
            case 5:
                // Version 5 has no schema change; it only logs and falls through.
                Logger.d(LOG, "updateDB switch case 5");
            case 6:
                // Passing true makes greenDAO emit CREATE TABLE IF NOT EXISTS, so an existing
                // table is kept along with its rows.
                EmotionDao.createTable(db, true);
                EmotionListDao.createTable(db, true);
                sqliteDB.execSQL(buildAddColumnSql("city_list", "city_is_special", "INTEGER"));
                sqliteDB.execSQL(buildAddColumnSql("media_columns", "certificationImg", "NTEXT"));
                Logger.d(LOG, "updateDB switch case 6");
            case 7:
                sqliteDB.execSQL(buildAddColumnSql("pic", "pic_hide_ad", "INTEGER"));
                Logger.d(LOG, "updateDB switch case 7");
            case 8:
                // Creates the follow table, which case 14 later gives push_switch and wyh_tid
                // columns.
                FollowDao.createTable(db, true);
                sqliteDB.execSQL(buildAddColumnSql("article_read_status_list", "article_recommend_status", "NTEXT"));
                sqliteDB.execSQL(buildAddColumnSql("news_list", "news_item_recom_count", "INTEGER"));
                sqliteDB.execSQL(buildAddColumnSql("news_list", "news_subs_list_timestamp", "INTEGER"));
                sqliteDB.execSQL(buildAddColumnSql("news_list", "news_subs_list_timeline", "INTEGER"));
                // Drops the table behind CommentFollowDao, using IF EXISTS because of the true
                // flag; its data is discarded.
                CommentFollowDao.dropTable(db, true);
                sqliteDB.execSQL(buildAddColumnSql("Video_news_list", "video_recom_count", "NTEXT"));
                Logger.d(LOG, "updateDB switch case 8");
            case 9:
                sqliteDB.execSQL(buildAddColumnSql("article_read_status_list", "article_support_status", "NTEXT"));
                // From here on most additions go through addColumnIfMissing, so a step does no
                // harm when the table already has the column.
                addColumnIfMissing(sqliteDB, "news_list", "news_world_cup_match_header", "NTEXT");
                Logger.d(LOG, "updateDB switch case 9");
            case 10:
                addColumnIfMissing(sqliteDB, "Video_news_list", "Video_m3u8_hd", "NTEXT");
                addColumnIfMissing(sqliteDB, "Video_news_list", "Video_m3u8_shd", "NTEXT");
                addColumnIfMissing(sqliteDB, "Video_news_list", "Video_url_hd", "NTEXT");
                addColumnIfMissing(sqliteDB, "Video_news_list", "Video_url_shd", "NTEXT");
                addColumnIfMissing(sqliteDB, "Video_news_list", "video_play_count", "NTEXT");
                addColumnIfMissing(sqliteDB, "Video_news_list", "video_vote_count", "NTEXT");
                addColumnIfMissing(sqliteDB, "Video_news_list", "video_tag", "NTEXT");
                addColumnIfMissing(sqliteDB, "Video_news_list", "video_ratio", "REAL");
                addColumnIfMissing(sqliteDB, "Video_news_list", "video_rank_number", "INTEGER");
                addColumnIfMissing(sqliteDB, "Video_news_list", "video_album", "NTEXT");
                // These two stay unconditional, so they still require the columns to be absent.
                sqliteDB.execSQL(buildAddColumnSql("Video_news_list", "video_topic_ename", "NTEXT"));
                sqliteDB.execSQL(buildAddColumnSql("Video_news_list", "video_reply_status", "INTEGER"));
                Logger.d(LOG, "updateDB switch case 10");
            case 11:
                sqliteDB.execSQL(buildAddColumnSql("news_list", "news_item_recom_motif", "NTEXT"));
                Logger.d(LOG, "updateDB switch case 11");
            case 12:
                addColumnIfMissing(sqliteDB, "popup_table", "force_in_main", "NTEXT");
                addColumnIfMissing(sqliteDB, "Video_news_list", "video_skip_type", "NTEXT");
                addColumnIfMissing(sqliteDB, "Video_news_list", "video_skip_id", "NTEXT");
                addColumnIfMissing(sqliteDB, "Video_news_list", "video_albums", "NTEXT");
                addColumnIfMissing(sqliteDB, "Video_news_list", "video_album_count", "INTEGER");
                Logger.d(LOG, "updateDB switch case 12");
            case 13:
                // Case 13 repeats case 12's five additions. After falling through from case 12
                // they find the columns present and do nothing, while a database starting at
                // version 13 gets them here.
                addColumnIfMissing(sqliteDB, "popup_table", "force_in_main", "NTEXT");
                addColumnIfMissing(sqliteDB, "Video_news_list", "video_skip_type", "NTEXT");
                addColumnIfMissing(sqliteDB, "Video_news_list", "video_skip_id", "NTEXT");
                addColumnIfMissing(sqliteDB, "Video_news_list", "video_albums", "NTEXT");
                addColumnIfMissing(sqliteDB, "Video_news_list", "video_album_count", "INTEGER");
                addColumnIfMissing(sqliteDB, "news_list", "news_item_skip_guide", "NTEXT");
                Logger.d(LOG, "updateDB switch case 13");
            case 14:
                addColumnIfMissing(sqliteDB, "news_list", "news_item_unfold_mode", "INTEGER");
                addColumnIfMissing(sqliteDB, "follow", "push_switch", "INTEGER");
                addColumnIfMissing(sqliteDB, "follow", "wyh_tid", "NTEXT");
                // Removes the table behind NESubsMediaSubedDao if it exists.
                NESubsMediaSubedDao.dropTable(db, true);
                Logger.d(LOG, "updateDB switch case 14");
            case 15:
                addColumnIfMissing(sqliteDB, "popup_table", "url_macro_replace", "NTEXT");
                Logger.d(LOG, "updateDB switch case 15");
            case 16:
                // Creates the six event tables, each with IF NOT EXISTS.
                createEventTables(db);
                addColumnIfMissing(sqliteDB, "news_list", "news_item_hot_motifs", "NTEXT");
                addColumnIfMissing(sqliteDB, "news_list", "news_reader_special_tag", "NTEXT");
                Logger.d(LOG, "updateDB switch case 16");
            case 17:
                addColumnIfMissing(sqliteDB, "news_list", "news_tname", "NTEXT");
                addColumnIfMissing(sqliteDB, "news_list", "news_item_display", "NTEXT");
                addColumnIfMissing(sqliteDB, "news_list", "news_topic_background", "NTEXT");
                Logger.d(LOG, "updateDB switch case 17");
            case 18:
                addColumnIfMissing(sqliteDB, "news_list", "news_item_extralinkurl", "NTEXT");
                Logger.d(LOG, "updateDB switch case 18");
            case 19:
                // Both calls pass false. The drop issues DROP TABLE without IF EXISTS, so it needs
                // the table to exist, normally from case 16's createEventTables; the create then
                // runs on the name just freed. The rebuild discards stored rows and brings in the
                // current DAO schema.
                LoadDataEventTableDao.dropTable(db,false);
                LoadDataEventTableDao.createTable(db,false);
                Logger.d(LOG, "updateDB switch case 19");
            case 20:
                addColumnIfMissing(sqliteDB, "pic", "pic_source_info", "NTEXT");
                addColumnIfMissing(sqliteDB, "news_list", "news_images_line_num", "INTEGER");
                addColumnIfMissing(sqliteDB, "news_list", "new_recomfrom", "NTEXT");
                SubjectFollowDao.createTable(db, true);
                Logger.d(LOG, "updateDB switch case 20");
            case 21:
                addColumnIfMissing(sqliteDB, "Video_news_list", "video_auto_play", "INTEGER");
                Logger.d(LOG, "updateDB switch case 21");
            case 22:
                addColumnIfMissing(sqliteDB, "news_list", "news_subscribed_motifs", "NTEXT");
                addColumnIfMissing(sqliteDB, "news_list", "recom_motifs", "NTEXT");
                addColumnIfMissing(sqliteDB, "news_list", "reserve_recom_motifs", "NTEXT");
                Logger.d(LOG, "updateDB switch case 22");
            case 23:
                // Drop and recreate rebuilds the NewsDao table from the current generated schema
                // and discards its rows; case 25 does the same again, so a database at version 23
                // or lower is rebuilt twice.
                NewsDao.dropTable(db, true);
                NewsDao.createTable(db, true);
                Logger.d(LOG, "updateDB switch case 23");
            case 24:
                addColumnIfMissing(sqliteDB, "subject_follow", "push_switch", "INTEGER");
                addColumnIfMissing(sqliteDB, "news_list", "new_hot_comment", "NTEXT");
                addColumnIfMissing(sqliteDB, "news_selected_columns", "seconds", "INTEGER");
                GotGEventTableDao.createTable(db,true);
                addColumnIfMissing(sqliteDB, "news_list", "news_show_motif_style", "NTEXT");
                addColumnIfMissing(sqliteDB, "news_list", "news_more_actions", "NTEXT");
                // Favorites are rebuilt from the current DAO schema, so existing favorite rows are
                // discarded.
                FavoriteDao.dropTable(db, true);
                FavoriteDao.createTable(db, true);
                // The request-failure table has no DAO used here, so it is dropped by name before
                // NetworkRecordDao's table is created.
                dropTable(db, "request_fail_table");
                NetworkRecordDao.createTable(db, true);
                Logger.d(LOG, "updateDB switch case 24");
            case 25:
                NewsDao.dropTable(db, true);
                NewsDao.createTable(db, true);
                // These checks run right after the rebuild, so each adds its column only if
                // news_list still lacks it at this point.
                addColumnIfMissing(sqliteDB, "news_list", "news_show_start_index", "INTEGER");
                addColumnIfMissing(sqliteDB, "news_list", "news_show_style", "NTEXT");
                addColumnIfMissing(sqliteDB, "news_list", "news_daoliu_title_images", "NTEXT");
                addColumnIfMissing(sqliteDB, "news_list", "news_daoliu_swipe_enter", "NTEXT");
                Logger.d(LOG, "updateDB switch case 25");
            case 26:
                addColumnIfMissing(sqliteDB, "news_list", "news_list_comment_status", "NTEXT");
                addColumnIfMissing(sqliteDB, "Video_news_list", "video_co_display_type", "INTEGER");
                addColumnIfMissing(sqliteDB, "Video_news_list", "video_co_h5url", "NTEXT");
                addColumnIfMissing(sqliteDB, "Video_news_list", "video_co_schema", "NTEXT");
                addColumnIfMissing(sqliteDB, "Video_news_list", "video_co_copywrite", "NTEXT");

                // The network record table is dropped and recreated here and again in case 30,
                // discarding its recorded rows each time.
                NetworkRecordDao.dropTable(db, true);
                NetworkRecordDao.createTable(db, true);
                Logger.d(LOG, "updateDB switch case 26");
            case 27:
                addColumnIfMissing(sqliteDB, "news_list", "news_recom_info", "NTEXT");
                Logger.d(LOG, "updateDB switch case 27");
            case 28:
                addColumnIfMissing(sqliteDB, "news_list", "news_zhifou_banner", "NTEXT");
                addColumnIfMissing(sqliteDB, "news_list", "news_zhifou_expert_tag", "NTEXT");
                Logger.d(LOG, "updateDB switch case 28");
            case 29:
                addColumnIfMissing(sqliteDB, "push_table", "type", "NTEXT");
                addColumnIfMissing(sqliteDB, "push_table", "showtype", "INTEGER");
                addColumnIfMissing(sqliteDB, "push_table", "skiptype", "NTEXT");
                addColumnIfMissing(sqliteDB, "push_table", "skipid", "NTEXT");
                addColumnIfMissing(sqliteDB, "push_table", "boardid", "NTEXT");
                addColumnIfMissing(sqliteDB, "push_table", "interest", "NTEXT");
                addColumnIfMissing(sqliteDB, "push_table", "packagename", "NTEXT");
                addColumnIfMissing(sqliteDB, "push_table", "schemeurl", "NTEXT");
                addColumnIfMissing(sqliteDB, "push_table", "weburl", "NTEXT");
                Logger.d(LOG, "updateDB switch case 29");
            case 30:
                // Last step: the comment-unlike table is created only if missing, and the network
                // record table is rebuilt once more.
                CommentUnlikeDao.createTable(db, true);
                NetworkRecordDao.dropTable(db, true);
                NetworkRecordDao.createTable(db, true);
                Logger.d(LOG, "updateDB switch case 30");
                // The only break in the switch; after the newest step, control leaves the switch.
                break;
            // Any oldVersion outside 1 to 30, such as 0 or 31, matches no case and leaves the
            // schema untouched.
            default:
                break;
        }
    }

    /**
     * Creates the six event tables in a fixed order, each with the IF NOT EXISTS flag, so tables
     * already present survive with their rows.
     */
    private static void createEventTables(Database db) {
        AppBootEventTableDao.createTable(db,true);
        ActivityEventTableDao.createTable(db,true);
        AdEventTableDao.createTable(db,true);
        SplashAdEventTableDao.createTable(db,true);
        LoadDataEventTableDao.createTable(db,true);
        OtherEventTableDao.createTable(db,true);
    }

    /**
     * Issues the ALTER only when TableColumnUtils reports the column absent, and logs each column
     * it actually adds; a column found present is skipped without a log.
     */
    private static void addColumnIfMissing(SQLiteDatabase db, String tableName, String columnName, String columnType) {
        if (!TableColumnUtils.isColumnExist(db, tableName, columnName)) {
            db.execSQL(buildAddColumnSql(tableName, columnName, columnType));
            Logger.d(LOG, "add column " + columnName + " in " + tableName + " table");
        }
    }


    /**
     * Builds an unquoted ALTER statement; for example ("pic", "pic_hide_ad", "INTEGER") yields
     * ALTER TABLE pic ADD pic_hide_ad INTEGER. Names are concatenated as given, so callers pass
     * fixed identifiers.
     */
    private static String buildAddColumnSql(String tableName, String columnName, String columnType) {
        return "ALTER TABLE " + tableName + " ADD " + columnName + " " + columnType;
    }

    /**
     * Drops a table by name through the greenDAO wrapper, quoting the name and using IF EXISTS so
     * a missing table is not an error.
     */
    private static void dropTable(Database db, String tableName) {
        db.execSQL("DROP TABLE IF EXISTS \"" + tableName + "\"");
    }
}
