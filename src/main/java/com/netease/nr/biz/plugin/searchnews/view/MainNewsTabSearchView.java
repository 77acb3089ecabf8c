/*
 * Search box for the main news tab: while collapsed it shows a cycling banner of hot words, and
 * when expanded it animates into an inner search bar whose hot-word text slides from the banner
 * text's on-screen position. The presenter drives both transitions: showLoading collapses the box
 * and hideLoading expands it. The isAnimating and isSearchExpanded flags stop overlapping
 * transitions and block touches in between. After each collapse the hot-word list is reconciled
 * with SearchHistoryManager's pending words. Theme and cache-event listeners are registered only
 * while the view is attached, and they refresh the skin, the ad image and the right-side entrance
 * icon.
 */
package com.netease.nr.biz.plugin.searchnews.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.SearchBoxAdCfgItem;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.newarch.view.cyclebanner.VCycleBannerView;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.plugin.searchnews.SearchHistoryManager;
import com.netease.nr.biz.plugin.searchnews.SearchRightIconHelper;
import com.netease.nr.biz.plugin.searchnews.bean.MiddlePage;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchContracts;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchTabContracts;
import com.netease.nr.biz.skin.SkinModel;
import com.netease.nr.phone.main.pc.ResultCallback2;
import com.netease.util.theme.SkinSettingsHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * MainNewsTabSearchView
 * 搜索框容器页
 */
public class MainNewsTabSearchView extends RelativeLayout implements View.OnClickListener
        , ThemeManager.ThemeListener, VCycleBannerView.OnCurrentItemClickListener, EventListener, SearchContracts.SearchHotListView {

    private ThemeImageView rightIconView;
    private NTESImageView2 logoView;
    private View searchBgView;

    private FrameLayout searchBoxContainer;
    private SearchView searchInnerBar;
    private SearchCycleBanner searchBanner;
    private LinearLayout hotWordContainer;
    private View buttonMaskView;
    private View searchButtonView;
    private View hintView;
    private EditText editText;
    private View inputView;
    private NTESImageView2 bannerImageView;
    private NTESImageView2 adImageView;
    /**
     * Day and night ad URLs are kept so refreshAdConfig can skip reloading when neither changed;
     * refreshAdImage picks one by theme.
     */
    private String nightAdImageUrl;
    private String dayAdImageUrl;

    /**
     * Set true when an expand or collapse starts and false only in that transition's end callback;
     * onInterceptTouchEvent swallows all touches while it is true.
     */
    private boolean isAnimating = false;
    /**
     * Changes only in the end callbacks of the expand or collapse animations, never when they
     * start.
     */
    private boolean isSearchExpanded = false;

    /**
     * Dereferenced without a null check by the expand, collapse, click and loading methods, so
     * setPresenter must run before any of them.
     */
    private SearchContracts.SearchPageView presenter;

    /**
     * Overwritten from server config in initViews, so this default lasts only until the
     * constructor finishes.
     */
    private String currentSearchType = SearchRightIconHelper.getDefaultSearchType();

    /**
     * Scratch rect reused for every screen-position measurement; if the banner has no current
     * view, the previously measured left edge is read again.
     */
    private Rect globalRect = new Rect();

    public MainNewsTabSearchView(@NonNull Context context) {
        this(context, null);
    }

    public MainNewsTabSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MainNewsTabSearchView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private void initViews() {
        currentSearchType = ServerConfigManager2.getInstance().getRightEntranceId();
        inflate(getContext(), R.layout.x_, this);

        searchBgView = findViewById(R.id.af0);

        searchBoxContainer = (FrameLayout) findViewById(R.id.b4n);
        searchBoxContainer.setOnClickListener(this);

        searchBanner = (SearchCycleBanner) findViewById(R.id.b4s);
        searchBanner.setGap(8000);
        searchBanner.setOncurrentItemClickListener(this);
        rightIconView = (ThemeImageView) findViewById(R.id.a4q);
        rightIconView.setOnClickListener(this);
        logoView = (NTESImageView2) findViewById(R.id.aed);

        searchInnerBar = (SearchView) findViewById(R.id.b64);
        // The inner bar starts non-editable and its input and search button unclickable, so taps
        // in the collapsed state fall to the container and banner; both become clickable only at
        // the end of expansion.
        searchInnerBar.setEditModeEnabled(false);
        inputView = searchInnerBar.findViewById(R.id.b4j);
        inputView.setClickable(false);
        searchButtonView = searchInnerBar.findViewById(com.netease.vopen.R.id.search_button);
        searchButtonView.setClickable(false);
        hotWordContainer = (LinearLayout) searchInnerBar.findViewById(R.id.b62);

        editText = (EditText) searchInnerBar.findViewById(R.id.b4y);

        hintView = searchInnerBar.findViewById(R.id.b5q);
        buttonMaskView = searchInnerBar.findViewById(R.id.b4u);
        bannerImageView = (NTESImageView2) findViewById(R.id.aey);
        adImageView = (NTESImageView2) findViewById(R.id.a4x);
        adImageView.setNoPlaceholder();
        // The inner bar's children start invisible so only the banner shows; a placeholder hot
        // word is then loaded, and clicks on the root reach onClick.
        hideSearchInnerChildren();
        initHotWords();
        setOnClickListener(this);
        refreshAdConfig();
    }

    private void refreshAdConfig() {
        // Both URLs stay empty when there is no ad or it is outside its time window, which makes
        // refreshAdImage clear the image.
        String img = "";
        String img_night = "";
        SearchBoxAdCfgItem.SearchBoxAdBean adItem = ServerConfigManager2.getInstance().getSearchBoxAds();
        // An ad counts only while the current time falls between its start and end time, as
        // checked by isNowInShanghaiRange.
        if (adItem != null && NewsDateUtils.isNowInShanghaiRange(adItem.getStartTime(), adItem.getEndTime())) {
            img = adItem.getImg();
            img_night = adItem.getImg_night();
        }

        // The stored day URL starts null, so the first call always applies and loads or clears the
        // image once; later calls reload only when either URL changed.
        if (!img.equals(dayAdImageUrl)
                || !TextUtils.equals(img_night, nightAdImageUrl)) {
            this.dayAdImageUrl = img;
            this.nightAdImageUrl = img_night;
            refreshAdImage();
        }
    }

    /**
     * 初始化热搜词
     */
    private void initHotWords() {

        // The banner is seeded with one placeholder word from a string resource at position 0
        // until showHotItems supplies the real list.
        SearchHistoryManager.init();

        MiddlePage.SearchHotItemBean bean = new MiddlePage.SearchHotItemBean("");
        bean.setHotWord(getResources().getString(R.string.qi));
        List<MiddlePage.SearchHotItemBean> list = new ArrayList<>();
        list.add(bean);
        showHotWords(list, 0);
    }

    /**
     * 显示热搜词
     */
    private void showHotWords(List<MiddlePage.SearchHotItemBean> hotItems, int currentPosition) {
        // A null or empty list is ignored, so the banner keeps its previous words; the list is
        // saved to SearchHistoryManager before display because refreshHotWordsAfterCollapse reads
        // it back from there.
        if (searchBanner != null && !CollectionUtils.isEmpty(hotItems)) {
            SearchHistoryManager.saveWords(hotItems);
            searchBanner.updateData(true, hotItems, currentPosition);
            searchBanner.startCycle();
        }
    }

    private void hideSearchInnerChildren() {
        // hide search inner box view
        if (searchInnerBar.getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < searchInnerBar.getChildCount(); i++) {
            // INVISIBLE rather than GONE keeps the children's layout space, so the bar's size is
            // the same whether its contents show or not.
            searchInnerBar.getChildAt(i).setVisibility(INVISIBLE);
        }
    }

    private void refreshAdImage() {
        String url = "";
        if (CommonManager.getInstance().getDeviceManager().isNightTheme()) {
            url = nightAdImageUrl;
        } else {
            url = dayAdImageUrl;
        }
        if (adImageView != null) {
            // An empty URL clears the drawable so an expired ad image does not stay on screen.
            if (!TextUtils.isEmpty(url)) {
                adImageView.loadImage(url);
            } else {
                adImageView.clearImageDrawable(false);
            }
        }
    }

    @Override
    public void applyTheme(boolean isInitTheme) {
        Logger.debug("MainNewsTabSearchView", "skin applyTheme isInitTheme:" + isInitTheme
                + ";currentSkin:" + SkinSettingsHelper.INSTANCE.getCurrentSkinType()
                + ";getCurrentSkinName:" + SkinSettingsHelper.INSTANCE.getCurrentSkinName()
                + ";getCurrentMainSkin:" + ConfigDefault.getCurrentMainSkin("")
                + ";getSkinSettingMD5:" + ConfigDefault.getSkinSettingMD5()
                + ";getLastLocalSkin:" + ConfigDefault.getLastLocalSkin("")
                + ";isConfigInited:" + SkinModel.hasServerSkinItems()
                + ";getServerSkinId:" + ConfigDefault.getServerSkinId());

        // Both hint-color animators capture skin colors when they are built; dropping them makes
        // the next expand or collapse rebuild them with the new theme's colors.
        hintColorExpandAnimator = null;
        hintColorCollapseAnimator = null;

        SkinSettingsHelper.INSTANCE.setViewBackgroundDrawable(findViewById(R.id.b5q), "skin_search_icon",
                R.drawable.skin0_news_main_search_bar_icon);

        SkinSettingsHelper.INSTANCE.setMainSearchBackground(searchBgView, R.drawable.skin0_news_search_edit_bg);

        SkinSettingsHelper.INSTANCE.setImageViewSrc(logoView, "skin_search_logo_image", R.drawable.skin0_news_search_view_logo);

        // The default skin type shows no banner image and no night shade; any other skin loads its
        // search background with a night shade.
        if ("skin0_".equals(SkinSettingsHelper.INSTANCE.getCurrentSkinType())) {
            bannerImageView.setNightType(NTESImageView2.NIGHT_TYPE_NONE);
            bannerImageView.setImageDrawable(null);
        } else {
            bannerImageView.setNightType(NTESImageView2.NIGHT_TYPE_SHADE);
            SkinSettingsHelper.INSTANCE.setImageViewSrc(bannerImageView, "skin_search_bg",
                    R.drawable.skin1_news_main_search_view_bg);
        }

        updateRightIcon();
        refreshAdImage();
    }

    public SearchTabContracts.SearchTabCallback getInnerSearchBarView() {
        return searchInnerBar;
    }

    /**
     * The same presenter is shared with the inner search bar.
     */
    public void setPresenter(SearchContracts.SearchPageView presenter) {
        this.presenter = presenter;
        searchInnerBar.setPresenter(presenter);
    }

    /**
     * Expand and collapse animations are built lazily on first use and reused afterwards; each
     * stays bound to the view and visibility listener it was created with.
     */
    private Animation searchBgExpandAnim;
    private Animation buttonMaskExpandAnim;
    private Animation rightIconExpandAnim;
    private Animation searchBtnExpandAnim;
    private ValueAnimator hintColorExpandAnimator;
    private Animation inputExpandAnim;
    private Animation logoExpandAnim;
    private ValueAnimator bannerAlphaExpandAnimator;

    private Animation searchBgCollapseAnim;
    private Animation buttonMaskCollapseAnim;
    private Animation rightIconCollapseAnim;
    private Animation searchBtnCollapseAnim;
    private Animation logoCollapseAnim;
    private Animation inputCollapseAnim;
    private ValueAnimator bannerAlphaCollapseAnimator;

    private ValueAnimator hintColorCollapseAnimator;
    private AlphaAnimation hintFadeOutAnim;
    private AlphaAnimation hintFadeInAnim;

    private AlphaAnimation adFadeOutAnim;
    private AlphaAnimation adFadeInAnim;

    /**
     * MainNewsTabSearchView expand动画
     */
    private void expandSearch() {
        // Ignored while already expanded or mid-transition, so repeated calls cannot stack
        // animations.
        if (isSearchExpanded || isAnimating) {
            return;
        }
        isAnimating = true;

        // The hot list is made visible for the duration of the transition and hidden again in the
        // end callback.
        presenter.setHotListVisible(true);
        if (searchBgExpandAnim == null) {
            searchBgExpandAnim = AnimationUtils.loadAnimation(getContext(), R.anim.ax);
            // VisibilityAnimationListener with true hides its view when the animation ends; with
            // false it shows the view when the animation starts.
            searchBgExpandAnim.setAnimationListener(new VisibilityAnimationListener(searchBgView, true));
        }
        if (rightIconExpandAnim == null) {
            rightIconExpandAnim = AnimationUtils.loadAnimation(getContext(), R.anim.av);
            rightIconExpandAnim.setAnimationListener(new VisibilityAnimationListener(rightIconView, true));
        }
        if (buttonMaskExpandAnim == null) {
            buttonMaskExpandAnim = AnimationUtils.loadAnimation(getContext(), R.anim.b5);
            buttonMaskExpandAnim.setAnimationListener(new VisibilityAnimationListener(buttonMaskView, false));
        }
        if (searchBtnExpandAnim == null) {
            searchBtnExpandAnim = AnimationUtils.loadAnimation(getContext(), R.anim.b2);
            searchBtnExpandAnim.setAnimationListener(new VisibilityAnimationListener(searchButtonView, false));
        }
        if (logoExpandAnim == null) {
            logoExpandAnim = AnimationUtils.loadAnimation(getContext(), R.anim.b1);
            logoExpandAnim.setAnimationListener(new VisibilityAnimationListener(logoView, true));
        }
        if (inputExpandAnim == null) {
            inputExpandAnim = AnimationUtils.loadAnimation(getContext(), R.anim.b0);
            inputExpandAnim.setAnimationListener(new VisibilityAnimationListener(inputView, false) {
                // The input animation's end marks the end of the whole expansion: the flags flip,
                // the container stops taking clicks and the inner input and search button start
                // taking them.
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    searchBoxContainer.setClickable(false);
                    isSearchExpanded = true;
                    isAnimating = false;
                    MainNewsTabSearchView.this.presenter.setHotListVisible(false);

                    inputView.setClickable(true);
                    searchButtonView.setClickable(true);
                }
            });
        }
        if (bannerAlphaExpandAnimator == null) {
            bannerAlphaExpandAnimator = ValueAnimator.ofFloat(1f, 0f);
            bannerAlphaExpandAnimator.setDuration(300L);
            bannerAlphaExpandAnimator.setInterpolator(new LinearInterpolator());
            bannerAlphaExpandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    bannerImageView.setAlpha(alpha);
                }
            });
        }

        // hot word tran
        searchBanner.setVisibility(View.INVISIBLE);
        // The banner is hidden and its cycling paused so the inner hot-word row can take its
        // place.
        searchBanner.stopCycle();

        View cycleItemView = searchBanner.getCurrentShowView();
        if (cycleItemView != null) {
            cycleItemView.findViewById(R.id.b5o).getGlobalVisibleRect(globalRect);
        }
        // The left edge is copied out before globalRect is reused for the hint measurement on the
        // next line.
        int textLeft = globalRect.left;

        hotWordContainer.findViewById(R.id.b5p).getGlobalVisibleRect(globalRect);
        int hintLeft = globalRect.left;
        hotWordContainer.setVisibility(View.VISIBLE);
        // Example: if the banner text is at x=120 and the inner hint at x=80, the row starts 40 px
        // to the right and slides to 0, so the word appears to move from the banner into the bar.
        Animation tranAnim = new TranslateAnimation(textLeft - hintLeft, 0, 0, 0);
        tranAnim.setDuration(300);
        if (hintColorExpandAnimator == null) {
            // Hint color goes from the skin's hot-word color to the t7 color; each frame sets the
            // EditText hint color.
            hintColorExpandAnimator = ValueAnimator.ofObject(new ArgbEvaluator()
                    , SkinSettingsHelper.INSTANCE.getSkinColor(getContext(), "skin_search_hot_word_text_color", R.color.skin0_main_search_hint_text_color).getDefaultColor()
                    , CommonManager.getInstance().getDeviceManager().getColorStateList3(getContext(), R.color.t7).getDefaultColor());
            hintColorExpandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    editText.setHintTextColor((Integer) animator.getAnimatedValue());
                }
            });
            hintColorExpandAnimator.setInterpolator(new LinearInterpolator());
            hintColorExpandAnimator.setDuration(300);
        }
        if (hintFadeOutAnim == null) {
            hintFadeOutAnim = new AlphaAnimation(1f, 0f);
            hintFadeOutAnim.setDuration(300L);
            hintFadeOutAnim.setAnimationListener(new VisibilityAnimationListener(hintView, true));
        }
        if (adFadeOutAnim == null) {
            adFadeOutAnim = new AlphaAnimation(1f, 0f);
            adFadeOutAnim.setDuration(300L);
            adFadeOutAnim.setAnimationListener(new VisibilityAnimationListener(adImageView, true));
        }

        // All parts start together; the animators and animations built here in code run for 300
        // ms, while the others take their timing from their resources.
        adImageView.startAnimation(adFadeOutAnim);
        hotWordContainer.startAnimation(tranAnim);
        hintView.startAnimation(hintFadeOutAnim);
        hintColorExpandAnimator.start();
        logoView.startAnimation(logoExpandAnim);
        inputView.startAnimation(inputExpandAnim);
        searchBgView.startAnimation(searchBgExpandAnim);

        rightIconView.startAnimation(rightIconExpandAnim);
        buttonMaskView.startAnimation(buttonMaskExpandAnim);

        searchButtonView.startAnimation(searchBtnExpandAnim);
        bannerAlphaExpandAnimator.start();
    }

    /**
     * MainNewsTabSearchView collapse动画
     */
    public void collapseSearch() {
        // Only runs from the expanded state, and never while another transition is running.
        if (!isSearchExpanded || isAnimating) {
            return;
        }
        isAnimating = true;

        presenter.setHotListVisible(true);
        if (searchBgCollapseAnim == null) {
            searchBgCollapseAnim = AnimationUtils.loadAnimation(getContext(), R.anim.aw);
            searchBgCollapseAnim.setAnimationListener(new VisibilityAnimationListener(searchBgView, false));
        }
        if (rightIconCollapseAnim == null) {
            rightIconCollapseAnim = AnimationUtils.loadAnimation(getContext(), R.anim.au);
            rightIconCollapseAnim.setAnimationListener(new VisibilityAnimationListener(rightIconView, false));
        }
        if (buttonMaskCollapseAnim == null) {
            buttonMaskCollapseAnim = AnimationUtils.loadAnimation(getContext(), R.anim.b6);
            buttonMaskCollapseAnim.setAnimationListener(new VisibilityAnimationListener(buttonMaskView, true));
        }
        if (searchBtnCollapseAnim == null) {
            searchBtnCollapseAnim = AnimationUtils.loadAnimation(getContext(), R.anim.b3);
            searchBtnCollapseAnim.setAnimationListener(new VisibilityAnimationListener(searchButtonView, true));
        }
        if (logoCollapseAnim == null) {
            logoCollapseAnim = AnimationUtils.loadAnimation(getContext(), R.anim.b0);
            logoCollapseAnim.setAnimationListener(new VisibilityAnimationListener(logoView, false));
        }
        if (inputCollapseAnim == null) {
            inputCollapseAnim = AnimationUtils.loadAnimation(getContext(), R.anim.b1);
            inputCollapseAnim.setAnimationListener(new VisibilityAnimationListener(inputView, true));
        }
        if (bannerAlphaCollapseAnimator == null) {
            bannerAlphaCollapseAnimator = ValueAnimator.ofFloat(0f, 1f);
            bannerAlphaCollapseAnimator.setDuration(300L);
            bannerAlphaCollapseAnimator.setInterpolator(new LinearInterpolator());
            bannerAlphaCollapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    bannerImageView.setAlpha(alpha);
                }
            });
        }
        if (hintFadeInAnim == null) {
            hintFadeInAnim = new AlphaAnimation(0f, 1f);
            hintFadeInAnim.setDuration(300L);
            hintFadeInAnim.setInterpolator(new LinearInterpolator());
            hintFadeInAnim.setAnimationListener(new VisibilityAnimationListener(hintView, false));
        }
        if (hintColorCollapseAnimator == null) {
            hintColorCollapseAnimator = ValueAnimator.ofObject(new ArgbEvaluator()
                    , CommonManager.getInstance().getDeviceManager().getColorStateList3(getContext(), R.color.t7).getDefaultColor()
                    , SkinSettingsHelper.INSTANCE.getSkinColor(getContext(), "skin_search_hot_word_text_color", R.color.skin0_main_search_hint_text_color).getDefaultColor());
            hintColorCollapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    editText.setHintTextColor((Integer) animator.getAnimatedValue());
                }
            });
            hintColorCollapseAnimator.setInterpolator(new LinearInterpolator());
            hintColorCollapseAnimator.setDuration(300);
        }
        if (adFadeInAnim == null) {
            adFadeInAnim = new AlphaAnimation(0f, 1f);
            adFadeInAnim.setDuration(300L);
            adFadeInAnim.setAnimationListener(new VisibilityAnimationListener(adImageView, false));
        }
        // hot word tran
        View cycleItemView = searchBanner.getCurrentShowView();
        if (cycleItemView != null) {
            cycleItemView.findViewById(R.id.b5o).getGlobalVisibleRect(globalRect);
        }
        int textLeft = globalRect.left;
        hotWordContainer.findViewById(R.id.b5p).getGlobalVisibleRect(globalRect);
        int hintLeft = globalRect.left;
        // Reverse of the expand slide: the row moves from 0 back to the banner text's offset, for
        // example 0 to 40 px in the case above.
        Animation tranAnim = new TranslateAnimation(0, textLeft - hintLeft, 0, 0);
        // Unlike expansion, the slide's own listener ends the collapse. A new animation and
        // listener are built on every collapse.
        tranAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Inner controls become unclickable as soon as the collapse starts so taps during
                // the slide cannot open them.
                searchButtonView.setClickable(false);
                inputView.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                searchBanner.setVisibility(View.VISIBLE);
                searchBanner.startCycle();
                // The inner children are hidden again and the banner resumes cycling, which
                // restores the collapsed layout set up in initViews.
                hideSearchInnerChildren();
                searchBoxContainer.setClickable(true);
                isSearchExpanded = false;
                isAnimating = false;
                MainNewsTabSearchView.this.presenter.setHotListVisible(false);

                // Runs only after the flags are reset, so the banner update it triggers happens in
                // the collapsed state.
                refreshHotWordsAfterCollapse();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tranAnim.setDuration(300);

        adImageView.startAnimation(adFadeInAnim);
        hintColorCollapseAnimator.start();
        hintView.startAnimation(hintFadeInAnim);
        hotWordContainer.startAnimation(tranAnim);
        logoView.startAnimation(logoCollapseAnim);
        inputView.startAnimation(inputCollapseAnim);
        searchBgView.startAnimation(searchBgCollapseAnim);

        rightIconView.startAnimation(rightIconCollapseAnim);
        buttonMaskView.startAnimation(buttonMaskCollapseAnim);

        searchButtonView.startAnimation(searchBtnCollapseAnim);
        bannerAlphaCollapseAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes every touch from the children until the current transition's end
        // callback clears the flag.
        if (isAnimating) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void showLoading() {
        // An empty keyword is submitted and editing turned off before collapsing; collapseSearch
        // does nothing if the box is not expanded.
        searchInnerBar.onKeywordSubmit("", false);
        searchInnerBar.setEditModeEnabled(false);
        collapseSearch();
    }

    @Override
    public void hideLoading() {
        // 打开搜索词
        presenter.onHotItemClick(searchBanner.getCurrentData());
        searchInnerBar.setEditModeEnabled(true);
        expandSearch();
    }

    @Override
    public void showHotItems(List<MiddlePage.SearchHotItemBean> hotRanks, boolean needKeepCurrentPosition) {
        if (!CollectionUtils.isEmpty(hotRanks)) {
            // Keeps the banner's current index when asked; otherwise starts at 0. An empty list is
            // ignored.
            showHotWords(hotRanks, needKeepCurrentPosition ? searchBanner.getCurrentPosition() : 0);
        }
    }

    @Override
    public void onEvent(String key, int type, int position, Object target) {
        // Each key is registered in onAttachedToWindow; the first reloads the entrance type from
        // config before redrawing the icon, and the third only redraws the icon.
        switch (key) {
            case "key_main_search_right_icon_type":
                reloadSearchType();
                break;
            case "key_search_box_tmall_ad_updated":
                refreshAdConfig();
                break;
            case "key_image_theme_color_updated":
                updateRightIcon();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A click on the root view asks the presenter for the empty state, and a click on the
        // right icon opens a search of the current entrance type.
        if (v == this) {
            presenter.showEmptyState();
        } else if (v.getId() == R.id.a4q) {
            presenter.openSearchWord(currentSearchType, v);
        }
    }

    @Override
    public void onCurrentItemClick(int currentPosition, Object data) {
        // Banner clicks are ignored while expanded. Cycling stops so the clicked word stays
        // current for hideLoading to read, and an ad hot word is reported as a click with the
        // "searchloop" tag.
        if (isSearchExpanded) {
            return;
        }
        presenter.onSearchClick();

        searchBanner.stopCycle();
        if (data instanceof MiddlePage.SearchHotItemBean) {
            MiddlePage.SearchHotItemBean adItemBean = (MiddlePage.SearchHotItemBean) data;
            if (adItemBean.isAdHotWord()) {
                Logger.debug("searchAd", "clickEvent-loop");
                // click ad
                AdHelper.exposeClick(adItemBean.getAdItemBean(), "searchloop");
            }
        }
    }

    private void reloadSearchType() {
        currentSearchType = ServerConfigManager2.getInstance().getRightEntranceId();
        updateRightIcon();
    }

    private void updateRightIcon() {
        SkinSettingsHelper.INSTANCE.setImageViewSrc(rightIconView,
                SearchRightIconHelper.getRightIconUrl(currentSearchType),
                SearchRightIconHelper.getRightIconDefault(currentSearchType),
                true
        );
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each registration here is undone in onDetachedFromWindow, so events stop reaching a
        // detached view.
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
        NRSupport.getInstance().getCache().register("key_main_search_right_icon_type", this);
        NRSupport.getInstance().getCache().register("key_search_box_tmall_ad_updated", this);
        NRSupport.getInstance().getCache().register("key_image_theme_color_updated", this);
    }

    @Override
    protected void onDetachedFromWindow() {
        NRSupport.getInstance().getCache().unregister("key_image_theme_color_updated", this);
        NRSupport.getInstance().getCache().unregister("key_main_search_right_icon_type", this);
        NRSupport.getInstance().getCache().unregister("key_search_box_tmall_ad_updated", this);
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Changes visibility in one direction only: a hiding listener sets INVISIBLE when its
     * animation ends and a showing listener sets VISIBLE when it starts; the other callback does
     * nothing.
     */
    private static class VisibilityAnimationListener implements Animation.AnimationListener {

        @NonNull
        private View targetView;
        private boolean hideOnEnd;

        VisibilityAnimationListener(@NonNull View view, boolean hide) {
            this.targetView = view;
            this.hideOnEnd = hide;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (!hideOnEnd) {
                targetView.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (hideOnEnd) {
                targetView.setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // no-op
        }
    }

    /**
     * 每次进入关键词以后，都恢复到进入搜索前的关键词
     */
    private void refreshHotWordsAfterCollapse() {
        // With this config flag set, the list is not rotated or trimmed and no banner result
        // callback is installed.
        if (ServerConfigManager2.getInstance().isForbidHotWordDelete()) {
            // 不做热搜词移位、克隆等操作
            return;
        }
        final List<MiddlePage.SearchHotItemBean> hotWords = SearchHistoryManager.getHotWords();
        List<MiddlePage.SearchHotItemBean> pendingWords = SearchHistoryManager.getPendingWords();
        MiddlePage.SearchHotItemBean resultWord = null;
        if (!CollectionUtils.isEmpty(pendingWords)) {
            // One new word is taken from SearchHistoryManager for each pending word and appended
            // to the list.
            appendHotWords(hotWords, pendingWords.size());
        }
        // Trimming happens only when there are more than 4 words.
        if (hotWords != null && hotWords.size() > 4) {
            final MiddlePage.SearchHotItemBean bean = searchBanner.getCurrentData();
            // If the banner is showing a pending word, it leaves the pending list and is kept as
            // resultWord so it can be removed once the banner reports its next result.
            if (pendingWords.contains(bean)) {
                pendingWords.remove(bean);
                resultWord = bean;
            }
            // Example: with 7 words and 3 pending, 7-3=4, so the first 3 words (7-4) are removed
            // from the stored list, leaving 4. With 8 words and 2 pending, 6 remain above the
            // limit, so only the pending words are removed.
            if (hotWords.size() - pendingWords.size() <= 4) {
                List<MiddlePage.SearchHotItemBean> removeWords = hotWords.subList(0, hotWords.size() - 4);
                List<MiddlePage.SearchHotItemBean> history = SearchHistoryManager.getHotWords();
                removeHotWords(history, removeWords);
            } else {
                List<MiddlePage.SearchHotItemBean> history = SearchHistoryManager.getHotWords();
                removeHotWords(history, pendingWords);
            }
            // Pending words are cleared once the trim is applied, so the next collapse starts with
            // none.
            SearchHistoryManager.getPendingWords().clear();
            int swithPosition = hotWords.indexOf(bean);
            SearchHistoryManager.saveWords(hotWords);
            // The banner is reshown on the word it was showing, or at 0 if that word is no longer
            // in the list.
            showHotWords(hotWords, swithPosition >= 0 ? swithPosition : 0); // 每次都更新热词下标
        }
        final MiddlePage.SearchHotItemBean finalResultWord = resultWord;
        // The callback is replaced on every collapse and runs relocateHotWord whether or not
        // isSuccess is true.
        searchBanner.setResultCallback(new ResultCallback2() {
            @Override
            public void onResult(boolean isSuccess, Object data) {
                relocateHotWord(hotWords, finalResultWord);
            }
        });
    }

    /**
     * 重新移动热词
     *
     * @param hotWords   pendingWord过滤后的全部热搜词
     * @param pendingWord 需要重新移动的热搜词
     */
    private void relocateHotWord(List<MiddlePage.SearchHotItemBean> hotWords, MiddlePage.SearchHotItemBean pendingWord) {
        if (canRelocateHotWord(hotWords, pendingWord)) {
            try {
                // After the word is removed, its old index points at the word that followed it; if
                // it was last, the index equals the new size and wraps to 0. Example: 6 words with
                // the word at index 5 gives 5 words, so the banner shows index 0.
                int position = hotWords.indexOf(pendingWord);
                List<MiddlePage.SearchHotItemBean> removeWords = new ArrayList<>();
                removeWords.add(pendingWord);
                removeHotWords(hotWords, removeWords);
                showHotWords(hotWords, position >= hotWords.size() ? 0 : position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean canRelocateHotWord(List<MiddlePage.SearchHotItemBean> hotWords, MiddlePage.SearchHotItemBean pendindWods) {
        // Needs more than 4 words and a non-null word that is not an ad; ad words are never moved.
        return (hotWords != null && hotWords.size() > 4
                && pendindWods != null && !pendindWods.isAdHotWord());
    }

    private void removeHotWords(List<MiddlePage.SearchHotItemBean> hotWords, Collection c) {
        // Does nothing when either collection is null or empty; any exception from removeAll is
        // printed instead of propagated.
        if (!CollectionUtils.isEmpty(c) && !CollectionUtils.isEmpty(hotWords)) {
            try {
                hotWords.removeAll(c);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 追加热词
     */
    private void appendHotWords(List<MiddlePage.SearchHotItemBean> hotWords, int appendCount) {
        if (hotWords != null && appendCount > 0) {
            // Does nothing for a null list or a count of 0 or less; takeWords may return fewer
            // words than asked, or none.
            List<MiddlePage.SearchHotItemBean> appendBeans = SearchHistoryManager.takeWords(appendCount);
            if (!CollectionUtils.isEmpty(appendBeans)) {
                hotWords.addAll(appendBeans);
            }
        }
    }

    public View getRightIconView() {
        return rightIconView;
    }

    /**
     * 判断当前右侧入口类型是否为空或默认类型
     */
    public boolean isDefaultSearchType() {
        // An empty type also counts as the default.
        return TextUtils.isEmpty(currentSearchType) || TextUtils.equals(currentSearchType, SearchRightIconHelper.getDefaultSearchType());
    }
}
