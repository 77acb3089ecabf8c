/*
 * Push operations for one vendor client, each taking a Context; PushVivoApi forwards them to
 * PushClient and NullPushVivoApi turns them into no-ops.
 */
package com.netease.newsreader.support.api.push.vivo;

import android.content.Context;

import com.netease.newsreader.support.service.Toggleable;
import com.vivo.push.IPushActionListener;

public interface IPushVivoApi extends Toggleable {

    void initPush(Context context);

    void turnOnPush2(Context context, IPushActionListener listener);

    String getRegId2(Context context);

    boolean isPushSupported(Context context);
}
