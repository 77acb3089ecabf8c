/*
 * Shows a horizontal row of recommended cards whose adapter builds PaletteCardHolder items. Each
 * item loads its image and fills a gradient from palette colors extracted from that image. The
 * optional pull footer pins one column to the top columns and then jumps via jumpToSkip. The
 * holder registers as a theme listener when it is built, so a theme change re-runs the bar-icon
 * and title show-style binders. bindTitle runs the same pair plus the location binder after the
 * parent's title binding.
 */
package com.netease.newsreader.newarch.base.holder;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleExtraBinder;
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.newsreader.newarch.news.column.bean.BeanNewsColumn;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.biz.reader.PaletteUtils;
import com.netease.nr.biz.reader.follow.recommend.RecomFooter;
import com.netease.nr.biz.reader.publish.view.HorizontalPullLayout;

public class ColumnHolder extends ColumnLinkHolder implements ThemeManager.ThemeListener {


    @Override
    protected RecomFooter getItemConfig(IListBean data) {

        // Delegates to createRecommendView, so the footer config is null unless that method's
        // column and count checks pass.
        return createRecommendView((NewsItemBean) data);
    }

    @Override
    protected void applyTextColors(IListBean data) {

        // Text colors are refreshed by rebinding the whole title, which also re-runs all three
        // show-style binders.
        bindTitle((NewsItemBean) data);
    }

    @Override
    protected String getExtraText(IListBean data) {
        return getFooterText((NewsItemBean) data);
    }


    public ColumnHolder(ImageManager loader,
                        ViewGroup parent,
                        ItemFieldProvider<NewsItemBean> fieldProvider) {
        super(loader, parent, fieldProvider);
        // Registration happens once per instance, so applyTheme is called on this holder for each
        // theme change from construction on.
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
    }

    @Override
    protected void bindTitle(NewsItemBean data) {
        super.bindTitle(data);
        // The show-style binders run after the parent has bound the title, so they act on a view
        // that already holds this bean's title.
        applyShowStyle();
        applyShowStyleWithListener();
        applyShowStyleToView(data);
    }

    protected RecomFooter createRecommendView(final NewsItemBean bean) {
        // The column is looked up by a fixed tid; if no column matches, no footer is built.
        final BeanNewsColumn column = NewsColumnModel.getColumnByTid("T1551768521341");
        // A footer is built only when getCommentCount2 returns exactly 1; for 0, 2 or any other
        // value this returns null.
        if (column == null || getItemListener2().getCommentCount2(bean) != 1) {
            return null;
        }

        return new RecomFooter.PullRefreshConfigBuilder(true)
                .setPullListener(new HorizontalPullLayout.PullListenerAdapter() {
                    @Override
                    public void onTriggered() {
                        // The contains check keeps the column from being added to the top columns
                        // twice; the jump below runs whether or not it was added.
                        if (!NewsColumnModel.getTopColumns().contains(column)) {
                            NewsColumnModel.setTopColumn(column, true, true);
                        }
                        jumpToSkip(bean);
                    }
                })
                .build();
    }

    @Override
    protected BaseCardHolder<NewsItemBean, NewsItemBean>.ItemAdapter createAdapter(String refreshId) {

        // Every card in the row comes from RecommendAdapter, which builds PaletteCardHolder items.
        return new RecommendAdapter(refreshId);
    }

    @Override
    public String getRefreshId2() {
        return super.getRefreshId2();
    }

    @Override
    protected boolean shouldShowHeader(IListBean bean) {
        // The header is shown for every bean, whatever its content.
        return true;
    }

    @Override
    protected String getFooterText(NewsItemBean data) {
        // Footer text is always empty, and getExtraText passes this empty string on.
        return "";
    }

    @Override
    public void applyTheme(boolean isNight) {
        // Only the bar-icon and title binders re-run on a theme change; the location binder runs
        // only from bindTitle.
        applyShowStyle();
        applyShowStyleWithListener();
    }

    private void applyShowStyle() {
        // Returns early when no data is bound yet, for example when the theme changes before the
        // first bind.
        if (getData3() == null) {
            return;
        }
        ShowStyleExtraBinder.bindBarIcon(ColumnHolder.this, (IListBean) getData3());
    }

    private void applyShowStyleWithListener() {
        // Both the title view and the bound data are needed; if either is missing, binding is
        // skipped.
        if (getTitleView() == null || getData3() == null) {
            return;//nothing to bind, or no view to bind
        }
        ShowStyleExtraBinder.bindTitle(ColumnHolder.this, (NewsItemBean) getData3(), getTitleView());
    }

    private void applyShowStyleToView(NewsItemBean data) {
        if (data == null) {
            return;
        }
        // Binds location text into the subtitle view; a null bean skips this step.
        ShowStyleExtraBinder.bindLocation(ColumnHolder.this, getSubtitleView(), (IListBean) getData3());
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.up;
    }

    /**
     * Card item with a top image, a gradient image filled from palette colors, a title, and an
     * overlay that fades out once colors arrive.
     */
    private class PaletteCardHolder extends BaseCardHolder<NewsItemBean, NewsItemBean>.ItemHolder {
        private RatioByWidthImageView topImage;
        private RatioByWidthImageView gradientImage;
        private MyTextView titleView;
        private View overlayView;
        /**
         * Image source of the bean currently bound, compared in the palette callback to drop
         * results meant for an earlier bean.
         */
        private String boundImgSrc;

        public PaletteCardHolder(ImageManager loader, ViewGroup parent, int res) {
            super(loader, parent, res);
            topImage = (RatioByWidthImageView) findChildView(R.id.pa);
            gradientImage = (RatioByWidthImageView) findChildView(R.id.pc);
            titleView = (MyTextView) findChildView(R.id.pe);
            overlayView = findChildView(R.id.b7h);
        }

        @Override
        public void setData(NewsItemBean bean) {
            super.setData(bean);
            // Set before the null return, so binding a null bean clears it and any pending palette
            // result is ignored.
            boundImgSrc = DataUtils.isNotNull(bean) ? bean.getImgsrc() : null;
            if (!DataUtils.isNotNull(bean)) {
                return;
            }
            final String requestedImgSrc = bean.getImgsrc();
            topImage.setNightType(NTESImageView2.NIGHT_TYPE_NONE);
            topImage.loadImage(bean.getImgsrc());
            // Overlay is reset to fully opaque on every bind, so it covers the old gradient until
            // the new colors are applied.
            overlayView.setAlpha(1);
            PaletteUtils.getInstance().extractColors(bean.getImgsrc(), PaletteUtils.AdjustColorType.NEW_REC, new PaletteUtils.PaletteCallback() {
                @Override
                public void onColorsExtracted(int[] colors) {
                    // Stale results are dropped. Example: bind bean A, then recycle to bean B
                    // before A's colors return; requestedImgSrc is A's source, boundImgSrc is B's,
                    // so A's colors are ignored.
                    if (null != colors && null != gradientImage && TextUtils.equals(requestedImgSrc, boundImgSrc)) {
                        // Needs at least two colors. The mask keeps the RGB of colors[0] and
                        // limits alpha to 0x0D, so opaque 0xFF123456 becomes 0x0D123456, giving a
                        // bottom-to-top fade to near transparent.
                        colors[1] = colors[0] & 0xDFFFFFF;
                        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
                        gradientImage.setImageDrawable(gradientDrawable);
                        // Fading the overlay to alpha 0 over 200 ms reveals the new gradient.
                        overlayView.animate().alpha(0).setDuration(200).start();
                    }
                }
            });

            //titleView
            if (TextUtils.isEmpty(bean.getTitle())) {
                // An empty or null title hides the title view instead of showing blank text.
                ViewUtils.gone(titleView);
            } else {
                ViewUtils.show(titleView);
                titleView.setText(bean.getTitle());
                CommonManager.getInstance().getDeviceManager().setTextColor(titleView, R.color.vx);
            }

            // The overlay background is applied on every bind, after the gradient request has
            // started.
            CommonManager.getInstance().getDeviceManager().setViewBackground(overlayView, R.color.ta);
        }
    }

    private class RecommendAdapter extends BaseCardHolder<NewsItemBean, NewsItemBean>.ItemAdapter {

        public RecommendAdapter(String refreshId) {
            super(refreshId);
        }

        public BaseCardHolder<NewsItemBean, NewsItemBean>.ItemHolder createHolder(ViewGroup parent, int postion) {
            // The position argument is unused; every item inflates the same layout.
            return new PaletteCardHolder(getImageLoader(), parent, R.layout.b0);
        }

        @Override
        public BaseCardHolder<NewsItemBean, NewsItemBean>.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        protected void onItemClick(NewsItemBean item, int position) {
            // A tap opens the tapped bean as news in this holder's context.
            NewsJumper.openNews(getContext2(), item);
        }

        @Override
        protected String getItemId(NewsItemBean dataItem) {
            String skipID = dataItem.getSkipID();
            // The skip id is preferred; the docid is used when the skip id is null or empty.
            return TextUtils.isEmpty(skipID) ? dataItem.getDocid() : skipID;
        }

        @Override
        protected String getItemType(NewsItemBean dataItem) {
            // Returns the empty string for a null item or an empty skip type.
            if (dataItem != null && !TextUtils.isEmpty(dataItem.getSkipType())) {
                return dataItem.getSkipType();
            } else {
                return "";
            }
        }
    }
}
