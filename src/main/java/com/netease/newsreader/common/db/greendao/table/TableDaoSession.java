/*
 * Builds one greenDAO session over 40 DAOs in three passes inside its constructor. First it copies
 * each DaoConfig from the master's map and gives the copy its own identity scope. Then it builds
 * each DAO on that copy, with this session as owner. Finally it registers each DAO under its
 * entity class. All config and DAO fields are final and set only there, so a session's scope type
 * cannot change afterwards. AbstractDaoSession's generic entity methods route through those
 * registrations, while six DAOs also have typed getters, two of which EmotionList uses to reach
 * its own DAO and the Emotion DAO.
 */
package com.netease.newsreader.common.db.greendao.table;

import com.netease.newsreader.common.db.greendao.table.gotg.ActivityEventTable;
import com.netease.newsreader.common.db.greendao.table.gotg.ActivityEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.AdEventTable;
import com.netease.newsreader.common.db.greendao.table.gotg.AdEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.AppBootEventTable;
import com.netease.newsreader.common.db.greendao.table.gotg.AppBootEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.LoadDataEventTable;
import com.netease.newsreader.common.db.greendao.table.gotg.LoadDataEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.OtherEventTable;
import com.netease.newsreader.common.db.greendao.table.gotg.OtherEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.SplashAdEventTable;
import com.netease.newsreader.common.db.greendao.table.gotg.SplashAdEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGEventTable;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGEventTableDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * <p>GreenDao 的Session类</p>
 */

public class TableDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs. Each carries this session's identity scope, so
     * entity caches are not shared with other sessions built from the same master.
     */
    private final DaoConfig feedbackDetailDaoConfig;
    private final DaoConfig subjectFollowDaoConfig;
    private final DaoConfig photoSetRelativeDaoConfig;
    private final DaoConfig pushDaoConfig;
    private final DaoConfig snsOauthDaoConfig;
    private final DaoConfig feedbackDaoConfig;
    private final DaoConfig fontDaoConfig;
    private final DaoConfig networkRecordDaoConfig;
    private final DaoConfig readCalendarDaoConfig;
    private final DaoConfig followDaoConfig;
    private final DaoConfig commentUnlikeDaoConfig;
    private final DaoConfig videoSubColumnDaoConfig;
    private final DaoConfig commentFollowDaoConfig;
    private final DaoConfig askDaoConfig;
    private final DaoConfig newsColumnDaoConfig;
    private final DaoConfig videoNewsDaoConfig;
    private final DaoConfig picShowDaoConfig;
    private final DaoConfig photoSetDaoConfig;
    private final DaoConfig popupDaoConfig;
    private final DaoConfig liveVideoAdDaoConfig;
    private final DaoConfig newsTopColumnDaoConfig;
    private final DaoConfig adEventTableDaoConfig;
    private final DaoConfig splashAdEventTableDaoConfig;
    private final DaoConfig otherEventTableDaoConfig;
    private final DaoConfig appBootEventTableDaoConfig;
    private final DaoConfig loadDataEventTableDaoConfig;
    private final DaoConfig gotGEventTableDaoConfig;
    private final DaoConfig activityEventTableDaoConfig;
    private final DaoConfig downloadDaoConfig;
    private final DaoConfig favoriteDaoConfig;
    private final DaoConfig emotionDaoConfig;
    private final DaoConfig readStatusDaoConfig;
    private final DaoConfig scoreTaskDaoConfig;
    private final DaoConfig nESubsMediaDaoConfig;
    private final DaoConfig nESubsMediaSubedDaoConfig;
    private final DaoConfig askSupportDaoConfig;
    private final DaoConfig offlineNewsDaoConfig;
    private final DaoConfig newsDaoConfig;
    private final DaoConfig emotionListDaoConfig;
    private final DaoConfig cityDaoConfig;

    /**
     * Each DAO is bound to its config copy above and to this session, and stays the same for the
     * life of the session.
     */
    private final FeedbackDetailDao feedbackDetailDao;
    private final SubjectFollowDao subjectFollowDao;
    private final PhotoSetRelativeDao photoSetRelativeDao;
    private final PushDao pushDao;
    private final SNSOauthDao snsOauthDao;
    private final FeedbackDao feedbackDao;
    private final FontDao fontDao;
    private final NetworkRecordDao networkRecordDao;
    private final ReadCalendarDao readCalendarDao;
    private final FollowDao followDao;
    private final CommentUnlikeDao commentUnlikeDao;
    private final VideoSubColumnDao videoSubColumnDao;
    private final CommentFollowDao commentFollowDao;
    private final AskDao askDao;
    private final NewsColumnDao newsColumnDao;
    private final VideoNewsDao videoNewsDao;
    private final PicShowDao picShowDao;
    private final PhotoSetDao photoSetDao;
    private final PopupDao popupDao;
    private final LiveVideoAdDao liveVideoAdDao;
    private final NewsTopColumnDao newsTopColumnDao;
    private final AdEventTableDao adEventTableDao;
    private final SplashAdEventTableDao splashAdEventTableDao;
    private final OtherEventTableDao otherEventTableDao;
    private final AppBootEventTableDao appBootEventTableDao;
    private final LoadDataEventTableDao loadDataEventTableDao;
    private final GotGEventTableDao gotGEventTableDao;
    private final ActivityEventTableDao activityEventTableDao;
    private final DownloadDao downloadDao;
    private final FavoriteDao favoriteDao;
    private final EmotionDao emotionDao;
    private final ReadStatusDao readStatusDao;
    private final ScoreTaskDao scoreTaskDao;
    private final NESubsMediaDao nESubsMediaDao;
    private final NESubsMediaSubedDao nESubsMediaSubedDao;
    private final AskSupportDao askSupportDao;
    private final OfflineNewsDao offlineNewsDao;
    private final NewsDao newsDao;
    private final EmotionListDao emotionListDao;
    private final CityDao cityDao;

    /**
     * daoConfigMap must hold a config for every DAO class read below, as TableDaoMaster's
     * constructor provides. The single type argument is applied to all 40 configs alike. Configs
     * are cloned and scoped before any DAO is built, because each DAO constructor takes its
     * finished config.
     */
    public TableDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // clone gives this session its own DaoConfig, so initIdentityScope below leaves the
        // master's shared instance untouched. If FeedbackDetailDao were not in the map, get would
        // return null and this line would throw NullPointerException.
        feedbackDetailDaoConfig = daoConfigMap.get(FeedbackDetailDao.class).clone();
        // With IdentityScopeType.Session, an entity cache keyed by primary key is attached to the
        // copy; with None, no cache is created. For example, loading key 5 twice through cityDao
        // yields one City object under Session, but two separate objects under None.
        feedbackDetailDaoConfig.initIdentityScope(type);

        subjectFollowDaoConfig = daoConfigMap.get(SubjectFollowDao.class).clone();
        subjectFollowDaoConfig.initIdentityScope(type);

        photoSetRelativeDaoConfig = daoConfigMap.get(PhotoSetRelativeDao.class).clone();
        photoSetRelativeDaoConfig.initIdentityScope(type);

        pushDaoConfig = daoConfigMap.get(PushDao.class).clone();
        pushDaoConfig.initIdentityScope(type);

        snsOauthDaoConfig = daoConfigMap.get(SNSOauthDao.class).clone();
        snsOauthDaoConfig.initIdentityScope(type);

        feedbackDaoConfig = daoConfigMap.get(FeedbackDao.class).clone();
        feedbackDaoConfig.initIdentityScope(type);

        fontDaoConfig = daoConfigMap.get(FontDao.class).clone();
        fontDaoConfig.initIdentityScope(type);

        networkRecordDaoConfig = daoConfigMap.get(NetworkRecordDao.class).clone();
        networkRecordDaoConfig.initIdentityScope(type);

        readCalendarDaoConfig = daoConfigMap.get(ReadCalendarDao.class).clone();
        readCalendarDaoConfig.initIdentityScope(type);

        followDaoConfig = daoConfigMap.get(FollowDao.class).clone();
        followDaoConfig.initIdentityScope(type);

        commentUnlikeDaoConfig = daoConfigMap.get(CommentUnlikeDao.class).clone();
        commentUnlikeDaoConfig.initIdentityScope(type);

        videoSubColumnDaoConfig = daoConfigMap.get(VideoSubColumnDao.class).clone();
        videoSubColumnDaoConfig.initIdentityScope(type);

        commentFollowDaoConfig = daoConfigMap.get(CommentFollowDao.class).clone();
        commentFollowDaoConfig.initIdentityScope(type);

        askDaoConfig = daoConfigMap.get(AskDao.class).clone();
        askDaoConfig.initIdentityScope(type);

        newsColumnDaoConfig = daoConfigMap.get(NewsColumnDao.class).clone();
        newsColumnDaoConfig.initIdentityScope(type);

        videoNewsDaoConfig = daoConfigMap.get(VideoNewsDao.class).clone();
        videoNewsDaoConfig.initIdentityScope(type);

        picShowDaoConfig = daoConfigMap.get(PicShowDao.class).clone();
        picShowDaoConfig.initIdentityScope(type);

        photoSetDaoConfig = daoConfigMap.get(PhotoSetDao.class).clone();
        photoSetDaoConfig.initIdentityScope(type);

        popupDaoConfig = daoConfigMap.get(PopupDao.class).clone();
        popupDaoConfig.initIdentityScope(type);

        liveVideoAdDaoConfig = daoConfigMap.get(LiveVideoAdDao.class).clone();
        liveVideoAdDaoConfig.initIdentityScope(type);

        newsTopColumnDaoConfig = daoConfigMap.get(NewsTopColumnDao.class).clone();
        newsTopColumnDaoConfig.initIdentityScope(type);

        adEventTableDaoConfig = daoConfigMap.get(AdEventTableDao.class).clone();
        adEventTableDaoConfig.initIdentityScope(type);

        splashAdEventTableDaoConfig = daoConfigMap.get(SplashAdEventTableDao.class).clone();
        splashAdEventTableDaoConfig.initIdentityScope(type);

        otherEventTableDaoConfig = daoConfigMap.get(OtherEventTableDao.class).clone();
        otherEventTableDaoConfig.initIdentityScope(type);

        appBootEventTableDaoConfig = daoConfigMap.get(AppBootEventTableDao.class).clone();
        appBootEventTableDaoConfig.initIdentityScope(type);

        loadDataEventTableDaoConfig = daoConfigMap.get(LoadDataEventTableDao.class).clone();
        loadDataEventTableDaoConfig.initIdentityScope(type);

        // gotGEventTableDao comes from the gotg.v2 package, while the other five event DAOs come
        // from gotg. All six are configured the same way as the rest.
        gotGEventTableDaoConfig = daoConfigMap.get(GotGEventTableDao.class).clone();
        gotGEventTableDaoConfig.initIdentityScope(type);

        activityEventTableDaoConfig = daoConfigMap.get(ActivityEventTableDao.class).clone();
        activityEventTableDaoConfig.initIdentityScope(type);

        downloadDaoConfig = daoConfigMap.get(DownloadDao.class).clone();
        downloadDaoConfig.initIdentityScope(type);

        favoriteDaoConfig = daoConfigMap.get(FavoriteDao.class).clone();
        favoriteDaoConfig.initIdentityScope(type);

        emotionDaoConfig = daoConfigMap.get(EmotionDao.class).clone();
        emotionDaoConfig.initIdentityScope(type);

        readStatusDaoConfig = daoConfigMap.get(ReadStatusDao.class).clone();
        readStatusDaoConfig.initIdentityScope(type);

        scoreTaskDaoConfig = daoConfigMap.get(ScoreTaskDao.class).clone();
        scoreTaskDaoConfig.initIdentityScope(type);

        nESubsMediaDaoConfig = daoConfigMap.get(NESubsMediaDao.class).clone();
        nESubsMediaDaoConfig.initIdentityScope(type);

        nESubsMediaSubedDaoConfig = daoConfigMap.get(NESubsMediaSubedDao.class).clone();
        nESubsMediaSubedDaoConfig.initIdentityScope(type);

        askSupportDaoConfig = daoConfigMap.get(AskSupportDao.class).clone();
        askSupportDaoConfig.initIdentityScope(type);

        offlineNewsDaoConfig = daoConfigMap.get(OfflineNewsDao.class).clone();
        offlineNewsDaoConfig.initIdentityScope(type);

        newsDaoConfig = daoConfigMap.get(NewsDao.class).clone();
        newsDaoConfig.initIdentityScope(type);

        emotionListDaoConfig = daoConfigMap.get(EmotionListDao.class).clone();
        emotionListDaoConfig.initIdentityScope(type);

        // cityDaoConfig is the last of the 40 copies. A DAO added to the master also needs a
        // matching field here, a clone-and-scope step, a construction line and a registerDao line.
        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.initIdentityScope(type);

        // Passing this hands each DAO the session while the constructor is still running. DAO
        // fields further down this list are still null at that moment, so a DAO constructor that
        // called one of the session's getters would get null.
        feedbackDetailDao = new FeedbackDetailDao(feedbackDetailDaoConfig, this);
        subjectFollowDao = new SubjectFollowDao(subjectFollowDaoConfig, this);
        photoSetRelativeDao = new PhotoSetRelativeDao(photoSetRelativeDaoConfig, this);
        pushDao = new PushDao(pushDaoConfig, this);
        snsOauthDao = new SNSOauthDao(snsOauthDaoConfig, this);
        feedbackDao = new FeedbackDao(feedbackDaoConfig, this);
        fontDao = new FontDao(fontDaoConfig, this);
        networkRecordDao = new NetworkRecordDao(networkRecordDaoConfig, this);
        readCalendarDao = new ReadCalendarDao(readCalendarDaoConfig, this);
        followDao = new FollowDao(followDaoConfig, this);
        commentUnlikeDao = new CommentUnlikeDao(commentUnlikeDaoConfig, this);
        videoSubColumnDao = new VideoSubColumnDao(videoSubColumnDaoConfig, this);
        commentFollowDao = new CommentFollowDao(commentFollowDaoConfig, this);
        askDao = new AskDao(askDaoConfig, this);
        newsColumnDao = new NewsColumnDao(newsColumnDaoConfig, this);
        videoNewsDao = new VideoNewsDao(videoNewsDaoConfig, this);
        picShowDao = new PicShowDao(picShowDaoConfig, this);
        photoSetDao = new PhotoSetDao(photoSetDaoConfig, this);
        popupDao = new PopupDao(popupDaoConfig, this);
        liveVideoAdDao = new LiveVideoAdDao(liveVideoAdDaoConfig, this);
        newsTopColumnDao = new NewsTopColumnDao(newsTopColumnDaoConfig, this);
        adEventTableDao = new AdEventTableDao(adEventTableDaoConfig, this);
        splashAdEventTableDao = new SplashAdEventTableDao(splashAdEventTableDaoConfig, this);
        otherEventTableDao = new OtherEventTableDao(otherEventTableDaoConfig, this);
        appBootEventTableDao = new AppBootEventTableDao(appBootEventTableDaoConfig, this);
        loadDataEventTableDao = new LoadDataEventTableDao(loadDataEventTableDaoConfig, this);
        gotGEventTableDao = new GotGEventTableDao(gotGEventTableDaoConfig, this);
        activityEventTableDao = new ActivityEventTableDao(activityEventTableDaoConfig, this);
        downloadDao = new DownloadDao(downloadDaoConfig, this);
        favoriteDao = new FavoriteDao(favoriteDaoConfig, this);
        // emotionDao is built before emotionListDao. EmotionList looks up getEmotionDao only when
        // getEmojis runs, which is after this constructor has finished.
        emotionDao = new EmotionDao(emotionDaoConfig, this);
        readStatusDao = new ReadStatusDao(readStatusDaoConfig, this);
        scoreTaskDao = new ScoreTaskDao(scoreTaskDaoConfig, this);
        nESubsMediaDao = new NESubsMediaDao(nESubsMediaDaoConfig, this);
        nESubsMediaSubedDao = new NESubsMediaSubedDao(nESubsMediaSubedDaoConfig, this);
        askSupportDao = new AskSupportDao(askSupportDaoConfig, this);
        offlineNewsDao = new OfflineNewsDao(offlineNewsDaoConfig, this);
        newsDao = new NewsDao(newsDaoConfig, this);
        emotionListDao = new EmotionListDao(emotionListDaoConfig, this);
        cityDao = new CityDao(cityDaoConfig, this);

        // registerDao maps an entity class to its DAO. AbstractDaoSession uses that mapping for
        // generic calls such as insert(entity) or load(entityClass, key), so an entity class not
        // registered here fails in those calls.
        registerDao(FeedbackDetailTable.class, feedbackDetailDao);
        registerDao(SubjectFollow.class, subjectFollowDao);
        // Entity and DAO names do not always match: PhotoRelativeListTable goes to
        // photoSetRelativeDao and PhotoListTable to photoSetDao. Read the mapping here rather than
        // inferring it from names.
        registerDao(PhotoRelativeListTable.class, photoSetRelativeDao);
        registerDao(PushEntity.class, pushDao);
        registerDao(OauthAccount.class, snsOauthDao);
        registerDao(FeedbackTable.class, feedbackDao);
        registerDao(FontListTable.class, fontDao);
        registerDao(NetworkRecordTable.class, networkRecordDao);
        registerDao(ReadCalendar.class, readCalendarDao);
        registerDao(FollowTable.class, followDao);
        registerDao(CommentUnlike.class, commentUnlikeDao);
        registerDao(VideoSubColumn.class, videoSubColumnDao);
        registerDao(CommentFollow.class, commentFollowDao);
        registerDao(Ask.class, askDao);
        // NewsSelectedColumnTable maps to newsColumnDao, while NewTopColumnTable, registered
        // above, maps to newsTopColumnDao.
        registerDao(NewsSelectedColumnTable.class, newsColumnDao);
        registerDao(VideoNews.class, videoNewsDao);
        registerDao(PicTable.class, picShowDao);
        registerDao(PhotoListTable.class, photoSetDao);
        registerDao(PopupTable.class, popupDao);
        registerDao(LiveVideoAdTable.class, liveVideoAdDao);
        registerDao(NewTopColumnTable.class, newsTopColumnDao);
        registerDao(AdEventTable.class, adEventTableDao);
        registerDao(SplashAdEventTable.class, splashAdEventTableDao);
        registerDao(OtherEventTable.class, otherEventTableDao);
        registerDao(AppBootEventTable.class, appBootEventTableDao);
        registerDao(LoadDataEventTable.class, loadDataEventTableDao);
        registerDao(GotGEventTable.class, gotGEventTableDao);
        registerDao(ActivityEventTable.class, activityEventTableDao);
        // This registration makes DownloadInfo the entity class handled by downloadDao.
        registerDao(DownloadInfo.class, downloadDao);
        registerDao(FavoriteTable.class, favoriteDao);
        registerDao(Emotion.class, emotionDao);
        registerDao(ArticleReadStatus.class, readStatusDao);
        // ChannelConfig is routed to scoreTaskDao, LegacyRecordTable to nESubsMediaSubedDao and
        // TabItem to askSupportDao. Generic session calls on these entity classes use those DAOs.
        registerDao(ChannelConfig.class, scoreTaskDao);
        registerDao(MediaColumnsTable.class, nESubsMediaDao);
        registerDao(LegacyRecordTable.class, nESubsMediaSubedDao);
        registerDao(TabItem.class, askSupportDao);
        registerDao(OfflineTable.class, offlineNewsDao);
        // NewsListTable goes to newsDao, the DAO whose class needed the raw cast when
        // TableDaoMaster registered it.
        registerDao(NewsListTable.class, newsDao);
        registerDao(EmotionList.class, emotionListDao);
        registerDao(City.class, cityDao);
    }

    /**
     * Only six DAOs have typed getters. The other 34 are reached through AbstractDaoSession.getDao
     * with their entity class, which relies on the registrations above.
     */
    public ReadCalendarDao getReadCalendarDao() {
        return readCalendarDao;
    }

    public CommentUnlikeDao getCommentUnlikeDao() {
        return commentUnlikeDao;
    }

    public AskDao getAskDao() {
        return askDao;
    }

    /**
     * Called by EmotionList.getEmojis to run the query for one emoji pack's rows.
     */
    public EmotionDao getEmotionDao() {
        return emotionDao;
    }

    public AskSupportDao getAskSupportDao() {
        return askSupportDao;
    }

    /**
     * Read by EmotionList.__setDaoSession to fill that entity's myDao field.
     */
    public EmotionListDao getEmotionListDao() {
        return emotionListDao;
    }
}
