/*
 * Caches video feed items per column in the VideoNews table and rebuilds BaseVideoBean objects
 * from those rows. saveVideos converts beans with toVideoEntity and inserts them in one batch, and
 * loadVideosByColumn queries by the column property and converts back with toVideoBean. The delete
 * methods build raw SQL where clauses against the Video_news_list table. Counts the bean holds as
 * text are stored as ints through toCount and turned back into text on load, while album data
 * passes through converter objects in both directions.
 */
package com.netease.nr.base.db.cache;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.VideoNewsDao;
import com.netease.newsreader.common.db.greendao.table.VideoNews;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.nr.base.db.converter.VideoBeanListConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 存取视频相关{@link BaseVideoBean}表
 */
public class VideoCache {

    public static void saveVideos(String column, List<BaseVideoBean> videos) {
        if (TextUtils.isEmpty(column) || !UriFactory.isNotEmpty(videos)) {
            return;
        }
        // Null beans and beans with an empty vid come back null from toVideoEntity and are
        // skipped. Each row's column comes from the bean's own getColumn(); the argument only has
        // to be non-empty for the save to run.
        List<VideoNews> entities = new ArrayList<>();
        for (int i = 0, size = videos.size(); i < size; i++) {
            VideoNews entity = toVideoEntity(videos.get(i));
            if (entity != null) {
                entities.add(entity);
            }
        }
        CommonManager.getInstance().getGreenDaoManager().insertAll(entities, VideoNews.Contract.uri);
    }

    public static void deleteVideosByColumn(String column) {
        if (TextUtils.isEmpty(column)) {
            return;
        }
        // sqlEscapeString wraps the value in single quotes and doubles any quote inside it, e.g.
        // tech gives Video_column = 'tech' and it's gives 'it''s', so the value stays one literal
        // in the clause.
        String whereClause = "Video_column = " + DatabaseUtils.sqlEscapeString(column);
        CommonManager.getInstance().getGreenDaoManager().deleteWhere(VideoNews.class, VideoNews.Contract.uri, "Video_news_list", whereClause, null);
    }

    public static void deleteVideo(String column, String vid) {
        if (TextUtils.isEmpty(column) || TextUtils.isEmpty(vid)) {
            return;
        }
        // Both values are quoted the same way and joined with and, so only rows of this vid in
        // this column are removed; e.g. tech and v1 give Video_column = 'tech' and vid = 'v1'.
        String whereClause = "Video_column = " + DatabaseUtils.sqlEscapeString(column) + " and vid = " + DatabaseUtils.sqlEscapeString(vid);
        CommonManager.getInstance().getGreenDaoManager().deleteWhere(VideoNews.class, VideoNews.Contract.uri, "Video_news_list", whereClause, null);
    }

    public static List<BaseVideoBean> loadVideosByColumn(String column) {
        // The result is never null: an empty list when no row matches.
        List<BaseVideoBean> videos = new ArrayList<>();
        WhereCondition condition = VideoNewsDao.Properties.column.eq(column);
        List<VideoNews> entities = CommonManager.getInstance().getGreenDaoManager().query(VideoNews.class, condition);
        if (UriFactory.isNotEmpty(entities)) {
            for (int i = 0, size = entities.size(); i < size; i++) {
                BaseVideoBean video = toVideoBean(entities.get(i));
                if (video != null) {
                    videos.add(video);
                }
            }
        }
        return videos;
    }

    private static BaseVideoBean toVideoBean(VideoNews entity) {
        if (entity == null) {
            return null;
        }
        BaseVideoBean video = new BaseVideoBean();
        video.setVid(entity.getVid());
        video.setColumn(entity.getColumn());
        video.setCover(entity.getCover());
        video.setLength(entity.getLength());
        video.setM3u8(entity.getM3u8());
        video.setM3u8HD(entity.getM3u8HD());
        video.setM3u8SHD(entity.getM3u8SHD());
        video.setMp4(entity.getMp4());
        video.setMp4HD(entity.getMp4HD());
        video.setMp4SHD(entity.getMp4SHD());
        // The stored int count becomes text again, e.g. 42 → "42"; a count that failed to parse on
        // save comes back as "0".
        video.setReplyCount(entity.getReplyCount() + "");
        video.setReplyid(entity.getReplyid());
        video.setTitle(entity.getTitle());
        // A topic bean is always created, so loaded videos have a non-null videoTopic even when
        // the topic columns are empty.
        BaseVideoBean.VideoTopicBean videoTopicBean = new BaseVideoBean.VideoTopicBean();
        videoTopicBean.setTid(entity.getTid());
        videoTopicBean.setTname(entity.getTname());
        videoTopicBean.setTopic_icons(entity.getTopicIcons());
        videoTopicBean.setEname(entity.getEname());
        video.setVideoTopic(videoTopicBean);
        video.setVurl(entity.getVurl());
        video.setShow_order(entity.getShowOrder());
        video.setRefreshId(entity.getRefreshId());
        video.setSizeSD(entity.getSizeSD());
        video.setDanmu(entity.getDanmu());
        video.setUnlikeReason(entity.getUnlikeReason());
        video.setPlayCount(String.valueOf(entity.getPlayCount()));
        video.setVoteCount(entity.getVoteCount());
        video.setVideoTag(entity.getVideoTag());
        video.setVideoRatio(entity.getVideoRatio());
        video.setRankNumber(entity.getRankNumber());
        // Album banner and album list are read with the same converter types toVideoEntity writes
        // with, so both sides must keep matching converters.
        video.setAlbumBanner(entity.getAlbumBanner(new BaseVideoBean.AlbumBannerStore()));
        video.setRecomCount(entity.getRecomCount());
        video.setReplyStatus(entity.getReplyStatus());
        video.setAlbumCount(entity.getAlbumCount());
        video.setSkipID(entity.getSkipID());
        video.setSkipType(entity.getSkipType());
        video.setVideoAlbums(entity.getVideoAlbums(new VideoBeanListConverter()));
        video.setAutoPlay(entity.getAutoPlay());
        video.setCoDisplayType(entity.getCoDisplayType());
        video.setCoH5Url(entity.getCoH5Url());
        video.setCoSchema(entity.getCoSchema());
        video.setCoCopyWrite(entity.getCoCopyWrite());
        return video;
    }

    private static VideoNews toVideoEntity(BaseVideoBean video) {
        // A vid is required because deleteVideo addresses rows by vid; null here makes saveVideos
        // skip the bean.
        if (video == null || TextUtils.isEmpty(video.getVid())) {
            return null;
        }
        VideoNews entity = new VideoNews();
        entity.setVid(video.getVid());
        entity.setColumn(video.getColumn());
        entity.setCover(video.getCover());
        entity.setLength(video.getLength());
        entity.setM3u8(video.getM3u8());
        entity.setM3u8HD(video.getM3u8HD());
        entity.setM3u8SHD(video.getM3u8SHD());
        entity.setMp4(video.getMp4());
        entity.setMp4HD(video.getMp4HD());
        entity.setMp4SHD(video.getMp4SHD());
        // An empty or non-numeric count is stored as 0.
        entity.setReplyCount(toCount(video.getReplyCount()));
        entity.setReplyid(video.getReplyid());
        entity.setTitle(video.getTitle());
        BaseVideoBean.VideoTopicBean videoTopic = video.getVideoTopic();
        // With no topic bean the four topic columns stay unset, and toVideoBean later reads them
        // into an empty topic bean.
        if (videoTopic != null) {
            entity.setTid(videoTopic.getTid());
            entity.setTname(videoTopic.getTname());
            entity.setTopicIcons(videoTopic.getTopic_icons());
            entity.setEname(videoTopic.getEname());
        }
        entity.setVurl(video.getVurl());
        entity.setShowOrder(video.getShow_order());
        entity.setRefreshId(video.getRefreshId());
        entity.setSizeSD(video.getSizeSD());
        entity.setDanmu(video.getDanmu());
        // The unlike reason is stored as the JSON text GsonUtils produces.
        entity.setUnlikeReason(GsonUtils.toJson(video.getUnlikeReason()));
        // Play count goes through toCount like the reply count and is turned back into text with
        // String.valueOf on load.
        entity.setPlayCount(toCount(video.getPlayCount()));
        entity.setVoteCount(video.getVoteCount());
        entity.setVideoTag(video.getVideoTag());
        entity.setVideoRatio(video.getVideoRatio());
        entity.setRankNumber(video.getRankNumber());
        entity.setAlbumBanner(video.getAlbumBanner(), new BaseVideoBean.AlbumBannerStore());
        entity.setRecomCount(video.getRecomCount());
        entity.setReplyStatus(video.getReplyStatus());
        entity.setAlbumCount(video.getAlbumCount());
        entity.setSkipID(video.getSkipID());
        entity.setSkipType(video.getSkipType());
        entity.setVideoAlbums(video.getVideoAlbums(), new VideoBeanListConverter());
        entity.setAutoPlay(video.getAutoPlay());
        entity.setCoDisplayType(video.getCoDisplayType());
        entity.setCoH5Url(video.getCoH5Url());
        entity.setCoSchema(video.getCoSchema());
        entity.setCoCopyWrite(video.getCoCopyWrite());
        return entity;
    }


    /**
     * The bean keeps the play count as text; the table as a number (0 when the text is none).
     */
    private static int toCount(String count) {
        // parseInt accepts only an optional sign and decimal digits within int range: "1234" gives
        // 1234, while null and "3000000000" (above 2147483647) also throw NumberFormatException
        // and give 0.
        try {
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
