/*
 * Fills a favorite article row from a FavoriteBean: title text, an optional thumbnail with a badge
 * row that depends on the skip type, a source label, and a themed background. The base class binds
 * the shared checkbox and row background first, and then a null bean stops the bind. Every color
 * and drawable goes through the device manager from CommonManager, so each bind picks up the
 * current theme. getLayoutId supplies the layout that the base constructor inflates into its stub.
 */
package com.netease.nr.biz.pc.favorit.newarch.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.pc.favorit.newarch.FavoriteBean;

/**
 * 文章收藏的Holder
 */

public class FavoriteArticleHolder extends FavoriteItemHolder {

    public FavoriteArticleHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent);
    }


    @Override
    public void setData(FavoriteBean favoriteBean) {
        // The base binding runs before the null check. The checkbox and row background are
        // therefore set even when the bean is null.
        super.setData(favoriteBean);
        if (favoriteBean == null) {
            return;
        }
        TextView titleTV = (TextView) findChildView(android.support.v4.R.id.title);
        String title = favoriteBean.getTitle();
        // An empty title clears whatever text the view already holds.
        if (!TextUtils.isEmpty(title)) {
            titleTV.setText(title);
            CommonManager.getInstance().getDeviceManager().setTextColor(titleTV, R.color.d4);
        } else {
            titleTV.setText("");
        }


        // The skip-type branches below run only when an image URL is present. With no URL the
        // whole R.id.a5_ block is hidden, and R.id.bs4 and R.id.xs keep whatever visibility they
        // had before.
        String postImg = favoriteBean.getImgUrl();
        NTESImageView2 imageImgeView = (NTESImageView2) findChildView(com.netease.vopen.R.id.image);
        View videoBottomView = findChildView(R.id.xs);
        TextView videoSizeView = (TextView) videoBottomView.findViewById(R.id.xv);
        if (!TextUtils.isEmpty(postImg)) {
            findChildView(R.id.a5_).setVisibility(View.VISIBLE);
            imageImgeView.loadImage(getImageLoader(), postImg);
            // "video" and "shortvideo" take the same path. It shows R.id.bs4 and the R.id.xs row,
            // hides R.id.xt, and puts getVideoLengthString into the size text.
            if ("video".equals(favoriteBean.getSkipType()) || "shortvideo".equals(favoriteBean.getSkipType())) {
                findChildView(R.id.bs4).setVisibility(View.VISIBLE);
                videoBottomView.setVisibility(View.VISIBLE);
                findChildView(R.id.xt).setVisibility(View.GONE);
                if (videoSizeView != null) {
                    videoSizeView.setText(favoriteBean.getVideoLengthString());
                }
                CommonManager.getInstance().getDeviceManager().setTextColor(videoSizeView, R.color.sv);
            } else if ("photoset".equals(favoriteBean.getSkipType())) {
                findChildView(R.id.bs4).setVisibility(View.GONE);
                findChildView(R.id.xt).setVisibility(View.VISIBLE);
                String imgSize = String.valueOf(favoriteBean.getImgNum());
                videoBottomView.setVisibility(View.VISIBLE);
                if (videoSizeView != null) {
                    videoSizeView.setText(imgSize);
                }
                CommonManager.getInstance().getDeviceManager().setImageDrawable((ImageView) videoBottomView.findViewById(R.id.xt), R.drawable.amo);
                CommonManager.getInstance().getDeviceManager().setTextColor(videoSizeView, R.color.sv);
            } else {
                // Any other skip type with an image hides both the R.id.xs row and R.id.bs4, so
                // only the thumbnail remains.
                videoBottomView.setVisibility(View.GONE);
                findChildView(R.id.bs4).setVisibility(View.GONE);
            }
        } else {
            findChildView(R.id.a5_).setVisibility(View.GONE);
        }


        TextView sourceView = (TextView) findChildView(R.id.b9o);
        // Defaults are color t7 with an empty source. "live" replaces both with string ky and
        // color sq. "shortvideo" replaces only the text, with string x_, and keeps t7. Every other
        // type shows the bean's own source.
        int sourceColor = R.color.t7;
        String source = "";
        if ("live".equals(favoriteBean.getSkipType())) {
            source = BaseApplication.getInstance().getString(R.string.ky);
            sourceColor = R.color.sq;
        } else if ("shortvideo".equals(favoriteBean.getSkipType())) {
            source = BaseApplication.getInstance().getString(R.string.x_);
        } else {
            source = favoriteBean.getSource();
        }

        if (sourceView != null) {
            // A null or empty source becomes "" before it is set, so the view is cleared rather
            // than left with an earlier row's text.
            source = TextUtils.isEmpty(source) ? "" : source;
            sourceView.setText(source);
            CommonManager.getInstance().getDeviceManager().setTextColor(sourceView, sourceColor);
        }
        // The R.id.h0 background is reapplied on every bind, so it follows the theme that is
        // active at bind time.
        CommonManager.getInstance().getDeviceManager().setViewBackground(findChildView(R.id.h0), R.color.tb);
    }

    @Override
    protected int getLayoutId() {
        // The base constructor inflates this layout into stub R.id.pq.
        return R.layout.tl;
    }
}
