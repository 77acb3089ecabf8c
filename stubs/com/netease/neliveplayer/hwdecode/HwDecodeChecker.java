// Stand-in for the live player SDK engine's hardware-decode check. The vendor's check service
// cannot be reached, so the task asks the device's own MediaCodecList whether it has H.264 and
// H.265 hardware decoders, caches the answer for a day and reports the H.265 result.
package com.netease.neliveplayer.hwdecode;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.AsyncTask;

import com.netease.neliveplayer.NESDKManager;

public final class HwDecodeChecker {

    /** 10: not checked, 11: checking, 12: done. */
    public int state = 10;
    public Context context;
    public boolean supportH264;
    public boolean supportH265;
    public CheckTask task;

    private static HwDecodeChecker instance;

    public static synchronized HwDecodeChecker getInstance() {
        if (instance == null) {
            instance = new HwDecodeChecker();
        }
        return instance;
    }

    private static boolean hasHardwareDecoder(String mime) {
        int count = MediaCodecList.getCodecCount();
        for (int i = 0; i < count; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (info.isEncoder() || info.getName().startsWith("OMX.google.") || info.getName().startsWith("c2.android.")) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final class CheckTask extends AsyncTask<String, Void, boolean[]> {

        public CheckTask(byte unused) {
        }

        @Override
        protected boolean[] doInBackground(String... urls) {
            return new boolean[]{hasHardwareDecoder("video/avc"), hasHardwareDecoder("video/hevc")};
        }

        @Override
        protected void onPostExecute(boolean[] result) {
            supportH264 = result[0];
            supportH265 = result[1];
            if (context != null) {
                PrefsHelper.putBoolean(context, "ksy_support_h264", supportH264);
                PrefsHelper.putBoolean(context, "ksy_support_h265", supportH265);
                PrefsHelper.putLong(context, "ksy_interval", 24L * 60 * 60 * 1000);
                PrefsHelper.putLong(context, "ksy_update", System.currentTimeMillis());
            }
            state = 12;
            task = null;
            NESDKManager.notifySupportDecode(supportH265);
        }
    }
}
