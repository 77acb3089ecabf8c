/*
 * Binds an ad item in the live stream list. After the base bind, it fills the title, image and tag
 * label from an AdItemBean and hides the title-related views when the title is empty. It then
 * reports an exposure, adjusts the margins for one room type, and wires the dislike and feedback
 * controls. The live id and the feedback listener come from the constructor and are used only
 * during binding.
 */
package com.netease.newsreader.newarch.news.list.live.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.ad.AdCardCallbacks;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.base.AdItemViewBinder;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.news.list.live.LiveHelper;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

/**
 * 直播流列表广告Holder
 */
public class LiveAdHolder extends ListItemHolder<AdItemBean> {

    /**
     * Used only by adjustMargins, through LiveHelper.isAcme.
     */
    private String liveId;

    /**
     * Handed to AdItemViewBinder.bindAdFeedback together with the current data position.
     */
    private AdCardCallbacks.AdFeedbackListener feedbackListener;

    public LiveAdHolder(ImageManager glide, ViewGroup parent, ItemFieldProvider<AdItemBean> fieldProvider
    , String liveId, AdCardCallbacks.AdFeedbackListener feedbackListener) {
        super(glide, parent, R.layout.wy, fieldProvider);
        this.liveId = liveId;
        this.feedbackListener = feedbackListener;
    }

    @Override
    public void bindData(AdItemBean data) {
        // The base bind runs first, so getData and getFieldProvider used by bindFooter refer to
        // this bean.
        super.bindData(data);

        bindTitle(data);
        bindImage(data);
        bindFooter();


        // A null or empty title hides four views together: the title, the tag label and the ald
        // and alc views.
        boolean isTitleEmpty = !DataUtils.isNotEmpty(data.getTitle());

        // This runs after bindTitle, so the title text is still reset even when the view then goes
        // hidden.
        ViewUtils.setVisibility(findChildView(android.support.v4.R.id.title), (isTitleEmpty) ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(findChildView(R.id.bdt), (isTitleEmpty) ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(findChildView(R.id.ald), (isTitleEmpty) ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(findChildView(R.id.alc), (isTitleEmpty) ? View.GONE : View.VISIBLE);

        // The exposure is reported on every bindData call.
        AdHelper.exposeShow(data);
        Logger.log("MilkLiveItemADHolder", "Live AdShow:" + (data != null ? data.getAdId() : ""));
        adjustMargins();

        AdItemViewBinder.bindDislikeIcon((ImageView) findChildView(R.id.cg), data);
        // The cg view gets the dislike icon and is passed again, together with ch, to the feedback
        // binding.
        AdItemViewBinder.bindAdFeedback(null, findChildView(R.id.ch), findChildView(R.id.cg), data, null, feedbackListener, getDataPosition());

    }

    private void bindFooter() {
        ListItemBinder.bindTagLabel((TextView) findChildView(R.id.bdt), getData(), getFieldProvider());
        // The tag label colour and background are reapplied on every bind, after the label text
        // has been set.
        CommonManager.getInstance().getDeviceManager().setTextColorWithAlpha((TextView) findChildView(R.id.bdt), R.color.sv, 178);
        CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.bdt), R.drawable.d9);
    }

    private void bindTitle(AdItemBean data) {
        TextView titleView = (TextView) findChildView(android.support.v4.R.id.title);
        if (titleView == null) {
            return;
        }
        // A null title becomes an empty string, so setText replaces any text left from a recycled
        // row.
        String keyword = data.getTitle();
        if (keyword == null) {
            keyword = "";
        }
        CommonManager.getInstance().getDeviceManager().setTextColor(titleView, R.color.sv);
        titleView.setText(keyword);
    }

    private void bindImage(AdItemBean data) {
        // The image view is looked up by an id from another package's R class.
        NTESImageView2 image = (NTESImageView2) findChildView(com.netease.vopen.R.id.image);
        if (image == null) {
            return;
        }
        String imgUrl = data.getImgUrl();
        // An empty URL skips loading and clears whatever the view already shows.
        if (!TextUtils.isEmpty(imgUrl)) {
            image.loadImage(imgUrl);
        } else {
            image.setImageDrawable(null);
        }
    }

    private void adjustMargins(){
        // Only the "acme" type changes the margins; other ids keep the layout's own margins.
        if(LiveHelper.isAcme(liveId)){
            View itemView = findChildView(com.netease.vopen.R.id.root);
            if(itemView != null){
                // The cast requires the parent to supply MarginLayoutParams.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                // The dp values are converted to pixels and truncated: 9 on top and 11 on each
                // side. At density 2 that gives 18 and 22 px.
                marginLayoutParams.topMargin = (int)DisplayUtils.dpToPx(9.0F);
                marginLayoutParams.leftMargin = (int)DisplayUtils.dpToPx(11.0F);
                marginLayoutParams.rightMargin = (int)DisplayUtils.dpToPx(11.0F);
                // The params are set again so the new margins are applied to the view.
                itemView.setLayoutParams(marginLayoutParams);
            }
        }
    }
}
