/*
 * Maps VideoNews objects to rows of the Video_news_list SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long row id. One column order runs through the whole class: the
 * Properties ordinals, the column order in createTable, the 1-based parameter slots in both
 * bindValues overloads and the 0-based cursor offsets in readEntity. Parameter slot n and cursor
 * column offset+n-1 therefore always refer to the same column, and the getter bound into a slot
 * has its matching setter filled from that column on read. One StringListConverter instance is
 * shared by writes and reads to store the tag list in a single text column. After an insert,
 * updateKeyAfterInsert copies the generated row id back into the entity.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import com.netease.newsreader.common.db.greendao.converter.StringListConverter;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "Video_news_list".
*/
public class VideoNewsDao extends AbstractDao<VideoNews, Long> {

    /**
     * Table name for this DAO; createTable and dropTable spell the same name as a literal, so
     * renaming the table means changing all three strings together.
     */
    public static final String TABLENAME = "Video_news_list";

    /**
     * Converts between List<String> and the text stored in the video_tag column; both bindValues
     * overloads call toJsonString and readEntity calls parseStringList on this one instance.
     */
    private final StringListConverter listConverter = new StringListConverter();

    /**
     * Properties of entity VideoNews.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, property name, primary-key flag and column name;
         * the ordinal must equal the column's position in createTable, its bind slot minus one and
         * its cursor offset. Only id is the primary key, mapped to _id. Query conditions built
         * from these constants use the last argument, e.g. title resolves to Video_setname, not
         * title.
         */
        public final static Property id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property vid = new Property(1, String.class, "vid", false, "vid");
        public final static Property column = new Property(2, String.class, "column", false, "Video_column");
        public final static Property cover = new Property(3, String.class, "cover", false, "Video_cover");
        /**
         * Primitive types such as int here belong to NOT NULL columns in createTable, and the DAO
         * binds and reads them without any null check.
         */
        public final static Property length = new Property(4, int.class, "length", false, "Video_length");
        public final static Property m3u8Url = new Property(5, String.class, "m3u8_url", false, "Video_m3u8");
        public final static Property m3u8UrlHd = new Property(6, String.class, "m3u8_url_hd", false, "Video_m3u8_hd");
        public final static Property m3u8UrlShd = new Property(7, String.class, "m3u8_url_shd", false, "Video_m3u8_shd");
        public final static Property mp4Url = new Property(8, String.class, "mp4_url", false, "Video_url");
        public final static Property mp4UrlHd = new Property(9, String.class, "mp4_url_hd", false, "Video_url_hd");
        public final static Property mp4UrlShd = new Property(10, String.class, "mp4_url_shd", false, "Video_url_shd");
        public final static Property replyCount = new Property(11, int.class, "replyCount", false, "Video_replynum");
        public final static Property replyId = new Property(12, String.class, "replyid", false, "Video_replyid");
        public final static Property title = new Property(13, String.class, "title", false, "Video_setname");
        public final static Property panoMp4Url = new Property(14, String.class, "pano_mp4_url", false, "pano_mp4_url");
        public final static Property panoM3u8Url = new Property(15, String.class, "pano_m3u8_url", false, "pano_m3u8_url");
        public final static Property vurl = new Property(16, String.class, "vurl", false, "Video_vurl");
        public final static Property showOrder = new Property(17, int.class, "show_order", false, "video_show_order");
        public final static Property refreshId = new Property(18, String.class, "refreshId", false, "video_refreshid");
        public final static Property sizeSD = new Property(19, int.class, "sizeSD", false, "video_sizesd");
        public final static Property danmu = new Property(20, int.class, "danmu", false, "danmu");
        public final static Property unlikeReason = new Property(21, String.class, "unlikeReason", false, "Video_digest");
        public final static Property tid = new Property(22, String.class, "tid", false, "video_topic_tid");
        public final static Property tname = new Property(23, String.class, "tname", false, "video_topic_tname");
        public final static Property ticon = new Property(24, String.class, "ticon", false, "video_topic_icon");
        public final static Property tename = new Property(25, String.class, "tename", false, "video_topic_ename");
        public final static Property playCount = new Property(26, String.class, "playCount", false, "video_play_count");
        public final static Property voteCount = new Property(27, String.class, "voteCount", false, "video_vote_count");
        public final static Property videoTag = new Property(28, String.class, "videoTag", false, "video_tag");
        /**
         * The only float column: written with bindDouble into a REAL column and read back with
         * getFloat, so the stored double is narrowed to float on load.
         */
        public final static Property videoRatio = new Property(29, float.class, "videoRatio", false, "video_ratio");
        public final static Property videoRankNumber = new Property(30, int.class, "videoRankNumber", false, "video_rank_number");
        public final static Property albumBanner = new Property(31, String.class, "albumBanner", false, "video_album");
        public final static Property recomCount = new Property(32, String.class, "recomCount", false, "video_recom_count");
        public final static Property replyStatus = new Property(33, int.class, "replyStatus", false, "video_reply_status");
        public final static Property skipId = new Property(34, String.class, "skipID", false, "video_skip_id");
        public final static Property skipType = new Property(35, String.class, "skipType", false, "video_skip_type");
        public final static Property albumCount = new Property(36, int.class, "albumCount", false, "video_album_count");
        public final static Property videoAlbums = new Property(37, String.class, "videoAlbums", false, "video_albums");
        public final static Property autoPlay = new Property(38, int.class, "autoPlay", false, "video_auto_play");
        public final static Property coDisplayType = new Property(39, int.class, "coDisplayType", false, "video_co_display_type");
        public final static Property coH5Url = new Property(40, String.class, "coH5Url", false, "video_co_h5url");
        public final static Property coSchema = new Property(41, String.class, "coSchema", false, "video_co_schema");
        public final static Property coCopyWrite = new Property(42, String.class, "coCopyWrite", false, "video_co_copywrite");
    }


    /**
     * Passes the session straight to AbstractDao, which takes this table's name and column
     * metadata from config.
     */
    public VideoNewsDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. Because _id is INTEGER PRIMARY KEY
        // AUTOINCREMENT, a row inserted without a bound id receives a new rowid. Every column for
        // a primitive field is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Video_news_list\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"vid\" TEXT," + // 1: vid
                "\"Video_column\" TEXT," + // 2: column
                "\"Video_cover\" TEXT," + // 3: cover
                "\"Video_length\" INTEGER NOT NULL ," + // 4: length
                "\"Video_m3u8\" TEXT," + // 5: m3u8_url
                "\"Video_m3u8_hd\" TEXT," + // 6: m3u8_url_hd
                "\"Video_m3u8_shd\" TEXT," + // 7: m3u8_url_shd
                "\"Video_url\" TEXT," + // 8: mp4_url
                "\"Video_url_hd\" TEXT," + // 9: mp4_url_hd
                "\"Video_url_shd\" TEXT," + // 10: mp4_url_shd
                "\"Video_replynum\" INTEGER NOT NULL ," + // 11: replyCount
                "\"Video_replyid\" TEXT," + // 12: replyid
                "\"Video_setname\" TEXT," + // 13: title
                "\"pano_mp4_url\" TEXT," + // 14: pano_mp4_url
                "\"pano_m3u8_url\" TEXT," + // 15: pano_m3u8_url
                "\"Video_vurl\" TEXT," + // 16: vurl
                "\"video_show_order\" INTEGER NOT NULL ," + // 17: show_order
                "\"video_refreshid\" TEXT," + // 18: refreshId
                "\"video_sizesd\" INTEGER NOT NULL ," + // 19: sizeSD
                "\"danmu\" INTEGER NOT NULL ," + // 20: danmu
                "\"Video_digest\" TEXT," + // 21: unlikeReason
                "\"video_topic_tid\" TEXT," + // 22: tid
                "\"video_topic_tname\" TEXT," + // 23: tname
                "\"video_topic_icon\" TEXT," + // 24: ticon
                "\"video_topic_ename\" TEXT," + // 25: tename
                "\"video_play_count\" TEXT," + // 26: playCount
                "\"video_vote_count\" TEXT," + // 27: voteCount
                "\"video_tag\" TEXT," + // 28: videoTag
                "\"video_ratio\" REAL NOT NULL ," + // 29: videoRatio
                "\"video_rank_number\" INTEGER NOT NULL ," + // 30: videoRankNumber
                "\"video_album\" TEXT," + // 31: albumBanner
                "\"video_recom_count\" TEXT," + // 32: recomCount
                "\"video_reply_status\" INTEGER NOT NULL ," + // 33: replyStatus
                "\"video_skip_id\" TEXT," + // 34: skipId
                "\"video_skip_type\" TEXT," + // 35: skipType
                "\"video_album_count\" INTEGER NOT NULL ," + // 36: albumCount
                "\"video_albums\" TEXT," + // 37: videoAlbums
                "\"video_auto_play\" INTEGER NOT NULL ," + // 38: autoPlay
                "\"video_co_display_type\" INTEGER NOT NULL ," + // 39: coDisplayType
                "\"video_co_h5url\" TEXT," + // 40: coH5Url
                "\"video_co_schema\" TEXT," + // 41: coSchema
                "\"video_co_copywrite\" TEXT);"); // 42: coCopyWrite
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail; with true
        // it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Video_news_list\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoNews entity) {
        // Clears earlier values first because the statement is reused across entities; any slot
        // skipped below for a null value therefore stays NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound, so an insert writes NULL into _id and SQLite assigns the next
        // AUTOINCREMENT value; a non-null id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Slot 2 is the vid column (ordinal 1), filled from getTitle; readEntity reads offset+1
        // back into setTitle, so the pairing holds in both directions. Local variable names follow
        // the column, not the getter.
        String vid = entity.getTitle();
        if (vid != null) {
            stmt.bindString(2, vid);
        }
 
        String column = entity.getVideoId();
        if (column != null) {
            stmt.bindString(3, column);
        }
 
        String cover = entity.getCoverUrl();
        if (cover != null) {
            stmt.bindString(4, cover);
        }
        // Primitive getters are bound unconditionally to satisfy the NOT NULL columns; the same
        // holds for the bindLong slots 12, 18, 20, 21, 31, 34, 37, 39 and 40.
        stmt.bindLong(5, entity.getType());
 
        String m3u8_url = entity.getVideoUrl();
        if (m3u8_url != null) {
            stmt.bindString(6, m3u8_url);
        }
 
        String m3u8_url_hd = entity.getPubDate();
        if (m3u8_url_hd != null) {
            stmt.bindString(7, m3u8_url_hd);
        }
 
        String m3u8_url_shd = entity.getSummary();
        if (m3u8_url_shd != null) {
            stmt.bindString(8, m3u8_url_shd);
        }
 
        String mp4_url = entity.getCategory();
        if (mp4_url != null) {
            stmt.bindString(9, mp4_url);
        }
 
        String mp4_url_hd = entity.getPlayUrl();
        if (mp4_url_hd != null) {
            stmt.bindString(10, mp4_url_hd);
        }
 
        String mp4_url_shd = entity.getKeyword();
        if (mp4_url_shd != null) {
            stmt.bindString(11, mp4_url_shd);
        }
        stmt.bindLong(12, entity.getStatus());
 
        String replyid = entity.getNewsTag();
        if (replyid != null) {
            stmt.bindString(13, replyid);
        }
 
        String title = entity.getSubtitle();
        if (title != null) {
            stmt.bindString(14, title);
        }
 
        String pano_mp4_url = entity.getLabels();
        if (pano_mp4_url != null) {
            stmt.bindString(15, pano_mp4_url);
        }
 
        String pano_m3u8_url = entity.getActor();
        if (pano_m3u8_url != null) {
            stmt.bindString(16, pano_m3u8_url);
        }
 
        String vurl = entity.getYear();
        if (vurl != null) {
            stmt.bindString(17, vurl);
        }
        stmt.bindLong(18, entity.getWeight());
 
        String refreshId = entity.getPublisher();
        if (refreshId != null) {
            stmt.bindString(19, refreshId);
        }
        // getVisible and getState fill slots 20 and 21, the NOT NULL columns video_sizesd and
        // danmu.
        stmt.bindLong(20, entity.getVisible());
        stmt.bindLong(21, entity.getState());
 
        String unlikeReason = entity.getVid();
        if (unlikeReason != null) {
            stmt.bindString(22, unlikeReason);
        }
 
        String tid = entity.getRemark();
        if (tid != null) {
            stmt.bindString(23, tid);
        }
 
        String tname = entity.getMemo();
        if (tname != null) {
            stmt.bindString(24, tname);
        }
 
        String ticon = entity.getGenre();
        if (ticon != null) {
            stmt.bindString(25, ticon);
        }
 
        String tename = entity.getArea();
        if (tename != null) {
            stmt.bindString(26, tename);
        }
 
        String playCount = entity.getQuality();
        if (playCount != null) {
            stmt.bindString(27, playCount);
        }
 
        String voteCount = entity.getRating();
        if (voteCount != null) {
            stmt.bindString(28, voteCount);
        }
 
        // The tag list is turned into one string by listConverter and stored in video_tag (slot
        // 29); a null list leaves the column NULL, and readEntity maps that back to a null list
        // without calling the converter.
        List<String> tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(29, listConverter.toJsonString(tags));
        }
        // bindDouble widens the float score to fit the REAL video_ratio column.
        stmt.bindDouble(30, entity.getScore());
        stmt.bindLong(31, entity.getDuration());
 
        String albumBanner = entity.getImageUrls();
        if (albumBanner != null) {
            stmt.bindString(32, albumBanner);
        }
 
        String recomCount = entity.getThumbnail();
        if (recomCount != null) {
            stmt.bindString(33, recomCount);
        }
        stmt.bindLong(34, entity.getPlayCount());
 
        String skipId = entity.getAuthor();
        if (skipId != null) {
            stmt.bindString(35, skipId);
        }
 
        String skipType = entity.getSourceName();
        if (skipType != null) {
            stmt.bindString(36, skipType);
        }
        stmt.bindLong(37, entity.getCommentCount());
 
        String videoAlbums = entity.getExt();
        if (videoAlbums != null) {
            stmt.bindString(38, videoAlbums);
        }
        stmt.bindLong(39, entity.getLikeCount());
        stmt.bindLong(40, entity.getShareCount());
 
        String coH5Url = entity.getLanguage();
        if (coH5Url != null) {
            stmt.bindString(41, coH5Url);
        }
 
        String coSchema = entity.getRegion();
        if (coSchema != null) {
            stmt.bindString(42, coSchema);
        }
 
        // Slot 43 is the last parameter, matching the 43 columns (ordinals 0 to 42) created by
        // createTable.
        String coCopyWrite = entity.getDirector();
        if (coCopyWrite != null) {
            stmt.bindString(43, coCopyWrite);
        }
    }

    /**
     * Binds the same getters to the same slots as the DatabaseStatement overload, here for a raw
     * Android SQLiteStatement; a column change must be made in both overloads identically or the
     * two write paths will disagree.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoNews entity) {
        // Clears bindings for the same reason as the other overload: skipped null slots must end
        // up NULL, not left over from the last entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String vid = entity.getTitle();
        if (vid != null) {
            stmt.bindString(2, vid);
        }
 
        String column = entity.getVideoId();
        if (column != null) {
            stmt.bindString(3, column);
        }
 
        String cover = entity.getCoverUrl();
        if (cover != null) {
            stmt.bindString(4, cover);
        }
        stmt.bindLong(5, entity.getType());
 
        String m3u8_url = entity.getVideoUrl();
        if (m3u8_url != null) {
            stmt.bindString(6, m3u8_url);
        }
 
        String m3u8_url_hd = entity.getPubDate();
        if (m3u8_url_hd != null) {
            stmt.bindString(7, m3u8_url_hd);
        }
 
        String m3u8_url_shd = entity.getSummary();
        if (m3u8_url_shd != null) {
            stmt.bindString(8, m3u8_url_shd);
        }
 
        String mp4_url = entity.getCategory();
        if (mp4_url != null) {
            stmt.bindString(9, mp4_url);
        }
 
        String mp4_url_hd = entity.getPlayUrl();
        if (mp4_url_hd != null) {
            stmt.bindString(10, mp4_url_hd);
        }
 
        String mp4_url_shd = entity.getKeyword();
        if (mp4_url_shd != null) {
            stmt.bindString(11, mp4_url_shd);
        }
        stmt.bindLong(12, entity.getStatus());
 
        String replyid = entity.getNewsTag();
        if (replyid != null) {
            stmt.bindString(13, replyid);
        }
 
        String title = entity.getSubtitle();
        if (title != null) {
            stmt.bindString(14, title);
        }
 
        String pano_mp4_url = entity.getLabels();
        if (pano_mp4_url != null) {
            stmt.bindString(15, pano_mp4_url);
        }
 
        String pano_m3u8_url = entity.getActor();
        if (pano_m3u8_url != null) {
            stmt.bindString(16, pano_m3u8_url);
        }
 
        String vurl = entity.getYear();
        if (vurl != null) {
            stmt.bindString(17, vurl);
        }
        stmt.bindLong(18, entity.getWeight());
 
        String refreshId = entity.getPublisher();
        if (refreshId != null) {
            stmt.bindString(19, refreshId);
        }
        stmt.bindLong(20, entity.getVisible());
        stmt.bindLong(21, entity.getState());
 
        String unlikeReason = entity.getVid();
        if (unlikeReason != null) {
            stmt.bindString(22, unlikeReason);
        }
 
        String tid = entity.getRemark();
        if (tid != null) {
            stmt.bindString(23, tid);
        }
 
        String tname = entity.getMemo();
        if (tname != null) {
            stmt.bindString(24, tname);
        }
 
        String ticon = entity.getGenre();
        if (ticon != null) {
            stmt.bindString(25, ticon);
        }
 
        String tename = entity.getArea();
        if (tename != null) {
            stmt.bindString(26, tename);
        }
 
        String playCount = entity.getQuality();
        if (playCount != null) {
            stmt.bindString(27, playCount);
        }
 
        String voteCount = entity.getRating();
        if (voteCount != null) {
            stmt.bindString(28, voteCount);
        }
 
        // Serialized exactly as in the DatabaseStatement overload so both write paths produce the
        // same stored text.
        List<String> tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(29, listConverter.toJsonString(tags));
        }
        stmt.bindDouble(30, entity.getScore());
        stmt.bindLong(31, entity.getDuration());
 
        String albumBanner = entity.getImageUrls();
        if (albumBanner != null) {
            stmt.bindString(32, albumBanner);
        }
 
        String recomCount = entity.getThumbnail();
        if (recomCount != null) {
            stmt.bindString(33, recomCount);
        }
        stmt.bindLong(34, entity.getPlayCount());
 
        String skipId = entity.getAuthor();
        if (skipId != null) {
            stmt.bindString(35, skipId);
        }
 
        String skipType = entity.getSourceName();
        if (skipType != null) {
            stmt.bindString(36, skipType);
        }
        stmt.bindLong(37, entity.getCommentCount());
 
        String videoAlbums = entity.getExt();
        if (videoAlbums != null) {
            stmt.bindString(38, videoAlbums);
        }
        stmt.bindLong(39, entity.getLikeCount());
        stmt.bindLong(40, entity.getShareCount());
 
        String coH5Url = entity.getLanguage();
        if (coH5Url != null) {
            stmt.bindString(41, coH5Url);
        }
 
        String coSchema = entity.getRegion();
        if (coSchema != null) {
            stmt.bindString(42, coSchema);
        }
 
        String coCopyWrite = entity.getDirector();
        if (coCopyWrite != null) {
            stmt.bindString(43, coCopyWrite);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor row; the first column of
        // that block is _id, so a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoNews readEntity(Cursor cursor, int offset) {
        VideoNews entity = new VideoNews();
        // Delegates so that building a new object and refreshing an existing one share a single
        // column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoNews entity, int offset) {
        // Each nullable column is checked with isNull before reading so SQL NULL becomes Java
        // null. With offset 0, id comes from cursor column 0 and tags from column 28; with offset
        // 5 (five columns of another table first) they come from columns 5 and 33.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoverUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Primitive columns are read with getInt or getFloat without an isNull check, relying on
        // the NOT NULL constraints declared in createTable.
        entity.setType(cursor.getInt(offset + 4));
        entity.setVideoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPubDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSummary(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCategory(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlayUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setKeyword(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.getInt(offset + 11));
        entity.setNewsTag(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSubtitle(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLabels(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setActor(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setYear(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setWeight(cursor.getInt(offset + 17));
        entity.setPublisher(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVisible(cursor.getInt(offset + 19));
        entity.setState(cursor.getInt(offset + 20));
        entity.setVid(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRemark(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setMemo(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setGenre(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setArea(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setQuality(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setRating(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        // The stored text is parsed back into a list by the same converter that wrote it, and only
        // when the column is not NULL.
        entity.setTags(cursor.isNull(offset + 28) ? null : listConverter.parseStringList(cursor.getString(offset + 28)));
        entity.setScore(cursor.getFloat(offset + 29));
        entity.setDuration(cursor.getInt(offset + 30));
        entity.setImageUrls(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setThumbnail(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setPlayCount(cursor.getInt(offset + 33));
        entity.setAuthor(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setSourceName(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setCommentCount(cursor.getInt(offset + 36));
        entity.setExt(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setLikeCount(cursor.getInt(offset + 38));
        entity.setShareCount(cursor.getInt(offset + 39));
        entity.setLanguage(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setRegion(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        // Offset+42 is the last column of the block, matching slot 43 in bindValues.
        entity.setDirector(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VideoNews entity, long rowId) {
        // Stores the generated rowid on the entity so later updates or deletes of the same object
        // target that row. Example: an entity inserted with a null id, into a table whose largest
        // rowid ever used is 41, gets id 42 here.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoNews entity) {
        // Returns null both for a null entity and for one that has not been inserted yet and so
        // has no id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(VideoNews entity) {
        // An entity has a key once its id is non-null, whether set by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to issue UPDATE statements for this entity type, matching
        // rows by the id key.
        return true;
    }
    
}
