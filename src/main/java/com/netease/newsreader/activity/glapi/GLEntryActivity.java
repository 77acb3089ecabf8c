/*
 * Receives share results from the GLHandler SDK service and reports them to ShareCallbackRegistry.
 * onCreate looks up the handler using the configured GodLike app id and this activity, which
 * implements GLCallback. Both onCreate and onNewIntent then pass their intent through
 * handleIntent. onShareResult maps the result code to a complete, fail or result notification
 * under a channel name taken from the current share target, then closes the activity.
 */
package com.netease.newsreader.activity.glapi;

import android.content.Intent;
import android.os.Bundle;

import com.netease.godlike.GLCallback;
import com.netease.godlike.GLHandler;
import com.netease.godlike.GLResult;
import com.netease.godlike.GLShare;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.api.godlike.IGodLikeApi;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.newsreader.support.sns.share.ShareCallbackRegistry;
import com.netease.newsreader.support.sns.share.platform.base.ShareBaseActivity;
import com.netease.newsreader.support.sns.share.platform.dashen.DashenShareSns;

public class GLEntryActivity extends ShareBaseActivity implements GLCallback {

    private GLShare.ShareState shareTarget;//分享类型，在分享回调中判断分享状态
    private GLHandler shareService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shareService = SdkToggle
                .getService(IGodLikeApi.class)
                .lookup(NRSupport.getInstance().getSnsConfig().getGodLikeAppId(), this);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Read from DashenShareSns's static field each time an intent arrives, so the channel name
        // depends on that field's value at intent time, not at result time.
        shareTarget = DashenShareSns.sShareTarget;
        try {
            // Exceptions from the handler are printed and not rethrown. No notification is sent
            // and the activity is not finished from this path.
            if (CollectionUtils.isNotEmpty(shareService)) {
                shareService.handleIntent(intent, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareResult(GLResult glResult) {
        switch (glResult.code) {
            case 0:
                // The channel is dashen_timeline only when a target exists and its type is not 1.
                // A null target or type 1 gives dashen_friend, and type 2, for example, gives
                // dashen_timeline. After notifying, both fields are cleared before finish.
                ShareCallbackRegistry.notifyComplete(shareTarget != null && shareTarget.type != 1 ? "dashen_timeline" : "dashen_friend");//1 为好友
                shareService = null;
                shareTarget = null;
                finish();
                break;
            case -3:
                ShareCallbackRegistry.notifyFail(shareTarget != null && shareTarget.type != 1 ? "dashen_timeline" : "dashen_friend");
                shareService = null;
                shareTarget = null;
                finish();
                break;
            case -2:
                ShareCallbackRegistry.notifyResult(shareTarget != null && shareTarget.type != 1 ? "dashen_timeline" : "dashen_friend");
                shareService = null;
                shareTarget = null;
                finish();
                break;
            // Any other code finishes without notifying anyone and leaves shareService and
            // shareTarget as they were.
            default:
                finish();
                break;
        }
    }
}
