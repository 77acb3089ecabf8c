/*
 * Carries the recorder's output path and three rates as final fields that are copied once from a
 * Builder, so a built param keeps its values even if its Builder is changed later.
 */
package com.netease.insightar.entity;

/**
 * How a recording of the AR view is made: the output file and the bit rates (0 lets the recorder
 * choose by device); built with Builder.
 */
public class ArInsightRecorderParam {

    private final String videoSavedPath;
    private final int videoBitRate;
    private final int audioBitRate;
    private final int audioSampleRate;

    /**
     * The constructor is private, so Builder.build is the only way to create an instance.
     */
    private ArInsightRecorderParam(Builder builder) {
        videoSavedPath = builder.videoSavedPath;
        videoBitRate = builder.videoBitRate;
        audioBitRate = builder.audioBitRate;
        audioSampleRate = builder.audioSampleRate;
    }

    public String getVideoSavedPath() {
        return videoSavedPath;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }

    public int getAudioBitRate() {
        return audioBitRate;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    /**
     * Each setter returns the Builder for chaining. Rates that are never set stay 0 and the path
     * stays null, because build checks nothing.
     */
    public static class Builder {
        private String videoSavedPath;
        private int videoBitRate;
        private int audioBitRate;
        private int audioSampleRate;

        public Builder setVideoSavedPath(String videoSavedPath) {
            this.videoSavedPath = videoSavedPath;
            return this;
        }

        public Builder setVideoBitRate(int videoBitRate) {
            this.videoBitRate = videoBitRate;
            return this;
        }

        public Builder setAudioBitRate(int audioBitRate) {
            this.audioBitRate = audioBitRate;
            return this;
        }

        public Builder setAudioSampleRate(int audioSampleRate) {
            this.audioSampleRate = audioSampleRate;
            return this;
        }

        /**
         * Each call makes a new param from the Builder's current values, so one Builder can build
         * several params.
         */
        public ArInsightRecorderParam build() {
            return new ArInsightRecorderParam(this);
        }
    }
}
