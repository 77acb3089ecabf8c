/*
 * Displays one hot word as a hint row whose layout is inflated once at construction. setHotWord
 * stores the bean and copies its word into the text view, and getHotWord returns the stored bean
 * so callers such as the banner adapter can compare before rebinding. While attached to a window
 * the view is registered as a theme listener, and applyTheme re-skins the search icon and the hint
 * text colour.
 */
package com.netease.nr.biz.plugin.searchnews.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.nr.biz.plugin.searchnews.bean.MiddlePage;
import com.netease.util.theme.SkinSettingsHelper;

/**
 * Description:	搜索框未输入热词view
 */

public class SearchHintView extends LinearLayout implements ThemeManager.ThemeCallback {

    /**
     * Found once in initView; setHotWord checks it because it stays null if the layout lacks that
     * id.
     */
    private TextView hintTextView;
    /**
     * Last non-null bean given to setHotWord; null until the first one.
     */
    private MiddlePage.SearchHotItemBean hotWordBean;

    public SearchHintView(Context context) {
        this(context, null);
    }

    public SearchHintView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    public void setHotWord(MiddlePage.SearchHotItemBean hotWord) {
        // A null bean is ignored, so the previous word and bean stay in place.
        if (hotWord == null) {
            return;
        }
        this.hotWordBean = hotWord;
        if (hintTextView != null) {
            hintTextView.setText(hotWord.getHotWord());
        }
    }

    public MiddlePage.SearchHotItemBean getHotWord() {
        return hotWordBean;
    }

    private void initView() {
        inflate(getContext(), R.layout.yf, this);
        hintTextView = (TextView) findViewById(R.id.b51);
    }

    @Override
    public void applyTheme(boolean isNight) {
        // The icon is looked up on each call, while the text view is the one cached by initView.
        SkinSettingsHelper.INSTANCE.setImageViewSrc((ImageView) findViewById(R.id.b5o),
                "skin_search_icon", R.drawable.skin0_news_main_search_bar_icon);
        SkinSettingsHelper.INSTANCE.setTextViewColor(hintTextView,
                "skin_search_hot_word_text_color", R.color.skin0_main_search_hint_text_color);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and removing on detach keep the theme listener list from holding
        // this view after it leaves the window.
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);
    }
}
