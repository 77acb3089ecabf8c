/*
 * Covers the insight SDK calls GeXiangImpl needs: init with a result listener, the install channel
 * and the SDK version.
 */
package com.netease.thirdsdk.api.gexiang;

import android.content.Context;

import com.getui.gis.sdk.listener.IGInsightEventListener;
import com.netease.newsreader.support.sdk.ThirdPartyApi;

public interface IGeXiangApi extends ThirdPartyApi {
    void init(Context context, IGInsightEventListener listener);

    void setInstallChannel(String channel);

    String getVersion();
}
