/*
 * Measures microphone loudness by recording AMR-NB audio to /dev/null and polling MediaRecorder's
 * peak amplitude. start must come before sample. sample turns each non-zero amplitude into a
 * moving average, a decibel value relative to full scale and a display level that getLevel
 * returns. stop releases the recorder.
 */
package com.netease.newsreader.support.utils.sensor;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.IOException;

public class SoundLevelMeter {

    private static final int AMPLITUDE_BASE = 32767;
    private static final int LEVEL_FILTER_LEN = 3;
    /**
     * Slots 6 to 8 hold the last three amplitudes as a ring. Slot 0 is their mean, 1 a smoothed
     * amplitude, 2 the mean in dBFS, 3 the peak of slot 1, 4 the previous amplitude and 5 the
     * display level.
     */
    private final float[] levels = new float[9];
    private int index = LEVEL_FILTER_LEN * 2;
    private float boost = 0;
    private MediaRecorder recorder;
    private long startTime = -1;

    private void reset() {
        for (int i = 0; i < levels.length; ++i) {
            levels[i] = 0;
        }
        index = LEVEL_FILTER_LEN * 2;
        boost = 0;
        startTime = SystemClock.uptimeMillis();
    }

    public void start() {
        reset();
        boolean created = recorder == null;
        if (recorder == null) {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile("/dev/null");
        }
        try {
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.uptimeMillis();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // On failure only a recorder built in this call is released; an existing one is kept
            // for the next start.
            if (created) {
                releaseRecorder();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (created) {
                releaseRecorder();
            }
        }
    }

    private void releaseRecorder() {
        recorder.release();
        recorder = null;
        startTime = -1;
    }

    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (recorder != null) {
                    recorder.release();
                }
            }
            recorder = null;
        }
        startTime = -1;
    }

    public void sample() {
        int amplitude = (recorder == null) ? 0 : recorder.getMaxAmplitude();
        // A zero reading, or no recorder, leaves every slot unchanged.
        if (amplitude == 0) {
            return;
        }
        levels[4] = levels[index];
        index++;
        if (index >= levels.length || index < LEVEL_FILTER_LEN * 2) {
            index = LEVEL_FILTER_LEN * 2;
        }
        levels[index] = amplitude;

        float _vol_ = 0;
        for (int i = LEVEL_FILTER_LEN * 2; i < levels.length; ++i) {
            // Ring slots still empty after reset are filled with the current amplitude, so the
            // first sample's mean equals that amplitude.
            float item = levels[i] != 0 ? levels[i] : amplitude;
            _vol_ += item;
        }
        if (amplitude >= AMPLITUDE_BASE) {
            // Each full-scale sample adds about 6.1 to boost and raises slot 1 before smoothing.
            // boost shrinks by 20% with each quieter sample.
            boost += 6.1044921;
            levels[1] += boost;
        } else {
            boost *= 0.8f;
        }
        levels[0] = _vol_ / (levels.length - LEVEL_FILTER_LEN * 2);
        levels[1] = amplitude * 0.05f + levels[1] * 0.95f;
        levels[2] = (float) (20 * Math.log10(levels[0] / 32768.0f));
        if (levels[1] > levels[3]) {
            levels[3] = levels[1];
        }
        // Mode 1 maps -60 dB and below to 0 and 0 dB to 120. In between it uses sqrt((10^(dB/20) -
        // 0.001) / 0.999) times 120. A mean amplitude near 3277 is -20 dB, giving sqrt(0.0991)
        // times 120, about 37.8.
        levels[5] = computeLevel(1, levels[2]);
    }

    // Maps a decibel value (clamped at -60 dB) to a display level
    private float computeLevel(int fn, float db) {
        float dst = 0f;
        float _vol_ = 1.0f;

        final float _f_ = 0.05f;
        final float _a_ = 10.0f;
        final float _t_ = -60.0f;
        float k = 0.5f, l = _f_, m = _a_;

        if (db < _t_) {
            _vol_ = 0.0f;
        } else if (db >= 0.0f) {
            _vol_ = 1.0f;
        } else {
            float _c_ = (float) Math.pow(m, _t_ * l);
            float _b_ = (float) Math.pow(m, db * l);
            _vol_ = (float) Math.pow((_b_ - _c_) * (1.0f / (1 - _c_)), k);
        }
        float _v_ = _vol_;
        if (db < _t_)
            db = _t_;
        // Mode 0 is linear instead: -30 dB gives (30/60) times 100, which is 50.
        if (fn == 0)
            dst = (db - _t_) / (-_t_) * 100;
        else if (fn == 1)
            dst = _v_ * 120;
        return dst;
    }

    public float getLevel() {
        return levels[5];
    }
}
