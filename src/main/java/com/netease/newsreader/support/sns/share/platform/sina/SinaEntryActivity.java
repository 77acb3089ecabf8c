/*
 * Hosts one Weibo share from launch to result. start stores the message in the static sMessage and
 * launches this activity. onCreate builds and registers a share handler through the IWeiboApi
 * service and hands it that message. The Weibo result comes back through onNewIntent, and the
 * handler then calls one of the three WbShareCallback methods; each clears sMessage, reports to
 * ShareCallbackRegistry under "sina" and finishes. Separately, the BaseBundle sShouldDefuse value
 * is read before super.onCreate and set back to false in onDestroy if it was false at the start.
 */
package com.netease.newsreader.support.sns.share.platform.sina;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.ReflectUtils;
import com.netease.newsreader.support.api.weibo.IWeiboApi;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.newsreader.support.sns.share.ShareCallbackRegistry;
import com.netease.newsreader.support.sns.share.platform.base.ShareBaseActivity;
import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

public class SinaEntryActivity extends ShareBaseActivity implements WbShareCallback {

    /**
     * Static so the message outlives the hop from start into the new activity instance; every
     * outcome callback clears it, so a later launch without start ends as a failure instead of
     * resending.
     */
    public static WeiboMultiMessage sMessage;
    private WbShareHandler mWbShareHandler;
    /**
     * Passed as the second argument of shareMessage; nothing in this class changes it from false.
     */
    private boolean mShareInClient = false;

    public static void start(Context context, WeiboMultiMessage message) {
        sMessage = message;
        Intent intent = new Intent(context, SinaEntryActivity.class);
        context.startActivity(intent);
    }

    /**
     * Holds the sShouldDefuse value captured in onCreate; it stays null below Lollipop or when the
     * reflective read throws, and onDestroy then leaves the flag alone.
     */
    private Object mDefuse = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 保存BaseBundle的sShouldDefuse原始值，在onDestroy中恢复
        try {
            // Read before super.onCreate so the recorded value is the one from before this
            // activity's setup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ReflectUtils ref = ReflectUtils.on(BaseBundle.class);
                mDefuse = ref.get("sShouldDefuse");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);

        try {
            // 创建微博实例
            SdkToggle.getService(IWeiboApi.class).checkInit();
            mWbShareHandler = SdkToggle.getService(IWeiboApi.class).createShareHandler(this);
            if (mWbShareHandler != null) {
                mWbShareHandler.registerApp();
            }

            // When the Weibo package is absent, the SDK manager's wbAppInfo field is cleared by
            // reflection, after the handler has already registered.
            if (!isAppInstalled("com.sina.weibo")) {
                //未安装微博时，将wbAppInfo这个Field设置为null
                ReflectUtils ref = ReflectUtils.on(WeiboAppManager.getInstance(CoreContext.getContext()));
                ref.set("wbAppInfo", null);
            }

            // A missing message or handler ends the flow as a failure at once, so the registry
            // still receives a terminal event.
            if (sMessage != null && mWbShareHandler != null) {
                mWbShareHandler.shareMessage(sMessage, mShareInClient);
            } else {
                onWbShareFail();
            }

            // Reported after shareMessage or onWbShareFail; on the failure path finish has already
            // been requested.
            ShareCallbackRegistry.onShareLaunched("sina");
        } catch (Exception e) {
            // Any exception from setup, reflection or sharing is reported as a failure.
            onWbShareFail();
        }
    }

    /**
     * Returns true only when the package manager finds the package; NameNotFoundException gives
     * false.
     */
    public static boolean isAppInstalled(String packageName) {
        try {
            PackageInfo packageInfo = CoreContext.getContext().getPackageManager().getPackageInfo(
                    packageName, 0);
            if (packageInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mWbShareHandler == null) {
            return;
        }

        // Needs the handler from onCreate; without it the result intent is ignored and no callback
        // fires from here.
        mWbShareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onWbShareSuccess() {
        sMessage = null;
        ShareCallbackRegistry.onShareSuccess("sina");
        ShareCallbackRegistry.onShareEnd("sina");
        finish();
    }

    @Override
    public void onWbShareCancel() {
        sMessage = null;
        ShareCallbackRegistry.onShareCancel("sina");
        ShareCallbackRegistry.onShareEnd("sina");
        finish();
    }

    @Override
    public void onWbShareFail() {
        sMessage = null;
        ShareCallbackRegistry.onShareFail("sina");
        ShareCallbackRegistry.onShareEnd("sina");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {

            // 如果保存的defuse属性原始值为false，则恢复为false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mDefuse instanceof Boolean) {
                if (!(Boolean) mDefuse) {
                    ReflectUtils ref = ReflectUtils.on(BaseBundle.class);
                    ref.call("setShouldDefuse", new Object[]{false});
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
