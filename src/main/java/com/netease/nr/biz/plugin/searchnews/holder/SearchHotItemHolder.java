/*
 * Binds one ranked hot-search row in one of two styles: an ad word with an optional image and text
 * tag, or a normal word with a tag image, exposure count and trend arrow. After binding, and again
 * shortly after any image load succeeds, adjustTitleMaxWidth caps the title to the screen width
 * minus the rank and the visible side views. A row click reports code 3003, sends an ad click
 * event for ad words, and sends the event cell that MiddlePageAdapter left in the R.id.u5 tag. A
 * click on the ad view opens the ad's landing action.
 */
package com.netease.nr.biz.plugin.searchnews.holder;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.exposure.ExposureMarker;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.plugin.searchnews.SearchHistoryManager;
import com.netease.nr.biz.plugin.searchnews.bean.MiddlePage;
import com.netease.util.crypto.SystemUtils;

/**
 * 功能：热搜Item
 *
 */
public class SearchHotItemHolder extends BaseViewHolder<MiddlePage.SearchHotItemBean> implements View.OnClickListener
        , ExposureMarker {


    /**
     * Looked up once in the constructor and reused by every bind and every width pass.
     */
    private TextView rankView;
    private TextView titleView;
    private TextView tagView;

    public SearchHotItemHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.j_);

        rankView = (TextView) findChildView(R.id.b5l);
        titleView = (TextView) findChildView(R.id.b63);
        tagView = (TextView) findChildView(R.id.b61);
    }

    @Override
    public void setData(MiddlePage.SearchHotItemBean data) {
        super.setData(data);
        if (data == null) {
            return;
        }

        getItemView().setOnClickListener(this);

        // The top three ranks use a bundled font file loaded through the font manager; other ranks
        // fall back to the default typeface.
        Typeface typeface = CommonManager.getInstance().getFontManager().getTypeface(getContext(), 0, "fonts/Futura-LT-Condensed-Bold-Oblique.ttf");

        // The rank is the zero-based index plus one, followed by a space. For example, index 0
        // shows "1 " in color sq, and index 3 shows "4 " in color od.
        rankView.setText(String.valueOf(data.getChildInfo().getIndex() + 1) + " ");

        if (data.getChildInfo().getIndex() < 3) {
            rankView.setTypeface(typeface);
            ThemeManager.getInstance().setTextColor(rankView, R.color.sq);
        } else {
            ThemeManager.getInstance().setTextColor(rankView, R.color.od);
            rankView.setTypeface(Typeface.DEFAULT);
        }
        String title = data.getSearchWord();
        String hotWord = data.getHotWord();
        // A nonempty display word wins over the search word as the title.
        if (!TextUtils.isEmpty(hotWord)) {
            title = hotWord;
        }
        titleView.setText(title);
        ThemeManager.getInstance().setTextColor(titleView, R.color.ob);
        View adView = findChildView(R.id.c9);
        adView.setOnClickListener(this);
        // Ad styling applies only when the bean is an ad word and its ad bean's normal style is 3;
        // an ad word with any other style takes the normal-word branch.
        if (data.isAdHotWord() && data.getAdItemBean().getNormalStyle() == 3) {
            //热词广告
            if (!TextUtils.isEmpty(data.getAdItemBean().getImgUrl())) {
                ViewUtils.show(adView);
                NTESImageView2 iconView = (NTESImageView2) findChildView(R.id.c8);
                iconView.setScaleType(NRSupport.getInstance().getUtils().getImageHelper()
                        .toScaleType(AdHelper.getClipMode(data.getAdItemBean())));
                iconView.setNoPlaceholder();
                iconView.loadImage(data.getAdItemBean().getImgUrl());
                iconView.setOnLoadListener(new ImageLoadListener());
            } else {
                ViewUtils.gone(adView);
            }

            String adTag = data.getAdItemBean().getTag();

            if (!TextUtils.isEmpty(adTag)) {
                ViewUtils.show(tagView);
                SearchHistoryManager.setTagText(tagView, adTag);
            } else {
                ViewUtils.gone(tagView);
            }
            // The exposure block and tag image belong to normal words, so they are hidden here to
            // keep a recycled row from showing them.
            ViewUtils.gone(findChildView(R.id.b5n));
            ViewUtils.gone(findChildView(R.id.b60));
        } else {
            // The ad view is hidden for normal words for the same recycling reason, and the text
            // tag is hidden further down.
            ViewUtils.gone(adView);
            //普通热词
            NTESImageView2 tagImageView = (NTESImageView2) findChildView(R.id.b60);

            if (!TextUtils.isEmpty(data.getTagUrl())) {
                ViewUtils.show(tagImageView);
                tagImageView.setNoPlaceholder();
                tagImageView.loadImage(data.getTagUrl());
                tagImageView.setOnLoadListener(new ImageLoadListener());
            } else {
                ViewUtils.gone(tagImageView);
            }
            ViewUtils.gone(tagView);
            ViewUtils.show(findChildView(R.id.b5n));
            TextView expView = (TextView) findChildView(R.id.b5a);
            expView.setText(data.getExp());
            ThemeManager.getInstance().setTextColor(expView, R.color.of);

            ImageView trendView = (ImageView) findChildView(R.id.b5m);

            // Trend values "1", "0" and "-1" each pick their own drawable, while an empty or any
            // other value hides the arrow.
            if (!TextUtils.isEmpty(data.getTrend())) {
                ViewUtils.show(trendView);
                if ("1".equals(data.getTrend())) {
                    ThemeManager.getInstance().setImageDrawable(trendView, R.drawable.ads);
                } else if ("0".equals(data.getTrend())) {
                    ThemeManager.getInstance().setImageDrawable(trendView, R.drawable.adr);
                } else if ("-1".equals(data.getTrend())) {
                    ThemeManager.getInstance().setImageDrawable(trendView, R.drawable.adq);
                } else {
                    ViewUtils.gone(trendView);
                }
            } else {
                ViewUtils.gone(trendView);
            }
        }


        // Posted, so the widths it reads are measured after the views have taken their new
        // content.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                adjustTitleMaxWidth();
            }
        });
        ThemeManager.getInstance().setViewBackground(findChildView(R.id.b5j), R.color.or);

        //广告的曝光
        if (data.isAdHotWord()) {
            // Ad exposure is sent with source "searchlist" on every bind of an ad word.
            AdHelper.exposeShow(data.getAdItemBean(), "searchlist");
        }


    }

    private void adjustTitleMaxWidth() {
        // Starts from the screen width minus the rank width, then subtracts each visible side view
        // and its fixed dp gap: text tag 15, tag image 13, ad view 11, exposure block 11. For
        // example, a 1080px screen, an 80px rank and only a 200px exposure block at 3x density
        // give 1080 - 80 - 200 - 33 = 767px.
        int titleMaxWidth = SystemUtils.getScreenWidth() - rankView.getMeasuredWidth();
        if (ViewUtils.isVisible(findChildView(R.id.b61))) {
            titleMaxWidth = (int) (titleMaxWidth - findChildView(R.id.b61).getMeasuredWidth() - DisplayUtils.dpToPx(15.0F));
        }
        if (ViewUtils.isVisible(findChildView(R.id.b60))) {
            titleMaxWidth = (int) (titleMaxWidth - findChildView(R.id.b60).getMeasuredWidth() - DisplayUtils.dpToPx(13.0F));
        }
        if (ViewUtils.isVisible(findChildView(R.id.c9))) {
            titleMaxWidth = (int) (titleMaxWidth - findChildView(R.id.c9).getMeasuredWidth() - DisplayUtils.dpToPx(11.0F));
        }
        if (ViewUtils.isVisible(findChildView(R.id.b5n))) {
            titleMaxWidth = (int) (titleMaxWidth - findChildView(R.id.b5n).getMeasuredWidth() - DisplayUtils.dpToPx(11.0F));
        }
        // A non-positive result leaves the previous max width in place.
        if (titleMaxWidth > 0) {
            titleView.setMaxWidth(titleMaxWidth);
        }
    }


    @Override
    public void onClick(View v) {
        // A whole-row click notifies the listener, then sends the ad click event for ad words,
        // then sends the stored analytics cell.
        if (v == getItemView()) {
            //热搜词点击
            getItemListener().onItemClick3(this, 3003);

            MiddlePage.SearchHotItemBean bean = getData();
            if (bean != null && bean.isAdHotWord()) {
                AdHelper.exposeClick(bean.getAdItemBean(), "searchlist");
            }

            reportGalaxyClick(v);
        } else if (v.getId() == R.id.c9) {

            if (getData().getAdItemBean() != null) {
                //热词广告点击
                AdHelper.doLandingAction3(getContext(), getData().getAdItemBean());
            }
        }

    }

    /**
     * 上报数数事件统计数据
     */
    private void reportGalaxyClick(View v) {
        // Reads the cell that MiddlePageAdapter.bindSearchHotTag stored on the item view; a row
        // without a cell reports nothing.
        if (v != null && v.getTag(R.id.u5) != null) {
            GalaxyEventSender.sendListItemClick((ListItemEventCell) v.getTag(R.id.u5));
        }
    }

    private class ImageLoadListener implements NTESImageView2.OnLoadListener {

        @Override
        public void onLoadStarted2() {
        }

        @Override
        public void onLoadSuccess2() {
            // Recomputes the title width 20 ms after a load, because the freshly loaded tag or ad
            // image can change its view's measured width.
            itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustTitleMaxWidth();
                }
            }, 20L);
        }

        @Override
        public void onLoadFailure() {

        }
    }
}
