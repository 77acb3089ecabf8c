// Stand-in for Getui GInsight (GeXiang) SDK interface com.getui.gis.sdk.listener.IGInsightEventListener.
package com.getui.gis.sdk.listener;

public interface IGInsightEventListener {
    void onSuccess(String data);

    void onError(String error);
}
