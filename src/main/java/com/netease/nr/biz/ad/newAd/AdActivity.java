/*
 * Hosts the launch ad screen shown at startup. onCreate finishes at once when the activity is
 * relaunched into an existing task; otherwise it attaches the ad fragment, initialises analytics,
 * starts a log session stamped with the launch time, forwards creation to the app-wide callback
 * and checks whether a folding-screen notification opened it. Start, stop and configuration
 * changes are relayed to the same app callback, and the back key is swallowed.
 */
package com.netease.nr.biz.ad.newAd;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.callback2.CallbackRegistry;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.support.utils.sysinfo.DeviceInfo2;
import com.netease.nr.base.activity.BaseApplicationLike;
import com.netease.nr.biz.analytics.LogAnalysisModel;

import java.lang.reflect.Field;

public class AdActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Captured before any setup work and later passed to startSession as the session's start
        // time.
        long appLaunchSession = System.currentTimeMillis();

        Intent intent = getIntent();
        // A missing intent or missing "out" extra counts as false, so startSession then receives
        // true.
        boolean isOut = intent != null && intent.getBooleanExtra("out", false);

        // True only when this activity is not the task root and the launch brought an existing
        // task to the front.
        boolean isFinishSelf = !isTaskRoot()
                && intent != null
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;

        super.onCreate(savedInstanceState);

        // finish comes after super.onCreate, which Android requires; the early return skips every
        // setup step below.
        if (isFinishSelf) {
            finish();
            return;
        }

        addAdFragment();

        GalaxyManager.getInstance().initDefault();

        LogAnalysisModel.getInstance().startSession(appLaunchSession, !isOut);

        CallbackRegistry.getInstance().getAppCallback().onCreate(this, intent);

        checkFromFoldedNotification(intent);
    }

    private void checkFromFoldedNotification(Intent intent) {
        boolean isFromFold = false;
        String brand = DeviceInfo2.getBrand();
        if ("huawei".equalsIgnoreCase(brand) || "honor".equalsIgnoreCase(brand)) {
            // 针对折叠屏手机，判断是否通过折叠屏的推送打开的
            try {
                // Reads a vendor field on Intent by reflection; where it is absent, or the intent
                // is null, the Throwable catch logs and leaves isFromFold false.
                Field hwFlagsField = intent.getClass().getDeclaredField("hwFlags");
                hwFlagsField.setAccessible(true);
                int hwFlags = hwFlagsField.getInt(intent);
                int SCREEN_SUPER_SMALL_NOTIFICATION = 0x100;
                // Matches only when hwFlags equals SCREEN_SUPER_SMALL_NOTIFICATION exactly, not
                // when that bit is set alongside others.
                boolean isFromFoldedNotification = (hwFlags - SCREEN_SUPER_SMALL_NOTIFICATION) == 0;
                isFromFold = isFromFoldedNotification;
            } catch (Throwable throwable) {
                Logger.warn("AdActivity", "checkFromFoldedNotification, " + throwable.getMessage());
            }
        }
        if (isFromFold) {
            GalaxyEventSender.sendFoldedNotificationClick(brand);
            BaseApplicationLike.getInstance().setIsFromFoldPush(isFromFold);
        }
    }

    private void addAdFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        String adFragmentTag = getString(R.string.abf);
        // Looking up by tag first keeps a restored fragment from being added twice after
        // recreation; a detached one is reattached, an attached one left alone.
        Fragment adFragment = manager.findFragmentByTag(adFragmentTag);
        if (adFragment == null) {
            adFragment = new AdFragment();
            fragmentTransaction.add(android.R.id.content, adFragment, adFragmentTag);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            if (adFragment.isDetached()) {
                fragmentTransaction.attach(adFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        CallbackRegistry.getInstance().getAppCallback().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CallbackRegistry.getInstance().getAppCallback().onStop(this);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CallbackRegistry.getInstance().getAppCallback().onConfigurationChanged(newConfig);
    }

    //禁用返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key; every other key falls through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
