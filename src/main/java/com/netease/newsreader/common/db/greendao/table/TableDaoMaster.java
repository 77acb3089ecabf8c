/*
 * Defines the full table set of one greenDAO database. Static helpers create or drop all 40 tables
 * on a given Database. The constructor registers the same 40 DAO classes, so AbstractDaoMaster
 * builds a DaoConfig for each one in daoConfigMap. newSession passes that map to TableDaoSession,
 * which copies one config per DAO. The three lists must stay in step: a DAO left out of the
 * constructor makes the session's daoConfigMap.get return null, and one left out of
 * createAllTables leaves its table uncreated.
 */
package com.netease.newsreader.common.db.greendao.table;

import com.netease.newsreader.common.db.greendao.table.gotg.ActivityEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.AdEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.AppBootEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.LoadDataEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.OtherEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.SplashAdEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGEventTableDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * <p>GreenDao 的Master类</p>
 */

public class TableDaoMaster extends AbstractDaoMaster {

    /**
     * Passed to AbstractDaoMaster, which keeps it as the schema version this set of table
     * definitions belongs to.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Each DAO's createTable issues the DDL for its own table. With ifNotExists true, the call can
     * run on a database that already holds some of these tables. With false, the first table that
     * already exists makes its statement fail, and the exception ends the loop there, so later
     * tables are not created.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        FeedbackDetailDao.createTable(db, ifNotExists);
        SubjectFollowDao.createTable(db, ifNotExists);
        PhotoSetRelativeDao.createTable(db, ifNotExists);
        PushDao.createTable(db, ifNotExists);
        SNSOauthDao.createTable(db, ifNotExists);
        FeedbackDao.createTable(db, ifNotExists);
        FontDao.createTable(db, ifNotExists);
        NetworkRecordDao.createTable(db, ifNotExists);
        ReadCalendarDao.createTable(db, ifNotExists);
        FollowDao.createTable(db, ifNotExists);
        CommentUnlikeDao.createTable(db, ifNotExists);
        VideoSubColumnDao.createTable(db, ifNotExists);
        CommentFollowDao.createTable(db, ifNotExists);
        AskDao.createTable(db, ifNotExists);
        NewsColumnDao.createTable(db, ifNotExists);
        VideoNewsDao.createTable(db, ifNotExists);
        PicShowDao.createTable(db, ifNotExists);
        PhotoSetDao.createTable(db, ifNotExists);
        PopupDao.createTable(db, ifNotExists);
        LiveVideoAdDao.createTable(db, ifNotExists);
        NewsTopColumnDao.createTable(db, ifNotExists);
        // These six event tables come from the gotg package and its v2 subpackage, but they share
        // this database and schema version with the rest.
        AdEventTableDao.createTable(db, ifNotExists);
        SplashAdEventTableDao.createTable(db, ifNotExists);
        OtherEventTableDao.createTable(db, ifNotExists);
        AppBootEventTableDao.createTable(db, ifNotExists);
        LoadDataEventTableDao.createTable(db, ifNotExists);
        GotGEventTableDao.createTable(db, ifNotExists);
        ActivityEventTableDao.createTable(db, ifNotExists);
        DownloadDao.createTable(db, ifNotExists);
        FavoriteDao.createTable(db, ifNotExists);
        EmotionDao.createTable(db, ifNotExists);
        ReadStatusDao.createTable(db, ifNotExists);
        ScoreTaskDao.createTable(db, ifNotExists);
        NESubsMediaDao.createTable(db, ifNotExists);
        NESubsMediaSubedDao.createTable(db, ifNotExists);
        AskSupportDao.createTable(db, ifNotExists);
        OfflineNewsDao.createTable(db, ifNotExists);
        NewsDao.createTable(db, ifNotExists);
        EmotionListDao.createTable(db, ifNotExists);
        CityDao.createTable(db, ifNotExists);
    }

    /**
     * Only drops tables; nothing is recreated, so a reset also needs a call to createAllTables
     * afterwards. With ifExists false, a table that is already gone raises an error, and every
     * drop after it is skipped.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        FeedbackDetailDao.dropTable(db, ifExists);
        SubjectFollowDao.dropTable(db, ifExists);
        PhotoSetRelativeDao.dropTable(db, ifExists);
        PushDao.dropTable(db, ifExists);
        SNSOauthDao.dropTable(db, ifExists);
        FeedbackDao.dropTable(db, ifExists);
        FontDao.dropTable(db, ifExists);
        NetworkRecordDao.dropTable(db, ifExists);
        ReadCalendarDao.dropTable(db, ifExists);
        FollowDao.dropTable(db, ifExists);
        CommentUnlikeDao.dropTable(db, ifExists);
        VideoSubColumnDao.dropTable(db, ifExists);
        CommentFollowDao.dropTable(db, ifExists);
        AskDao.dropTable(db, ifExists);
        NewsColumnDao.dropTable(db, ifExists);
        VideoNewsDao.dropTable(db, ifExists);
        PicShowDao.dropTable(db, ifExists);
        PhotoSetDao.dropTable(db, ifExists);
        PopupDao.dropTable(db, ifExists);
        LiveVideoAdDao.dropTable(db, ifExists);
        NewsTopColumnDao.dropTable(db, ifExists);
        AdEventTableDao.dropTable(db, ifExists);
        SplashAdEventTableDao.dropTable(db, ifExists);
        OtherEventTableDao.dropTable(db, ifExists);
        AppBootEventTableDao.dropTable(db, ifExists);
        LoadDataEventTableDao.dropTable(db, ifExists);
        GotGEventTableDao.dropTable(db, ifExists);
        ActivityEventTableDao.dropTable(db, ifExists);
        DownloadDao.dropTable(db, ifExists);
        FavoriteDao.dropTable(db, ifExists);
        EmotionDao.dropTable(db, ifExists);
        ReadStatusDao.dropTable(db, ifExists);
        ScoreTaskDao.dropTable(db, ifExists);
        NESubsMediaDao.dropTable(db, ifExists);
        NESubsMediaSubedDao.dropTable(db, ifExists);
        AskSupportDao.dropTable(db, ifExists);
        OfflineNewsDao.dropTable(db, ifExists);
        NewsDao.dropTable(db, ifExists);
        EmotionListDao.dropTable(db, ifExists);
        CityDao.dropTable(db, ifExists);
    }

    /**
     * registerDaoClass builds a DaoConfig for each class from its table metadata and stores it in
     * daoConfigMap, keyed by DAO class. The TableDaoSession constructor later looks up each of
     * these 40 keys.
     */
    public TableDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FeedbackDetailDao.class);
        registerDaoClass(SubjectFollowDao.class);
        registerDaoClass(PhotoSetRelativeDao.class);
        registerDaoClass(PushDao.class);
        registerDaoClass(SNSOauthDao.class);
        registerDaoClass(FeedbackDao.class);
        registerDaoClass(FontDao.class);
        registerDaoClass(NetworkRecordDao.class);
        registerDaoClass(ReadCalendarDao.class);
        registerDaoClass(FollowDao.class);
        registerDaoClass(CommentUnlikeDao.class);
        registerDaoClass(VideoSubColumnDao.class);
        registerDaoClass(CommentFollowDao.class);
        registerDaoClass(AskDao.class);
        registerDaoClass(NewsColumnDao.class);
        registerDaoClass(VideoNewsDao.class);
        registerDaoClass(PicShowDao.class);
        registerDaoClass(PhotoSetDao.class);
        registerDaoClass(PopupDao.class);
        registerDaoClass(LiveVideoAdDao.class);
        registerDaoClass(NewsTopColumnDao.class);
        registerDaoClass(AdEventTableDao.class);
        registerDaoClass(SplashAdEventTableDao.class);
        registerDaoClass(OtherEventTableDao.class);
        registerDaoClass(AppBootEventTableDao.class);
        registerDaoClass(LoadDataEventTableDao.class);
        registerDaoClass(GotGEventTableDao.class);
        registerDaoClass(ActivityEventTableDao.class);
        registerDaoClass(DownloadDao.class);
        registerDaoClass(FavoriteDao.class);
        registerDaoClass(EmotionDao.class);
        registerDaoClass(ReadStatusDao.class);
        registerDaoClass(ScoreTaskDao.class);
        registerDaoClass(NESubsMediaDao.class);
        registerDaoClass(NESubsMediaSubedDao.class);
        registerDaoClass(AskSupportDao.class);
        registerDaoClass(OfflineNewsDao.class);
        // The raw Class cast bypasses the generic bound on registerDaoClass's parameter for
        // NewsDao alone. The registration itself works the same as the others.
        registerDaoClass((Class) NewsDao.class);
        registerDaoClass(EmotionListDao.class);
        registerDaoClass(CityDao.class);
    }

    /**
     * Uses the master's db and config map with Session identity scope: within the returned
     * session, loading the same key twice through one DAO gives the same object instance.
     */
    public TableDaoSession newSession() {
        return new TableDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller pick the scope. For example, IdentityScopeType.None makes each load return a
     * new entity object.
     */
    public TableDaoSession newSession(IdentityScopeType type) {
        return new TableDaoSession(db, type, daoConfigMap);
    }

}
