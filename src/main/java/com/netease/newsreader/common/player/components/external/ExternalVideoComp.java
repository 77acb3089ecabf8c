/*
 * Declares an external video view that is configured through setGuideListener with a VideoInfo and
 * can be reset. VideoInfo is a chained-setter holder for URL, title, cover, source, type, tag and
 * auto-play flag; callers build it with the two-argument constructor and then chain setters.
 */
package com.netease.newsreader.common.player.components.external;

import android.text.TextUtils;

import com.netease.newsreader.common.player.PlayerContract;

public interface ExternalVideoComp extends PlayerContract.PlayerView {

    void setGuideListener(VideoInfo videoInfo);

    void reset();

    /**
     * Only url and title are set at construction; every other field stays at its default (null or
     * false) until its setter is chained.
     */
    class VideoInfo {
        private boolean autoPlay;

        private String source;

        private String title;

        private String url;

        private String coverUrl;

        private String type;

        private String tag;

        /**
         * Each setter returns this, so a full description can be built in one expression after
         * this constructor.
         */
        public VideoInfo(String url, String title) {
            this.url = url;
            this.title = title;
        }

        public VideoInfo setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public VideoInfo setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public VideoInfo setSource(String source) {
            this.source = source;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getSource() {
            return source;
        }

        /**
         * A null or empty type falls back to "video", so callers never see an empty type;
         * setType(null) restores that default.
         */
        public String getType() {
            if (TextUtils.isEmpty(type)) {
                return "video";
            }
            return type;
        }

        public VideoInfo setType(String type) {
            this.type = type;
            return this;
        }

        public String getTag() {
            return tag;
        }

        public VideoInfo setTag(String tag) {
            this.tag = tag;
            return this;
        }
    }
}
