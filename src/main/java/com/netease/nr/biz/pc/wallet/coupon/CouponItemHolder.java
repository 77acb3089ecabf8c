/*
 * Binds one coupon into a list row: it loads or clears the logo, fills four text views from the
 * bean and styles the row through the theme manager. An expired coupon gets one background
 * drawable and set of text colors, and a live one gets another. Both branches write the same
 * views, so rebinding a row with a different expiry state leaves none of the old styling behind.
 */
package com.netease.nr.biz.pc.wallet.coupon;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;

public class CouponItemHolder extends BaseViewHolder<CouponBean.DataBean.CouponsBean> {
    public CouponItemHolder(ImageManager imageLoader, ViewGroup parent) {
        super(imageLoader, parent, R.layout.ai);
    }

    @Override
    public void setData(CouponBean.DataBean.CouponsBean item) {
        super.setData(item);
        // super.setData still runs for a null item, but the row's views are then left as they
        // were.
        if(item==null){
            return;
        }
        String logo = item.getLogo();
        // An empty logo clears the image view.
        NTESImageView2 imageView = (NTESImageView2) findChildView(R.id.qf);
        if (!TextUtils.isEmpty(logo)) {
            imageView.loadImage(logo);
        } else {
            // Clearing here keeps a holder that earlier showed another coupon from still showing
            // that logo.
            imageView.setImageDrawable(null);
        }
        TextView namText = (TextView) findChildView(R.id.qg);
        namText.setText(item.getName());

        TextView targetText = (TextView) findChildView(R.id.qe);
        targetText.setText(item.getTarget());

        TextView sourceText = (TextView) findChildView(R.id.qh);
        sourceText.setText(item.getSource());

        TextView expireText = (TextView) findChildView(R.id.qi);
        expireText.setText(item.getExpire_date());
        // This background is set on each bind, whether or not the coupon has expired.
        CommonManager.getInstance().getThemeManager().setBackground(findChildView(R.id.u5), R.color.cb);

        if (item.isExpired()) {
            CommonManager.getInstance().getThemeManager().setBackground(findChildView(R.id.qd), R.drawable.a67);

            CommonManager.getInstance().getThemeManager().setTextColor(namText, R.color.cf);
            CommonManager.getInstance().getThemeManager().setTextColor(targetText, R.color.ce);
            CommonManager.getInstance().getThemeManager().setTextColor(sourceText, R.color.cd);
            CommonManager.getInstance().getThemeManager().setTextColor(expireText, R.color.cc);

        } else {
            CommonManager.getInstance().getThemeManager().setBackground(findChildView(R.id.qd), R.drawable.a66);

            CommonManager.getInstance().getThemeManager().setTextColor(namText, R.color.ci);
            CommonManager.getInstance().getThemeManager().setTextColor(targetText, R.color.ch);
            CommonManager.getInstance().getThemeManager().setTextColor(sourceText, R.color.cg);
            CommonManager.getInstance().getThemeManager().setTextColor(expireText, R.color.ca);

        }
    }
}
