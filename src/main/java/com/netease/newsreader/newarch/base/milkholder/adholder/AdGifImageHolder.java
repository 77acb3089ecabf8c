/*
 * Ad list holder for layout u0 that can play a GIF over a static image. bindData binds the static
 * image and label. For normal style 18 it then sets up a cover: the GIF view is made invisible,
 * and a play icon and a clickable veil are shown; any other style hides all three. loadGif is
 * called separately and loads the GIF only while the icon is still visible and the network or
 * cache condition holds. A successful load hides the icon.
 */
package com.netease.newsreader.newarch.base.milkholder.adholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.image.utils.ImageCacheUtils;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class AdGifImageHolder extends AdBaseHolder {
    public AdGifImageHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<AdItemBean> itemFieldProvider) {
        super(imageLoader, parent, R.layout.u0, itemFieldProvider);
    }

    @Override
    public void bindData(final AdItemBean data) {
        super.bindData(data);
        ListItemBinder.bindImage(getImageLoader(), (NTESImageView2) findChildView(com.netease.vopen.R.id.image), data, getItemListener2());
        ListItemBinder.bindCompactLabel((TextView) findChildView(R.id.nb), data, getItemListener2());

        // A null bean skips the cover step, so the veil, icon and GIF view keep whatever state the
        // previous bind left.
        if (data != null) {
            // Styles other than 18 hide the veil, the play icon and the gif view.
            if (data.getNormalStyle() != 18) {
                hideCoverViews();
            } else {
                showGifCover(data);
            }
        }
    }

    /**
     * Checks each view for null, so a layout without any of these three ids is tolerated here.
     */
    private void hideCoverViews() {
        View veil = findChildView(R.id.a1p);
        if(veil != null) {
            veil.setVisibility(View.GONE);
        }
        NTESImageView2 imageView = (NTESImageView2) findChildView(R.id.a1o);
        if(imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        View icon = findChildView(R.id.at3);
        if(icon != null) {
            icon.setVisibility(View.GONE);
        }
    }

    private void showGifCover(final AdItemBean data) {
        // Repeats the style check, so the method does nothing unless it gets a style-18 bean.
        if (data == null || data.getNormalStyle() != 18) {
            return;
        }

        View veil = findChildView(R.id.a1p);
        NTESImageView2 imageView = (NTESImageView2) findChildView(R.id.a1o);
        // INVISIBLE rather than GONE keeps the GIF view's space in the layout until loadGif makes
        // it visible.
        imageView.setVisibility(View.INVISIBLE);

        final ImageView icon = (ImageView) findChildView(R.id.at3);
        icon.setVisibility(View.VISIBLE);
        veil.setVisibility(View.VISIBLE);
        CommonManager.getInstance().getDeviceManager().setDrawable(icon, R.drawable.aml);

        // A click on the veil opens the landing page with media type 1 and extra tag semih5. The
        // listener captures the bean from this bind.
        veil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.doLandingAction2(getContext2(), data, new AdHelper.LandingOptions().setMediaType(1).setExtraTag("semih5"));
            }
        });
    }

    public void loadGif() {
        if (getData3() == null || getData3().getNormalStyle() != 18) {
            return;
        } else {
            // The GIF loads on Wi-Fi, or on any connection when autoPlay equals 1, or when the GIF
            // URL is already cached. For example, on mobile data with autoPlay 0 and nothing
            // cached, flag is false and nothing happens.
            boolean flag = NetworkUtils2.isWifi(getContext2()) || (NetworkUtils2.isNetworkConnected(getContext2()) && 1 == getData3().getAutoPlay()) || ImageCacheUtils.isCached(getData3().getGifUrl());
            if (flag) {
                final NTESImageView2 imageView = (NTESImageView2) findChildView(R.id.a1o);
                final ImageView icon = (ImageView) findChildView(R.id.at3);
                // After showGifCover the icon is visible. It only becomes GONE once a previous
                // load has succeeded, so no second load is started.
                if (icon.getVisibility() == View.GONE) {
                    return;
                }
                imageView.setVisibility(View.VISIBLE);
                imageView.loadImage(getImageLoader(), getData3().getGifUrl());
                // On success the play icon is hidden, and each load start reports a play-start
                // exposure for the bound ad. On failure nothing happens, so the icon stays shown.
                imageView.setOnLoadListener(new NTESImageView2.OnLoadListener() {
                    @Override
                    public void onLoadSuccess2() {
                        icon.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadStarted2() {
                        AdHelper.exposePlayStartAgain(getData3());
                    }

                    @Override
                    public void onLoadFailure() {

                    }
                });

            }
        }
    }
}
