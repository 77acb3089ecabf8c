/*
 * Builds VideoSource objects from video beans: the formats, a cover (first-frame image and
 * resizing for type 9), the metadata and one level of next source. createFormats puts m3u8 or mp4
 * first according to a server switch. It falls back to the other family only when the preferred
 * one yields nothing, so a list never mixes the two. Within a family, formats come in rising
 * definition 0, 1, 2, the order that VideoSource.adjustDefinition depends on.
 */
package com.netease.newsreader.common.player.patch;

import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.biz.video.VideoUrls;
import com.netease.newsreader.common.biz.video.VideoUtils;
import com.netease.newsreader.common.player.patch.VideoSource.FormatSource;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;

import java.util.LinkedList;
import java.util.List;

/**
 * 文件描述：视频源工厂类
 */
public class VideoSourceFactory {

    public static VideoSource createSource(BaseVideoBean data, int type) {
        // The top-level call builds the next source as well.
        return buildSource(data, type, true);
    }

    private static VideoSource buildSource(BaseVideoBean data, int type, boolean buildNext) {
        if (data == null) {
            return null;
        }

        VideoSource source = new VideoSource(type);

        // A null or empty result is ignored by setFormats, leaving formats unset so that prepare
        // later resolves them from the vid.
        source.setFormats(createFormats(data));

        String cover = data.getCover();
        // The first-frame image replaces the cover only for type 9 and only when it is non-empty.
        if (!TextUtils.isEmpty(data.getFirstFrameImg()) && type == 9) {
            cover = data.getFirstFrameImg();
        }
        cover = applyShortVideoCover(cover, type);
        source.setCover(cover);

        source.setVid(data.getVid());
        source.setSizeSD(data.getSizeSD());
        source.setTitle(data.getTitle());
        // Auto-play follows the bean's portrait flag.
        source.setAutoPlay(data.isPortrait());
        source.setVideoRatio(data.getVideoRatio());
        source.setLength(data.getLength());

        if (buildNext) {
            // The next source is built with buildNext false, so the chain stops after one level; a
            // null next bean gives null.
            source.setNext(buildSource(data.getNext(), type, false));
        }

        return source;
    }

    /** 类型为9时处理封面地址 */
    private static String applyShortVideoCover(String cover, int type) {
        if (type == 9) {
            cover = VideoUtils.resizeImageUrl(cover);
        }

        return cover;
    }

    private static void addM3u8Formats(List<FormatSource> formats, VideoUrls video) {
        String m3u8 = video.getM3u8();
        // Each definition is added only when its URL passes the check, so positions need not equal
        // definitions. For example, only m3u8 and m3u8SHD gives [definition 0, definition 2].
        if (CollectionUtils.isValid(m3u8)) {
            FormatSource format = new FormatSource(m3u8)
                    .setDefinition(0)
                    .setFormat("m3u8");
            formats.add(format);
        }

        String m3u8HD = video.getM3u8HD();
        if (CollectionUtils.isValid(m3u8HD)) {
            FormatSource format = new FormatSource(m3u8HD)
                    .setDefinition(1)
                    .setFormat("m3u8");
            formats.add(format);
        }

        String m3u8SHD = video.getM3u8SHD();
        if (CollectionUtils.isValid(m3u8SHD)) {
            FormatSource format = new FormatSource(m3u8SHD)
                    .setDefinition(2)
                    .setFormat("m3u8");
            formats.add(format);
        }
    }

    private static void addMp4Formats(List<FormatSource> formats, VideoUrls video) {
        String mp4 = video.getMp4();
        if (CollectionUtils.isValid(mp4)) {
            FormatSource format = new FormatSource(mp4)
                    .setDefinition(0)
                    .setFormat("mp4");
            formats.add(format);
        }

        String mp4HD = video.getMp4HD();
        if (CollectionUtils.isValid(mp4HD)) {
            FormatSource format = new FormatSource(mp4HD)
                    .setDefinition(1)
                    .setFormat("mp4");
            formats.add(format);
        }

        String mp4SHD = video.getMp4SHD();
        if (CollectionUtils.isValid(mp4SHD)) {
            FormatSource format = new FormatSource(mp4SHD)
                    .setDefinition(2)
                    .setFormat("mp4");
            formats.add(format);
        }
    }

    public static List<FormatSource> createFormats(VideoUrls video) {
        // A null bean gives null rather than an empty list; setFormats ignores both.
        if (video == null) {
            return null;
        }

        boolean m3u8Prior = ServerConfigManager2.getInstance().isM3u8Prior();
        List<FormatSource> formats = new LinkedList<>();
        if (m3u8Prior) {
            addM3u8Formats(formats, video);
            // The mp4 family is tried only when no m3u8 URL was valid.
            if (formats.isEmpty()) {
                addMp4Formats(formats, video);
            }
        } else {
            addMp4Formats(formats, video);
            // The m3u8 family is tried only when no mp4 URL was valid.
            if (formats.isEmpty()) {
                addM3u8Formats(formats, video);
            }
        }

        return formats;
    }

}
