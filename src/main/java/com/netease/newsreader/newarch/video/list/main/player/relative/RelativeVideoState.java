package com.netease.newsreader.newarch.video.list.main.player.relative;

/**
 * Playback state handed back from an expanded relative video page.
 */
public class RelativeVideoState {

    /**
     * Where playback stood when the page was left: position and duration in ms, and whether it
     * had ended.
     */
    public static class Progress {
        private final long progress;
        private final long duration;
        private final boolean end;

        public Progress(long progress, long duration, boolean end) {
            this.progress = progress;
            this.duration = duration;
            this.end = end;
        }

        public long getProgress() {
            return progress;
        }

        public long getDuration() {
            return duration;
        }

        public boolean isEnd() {
            return end;
        }
    }
}
