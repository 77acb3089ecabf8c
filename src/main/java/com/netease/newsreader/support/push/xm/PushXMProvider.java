/*
 * Starts the Xiaomi push channel on resume. It first re-enables push when a registration id
 * already exists, then registers with the app id and key from the PUSH_XM init args. onCreate and
 * onPause do nothing.
 */
package com.netease.newsreader.support.push.xm;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.api.push.xm.IPushXMApi;
import com.netease.newsreader.support.push.AbstractPushChannel;
import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.newsreader.support.push.NRPushInitArgs;
import com.netease.newsreader.support.service.SdkToggle;

/**
 * 小米推送管理器，负责启动推送的初始化工作。
 */
public class PushXMProvider extends AbstractPushChannel  {

    @Override
    public void onCreate(Context context) {
    }

    /**
     * 返回推送SDK类型
     *
     * @return 推送SDK类型
     */
    @Override
    public NRPushCategory getPushCategory() {
        return NRPushCategory.PUSH_XM;
    }

    @Override
    public void onResume(Context context) {
        //小米推送SDK
        if (!TextUtils.isEmpty(SdkToggle.getService(IPushXMApi.class).getRegId(context))) {
            SdkToggle.getService(IPushXMApi.class).enablePush(context);
        }
        NRPushInitArgs args = NRSupport.getInstance().getPush().getInitArgs(NRPushCategory.PUSH_XM);
        // Missing init args throw, ending onResume before registerPush runs, even though
        // enablePush may already have run.
        if (args == null) {
            throw new IllegalArgumentException("xiaomi push init args is needed");
        }

        SdkToggle.getService(IPushXMApi.class).registerPush(context, args.getAppId(), args.getAppKey());
        Logger.log(getTag(), "startPush");
    }

    @Override
    public void onPause(Context context) {
    }
}
