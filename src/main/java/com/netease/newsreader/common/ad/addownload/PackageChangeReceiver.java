/*
 * Registered at runtime through register; each install, update or removal broadcast is reduced to
 * its action and package name and handed to AdDownloadManageModel.
 */
package com.netease.newsreader.common.ad.addownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

/**
 * Passes app installs, updates and removals to AdDownloadManageModel, so the ad download records
 * follow the installed state of their packages.
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: uri, so the filter has to name this scheme or none
        // of them would match.
        filter.addDataScheme("package");
        context.registerReceiver(new PackageChangeReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        // For package:com.example.app the scheme-specific part is com.example.app; an intent with
        // no uri passes a null name on.
        String pkgName = data == null ? null : data.getSchemeSpecificPart();
        AdDownloadManageModel.handlePackageEvent(context, intent.getAction(), pkgName);
    }
}
