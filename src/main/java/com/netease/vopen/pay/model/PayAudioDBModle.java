/*
 * Process-wide singleton that hooks into the shared AudioManager to record listening of paid
 * audio. init registers two listeners. The record listener saves each reported play position to
 * the local audio database, uploads it and posts a RECORD_CHANGE event. The status listener times
 * playback using audioStartTime and mPlayingMetadata as shared state: entering PLAYING opens a
 * segment, while pausing, stopping or a metadata change closes it through audioDa, which sends one
 * analytics event with the elapsed milliseconds and resets the start time to zero. Playback errors
 * are reported through MediaErrFeedback.
 */
package com.netease.vopen.pay.model;

import android.support.annotation.NonNull;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import com.netease.awakening.listener.IRecordListener;
import com.netease.awakening.music.AudioManager;
import com.netease.awakening.music.utils.MediaIdUtil;
import com.netease.vopen.Vopen;
import com.netease.vopen.bi.BiCollector;
import com.netease.vopen.db.DBAudioHelper;
import com.netease.vopen.event.PayCourseEvent;
import com.netease.vopen.utils.MediaErrFeedback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayAudioDBModle {
    public static final String TAG = "PayAudioDBModle";
    /**
     * Created lazily by getInstance, which checks for null both before and inside the class lock.
     */
    private static PayAudioDBModle instance;
    /**
     * Zero means no timed segment is open. audioDa reports nothing while it is zero and sets it
     * back to zero after reporting.
     */
    private long audioStartTime;
    /**
     * Metadata captured when playing started, so a segment closed by a metadata change is reported
     * under the track that was actually playing.
     */
    private MediaMetadataCompat mPlayingMetadata;
    private PayUploadRecordModel mPayUploadRecordModel = new PayUploadRecordModel();

    public static PayAudioDBModle getInstance() {
        if (instance == null) {
            synchronized (PayAudioDBModle.class) {
                if (instance == null) {
                    instance = new PayAudioDBModle();
                }
            }
        }
        return instance;
    }

    private PayAudioDBModle() {

    }

    /**
     * Each call registers a further pair of listeners with AudioManager.
     */
    public void init() {
        initDataCatch();
        AudioManager.getInstance().addOnAudioStatusListener(new AudioManager.OnAudioStatusChangeListener() {
            @Override
            public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
                switch (state.getState()) {
                    case PlaybackStateCompat.STATE_FAST_FORWARDING:
                    case PlaybackStateCompat.STATE_REWINDING:
                        break;
                    case PlaybackStateCompat.STATE_BUFFERING:
                        break;
                    case PlaybackStateCompat.STATE_PAUSED:
                    case PlaybackStateCompat.STATE_STOPPED:
                        // Reads the current metadata rather than mPlayingMetadata. A second pause
                        // with no PLAYING in between sends nothing, because audioDa finds no open
                        // segment.
                        MediaMetadataCompat stopedMeta = AudioManager.getInstance().getMediaMetadata();
                        audioDa(stopedMeta);
                        break;
                    case PlaybackStateCompat.STATE_PLAYING:
                        // Resuming after a pause opens a fresh segment, so listening split by
                        // pauses is reported as several events.
                        audioStartTime = System.currentTimeMillis();
                        mPlayingMetadata = AudioManager.getInstance().getMediaMetadata();
                        break;
                    case PlaybackStateCompat.STATE_ERROR:
                        MediaMetadataCompat errMediaMetadata = AudioManager.getInstance().getMediaMetadata();
                        String mediaIdStr = errMediaMetadata.getDescription().getMediaId();
                        if (TextUtils.isEmpty(mediaIdStr)) {
                            return;
                        }
                        // The id needs at least two parts, pid first and then the second part sent
                        // as f. Anything shorter is not reported.
                        String[] mediaIds = MediaIdUtil.splitMediaId(mediaIdStr);
                        if (mediaIds == null || mediaIds.length < 2) {
                            return;
                        }

                        String source = errMediaMetadata.getString("SOURCE");
                        // Integer division by 1000 drops the remainder, so 95400 becomes 95.
                        int currentProgress = (int) (AudioManager.getInstance().getCurrentPos() / 1000);

                        String f = mediaIds[1];
                        String pid = mediaIds[0];
                        String epCode = state.getErrorMessage().toString();
                        MediaErrFeedback.uploadCollectInfo(Vopen.mContext,"2",""+pid, f, source, currentProgress, epCode,"2","2");

                    default:
                        break;
                }
            }

            @Override
            public void onMetadataChanged(MediaMetadataCompat metadata) {
                // A metadata change also closes any open timed segment under the track that was
                // playing, then keeps timing the new track.
                boolean segmentOpen = audioStartTime != 0;
                audioDa(mPlayingMetadata);
                mPlayingMetadata = metadata;
                if (segmentOpen) {
                    audioStartTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {

            }
        });
    }

    private void initDataCatch() {
        IRecordListener recordListener = new IRecordListener() {
            @Override
            public void onSaveRecord(MediaMetadataCompat item, long streamPosition) {
                if (item == null) {
                    return;
                }
                MediaDescriptionCompat description = item.getDescription();
                String title = "";
                if (description.getTitle() != null) {
                    title = description.getTitle().toString();
                }
                // Divided once here, so the database row, the upload and the event all see the
                // same value. For example, 125999 becomes 125.
                streamPosition = streamPosition / 1000;
                Log.d("initDataCatch", "title : " + title + " pos : " + streamPosition);
                DBAudioHelper.getInstance(Vopen.mContext).insert(DBAudioHelper.DbMusicPlayRecordInfo.parseMediaMetadata(item, streamPosition));
                String mediaIdStr = description.getMediaId();
                String[] mediaIds = MediaIdUtil.splitMediaId(mediaIdStr);
                // The database row is written before this check. An id with fewer than three parts
                // is still saved locally but is neither uploaded nor broadcast.
                if (mediaIds == null || mediaIds.length < 3) {
                    return;
                }

                String p = mediaIds[0];
                String f = mediaIds[1];
                String m = mediaIds[2];
                int pos = (int)streamPosition;
                mPayUploadRecordModel.uploadRecord(m, f, pos);
                EventBus.getDefault().post(new PayCourseEvent(PayCourseEvent.Type.RECORD_CHANGE, new PayCourseEvent.CourseMediaRecord(p, f, m, pos)));
            }
        };
        AudioManager.getInstance().addOnRecorListener(recordListener);
    }

    private void audioDa(MediaMetadataCompat mediaMetadataCompat) {
        if (mediaMetadataCompat == null) {
            return;
        }
        // Both a pause and a following metadata change call this method, but only the first finds
        // an open segment. This keeps a segment from being reported twice.
        if (audioStartTime==0){
            return;
        }
        String mediaIdStr = mediaMetadataCompat.getDescription().getMediaId();
        if (TextUtils.isEmpty(mediaIdStr)) {
            return;
        }
        String[] mediaIds = MediaIdUtil.splitMediaId(mediaIdStr);
        if (mediaIds == null || mediaIds.length < 2) {
            return;
        }
        String f = mediaIds[1];
        String pid = mediaIds[0];
        long stopedTime = System.currentTimeMillis();
        // Elapsed wall-clock milliseconds. A start of 1000 and a stop of 61000 give the string
        // "60000".
        long du = stopedTime - audioStartTime;

        // The remaining fields are constant, so every event is tagged as online, paid audio. Only
        // id, pid and du vary.
        Map value = new HashMap();
        value.put("id", f);
        value.put("pid", pid);
        value.put("du", du+"");
        value.put("playType", "online");
        value.put("freeType", "paid");
        value.put("contentType", "ap");
        BiCollector.getInstance().doEvent("_opvX", value);
        // Closing the segment here is what makes the zero check above effective.
        audioStartTime = 0;
    }

}
