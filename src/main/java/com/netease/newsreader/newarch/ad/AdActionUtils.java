/*
 * Runs the extra action button of an ad item and supplies its title and background. handleAction
 * dispatches on the action type to a download, an in-app page, a phone dialer or a form page, and
 * records the matching exposure only when the needed URL is present. The nested click listener
 * lets a view trigger the same dispatch with the view's own context.
 */
package com.netease.newsreader.newarch.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.addownload.AdDownloadManageModel;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.base.activity.BaseApplication;

public class AdActionUtils {

    public static void handleAction(Context context, AdItemBean adItem, AdItemBean.ExtraAction extraAction) {
        if (context == null || adItem == null || extraAction == null || extraAction.getActionType() == null) {
            return;
        }
        // A null action type returns above, as a switch on a null String would throw.
        switch (extraAction.getActionType()) {
            // Passes the inverse of the item's synced flag along with the item and action to the
            // download model.
            case "download": {
                if (!TextUtils.isEmpty(AdHelper.getDownloadUrl(extraAction))) {
                    AdDownloadManageModel.handleAdDownloadClick(context,
                            AdHelper.getDownloadUrl(extraAction),
                            adItem.getExpireTime(),
                            !adItem.getCustomParams().isSynced(),
                            adItem, extraAction, true, true);
                }
                break;
            }
            // The exposure is recorded only after the page is opened, and neither happens when the
            // URL is empty.
            case "detail": {
                String actionUrl = AdHelper.getActionUrl(extraAction, "detail");
                if (!TextUtils.isEmpty(actionUrl)) {
                    NewsJumper.openUrl(context, actionUrl);
                    AdHelper.exposeClickDetail(adItem);
                }
                break;
            }
            case "view_map": {
                String actionUrl = AdHelper.getActionUrl(extraAction, "view_map");
                if (!TextUtils.isEmpty(actionUrl)) {
                    NewsJumper.openUrl(context, actionUrl);
                    AdHelper.exposeViewMapLbs(adItem);
                }
                break;
            }
            case "click_call": {
                String url = AdHelper.getClickCallUrl(extraAction);
                if (!TextUtils.isEmpty(url)) {
                    // ACTION_DIAL with a tel: URI opens the dialer with the number filled in; it
                    // does not place the call.
                    Uri uri = Uri.parse("tel:" + url);
                    context.startActivity(new Intent(Intent.ACTION_DIAL, uri));
                    AdHelper.exposeClickCall(adItem);
                }
                break;
            }
            case "click_form": {
                String url = AdHelper.getClickFormUrl(extraAction);
                if (!TextUtils.isEmpty(url)) {
                    NewsJumper.openTransparentWeb(context, url);
                    AdHelper.exposeClickForm(adItem);
                }
                break;
            }
        }
    }

    /**
     * Returns the action's own title when set; otherwise falls back to a string resource only for
     * download, click_call and click_form. For other types the original title is returned as is,
     * which may be null.
     */
    public static String getActionTitle(AdItemBean.ExtraAction action) {
        if (null == action) {
            return "";
        }
        if (TextUtils.isEmpty(action.getActionType())) {
            return "";
        }
        String actionTitle = action.getActionTitle();
        if (TextUtils.isEmpty(actionTitle)) {
            switch (action.getActionType()) {
                case "download":
                    actionTitle = BaseApplication.getInstance().getString(R.string.ki);
                    break;
                case "click_call":
                    actionTitle = BaseApplication.getInstance().getString(R.string.kg);
                    break;
                case "click_form":
                    actionTitle = BaseApplication.getInstance().getString(R.string.ks);
                    break;
            }
        }
        return actionTitle;
    }

    public static int getActionBgRes(AdItemBean.ExtraAction action) {
        // Chooses one of two backgrounds depending on whether the action sits at position 2.
        return AdHelper.isActionAtPosition(2, action) ? R.drawable.bu : R.drawable.m5;
    }

    /**
     * Holds the item and action and runs handleAction with the clicked view's context, so its null
     * checks apply on each click.
     */
    public static class AdActionClickListener implements View.OnClickListener {
        AdItemBean item;
        AdItemBean.ExtraAction action;

        public AdActionClickListener(AdItemBean item, AdItemBean.ExtraAction action) {
            this.item = item;
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            handleAction(v.getContext(), item, action);
        }
    }
}
