/*
 * Binds an ad item in the video list. It hooks up exposure tracking and watches the download state
 * of the ad's right-bottom action, then fills in the image, source text, ad views and feedback
 * views. Payload updates rebind only the ad views and feedback views. Clicks on c2 go to the item
 * listener with code 2021. Subclasses choose the layout and whether a feedback listener is passed.
 */
package com.netease.newsreader.newarch.video.list.main.view.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.addownload.AdDownloadAttachHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.callback.AdExposeController;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.ad.AdCardCallbacks.AdFeedbackListener;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.base.AdItemViewBinder;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

import java.util.List;

public class VideoAdHolder extends ListItemHolder<AdItemBean> implements View.OnClickListener {

    /**
     * Created once per holder from itemView in the constructor and rebound to each new bean in
     * setData.
     */
    private AdExposeController adHelper;
    private AdDownloadAttachHelper downloadHelper;

    /**
     * May be null, as the alt and plain variants pass; it is handed unchanged to every
     * bindAdFeedback call.
     */
    private AdFeedbackListener styleConfig;

    public VideoAdHolder(ImageManager loader, ViewGroup parent, int layoutId, ItemFieldProvider<AdItemBean> field, AdFeedbackListener config) {
        super(loader, parent, layoutId, field);
        this.adHelper = AdExposeController.create(itemView);
        this.downloadHelper = new AdDownloadAttachHelper(this);
        this.styleConfig = config;
    }

    @Override
    public void setData(AdItemBean bean) {
        super.setData(bean);

        // Exposure tracking and download observation are switched to the new bean before the views
        // are filled in.
        adHelper.bind(bean);
        // The URL being watched is taken from the bean's right-bottom action through AdHelper.
        downloadHelper.observeDownloadState(AdHelper.getDownloadUrl(AdHelper.getRightBottomAction(bean)));

        ListItemBinder.bindImage(getImageLoader(), (NTESImageView2) findChildView(R.id.r9), bean, getFieldProvider());
        AdItemViewBinder.bindSourceText((TextView) findChildView(R.id.r_), bean, getFieldProvider());
        AdItemViewBinder.bindAdViews(findChildView(R.id.al8), bean, getFieldProvider());
        AdItemViewBinder.bindAdFeedback(findChildView(R.id.b0), findChildView(R.id.ch), findChildView(R.id.cg), bean, getFieldProvider(), styleConfig, getDataPosition());

        // The holder is its own click listener, so onClick tells views apart by their id.
        bindClickListener();
    }

    protected void bindClickListener() {
        // Layouts without a c2 view skip the listener instead of throwing.
        if (findChildView(R.id.c2) != null) {
            findChildView(R.id.c2).setOnClickListener(this);
        }
    }

    @Override

    public void onClick(View v) {
        // With no item listener attached, clicks are ignored.
        if (getItemListener() == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.c2:
                // 2021 is the click code passed to onItemClick3 for the c2 view.
                getItemListener().onItemClick3(this, 2021);
                break;
            default:
                break;
        }
    }

    @Override
    public void bindWithPayloads(AdItemBean bean, @NonNull List<Object> payload) {
        super.bindWithPayloads(bean, payload);
        bindPartial(bean, payload);
    }

    protected void bindPartial(AdItemBean bean, List<Object> payload) {
        // Only the first payload element is read, and it must be an Integer: an empty list throws
        // IndexOutOfBoundsException and any other type throws ClassCastException. For example, [5]
        // or [6] rebinds the ad views and the feedback views, and [3] changes nothing.
        int type = (Integer) payload.get(0);
        switch (type) {
            case 5:
            case 6:
                AdItemViewBinder.bindAdViews(findChildView(R.id.al8), bean, getFieldProvider());
                AdItemViewBinder.bindAdFeedback(findChildView(R.id.b0), findChildView(R.id.ch), findChildView(R.id.cg), bean, getFieldProvider(), styleConfig, getDataPosition());
                break;
            default:
                break;
        }
    }
}
