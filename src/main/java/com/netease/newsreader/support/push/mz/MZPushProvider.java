/*
 * Registers the Meizu push channel on resume with the app id and key from the Meizu init args,
 * then reads the push id and turns the push switch on. If the init args are missing, an
 * IllegalArgumentException is thrown before any SDK call. Create does nothing and pause only logs.
 */
package com.netease.newsreader.support.push.mz;

import android.content.Context;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.api.push.mz.IPushMZApi;
import com.netease.newsreader.support.push.AbstractPushChannel;
import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.newsreader.support.push.NRPushInitArgs;
import com.netease.newsreader.support.service.SdkToggle;

public class MZPushProvider extends AbstractPushChannel {
    @Override
    public NRPushCategory getPushCategory() {
        return NRPushCategory.PUSH_MZ;
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onResume(final Context context) {
        Logger.debug(getLogTag(), "startPush");
        NRPushInitArgs args = NRSupport.getInstance().getPush().getInitArgs(NRPushCategory.PUSH_MZ);
        if (args == null) {
            // Thrown rather than skipped, so onResume fails at once when the Meizu args were never
            // supplied.
            throw new IllegalArgumentException("meizu push sdk need appkId, appkey");
        }
        //注册push服务
        SdkToggle.getService(IPushMZApi.class).register(context, args.getAppId(), args.getAppKey());
        // Read right after register so that switchPush can use it together with the same app id
        // and key.
        String pushId = SdkToggle.getService(IPushMZApi.class).getPushId(context);
        //打开push开关
        SdkToggle.getService(IPushMZApi.class).switchPush(context, args.getAppId(), args.getAppKey(), pushId, 0, true);
    }

    @Override
    public void onPause(Context context) {
        Logger.debug(getLogTag(), "stopPush");
    }

}
