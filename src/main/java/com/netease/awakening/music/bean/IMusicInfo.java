/*
 * Getters describing one track: ids, text metadata, duration, artwork URLs and freeType, supplied
 * by the implementing class.
 */
package com.netease.awakening.music.bean;

public interface IMusicInfo {
    String getMediaId();

    String getTitle();

    String getArtist();

    String getAlbum();

    String getGenre();

    String getSource();

    String getEncryptId();

    long getDuration();

    String getDescription();

    String getArtUrl();

    String getAlbumArtUrl();

    String freeType();
}
