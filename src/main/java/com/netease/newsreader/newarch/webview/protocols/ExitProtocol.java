/*
 * A bridge protocol named "exit" that finishes the activity currently in front, as reported by
 * ActivityInfoController, and then acknowledges the page with a null success payload.
 */
package com.netease.newsreader.newarch.webview.protocols;

import android.app.Activity;

import com.netease.newsreader.app.lifecycle.ActivityInfoController;
import com.netease.newsreader.common.base.fragment.neweb.bean.NEObject;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.sdk.web.scheme.ResultCallback2;

/**
 * 关闭当前页面协议: the page asks to leave, and the activity in front is finished.
 */
public class ExitProtocol implements NamedProtocol<NEObject> {

    @Override
    public void handle(NEObject bean, ResultCallback2 jsCallback2) {
        Activity activity = ActivityInfoController.getCurrentActivity();
        // A null activity, or one that is already finishing, is left alone, so repeated exit calls
        // do not finish it twice; the success callback is still invoked in that case.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        jsCallback2.onSuccess(null);
    }

    @Override
    public Class<NEObject> getType() {
        return NEObject.class;
    }

    @Override
    public String getName() {
        return "exit";
    }
}
