/*
 * Abstract list header that shows a rotating banner of article titles, an unread count or
 * last-update time, and an optional prompt entrance. The generic setData and
 * updateHeaderVisibility entry points cast their argument and forward it to bindData and
 * bindExtra. bindData toggles the prompt from the custom bean's entrance flag. bindExtra fills the
 * counters, hands the article list to the banner adapter and starts it. The header view and the
 * prompt share the one click listener given to the constructor. Colours are reapplied after each
 * bindExtra with data and on each theme change, and subclasses decide only whether view u7 shows.
 */
package com.netease.newsreader.newarch.news.list.maintop.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.base.holder.HeaderHolder;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.ListItemDispatcher;
import com.netease.newsreader.newarch.news.list.maintop.bean.MainTopCustomBean;
import com.netease.newsreader.newarch.news.list.maintop.bean.MainTopExtraBean;
import com.netease.newsreader.newarch.news.list.maintop.util.MainTopHelper;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.newarch.view.cyclebanner.CycleBannerAdapter;
import com.netease.newsreader.newarch.view.cyclebanner.VCycleBannerView;
import com.netease.nr.base.activity.BaseApplication;

public abstract class MainTopHeaderHolder extends HeaderHolder {

    /**
     * Java runs this initializer right after the super constructor returns, so the constructor
     * body below can already set the adapter on the banner.
     */
    private final VCycleBannerView bannerView = (VCycleBannerView) findChildView(R.id.bq_);

    /**
     * Shared by the whole header view and the prompt entrance view.
     */
    private View.OnClickListener clickListener;

    @Override
    public void setData(Object data) {
        // Unchecked cast: callers must pass a CommonHeaderData, and a null reaches bindData, whose
        // prompt check treats it as no entrance.
        bindData((CommonHeaderData) data);
    }

    @Override
    public void updateHeaderVisibility(Object data) {
        // Any object that is not a MainTopExtraBean fails this cast; bindExtra still calls the
        // base visibility logic first.
        bindExtra((MainTopExtraBean) data);
    }

    public MainTopHeaderHolder(ImageManager imageManager, ViewGroup container, ItemFieldProvider<IListBean> fieldProvider, ListItemDispatcher dispatcher, View.OnClickListener l) {
        super(imageManager, container, R.layout.xb, fieldProvider, dispatcher);
        bannerView.setAdapter(new MainTopArticleAdapter());
        bannerView.setGap(3000);
        clickListener = l;
    }

    public void bindExtra(MainTopExtraBean data) {
        // The base visibility logic runs even for null data; everything below is skipped when data
        // is null, so the views keep what they last showed.
        super.updateHeaderVisibility(data);
        if (data != null) {
            MyTextView orange = (MyTextView) findChildView(R.id.a0t);
            MyTextView blue = (MyTextView) findChildView(R.id.a0u);
            if (data.getArticles() != null && !data.getArticles().isEmpty()) {
                // With zero unread the orange counter is hidden and the blue text carries
                // formatTime of ptime, which is HH:mm for today and 00:00 otherwise; with, say, 3
                // unread the counter shows "3" and the blue text shows the fixed ja string.
                if (data.getUnread() == 0) {
                    orange.setVisibility(View.GONE);
                    blue.setText(BaseApplication.getInstance().getString(R.string.jb, MainTopHelper.formatTime(data.getPtime())));
                } else {
                    orange.setVisibility(View.VISIBLE);
                    orange.setText(String.valueOf(data.getUnread()));
                    blue.setText(BaseApplication.getInstance().getString(R.string.ja));
                }
                // The listener and banner data are set only when there are articles, so an empty
                // or null list leaves the previous banner content and listener in place.
                getHeaderView().setOnClickListener(clickListener);
                CycleBannerAdapter adapter = bannerView.getAdapter();
                if (adapter != null) {
                    // Passes the whole article list with the fixed arguments true and 0, then
                    // starts rotation.
                    adapter.setData(true, data.getArticles(), 0);
                    bannerView.start();
                }

            }

            // When the subclass asks for it, the bottom gap u7 is hidden.
            boolean useHeaderStub = shouldHideBottomGap();

            if (useHeaderStub) {
                findChildView(R.id.u7).setVisibility(View.GONE);
            } else {
                findChildView(R.id.u7).setVisibility(View.VISIBLE);
            }
            // Recolours every themed view, including whatever title views the banner currently
            // holds.
            updateTheme();
        }
    }

    @Override
    protected void applyTheme(View view) {
        // Base theming runs first, then this header's own views are recoloured so a theme switch
        // shows without rebinding.
        super.applyTheme(view);
        updateTheme();
    }

    private void updateTheme() {
        ThemeApplier themeSettingsHelper = CommonManager.getInstance().getDeviceManager();
        themeSettingsHelper.setViewBackground(getItemView(), R.drawable.b3);
        themeSettingsHelper.setImageDrawable((ImageView) findChildView(R.id.a0r), R.drawable.a3o);
        themeSettingsHelper.setTextColor((TextView) findChildView(R.id.a0t), R.color.hm);
        themeSettingsHelper.setTextColor((TextView) findChildView(R.id.a0u), R.color.hn);

        themeSettingsHelper.setViewBackgroundColor(findChildView(R.id.u5), R.color.ho);
        themeSettingsHelper.setViewBackgroundColor(findChildView(R.id.u6), R.color.hp);
        themeSettingsHelper.setViewBackgroundColor(findChildView(R.id.u7), R.color.tc);

        // Each child is cast to TextView, which matches the MyTextView items that createItemView
        // inflates.
        if (bannerView != null && bannerView.getChildCount() > 0) {
            for (int i = 0; i < bannerView.getChildCount(); i++) {
                themeSettingsHelper.setTextColor((TextView) bannerView.getChildAt(i), R.color.hl);
            }
        }
    }

    /**
     * Return true to hide view u7 and false to show it; checked on each bindExtra call with
     * non-null data.
     */
    protected abstract boolean shouldHideBottomGap();

    @Override
    public void bindData(CommonHeaderData headerData) {
        super.bindData(headerData);
        View prompt = findChildView(R.id.bv7);
        // The prompt shows only when custom data exists and, cast to MainTopCustomBean, has the
        // entrance flag set; custom data of any other type fails the cast.
        if (headerData != null && headerData.getCustomHeaderData() != null && ((MainTopCustomBean) headerData.getCustomHeaderData()).isShowEntrance()) {
            prompt.setVisibility(View.VISIBLE);
            String promptMiddle = MainTopHelper.getPromptTop();
            TextView middleTxt = (TextView) findChildView(R.id.bv8);
            // Server-configured top text wins; when it is empty, including the "" that
            // getPromptTop returns without config, the agm string is used, and with no context the
            // text stays as it was.
            if (!TextUtils.isEmpty(promptMiddle)) {
                middleTxt.setText(promptMiddle);
            } else {
                if(getContext2() != null){
                    middleTxt.setText(getContext2().getText(R.string.agm));
                }
            }

            prompt.setOnClickListener(clickListener);

            CommonManager.getInstance().getDeviceManager().setViewBackground(prompt, R.drawable.md);
            CommonManager.getInstance().getDeviceManager().setCompoundDrawables(middleTxt, 0, 0, R.drawable.am1, 0);
            CommonManager.getInstance().getDeviceManager().setTextColor(middleTxt, R.color.sn);
        } else {
            // Only visibility changes here; the listener and styling from an earlier visible bind
            // stay on the view.
            prompt.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.t_;
    }

    /**
     * Inner, non-static adapter so item inflation can use the enclosing holder's context.
     */
    class MainTopArticleAdapter extends CycleBannerAdapter<MainTopExtraBean.MainTopExtraArticleBean> {

        /**
         * Each banner item is a MyTextView inflated from layout ta with a null root, so the xml
         * root's layout params are not attached; the container argument goes unused.
         */
        @Override
        public View createItemView(VCycleBannerView container) {
            //通过LayoutInflater生成TextView对象
            MyTextView textView = (MyTextView) LayoutInflater.from(MainTopHeaderHolder.this.getContext2()).inflate(R.layout.ta, null);
            return textView;
        }

        @Override
        public void bindItemView(View convertView, MainTopExtraBean.MainTopExtraArticleBean dataItem) {
            // Views of another type or a null item are skipped, keeping their old text.
            if (convertView instanceof MyTextView && dataItem != null) {
                ((MyTextView) convertView).setText(dataItem.getTitle());
                CommonManager.getInstance().getDeviceManager().setTextColor((TextView) convertView, R.color.hl);
            }

        }
    }
}
