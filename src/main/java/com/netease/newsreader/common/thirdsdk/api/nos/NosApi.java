/*
 * Backs the NOS upload interface. Building the object registers a ConnectionChangeReceiver for
 * connectivity-change broadcasts on the application context, so that receiver is live before any
 * upload starts. uploadFile then hands all of its arguments, unchanged, to h.a.
 */
package com.netease.newsreader.common.thirdsdk.api.nos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.netease.cloud.nos.android.b.c_2;
import com.netease.cloud.nos.android.b.h;
import com.netease.cloud.nos.android.b.i;
import com.netease.cloud.nos.android.exception.InvalidParameterException;
import com.netease.cloud.nos.android.receiver.ConnectionChangeReceiver;
import com.netease.cm.core.CoreContext;

import java.io.File;

class NosApi implements INosApi {

    /**
     * Each new instance registers its own receiver. If CoreContext has no context yet, nothing is
     * registered and no error is raised.
     */
    public NosApi() {
        Context appContext = CoreContext.getContext();
        if (appContext != null) {
            final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            final BroadcastReceiver mReceiver = new ConnectionChangeReceiver();
            appContext.registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public void uploadFile(Context context, File file, Object token, String bucketName, i taskOption, c_2 transferOption) throws InvalidParameterException {
        // Passes every argument through unchanged; an InvalidParameterException thrown by h.a goes
        // straight to the caller.
        h.a(context, file, token, bucketName, taskOption, transferOption);
    }
}
