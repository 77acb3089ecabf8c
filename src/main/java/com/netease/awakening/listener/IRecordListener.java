package com.netease.awakening.listener;

import android.support.v4.media.MediaMetadataCompat;

/**
 * Told by the music service where a track was left (pause, stop, track change), to save a play record.
 */
public interface IRecordListener {
    void onSaveRecord(MediaMetadataCompat item, long streamPosition);
}
