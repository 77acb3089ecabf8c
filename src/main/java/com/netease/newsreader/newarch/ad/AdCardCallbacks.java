/*
 * Callback for the feedback button of an ad card, which also carries visibility and holder marking
 * through the interfaces it extends.
 */
package com.netease.newsreader.newarch.ad;

import android.view.View;

import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.callback.VisibilityCallback;
import com.netease.newsreader.newarch.base.holder.topic.HolderMarker;

public interface AdCardCallbacks {
    interface AdFeedbackListener extends VisibilityCallback, HolderMarker {
        void onFeedbackClick(View clickedView,AdItemBean adItem, int position, Object detailIntentData);
    }
}
