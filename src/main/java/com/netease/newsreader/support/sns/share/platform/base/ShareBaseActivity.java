/*
 * A base for transparent activities that receive share results. On a new intent it replaces the
 * stored one, so later getIntent calls see the newest result rather than the launch intent.
 */
package com.netease.newsreader.support.sns.share.platform.base;

import android.app.Activity;
import android.content.Intent;

/**
 * 接收第三方分享结果的透明页面的基类：新结果到来时替换当前 intent。
 */
public abstract class ShareBaseActivity extends Activity {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
