// Stand-in for JPush SDK class cn.jpush.android.service.PushReceiver (no JPush broadcasts arrive).
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
