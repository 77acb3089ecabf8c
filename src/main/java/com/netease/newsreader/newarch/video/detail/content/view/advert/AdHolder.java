/*
 * Renders an ad list item by handing its data to an AdDelegate. The constructor inflates the
 * delegate's layout and registers this holder as the delegate's view provider. setData and
 * bindWithPayloads then pass the ad bean to the delegate. A full bind also sets a click listener
 * that reports the holder with one code, reports it at once with another, and adds a check icon
 * for one location value.
 */
package com.netease.newsreader.newarch.video.detail.content.view.advert;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.base.milkholder.adholder.AdGifImageHolder;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.nr.biz.comment.beans.NRCommentOtherBean;

import java.util.List;

/**
 * 广告ViewHolder
 */
public class AdHolder extends ListItemHolder<NRCommentOtherBean<AdItemBean>> implements AdViewProvider {

    private final AdDelegate adDelegate;

    public AdHolder(ImageManager imageManager, ViewGroup parent, AdDelegate adDelegate) {
        // The layout id comes from the delegate before the field is set, since the super
        // constructor must run first.
        super(imageManager, parent, adDelegate.getLayoutId());
        this.adDelegate = adDelegate;
        this.adDelegate.setViewProvider(this);
    }

    @Override
    public void setData(NRCommentOtherBean<AdItemBean> bean) {
        super.setData(bean);
        // May be null; it is passed to bindItem as is, while applyLocationStyle checks for null
        // itself.
        final AdItemBean adItemBean = bean.getOther();
        adDelegate.bindItem(adItemBean);
        getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getItemListener().onItemClick3(AdHolder.this, 5010);
            }
        });
        // Sent on every full bind, separately from the click report above.
        getItemListener().onItemClick3(this, 5005);
        applyLocationStyle(bean);
    }

    private void applyLocationStyle(NRCommentOtherBean<AdItemBean> bean) {
        if (bean.getOther() == null) {
            return;
        }
        String location = bean.getOther().getLocation();
        if ("76".equals(location)) {
            // Only a delegate of this type gets the icon; other delegates are left unchanged.
            if (adDelegate instanceof AdGifImageHolder) {
                ListItemBinder.bindCheckIcon(((AdGifImageHolder) adDelegate).findChildView(R.id.u5), true);
            }
        }
    }

    @Override
    public void bindWithPayloads(NRCommentOtherBean<AdItemBean> bean, @NonNull List<Object> payloads) {
        super.bindWithPayloads(bean, payloads);
        // Payload binds only forward to the delegate; the click listener and location style from
        // setData stay as they were.
        adDelegate.bindItemWithPayloads(bean.getOther(), payloads);
    }
}
