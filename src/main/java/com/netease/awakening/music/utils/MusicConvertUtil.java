/*
 * Builds MediaMetadataCompat objects from IMusicInfo items so music can be handed to the Android
 * media framework; the list method runs each item through the single-item converter and keeps the
 * input order.
 */
package com.netease.awakening.music.utils;

import android.support.v4.media.MediaMetadataCompat;

import com.netease.awakening.music.bean.IMusicInfo;

import java.util.ArrayList;
import java.util.List;

public class MusicConvertUtil {

    /**
     * Returns a new list of the same length and order; an empty input gives an empty list, and a
     * null input throws.
     */
    public static <T extends IMusicInfo> ArrayList<MediaMetadataCompat> convertToMediaMetadataList(List<T> list){
        ArrayList<MediaMetadataCompat> mediaMetadataCompats = new ArrayList<>(list.size());
        for (T oneMusic : list) {
            mediaMetadataCompats.add(convertToMediaMetadata(oneMusic));
        }
        return mediaMetadataCompats;
    }

    public static MediaMetadataCompat convertToMediaMetadata(IMusicInfo iMusicInfo){
        // Copies each field under its metadata key, with the pay type and source under the custom
        // keys PAY_TYPE and SOURCE; duration is multiplied by 1000 in long arithmetic, so 215
        // becomes 215000.
        MediaMetadataCompat mediaMetadataCompat = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, iMusicInfo.getMediaId())
                .putString("PAY_TYPE",iMusicInfo.freeType())
                .putString("SOURCE",iMusicInfo.getSource())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, iMusicInfo.getAlbum())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, iMusicInfo.getArtist())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, iMusicInfo.getDescription())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, iMusicInfo.getDuration() * 1000L)
                .putString(MediaMetadataCompat.METADATA_KEY_GENRE, iMusicInfo.getGenre())
                .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, iMusicInfo.getArtUrl())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, iMusicInfo.getAlbumArtUrl())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, iMusicInfo.getTitle())
                .build();
        return mediaMetadataCompat;
    }
}
