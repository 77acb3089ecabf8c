/*
 * Adapts coupon beans for a list: every item, whatever its view type, is shown by a
 * CouponItemHolder built with the adapter's image manager.
 */
package com.netease.nr.biz.pc.wallet.coupon;

import android.view.ViewGroup;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;

public class CouponAdapter extends ListAdapter2<CouponBean.DataBean.CouponsBean,Void> {
    public CouponAdapter(ImageManager imageManager) {
        super(imageManager);
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager imageLoader, ViewGroup parent, int viewType) {
        return new CouponItemHolder(imageLoader,parent);
    }
}
