/*
 * Presents the "not interested" popup for an ad card and reports the choice. A click shows the
 * controller's popup with the ad's feedback list and records the feedback exposure at once; a
 * selection then notifies the dislike callback, reports the chosen reason, sends an analytics
 * event and shows a toast. onHide and onShow release and recreate the controller to follow the
 * card's visibility.
 */
package com.netease.newsreader.newarch.ad;

import android.app.Activity;
import android.view.View;

import com.netease.newad.bo.AdFeedbackItem;
import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.newarch.ad.feedback.FeedbackListener;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.nr.biz.taste.uninterest.UninterestController;
import com.netease.nr.biz.taste.uninterest.UninterestDataItemBean;

import java.util.ArrayList;
import java.util.List;

public class AdUninterestPresenter implements AdUninterestContract.Presenter {
    private Activity activity;

    private UninterestController uninterestHelper = new UninterestController();

    private AdDislikeCallback callback;

    public AdUninterestPresenter(Activity activity, AdDislikeCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Needs a controller: after onHide, onShow must run before the next click, since onHide leaves
     * the field null.
     */
    @Override
    public void onFeedbackClick(View clickedView,final AdItemBean item, final int position, final Object detailIntentData) {
        uninterestHelper.showWithDefault(activity, clickedView, item.getFeedbackList(), new UninterestController.Callback() {

            @Override
            public void onItemSelected(UninterestDataItemBean bean) {
                if (callback != null) {
                    // The dislike callback runs before reporting, so the card is removed even if
                    // the report calls fail.
                    callback.onDislike(item, position, detailIntentData);
                }
                List<AdFeedbackItem> itemList = new ArrayList<AdFeedbackItem>();
                // At most one feedback entry is built, from the selected item's title.
                if (CollectionUtils.isNotNull(bean)) {
                    itemList.add(AdFeedbackItem.builder().covertStringToIntForPropertyVoluation(bean.getTitle()));
                }
                AdHelper.reportFeedback2(item, itemList);
                if (bean != null) {
                    GalaxyEventSender.sendUnlikePopupClick(bean.getNRGalaxyAction(), bean.getNRGalaxyTag(), item.getAdId(),
                            "ad");
                }
                ToastHelper.showTextRes(CoreContext.getContext(), R.string.dj);
            }

        });
        // Runs as soon as the popup is shown, whether or not the user picks a reason.
        AdHelper.exposeFeedback(item);
    }

    @Override
    public void onShow() {
        if (uninterestHelper == null) {
            uninterestHelper = new UninterestController();
        }

    }

    @Override
    public void onHide() {
        // Dismisses any open popup when the card hides. The controller is released and
        // recreated in onShow.
        if (uninterestHelper != null) {
            uninterestHelper.dismiss();
            uninterestHelper=null;
        }
        
    }

    /**
     * Lets the host remove the disliked ad; position and detailIntentData are passed back as given
     * to onFeedbackClick.
     */
    public interface AdDislikeCallback {
        public void onDislike(AdItemBean item, int position, Object detailIntentData);
    }

}
