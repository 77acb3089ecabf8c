// Stand-in for the maker's NOS upload SDK class com.netease.cloud.nos.android.receiver.ConnectionChangeReceiver (network changes need no action here).
package com.netease.cloud.nos.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
