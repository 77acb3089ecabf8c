// Stand-in for Getui push SDK class com.igexin.download.DownloadReceiver (nothing to download without the SDK).
package com.igexin.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
