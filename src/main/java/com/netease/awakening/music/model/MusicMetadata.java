package com.netease.awakening.music.model;

public interface MusicMetadata {
    /**
     * Keys for custom track metadata entries. Writers and readers must use these exact strings.
     */
    String CUSTOM_METADATA_PAY_TYPE = "PAY_TYPE";
    String CUSTOM_METADATA_TRACK_SOURCE = "SOURCE";
}
