/*
 * Stores NewsListTable entities in the SQLite table news_list through greenDAO's AbstractDao.
 * createTable and dropTable build the table's DDL. The two bindEntity overloads copy an entity's
 * 80 values into a prepared statement by 1-based position, readEntityFields copies a cursor row
 * back by offset, and Properties maps each field to a column and an ordinal. The untyped overrides
 * near the top forward to these typed methods. All four parts share one column order: position n
 * in bindEntity, offset n-1 in readEntityFields, ordinal n-1 in Properties and the n-th column of
 * the CREATE statement must all be the same column.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for news_list, declared against the raw AbstractDao, so entities and keys travel as Object
 * and are cast to NewsListTable and Long in the overrides below.
 */
public class NewsDao
        extends AbstractDao {
    /**
     * The same table name is also written out literally inside createTable and dropTable, so a
     * rename has to change all three places together.
     */
    public static final String TABLENAME = "news_list";

    /**
     * The config carries the column metadata and database handle the base class uses to prepare
     * statements; the session is passed straight to the superclass.
     */
    public NewsDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    // Untyped overrides of AbstractDao that delegate to the typed implementations below.
    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        // The cast throws ClassCastException for any object that is not a NewsListTable, so only
        // those entities may be handed to this DAO.
        bindEntity(stmt, (NewsListTable) entity);
    }

    /**
     * Second statement flavour, greenDAO's DatabaseStatement wrapper, routed to the matching
     * bindEntity overload; both overloads bind identical positions.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, Object entity) {
        bindEntity(stmt, (NewsListTable) entity);
    }

    /**
     * Yields the entity's _id through getEntityKey, or null when the entity itself is null.
     */
    @Override
    public Object getKey(Object entity) {
        return getEntityKey((NewsListTable) entity);
    }

    /**
     * Distinguishes entities that already carry a row id from new ones; hasEntityKey calls getId
     * directly on the entity.
     */
    @Override
    public boolean hasKey(Object entity) {
        return hasEntityKey((NewsListTable) entity);
    }

    /**
     * Builds a fresh entity from the row starting at offset; a non-zero offset lets the caller
     * skip leading columns of a wider query.
     */
    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return readNewsItem(cursor, offset);
    }

    /**
     * Refills an existing entity in place instead of allocating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntityFields(cursor, (NewsListTable) entity, offset);
    }

    /**
     * Reads only the key column at offset, giving null when _id is NULL.
     */
    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readLongKey(cursor, offset);
    }

    /**
     * Called after an insert with the SQLite row id so the entity learns the key that the
     * AUTOINCREMENT column assigned.
     */
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((NewsListTable) entity, rowId);
    }

    /**
     * Creates news_list with 80 columns; passing ifNotExists adds IF NOT EXISTS, so calling it on
     * a database that already has the table changes nothing instead of failing.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        // Columns are listed in Properties ordinal order 0..79, matching bindEntity positions
        // 1..80. Each INTEGER NOT NULL column belongs to a primitive field that bindEntity always
        // binds, while TEXT and BLOB columns accept NULL. A new column must be appended here, in
        // Properties, in both bindEntity overloads and in readEntityFields at matching positions.
        database.execSQL(new StringBuilder().append("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "").append("\"news_list\" (").append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,").append("\"news_col_id\" TEXT,").append("\"news_doc_id\" TEXT,").append("\"news_title\" TEXT,").append("\"news_subtitle\" TEXT,").append("\"news_digest\" TEXT,").append("\"news_img_src\" TEXT,").append("\"news_reply_count\" INTEGER NOT NULL ,").append("\"TAGS\" TEXT,").append("\"skipID\" TEXT,").append("\"skipType\" TEXT,").append("\"news_special_logo\" TEXT,").append("\"news_special_ad_logo\" TEXT,").append("\"news_special_tip\" TEXT,").append("\"news_interest\" TEXT,").append("\"news_image_type\" INTEGER NOT NULL ,").append("\"news_source\" TEXT,").append("\"news_recSource\" TEXT,").append("\"news_url\" INTEGER NOT NULL ,").append("\"news_rec_type\" INTEGER NOT NULL ,").append("\"news_rec_reason\" TEXT,").append("\"news_ptime\" TEXT,").append("\"lmodify\" TEXT,").append("\"news_time_Consuming\" TEXT,").append("\"news_add_board_id\" TEXT,").append("\"news_add_extra\" TEXT,").append("\"news_imgset_urls\" TEXT,").append("\"indexType\" TEXT,").append("\"news_is_load_more\" TEXT,").append("\"news_normal_order\" INTEGER NOT NULL ,").append("\"news_pread_order\" INTEGER NOT NULL ,").append("\"news_refresh_id\" TEXT,").append("\"news_sports_match_header\" TEXT,").append("\"news_world_cup_match_header\" TEXT,").append("\"news_video_info\" BLOB,").append("\"news_editor_info\" TEXT,").append("\"news_is_read\" TEXT,").append("\"news_is_hasimg\" TEXT,").append("\"news_hasad\" TEXT,").append("\"news_recommend_ad\" TEXT,").append("\"news_unlikeReason\" TEXT,").append("\"news_img_sum\" INTEGER NOT NULL ,").append("\"news_special_skip_content\" TEXT,").append("\"news_extra_content\" BLOB,").append("\"news_item_click_num\" INTEGER NOT NULL ,").append("\"news_item_show_type\" INTEGER NOT NULL ,").append("\"news_replyid\" TEXT,").append("\"news_item_images\" TEXT,").append("\"news_item_special_articles\" TEXT,").append("\"news_item_rss_info\" TEXT,").append("\"news_item_uptimes\" INTEGER NOT NULL ,").append("\"news_item_recom_count\" INTEGER NOT NULL ,").append("\"news_subs_list_timestamp\" INTEGER NOT NULL ,").append("\"news_subs_list_timeline\" INTEGER NOT NULL ,").append("\"news_item_recom_motif\" TEXT,").append("\"news_recom_info\" BLOB,").append("\"news_item_skip_guide\" TEXT,").append("\"news_item_unfold_mode\" INTEGER NOT NULL ,").append("\"news_item_hot_motifs\" TEXT,").append("\"news_reader_special_tag\" TEXT,").append("\"news_tname\" TEXT,").append("\"news_item_display\" TEXT,").append("\"news_topic_background\" TEXT,").append("\"news_item_extralinkurl\" TEXT,").append("\"news_images_line_num\" INTEGER NOT NULL ,").append("\"new_recomfrom\" TEXT,").append("\"news_subscribed_motifs\" TEXT,").append("\"recom_motifs\" TEXT,").append("\"reserve_recom_motifs\" TEXT,").append("\"new_hot_comment\" TEXT,").append("\"news_pk_info\" TEXT,").append("\"news_show_motif_style\" INTEGER NOT NULL ,").append("\"news_more_actions\" TEXT,").append("\"news_show_start_index\" INTEGER NOT NULL ,").append("\"news_show_style\" TEXT,").append("\"news_daoliu_title_images\" TEXT,").append("\"news_daoliu_swipe_enter\" INTEGER NOT NULL ,").append("\"news_list_comment_status\" INTEGER NOT NULL ,").append("\"news_zhifou_expert_tag\" TEXT,").append("\"news_zhifou_banner\" TEXT);").toString());
    }

    /**
     * Drops news_list; without IF EXISTS, dropping a table that is not there is an SQL error
     * raised by execSQL.
     */
    public static void dropTable(Database database, boolean ifExists) {
        database.execSQL(new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"news_list\"").toString());
    }

    /**
     * Fills a DatabaseStatement for insert or update. Position n receives the field whose Property
     * ordinal is n-1, so the statement's column list must follow the Properties order. Example:
     * title has ordinal 3 and column news_title, so it is bound at position 4.
     */
    protected final void bindEntity(DatabaseStatement stmt, NewsListTable entity) {
        // A prepared statement may be reused for many entities, so clearing first is what turns a
        // null field into NULL; otherwise it would keep the value bound for the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves position 1 as NULL, which on insert lets the INTEGER PRIMARY KEY
        // AUTOINCREMENT column assign the next row id.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }

        // Reference-typed fields all follow this pattern: bind only when non-null, so null stays
        // NULL in the row and reads back as null.
        String columnId = entity.getColumnId();
        if (columnId != null) {
            stmt.bindString(2, columnId);
        }

        String docid = entity.getDocid();
        if (docid != null) {
            stmt.bindString(3, docid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(5, subtitle);
        }

        String digest = entity.getDigest();
        if (digest != null) {
            stmt.bindString(6, digest);
        }

        String imgsrc = entity.getImgsrc();
        if (imgsrc != null) {
            stmt.bindString(7, imgsrc);
        }

        // Primitive fields are bound unconditionally, even when zero, because their columns are
        // declared NOT NULL.
        stmt.bindLong(8, entity.getReplyCount());

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(9, tags);
        }

        String skipId = entity.getSkipId();
        if (skipId != null) {
            stmt.bindString(10, skipId);
        }

        String skipType = entity.getSkipType();
        if (skipType != null) {
            stmt.bindString(11, skipType);
        }

        String speciallogo = entity.getSpeciallogo();
        if (speciallogo != null) {
            stmt.bindString(12, speciallogo);
        }

        String specialadlogo = entity.getSpecialadlogo();
        if (specialadlogo != null) {
            stmt.bindString(13, specialadlogo);
        }

        String specialtip = entity.getSpecialtip();
        if (specialtip != null) {
            stmt.bindString(14, specialtip);
        }

        String interest = entity.getInterest();
        if (interest != null) {
            stmt.bindString(15, interest);
        }

        // imgType goes to news_image_type at position 16, bound even when 0.
        stmt.bindLong(16, entity.getImgType());

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(17, source);
        }

        String recSource = entity.getRecSource();
        if (recSource != null) {
            stmt.bindString(18, recSource);
        }

        // recTime goes to position 19, which Properties and createTable name news_url; column
        // names here do not follow the field names, so the Properties table is the reference for
        // which column holds which field.
        stmt.bindLong(19, entity.getRecTime());

        stmt.bindLong(20, entity.getRecType());

        String recReason = entity.getRecReason();
        if (recReason != null) {
            stmt.bindString(21, recReason);
        }

        String ptime = entity.getPtime();
        if (ptime != null) {
            stmt.bindString(22, ptime);
        }

        String lmodify = entity.getLmodify();
        if (lmodify != null) {
            stmt.bindString(23, lmodify);
        }

        String timeConsuming = entity.getTimeConsuming();
        if (timeConsuming != null) {
            stmt.bindString(24, timeConsuming);
        }

        String boardid = entity.getBoardid();
        if (boardid != null) {
            stmt.bindString(25, boardid);
        }

        String segmentExtraData = entity.getSegmentExtraData();
        if (segmentExtraData != null) {
            stmt.bindString(26, segmentExtraData);
        }

        String imgsetUrls = entity.getImgsetUrls();
        if (imgsetUrls != null) {
            stmt.bindString(27, imgsetUrls);
        }

        // extra is position 28, stored in column indexType, while segmentExtraData above goes to
        // news_add_extra.
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(28, extra);
        }

        String loadMore = entity.getLoadMore();
        if (loadMore != null) {
            stmt.bindString(29, loadMore);
        }

        // listModeOrder and flowModeOrder, positions 30 and 31, go to news_normal_order and
        // news_pread_order.
        stmt.bindLong(30, entity.getListModeOrder());

        stmt.bindLong(31, entity.getFlowModeOrder());

        String refreshId = entity.getRefreshId();
        if (refreshId != null) {
            stmt.bindString(32, refreshId);
        }

        String sportMatchHeader = entity.getSportMatchHeader();
        if (sportMatchHeader != null) {
            stmt.bindString(33, sportMatchHeader);
        }

        String worldCupMatchHeader = entity.getWorldCupMatchHeader();
        if (worldCupMatchHeader != null) {
            stmt.bindString(34, worldCupMatchHeader);
        }

        // Byte-array fields are bound with bindBlob; the three BLOB columns are positions 35, 44
        // and 56.
        byte[] videoInfo = entity.getVideoInfo();
        if (videoInfo != null) {
            stmt.bindBlob(35, videoInfo);
        }

        String editorInfo = entity.getEditorInfo();
        if (editorInfo != null) {
            stmt.bindString(36, editorInfo);
        }

        // newsLiveStartTime, newsLiveEndTime and newsLiveMatchinfo occupy positions 37 to 39, the
        // columns news_is_read, news_is_hasimg and news_hasad, so queries on those column names
        // read these values.
        String newsLiveStartTime = entity.getNewsLiveStartTime();
        if (newsLiveStartTime != null) {
            stmt.bindString(37, newsLiveStartTime);
        }

        String newsLiveEndTime = entity.getNewsLiveEndTime();
        if (newsLiveEndTime != null) {
            stmt.bindString(38, newsLiveEndTime);
        }

        String newsLiveMatchinfo = entity.getNewsLiveMatchinfo();
        if (newsLiveMatchinfo != null) {
            stmt.bindString(39, newsLiveMatchinfo);
        }

        String adinfo = entity.getAdinfo();
        if (adinfo != null) {
            stmt.bindString(40, adinfo);
        }

        String unlikeReason = entity.getUnlikeReason();
        if (unlikeReason != null) {
            stmt.bindString(41, unlikeReason);
        }

        stmt.bindLong(42, entity.getImgsum());

        String skipcontent = entity.getSkipcontent();
        if (skipcontent != null) {
            stmt.bindString(43, skipcontent);
        }

        byte[] extraContent = entity.getExtraContent();
        if (extraContent != null) {
            stmt.bindBlob(44, extraContent);
        }

        // showNum goes to news_item_click_num at position 45 and showType to news_item_show_type
        // at 46.
        stmt.bindLong(45, entity.getShowNum());

        stmt.bindLong(46, entity.getShowType());

        String replyId = entity.getReplyId();
        if (replyId != null) {
            stmt.bindString(47, replyId);
        }

        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(48, images);
        }

        String specialArticles = entity.getSpecialArticles();
        if (specialArticles != null) {
            stmt.bindString(49, specialArticles);
        }

        String rssInfo = entity.getRssInfo();
        if (rssInfo != null) {
            stmt.bindString(50, rssInfo);
        }

        stmt.bindLong(51, entity.getUptimes());

        stmt.bindLong(52, entity.getRecomCount());

        // Among the primitive fields only replyCount, recTime and timestamp are long in
        // Properties; the int fields are widened to long by bindLong.
        stmt.bindLong(53, entity.getTimestamp());

        stmt.bindLong(54, entity.getTimeline());

        String motif = entity.getMotif();
        if (motif != null) {
            stmt.bindString(55, motif);
        }

        byte[] recommendInfo = entity.getRecommendInfo();
        if (recommendInfo != null) {
            stmt.bindBlob(56, recommendInfo);
        }

        String skipGuide = entity.getSkipGuide();
        if (skipGuide != null) {
            stmt.bindString(57, skipGuide);
        }

        // unfoldMode fills news_item_unfold_mode at position 58.
        stmt.bindLong(58, entity.getUnfoldMode());

        String hotMotifInfos = entity.getHotMotifInfos();
        if (hotMotifInfos != null) {
            stmt.bindString(59, hotMotifInfos);
        }

        String choice = entity.getChoice();
        if (choice != null) {
            stmt.bindString(60, choice);
        }

        String tname = entity.getTname();
        if (tname != null) {
            stmt.bindString(61, tname);
        }

        String display = entity.getDisplay();
        if (display != null) {
            stmt.bindString(62, display);
        }

        String topicBackground = entity.getTopicBackground();
        if (topicBackground != null) {
            stmt.bindString(63, topicBackground);
        }

        String extraLinkUrl = entity.getExtraLinkUrl();
        if (extraLinkUrl != null) {
            stmt.bindString(64, extraLinkUrl);
        }

        stmt.bindLong(65, entity.getImgLineNum());

        String recomfrom = entity.getRecomfrom();
        if (recomfrom != null) {
            stmt.bindString(66, recomfrom);
        }

        String subscribedMotifs = entity.getSubscribedMotifs();
        if (subscribedMotifs != null) {
            stmt.bindString(67, subscribedMotifs);
        }

        String recomMotifs = entity.getRecomMotifs();
        if (recomMotifs != null) {
            stmt.bindString(68, recomMotifs);
        }

        String reserveRecomMotifs = entity.getReserveRecomMotifs();
        if (reserveRecomMotifs != null) {
            stmt.bindString(69, reserveRecomMotifs);
        }

        String hotCommentInfo = entity.getHotCommentInfo();
        if (hotCommentInfo != null) {
            stmt.bindString(70, hotCommentInfo);
        }

        String pkInfo = entity.getPkInfo();
        if (pkInfo != null) {
            stmt.bindString(71, pkInfo);
        }

        // style, position 72, is stored as news_show_motif_style.
        stmt.bindLong(72, entity.getStyle());

        String moreActions = entity.getMoreActions();
        if (moreActions != null) {
            stmt.bindString(73, moreActions);
        }

        stmt.bindLong(74, entity.getShowStartIndex());

        String showStyle = entity.getShowStyle();
        if (showStyle != null) {
            stmt.bindString(75, showStyle);
        }

        String titleImgs = entity.getTitleImgs();
        if (titleImgs != null) {
            stmt.bindString(76, titleImgs);
        }

        // swipeEnter and commentStatus, positions 77 and 78, are the last unconditional bindings.
        stmt.bindLong(77, entity.getSwipeEnter());

        stmt.bindLong(78, entity.getCommentStatus());

        // Positions 79 and 80 close the column list; a new field would go after them at 81, in
        // both overloads.
        String zhifouExpertTag = entity.getZhifouExpertTag();
        if (zhifouExpertTag != null) {
            stmt.bindString(79, zhifouExpertTag);
        }

        String zhifouBanner = entity.getZhifouBanner();
        if (zhifouBanner != null) {
            stmt.bindString(80, zhifouBanner);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload but for the platform SQLiteStatement; a
     * change to one overload must be mirrored in the other, or the two statement paths would write
     * different columns.
     */
    protected final void bindEntity(SQLiteStatement stmt, NewsListTable entity) {
        // Reset for the same reason as in the other overload: values left on a reused statement
        // would otherwise fill the null fields.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }

        String columnId = entity.getColumnId();
        if (columnId != null) {
            stmt.bindString(2, columnId);
        }

        String docid = entity.getDocid();
        if (docid != null) {
            stmt.bindString(3, docid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(5, subtitle);
        }

        String digest = entity.getDigest();
        if (digest != null) {
            stmt.bindString(6, digest);
        }

        String imgsrc = entity.getImgsrc();
        if (imgsrc != null) {
            stmt.bindString(7, imgsrc);
        }

        // Positions here match the DatabaseStatement overload one for one; replyCount, for
        // example, is 8 in both.
        stmt.bindLong(8, entity.getReplyCount());

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(9, tags);
        }

        String skipId = entity.getSkipId();
        if (skipId != null) {
            stmt.bindString(10, skipId);
        }

        String skipType = entity.getSkipType();
        if (skipType != null) {
            stmt.bindString(11, skipType);
        }

        String speciallogo = entity.getSpeciallogo();
        if (speciallogo != null) {
            stmt.bindString(12, speciallogo);
        }

        String specialadlogo = entity.getSpecialadlogo();
        if (specialadlogo != null) {
            stmt.bindString(13, specialadlogo);
        }

        String specialtip = entity.getSpecialtip();
        if (specialtip != null) {
            stmt.bindString(14, specialtip);
        }

        String interest = entity.getInterest();
        if (interest != null) {
            stmt.bindString(15, interest);
        }

        stmt.bindLong(16, entity.getImgType());

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(17, source);
        }

        String recSource = entity.getRecSource();
        if (recSource != null) {
            stmt.bindString(18, recSource);
        }

        stmt.bindLong(19, entity.getRecTime());

        stmt.bindLong(20, entity.getRecType());

        String recReason = entity.getRecReason();
        if (recReason != null) {
            stmt.bindString(21, recReason);
        }

        String ptime = entity.getPtime();
        if (ptime != null) {
            stmt.bindString(22, ptime);
        }

        String lmodify = entity.getLmodify();
        if (lmodify != null) {
            stmt.bindString(23, lmodify);
        }

        String timeConsuming = entity.getTimeConsuming();
        if (timeConsuming != null) {
            stmt.bindString(24, timeConsuming);
        }

        String boardid = entity.getBoardid();
        if (boardid != null) {
            stmt.bindString(25, boardid);
        }

        String segmentExtraData = entity.getSegmentExtraData();
        if (segmentExtraData != null) {
            stmt.bindString(26, segmentExtraData);
        }

        String imgsetUrls = entity.getImgsetUrls();
        if (imgsetUrls != null) {
            stmt.bindString(27, imgsetUrls);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(28, extra);
        }

        String loadMore = entity.getLoadMore();
        if (loadMore != null) {
            stmt.bindString(29, loadMore);
        }

        stmt.bindLong(30, entity.getListModeOrder());

        stmt.bindLong(31, entity.getFlowModeOrder());

        String refreshId = entity.getRefreshId();
        if (refreshId != null) {
            stmt.bindString(32, refreshId);
        }

        String sportMatchHeader = entity.getSportMatchHeader();
        if (sportMatchHeader != null) {
            stmt.bindString(33, sportMatchHeader);
        }

        String worldCupMatchHeader = entity.getWorldCupMatchHeader();
        if (worldCupMatchHeader != null) {
            stmt.bindString(34, worldCupMatchHeader);
        }

        // videoInfo is again the first of the three blob bindings, at 35.
        byte[] videoInfo = entity.getVideoInfo();
        if (videoInfo != null) {
            stmt.bindBlob(35, videoInfo);
        }

        String editorInfo = entity.getEditorInfo();
        if (editorInfo != null) {
            stmt.bindString(36, editorInfo);
        }

        String newsLiveStartTime = entity.getNewsLiveStartTime();
        if (newsLiveStartTime != null) {
            stmt.bindString(37, newsLiveStartTime);
        }

        String newsLiveEndTime = entity.getNewsLiveEndTime();
        if (newsLiveEndTime != null) {
            stmt.bindString(38, newsLiveEndTime);
        }

        String newsLiveMatchinfo = entity.getNewsLiveMatchinfo();
        if (newsLiveMatchinfo != null) {
            stmt.bindString(39, newsLiveMatchinfo);
        }

        String adinfo = entity.getAdinfo();
        if (adinfo != null) {
            stmt.bindString(40, adinfo);
        }

        String unlikeReason = entity.getUnlikeReason();
        if (unlikeReason != null) {
            stmt.bindString(41, unlikeReason);
        }

        stmt.bindLong(42, entity.getImgsum());

        String skipcontent = entity.getSkipcontent();
        if (skipcontent != null) {
            stmt.bindString(43, skipcontent);
        }

        byte[] extraContent = entity.getExtraContent();
        if (extraContent != null) {
            stmt.bindBlob(44, extraContent);
        }

        stmt.bindLong(45, entity.getShowNum());

        stmt.bindLong(46, entity.getShowType());

        String replyId = entity.getReplyId();
        if (replyId != null) {
            stmt.bindString(47, replyId);
        }

        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(48, images);
        }

        String specialArticles = entity.getSpecialArticles();
        if (specialArticles != null) {
            stmt.bindString(49, specialArticles);
        }

        String rssInfo = entity.getRssInfo();
        if (rssInfo != null) {
            stmt.bindString(50, rssInfo);
        }

        stmt.bindLong(51, entity.getUptimes());

        stmt.bindLong(52, entity.getRecomCount());

        stmt.bindLong(53, entity.getTimestamp());

        stmt.bindLong(54, entity.getTimeline());

        String motif = entity.getMotif();
        if (motif != null) {
            stmt.bindString(55, motif);
        }

        byte[] recommendInfo = entity.getRecommendInfo();
        if (recommendInfo != null) {
            stmt.bindBlob(56, recommendInfo);
        }

        String skipGuide = entity.getSkipGuide();
        if (skipGuide != null) {
            stmt.bindString(57, skipGuide);
        }

        stmt.bindLong(58, entity.getUnfoldMode());

        String hotMotifInfos = entity.getHotMotifInfos();
        if (hotMotifInfos != null) {
            stmt.bindString(59, hotMotifInfos);
        }

        String choice = entity.getChoice();
        if (choice != null) {
            stmt.bindString(60, choice);
        }

        String tname = entity.getTname();
        if (tname != null) {
            stmt.bindString(61, tname);
        }

        String display = entity.getDisplay();
        if (display != null) {
            stmt.bindString(62, display);
        }

        String topicBackground = entity.getTopicBackground();
        if (topicBackground != null) {
            stmt.bindString(63, topicBackground);
        }

        String extraLinkUrl = entity.getExtraLinkUrl();
        if (extraLinkUrl != null) {
            stmt.bindString(64, extraLinkUrl);
        }

        stmt.bindLong(65, entity.getImgLineNum());

        String recomfrom = entity.getRecomfrom();
        if (recomfrom != null) {
            stmt.bindString(66, recomfrom);
        }

        String subscribedMotifs = entity.getSubscribedMotifs();
        if (subscribedMotifs != null) {
            stmt.bindString(67, subscribedMotifs);
        }

        String recomMotifs = entity.getRecomMotifs();
        if (recomMotifs != null) {
            stmt.bindString(68, recomMotifs);
        }

        String reserveRecomMotifs = entity.getReserveRecomMotifs();
        if (reserveRecomMotifs != null) {
            stmt.bindString(69, reserveRecomMotifs);
        }

        String hotCommentInfo = entity.getHotCommentInfo();
        if (hotCommentInfo != null) {
            stmt.bindString(70, hotCommentInfo);
        }

        String pkInfo = entity.getPkInfo();
        if (pkInfo != null) {
            stmt.bindString(71, pkInfo);
        }

        stmt.bindLong(72, entity.getStyle());

        String moreActions = entity.getMoreActions();
        if (moreActions != null) {
            stmt.bindString(73, moreActions);
        }

        stmt.bindLong(74, entity.getShowStartIndex());

        String showStyle = entity.getShowStyle();
        if (showStyle != null) {
            stmt.bindString(75, showStyle);
        }

        String titleImgs = entity.getTitleImgs();
        if (titleImgs != null) {
            stmt.bindString(76, titleImgs);
        }

        stmt.bindLong(77, entity.getSwipeEnter());

        stmt.bindLong(78, entity.getCommentStatus());

        String zhifouExpertTag = entity.getZhifouExpertTag();
        if (zhifouExpertTag != null) {
            stmt.bindString(79, zhifouExpertTag);
        }

        String zhifouBanner = entity.getZhifouBanner();
        if (zhifouBanner != null) {
            stmt.bindString(80, zhifouBanner);
        }
    }

    /**
     * Reads the primary key column at offset+0 as a boxed Long; the isNull check keeps a NULL key
     * apart from a numeric one.
     */
    public Long readLongKey(Cursor cursor, int offset) {
        return !cursor.isNull(offset + 0) ? Long.valueOf(cursor.getLong(offset + 0)) : null;
    }

    /**
     * Allocates an empty entity and fills every field through readEntityFields, so both readEntity
     * overrides share one column mapping.
     */
    public NewsListTable readNewsItem(Cursor cursor, int offset) {
        NewsListTable entity = new NewsListTable();
        readEntityFields(cursor, entity, offset);
        return entity;
    }

    /**
     * Copies the row into entity, with column offset+k holding Property ordinal k. Example: with
     * offset 0 the title is read from cursor column 3, and with offset 5 it comes from column 8.
     * The cursor must expose all 80 columns in Properties order, starting at offset.
     */
    public void readEntityFields(Cursor cursor, NewsListTable entity, int offset) {
        // Nullable fields check isNull first and store null, mirroring bindEntity, which leaves
        // null fields unbound.
        entity.setId(!cursor.isNull(offset + 0) ? Long.valueOf(cursor.getLong(offset + 0)) : null);
        entity.setColumnId(!cursor.isNull(offset + 1) ? cursor.getString(offset + 1) : null);
        entity.setDocid(!cursor.isNull(offset + 2) ? cursor.getString(offset + 2) : null);
        entity.setTitle(!cursor.isNull(offset + 3) ? cursor.getString(offset + 3) : null);
        entity.setSubtitle(!cursor.isNull(offset + 4) ? cursor.getString(offset + 4) : null);
        entity.setDigest(!cursor.isNull(offset + 5) ? cursor.getString(offset + 5) : null);
        entity.setImgsrc(!cursor.isNull(offset + 6) ? cursor.getString(offset + 6) : null);
        // Primitive columns are read without an isNull check because createTable declares them NOT
        // NULL.
        entity.setReplyCount(cursor.getLong(offset + 7));
        entity.setTags(!cursor.isNull(offset + 8) ? cursor.getString(offset + 8) : null);
        entity.setSkipId(!cursor.isNull(offset + 9) ? cursor.getString(offset + 9) : null);
        entity.setSkipType(!cursor.isNull(offset + 10) ? cursor.getString(offset + 10) : null);
        entity.setSpeciallogo(!cursor.isNull(offset + 11) ? cursor.getString(offset + 11) : null);
        entity.setSpecialadlogo(!cursor.isNull(offset + 12) ? cursor.getString(offset + 12) : null);
        entity.setSpecialtip(!cursor.isNull(offset + 13) ? cursor.getString(offset + 13) : null);
        entity.setInterest(!cursor.isNull(offset + 14) ? cursor.getString(offset + 14) : null);
        // imgType at offset+15 uses getInt, matching its int Property type.
        entity.setImgType(cursor.getInt(offset + 15));
        entity.setSource(!cursor.isNull(offset + 16) ? cursor.getString(offset + 16) : null);
        entity.setRecSource(!cursor.isNull(offset + 17) ? cursor.getString(offset + 17) : null);
        // recTime is read back from offset+18, the news_url column, as a long.
        entity.setRecTime(cursor.getLong(offset + 18));
        entity.setRecType(cursor.getInt(offset + 19));
        entity.setRecReason(!cursor.isNull(offset + 20) ? cursor.getString(offset + 20) : null);
        entity.setPtime(!cursor.isNull(offset + 21) ? cursor.getString(offset + 21) : null);
        entity.setLmodify(!cursor.isNull(offset + 22) ? cursor.getString(offset + 22) : null);
        entity.setTimeConsuming(!cursor.isNull(offset + 23) ? cursor.getString(offset + 23) : null);
        entity.setBoardid(!cursor.isNull(offset + 24) ? cursor.getString(offset + 24) : null);
        entity.setSegmentExtraData(!cursor.isNull(offset + 25) ? cursor.getString(offset + 25) : null);
        entity.setImgsetUrls(!cursor.isNull(offset + 26) ? cursor.getString(offset + 26) : null);
        entity.setExtra(!cursor.isNull(offset + 27) ? cursor.getString(offset + 27) : null);
        entity.setLoadMore(!cursor.isNull(offset + 28) ? cursor.getString(offset + 28) : null);
        // The two order fields come back from offsets 29 and 30.
        entity.setListModeOrder(cursor.getInt(offset + 29));
        entity.setFlowModeOrder(cursor.getInt(offset + 30));
        entity.setRefreshId(!cursor.isNull(offset + 31) ? cursor.getString(offset + 31) : null);
        entity.setSportMatchHeader(!cursor.isNull(offset + 32) ? cursor.getString(offset + 32) : null);
        entity.setWorldCupMatchHeader(!cursor.isNull(offset + 33) ? cursor.getString(offset + 33) : null);
        // BLOB columns come back as byte arrays through getBlob, or null when the column is NULL.
        entity.setVideoInfo(!cursor.isNull(offset + 34) ? cursor.getBlob(offset + 34) : null);
        entity.setEditorInfo(!cursor.isNull(offset + 35) ? cursor.getString(offset + 35) : null);
        entity.setNewsLiveStartTime(!cursor.isNull(offset + 36) ? cursor.getString(offset + 36) : null);
        entity.setNewsLiveEndTime(!cursor.isNull(offset + 37) ? cursor.getString(offset + 37) : null);
        entity.setNewsLiveMatchinfo(!cursor.isNull(offset + 38) ? cursor.getString(offset + 38) : null);
        entity.setAdinfo(!cursor.isNull(offset + 39) ? cursor.getString(offset + 39) : null);
        entity.setUnlikeReason(!cursor.isNull(offset + 40) ? cursor.getString(offset + 40) : null);
        entity.setImgsum(cursor.getInt(offset + 41));
        entity.setSkipcontent(!cursor.isNull(offset + 42) ? cursor.getString(offset + 42) : null);
        entity.setExtraContent(!cursor.isNull(offset + 43) ? cursor.getBlob(offset + 43) : null);
        entity.setShowNum(cursor.getInt(offset + 44));
        entity.setShowType(cursor.getInt(offset + 45));
        entity.setReplyId(!cursor.isNull(offset + 46) ? cursor.getString(offset + 46) : null);
        entity.setImages(!cursor.isNull(offset + 47) ? cursor.getString(offset + 47) : null);
        entity.setSpecialArticles(!cursor.isNull(offset + 48) ? cursor.getString(offset + 48) : null);
        entity.setRssInfo(!cursor.isNull(offset + 49) ? cursor.getString(offset + 49) : null);
        entity.setUptimes(cursor.getInt(offset + 50));
        entity.setRecomCount(cursor.getInt(offset + 51));
        // timestamp is one of the three long fields and is read with getLong.
        entity.setTimestamp(cursor.getLong(offset + 52));
        entity.setTimeline(cursor.getInt(offset + 53));
        entity.setMotif(!cursor.isNull(offset + 54) ? cursor.getString(offset + 54) : null);
        entity.setRecommendInfo(!cursor.isNull(offset + 55) ? cursor.getBlob(offset + 55) : null);
        entity.setSkipGuide(!cursor.isNull(offset + 56) ? cursor.getString(offset + 56) : null);
        entity.setUnfoldMode(cursor.getInt(offset + 57));
        entity.setHotMotifInfos(!cursor.isNull(offset + 58) ? cursor.getString(offset + 58) : null);
        entity.setChoice(!cursor.isNull(offset + 59) ? cursor.getString(offset + 59) : null);
        entity.setTname(!cursor.isNull(offset + 60) ? cursor.getString(offset + 60) : null);
        entity.setDisplay(!cursor.isNull(offset + 61) ? cursor.getString(offset + 61) : null);
        entity.setTopicBackground(!cursor.isNull(offset + 62) ? cursor.getString(offset + 62) : null);
        entity.setExtraLinkUrl(!cursor.isNull(offset + 63) ? cursor.getString(offset + 63) : null);
        entity.setImgLineNum(cursor.getInt(offset + 64));
        entity.setRecomfrom(!cursor.isNull(offset + 65) ? cursor.getString(offset + 65) : null);
        entity.setSubscribedMotifs(!cursor.isNull(offset + 66) ? cursor.getString(offset + 66) : null);
        entity.setRecomMotifs(!cursor.isNull(offset + 67) ? cursor.getString(offset + 67) : null);
        entity.setReserveRecomMotifs(!cursor.isNull(offset + 68) ? cursor.getString(offset + 68) : null);
        entity.setHotCommentInfo(!cursor.isNull(offset + 69) ? cursor.getString(offset + 69) : null);
        entity.setPkInfo(!cursor.isNull(offset + 70) ? cursor.getString(offset + 70) : null);
        entity.setStyle(cursor.getInt(offset + 71));
        entity.setMoreActions(!cursor.isNull(offset + 72) ? cursor.getString(offset + 72) : null);
        entity.setShowStartIndex(cursor.getInt(offset + 73));
        entity.setShowStyle(!cursor.isNull(offset + 74) ? cursor.getString(offset + 74) : null);
        entity.setTitleImgs(!cursor.isNull(offset + 75) ? cursor.getString(offset + 75) : null);
        entity.setSwipeEnter(cursor.getInt(offset + 76));
        entity.setCommentStatus(cursor.getInt(offset + 77));
        entity.setZhifouExpertTag(!cursor.isNull(offset + 78) ? cursor.getString(offset + 78) : null);
        // Last column, offset+79; every field has now been assigned, so a reused entity keeps no
        // value from before the call.
        entity.setZhifouBanner(!cursor.isNull(offset + 79) ? cursor.getString(offset + 79) : null);
    }

    /**
     * After an insert, the entity takes the SQLite row id as its key, and the same value is
     * returned to the base class. Example: inserting an entity with a null id where the largest
     * _id ever used is 41 gives rowId 42, so getId() becomes 42.
     */
    protected final Long updateKeyAfterInsert(NewsListTable entity, long rowId) {
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    /**
     * Returns null for a null entity instead of throwing; otherwise it returns the id, which may
     * itself be null.
     */
    public Long getEntityKey(NewsListTable entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    /**
     * True once the entity has an id, either from an insert or from reading a row; an entity built
     * with a null id reports false.
     */
    public boolean hasEntityKey(NewsListTable entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows the base class's update operations on this table.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Column metadata used to build queries. Each Property holds an ordinal, a Java type, a field
     * name, a primary-key flag and a column name. Ordinals equal the bindEntity positions minus
     * one and the cursor offsets in readEntityFields.
     */
    public static class Properties {
        /**
         * The only primary key; its column _id is the AUTOINCREMENT column from createTable.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property ColumnId = new Property(1, String.class, "columnId", false, "news_col_id");

        public static final Property Docid = new Property(2, String.class, "docid", false, "news_doc_id");
        public static final Property Title = new Property(3, String.class, "title", false, "news_title");
        public static final Property Subtitle = new Property(4, String.class, "subtitle", false, "news_subtitle");
        public static final Property Digest = new Property(5, String.class, "digest", false, "news_digest");
        public static final Property Imgsrc = new Property(6, String.class, "imgsrc", false, "news_img_src");
        /**
         * A primitive type such as long.class or int.class marks an INTEGER NOT NULL column;
         * boxed, String and byte[] types map to nullable columns.
         */
        public static final Property ReplyCount = new Property(7, long.class, "replyCount", false, "news_reply_count");
        /**
         * Where field and column names coincide, as for TAGS, skipID, skipType and lmodify, the
         * column name is used as written.
         */
        public static final Property TAGS = new Property(8, String.class, "TAGS", false, "TAGS");
        public static final Property SkipID = new Property(9, String.class, "skipID", false, "skipID");
        public static final Property SkipType = new Property(10, String.class, "skipType", false, "skipType");
        public static final Property Speciallogo = new Property(11, String.class, "speciallogo", false, "news_special_logo");
        public static final Property Specialadlogo = new Property(12, String.class, "specialadlogo", false, "news_special_ad_logo");
        public static final Property Specialtip = new Property(13, String.class, "specialtip", false, "news_special_tip");
        public static final Property Interest = new Property(14, String.class, "interest", false, "news_interest");

        public static final Property ImgType = new Property(15, int.class, "imgType", false, "news_image_type");
        public static final Property Source = new Property(16, String.class, "source", false, "news_source");
        public static final Property RecSource = new Property(17, String.class, "recSource", false, "news_recSource");
        /**
         * recTime is stored in column news_url, so queries filtering on this Property use that
         * column name.
         */
        public static final Property RecTime = new Property(18, long.class, "recTime", false, "news_url");
        public static final Property RecType = new Property(19, int.class, "recType", false, "news_rec_type");
        public static final Property RecReason = new Property(20, String.class, "recReason", false, "news_rec_reason");
        public static final Property Ptime = new Property(21, String.class, "ptime", false, "news_ptime");

        public static final Property Lmodify = new Property(22, String.class, "lmodify", false, "lmodify");
        public static final Property TimeConsuming = new Property(23, String.class, "timeConsuming", false, "news_time_Consuming");
        public static final Property Boardid = new Property(24, String.class, "boardid", false, "news_add_board_id");
        public static final Property SegmentExtraData = new Property(25, String.class, "segmentExtraData", false, "news_add_extra");

        public static final Property ImgsetUrls = new Property(26, String.class, "imgsetUrls", false, "news_imgset_urls");
        /**
         * Field extra lives in column indexType.
         */
        public static final Property Extra = new Property(27, String.class, "extra", false, "indexType");
        public static final Property LoadMore = new Property(28, String.class, "loadMore", false, "news_is_load_more");
        public static final Property ListModeOrder = new Property(29, int.class, "listModeOrder", false, "news_normal_order");
        public static final Property FlowModeOrder = new Property(30, int.class, "flowModeOrder", false, "news_pread_order");
        public static final Property RefreshId = new Property(31, String.class, "refreshId", false, "news_refresh_id");
        public static final Property SportMatchHeader = new Property(32, String.class, "sportMatchHeader", false, "news_sports_match_header");
        public static final Property WorldCupMatchHeader = new Property(33, String.class, "worldCupMatchHeader", false, "news_world_cup_match_header");
        /**
         * One of the three byte[] properties, matching the BLOB columns in createTable.
         */
        public static final Property VideoInfo = new Property(34, byte[].class, "videoInfo", false, "news_video_info");
        public static final Property EditorInfo = new Property(35, String.class, "editorInfo", false, "news_editor_info");
        /**
         * The three newsLive fields use the columns news_is_read, news_is_hasimg and news_hasad.
         */
        public static final Property NewsLiveStartTime = new Property(36, String.class, "newsLiveStartTime", false, "news_is_read");
        public static final Property NewsLiveEndTime = new Property(37, String.class, "newsLiveEndTime", false, "news_is_hasimg");

        public static final Property NewsLiveMatchinfo = new Property(38, String.class, "newsLiveMatchinfo", false, "news_hasad");
        public static final Property Adinfo = new Property(39, String.class, "adinfo", false, "news_recommend_ad");
        public static final Property UnlikeReason = new Property(40, String.class, "unlikeReason", false, "news_unlikeReason");
        public static final Property Imgsum = new Property(41, int.class, "imgsum", false, "news_img_sum");
        public static final Property Skipcontent = new Property(42, String.class, "skipcontent", false, "news_special_skip_content");
        public static final Property ExtraContent = new Property(43, byte[].class, "extraContent", false, "news_extra_content");
        /**
         * showNum is stored in column news_item_click_num.
         */
        public static final Property ShowNum = new Property(44, int.class, "showNum", false, "news_item_click_num");
        public static final Property ShowType = new Property(45, int.class, "showType", false, "news_item_show_type");
        public static final Property ReplyId = new Property(46, String.class, "replyId", false, "news_replyid");
        public static final Property Images = new Property(47, String.class, "images", false, "news_item_images");
        public static final Property SpecialArticles = new Property(48, String.class, "specialArticles", false, "news_item_special_articles");
        public static final Property RssInfo = new Property(49, String.class, "rssInfo", false, "news_item_rss_info");

        public static final Property Uptimes = new Property(50, int.class, "uptimes", false, "news_item_uptimes");
        public static final Property RecomCount = new Property(51, int.class, "recomCount", false, "news_item_recom_count");
        /**
         * timestamp is the last of the three long-typed properties.
         */
        public static final Property Timestamp = new Property(52, long.class, "timestamp", false, "news_subs_list_timestamp");
        public static final Property Timeline = new Property(53, int.class, "timeline", false, "news_subs_list_timeline");
        public static final Property Motif = new Property(54, String.class, "motif", false, "news_item_recom_motif");
        public static final Property RecommendInfo = new Property(55, byte[].class, "recommendInfo", false, "news_recom_info");
        public static final Property SkipGuide = new Property(56, String.class, "skipGuide", false, "news_item_skip_guide");
        public static final Property UnfoldMode = new Property(57, int.class, "unfoldMode", false, "news_item_unfold_mode");
        public static final Property HotMotifInfos = new Property(58, String.class, "hotMotifInfos", false, "news_item_hot_motifs");
        /**
         * choice uses column news_reader_special_tag.
         */
        public static final Property Choice = new Property(59, String.class, "choice", false, "news_reader_special_tag");
        public static final Property Tname = new Property(60, String.class, "tname", false, "news_tname");
        public static final Property Display = new Property(61, String.class, "display", false, "news_item_display");

        public static final Property TopicBackground = new Property(62, String.class, "topicBackground", false, "news_topic_background");
        public static final Property ExtraLinkUrl = new Property(63, String.class, "extraLinkUrl", false, "news_item_extralinkurl");
        public static final Property ImgLineNum = new Property(64, int.class, "imgLineNum", false, "news_images_line_num");
        public static final Property Recomfrom = new Property(65, String.class, "recomfrom", false, "new_recomfrom");
        public static final Property SubscribedMotifs = new Property(66, String.class, "subscribedMotifs", false, "news_subscribed_motifs");
        public static final Property RecomMotifs = new Property(67, String.class, "recomMotifs", false, "recom_motifs");
        public static final Property ReserveRecomMotifs = new Property(68, String.class, "reserveRecomMotifs", false, "reserve_recom_motifs");
        public static final Property HotCommentInfo = new Property(69, String.class, "hotCommentInfo", false, "new_hot_comment");
        public static final Property PkInfo = new Property(70, String.class, "pkInfo", false, "news_pk_info");
        /**
         * style uses column news_show_motif_style.
         */
        public static final Property Style = new Property(71, int.class, "style", false, "news_show_motif_style");
        public static final Property MoreActions = new Property(72, String.class, "moreActions", false, "news_more_actions");
        public static final Property ShowStartIndex = new Property(73, int.class, "showStartIndex", false, "news_show_start_index");
        public static final Property ShowStyle = new Property(74, String.class, "showStyle", false, "news_show_style");
        public static final Property TitleImgs = new Property(75, String.class, "titleImgs", false, "news_daoliu_title_images");
        public static final Property SwipeEnter = new Property(76, int.class, "swipeEnter", false, "news_daoliu_swipe_enter");
        public static final Property CommentStatus = new Property(77, int.class, "commentStatus", false, "news_list_comment_status");
        public static final Property ZhifouExpertTag = new Property(78, String.class, "zhifouExpertTag", false, "news_zhifou_expert_tag");
        /**
         * Highest ordinal, 79; the next property added must take 80 and position 81 in bindEntity.
         */
        public static final Property ZhifouBanner = new Property(79, String.class, "zhifouBanner", false, "news_zhifou_banner");
    }
}
