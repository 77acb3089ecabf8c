/*
 * Video source whose playable URL is the current item of a list of format alternatives, each with
 * its own container type and definition. prepare fills the list from the vid through anti-leech
 * control, unless formats were already set. initDefinition moves the index past formats below the
 * network's definition floor, but only before any retry. retry moves the index up or down
 * depending on retryMode. resolveUrl rewrites the current format's host. Until formats are set,
 * getUrl returns an empty string.
 */
package com.netease.newsreader.common.player.patch;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.biz.video.VideoUrls;
import com.netease.newsreader.common.net.freeflow.FreeFlowUtil;
import com.netease.newsreader.common.player.antileech.AntiLeechControl;
import com.netease.newsreader.common.player.settings.PlayerSettings;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.VideoDefinitionCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.VideoDomainCfgItem;
import com.netease.newsreader.common.utils.device.NetworkUtils2;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件描述：视频源
 */
public class VideoSource extends BaseSource {

    /** 视频类型 */
    private int type;
    /** 视频vid */
    private String vid;
    /** 封面 */
    private String cover;
    /** 视频标题 */
    private String title;
    private int sizeSD;
    /** 视频时长 */
    private int length;
    /**
     * Set by prepare from the resolved URLs; otherwise false.
     */
    private boolean security;
    /** 是否自动播放 */
    private boolean autoPlay;
    /** 视频比例 */
    private float videoRatio;

    /** 重试模式，1:向后切换格式,2:向前切换格式 */
    private int retryMode;
    /**
     * Set by the first retry; after that initDefinition no longer recomputes the index, so the
     * retry position is kept.
     */
    private boolean retried;
    /**
     * Position of the current format in formats; retry and adjustDefinition move it.
     */
    private int index;

    private List<FormatSource> formats;
    private VideoSource next;

    public VideoSource(int type) {
        super(null);
        this.type = type;
        // Backward switching is the default retry mode.
        retryMode = 2;
    }

    public void setFormats(List<FormatSource> formats) {
        // A null or empty list is ignored and any existing formats are kept, so a failed
        // createFormats cannot clear them.
        if (CollectionUtils.isEmpty((Collection) formats)) {
            return;
        }

        this.formats = formats;
        Logger.log("VideoSource", toString());
    }

    @Override
    public void prepare() {
        // Formats set by the factory take precedence; network resolution happens only when none
        // exist.
        if (CollectionUtils.isNotEmpty(formats)) {
            return;
        }

        VideoUrls video = AntiLeechControl.getInstance().resolveVideoUrls(vid);

        // Only a valid result replaces formats. Otherwise the list stays empty and getUrl keeps
        // returning an empty string.
        if (CollectionUtils.isValid(video)) {
            security = video.isSecurity();
            setFormats(VideoSourceFactory.createFormats(video));
        }
    }

    @Override
    public boolean isSecurity() {
        return security;
    }

    @Override
    public String toString() {
        if (CollectionUtils.isEmpty((Collection) formats)) {
            return "data empty";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        for (FormatSource format : formats) {
            builder.append(format).append("\n");
        }
        return builder.toString();
    }

    @Override
    public String getUrl() {
        return getCurrentFormat() != null ? getCurrentFormat().getUrl() : "";
    }

    @Override
    public boolean retry() {
        retried = true;
        if (retryMode == 1) {
            // Mode 1, with 3 formats: index 0 gives true (becomes 1), 1 gives true (2), and at 2
            // the test fails, so the index is reset to 0 and false is returned.
            if (index++ < formats.size() - 1) {
                return true;
            }

            index = 0;
            return false;
        } else if (retryMode == 2) {
            // Mode 2: index 2 gives true (1), 1 gives true (0), and 0 resets to 0 with false. From
            // the default index 0 this fails at once, unless adjustDefinition moved the index
            // forward.
            if (index-- > 0) {
                return true;
            }

            index = 0;
            return false;
        }

        return false;
    }

    @Override
    public void resolveUrl() {
        super.resolveUrl();

        FormatSource format = getCurrentFormat();
        if (format != null) {
            format.resolveUrl();
        }
    }

    @Override
    public void initDefinition() {
        super.initDefinition();

        if (formats == null) {
            return;
        }

        // Lowering the definition happens only before the first retry.
        if (!retried) {
            adjustDefinition();
        }
    }

    /**
     * 按网络类型对应的清晰度下限，跳过清晰度低于下限的格式
     */
    private void adjustDefinition() {
        VideoDefinitionCfgItem.VideoDefinitionBean definitionBean = ServerConfigManager2.getInstance().getVideoDefinitionConfig();
        if (definitionBean == null) {
            return;
        }

        VideoDefinitionCfgItem.VideoPage videoPage;
        // Type 9 reads the short-video thresholds; every other type uses the regular video ones.
        if (type == 9) {
            videoPage = definitionBean.getShortVideo();
        } else {
            videoPage = definitionBean.getVideo();
        }
        if (videoPage == null) {
            return;
        }

        // The floor is the Wi-Fi or the cellular value, depending on the current network.
        int limit = NetworkUtils2.isWifi(CoreContext.getContext()) ? videoPage.getWifi() : videoPage.getCellular();
        // Moves the index forward once for each format below the floor, stopping at the last
        // index. With definitions [0, 1, 2] and a floor of 2, the index goes 0 → 1 → 2. This lands
        // on the first format at or above the floor because the factory orders formats by rising
        // definition.
        for (int i = 0; i < formats.size(); i++) {
            FormatSource format = formats.get(i);
            if (format != null && format.getDefinition() < limit) {
                if (index < formats.size() - 1) {// 未到最后一个格式时才后移
                    index++;
                }
            }
        }
    }

    public int getType() {
        return type;
    }

    public FormatSource getCurrentFormat() {
        return CollectionUtils.getItem(formats, index);
    }

    public void setSizeSD(int sizeSD) {
        this.sizeSD = sizeSD;
    }

    public int getSizeSD() {
        return sizeSD;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }


    public float getVideoRatio() {
        return videoRatio;
    }

    public void setVideoRatio(float videoRatio) {
        this.videoRatio = videoRatio;
    }

    public void setNext(VideoSource next) {
        this.next = next;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }


    /**
     * One stream URL with its container format and definition; both setters return this so a
     * format can be built in one expression.
     */
    public static class FormatSource extends BaseSource {
        /** 视频格式,mp4,m3u8 */
        private String format;
        /** 视频清晰度，0:标清,1:高清,2:超清 */
        private int definition;

        /**
         * 创建Format
         * @param streamUrl 视频流地址
         */
        public FormatSource(String streamUrl) {
            super(streamUrl);
        }


        public int getDefinition() {
            return definition;
        }

        public FormatSource setDefinition(int definition) {
            this.definition = definition;
            return this;
        }

        public FormatSource setFormat(String format) {
            this.format = format;
            return this;
        }

        @Override
        public String toString() {
            return super.toString() + ", format: " + format + ", definition: " + definition;
        }

        @Override
        public void resolveUrl() {
            super.resolveUrl();

            // The rewrites build on each other: mp4 uses the server domain rule, m3u8 uses the HLS
            // domain, and then, off Wi-Fi with a telecom free-flow card, the free-flow rule is
            // applied to the result.
            if ("mp4".equals(format)) {
                setUrl(applyDomainConfig(getUrl()));
            }

            if ("m3u8".equals(format)) {
                setUrl(applyFlvHost(getUrl()));
            }

            if (!NetworkUtils2.isWifi(CoreContext.getContext()) &&
                    PlayerSettings.isTelecomFreeFlowCard()) {
                setUrl(applyHeaderHost(getUrl()));
            }
        }

        private String applyHeaderHost(String url) {
            if (TextUtils.isEmpty(url)) {
                // An empty URL becomes null, and that null is what setUrl stores.
                return null;
            }

            Map<String, String> config = FreeFlowUtil.getFreeFlowVideo();
            if (!CollectionUtils.isValid((Object) config)) {
                return url;
            }

            // The regex and its replacement host both come from the free-flow map.
            return replaceHost(url, config.get(FreeFlowUtil.REGEX_KEY), config.get(FreeFlowUtil.VALUE_KEY));
        }

        private String applyDomainConfig(String url) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            VideoDomainCfgItem.VideoDomainBean config = ServerConfigManager2.getInstance()
                    .getVideoDomainRules();
            if (config == null) {
                return url;
            }

            return replaceHost(url, config.getRegex(), config.getValue());
        }

        private String applyFlvHost(String url) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            // Fixed host pattern swapped for the server's HLS domain; replaceHost leaves the URL
            // unchanged when that domain is empty.
            return replaceHost(url, "^media\\.video\\.example$", ServerConfigManager2.getInstance().getHlsDomainRules());
        }

        private String replaceHost(String url, String regex, String replace) {
            if (TextUtils.isEmpty(regex) || TextUtils.isEmpty(replace)) {
                return url;
            }

            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return url;
            }

            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(host);
            return matcher.matches() ? url.replace(host, replace) : url;
        }
    }

}
