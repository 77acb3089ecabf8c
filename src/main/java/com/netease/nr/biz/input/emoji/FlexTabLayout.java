/*
 * Horizontal scrolling row of emoji package tabs kept in step with a ViewPager. bind resets the
 * row, listens for page changes, routes tab taps to pager.setCurrentItem and builds one tab per
 * distinct package signature, so several pages can share one tab. A page change selects the tab
 * with the matching signature and updates the page indicator from that package. Selecting a tab
 * re-runs the theme pass, which also hides the badge on the selected tab through EmojiManager.
 * Otherwise the badges follow EmojiManager's notice state.
 */
package com.netease.nr.biz.input.emoji;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.nr.biz.input.emoji.manager.EmojiManager;
import com.netease.nr.biz.input.emoji.bean.EmojiPackageInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 模仿TabLayout的表情分组控件
 */
public class FlexTabLayout extends HorizontalScrollView {
    /**
     * Tabs in display order, mirrored by the children of tabContainer; addTab keeps the two in
     * step.
     */
    private final List<TabItem> tabs = new ArrayList<>();
    private final TabContainer tabContainer;

    private TabItem selectedTab;
    private PagerIndicator pageIndicator;
    private List<EmojiPackageInfo> emojiGroups;
    private OnTabSelectedListener tabSelectedListener;
    private boolean night;

    public FlexTabLayout(Context context) {
        this(context, null);
    }

    public FlexTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new TabContainer(context);
        // super.addView puts the container in as the scroll view's single child, and tabs are
        // added to the container.
        super.addView(tabContainer, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    class TabContainer extends LinearLayout {
        public TabContainer(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        public void addTab(TabItem tab) {
            addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        /**
         * For the selected tab only, a showing notice is passed to EmojiManager.selectPackage and
         * the tab's badge is hidden.
         */
        public void applyTheme(ThemeApplier themeApplier, boolean night) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (getChildAt(i) instanceof TabItem) {
                    TabItem tab = (TabItem) getChildAt(i);
                    if (tab.isSelected()) {
                        String path = tab.getPath();
                        if (!TextUtils.isEmpty(path) && EmojiManager.getInstance().isNoticeShowing(path)) {
                            EmojiManager.getInstance().selectPackage(path);
                            tab.getBadgeView().setVisibility(GONE);
                        }
                    }
                }
            }
        }

        /**
         * Shows or hides each tab's badge from EmojiManager's current notice state, unlike
         * loadIcon, which can only show it.
         */
        public void refreshTabVisibility() {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (getChildAt(i) instanceof TabItem) {
                    TabItem tab = (TabItem) getChildAt(i);
                    String path = tab.getPath();
                    if (EmojiManager.getInstance().isNoticeShowing(path)) {
                        tab.getBadgeView().setVisibility(VISIBLE);
                    } else {
                        tab.getBadgeView().setVisibility(GONE); // 无提示时隐藏
                    }
                }
            }
        }
    }

    class TabItem extends LinearLayout {
        final View rootView;
        private final NTESImageView2 iconView;
        private final View badgeView;

        int position;
        String path;
        /**
         * Signature of the package this tab stands for; onPageSelected matches pages to tabs by
         * it.
         */
        private long signature;
        private Long boxedId;

        public TabItem(Context context) {
            super(context);
            // Inflated without a parent, then added as this item's single child.
            rootView = inflate(context, R.layout.rt, null);
            iconView = (NTESImageView2) rootView.findViewById(R.id.va);
            badgeView = rootView.findViewById(R.id.vd);
            addView(rootView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        public String getPath() {
            return path;
        }

        public void setSignature(long signature) {
            this.signature = signature;
        }

        public long getSignature() {
            return signature;
        }

        public void setPath(String path) {
            this.path = path;
            loadIcon();
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public View getBadgeView() {
            return badgeView;
        }

        public Long getBoxedId() {
            return boxedId;
        }

        /**
         * Runs on each setPath and does nothing for an empty path; the icon is the bitmap read
         * from the file at path, drawn at half opacity under the night theme.
         */
        public void loadIcon() {
            if (!TextUtils.isEmpty(path)) {
                iconView.setImageBitmap(EmojiUtils.loadFileBitmap(getContext(), path));
                iconView.setAlpha(CommonManager.getInstance().getDeviceManager().isNightTheme() ? .5F : 1F);
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Only turns the badge on; hiding it is left to refreshTabVisibility and the theme
                // pass.
                if (!TextUtils.isEmpty(path) && EmojiManager.getInstance().isNoticeShowing(path)) {
                    getBadgeView().setVisibility(VISIBLE);
                }
            }
        }

        public void applyTheme(boolean night) {
            if (iconView != null) {
                // Half opacity if either the passed flag or the device's night theme is on.
                iconView.setAlpha( (night || CommonManager.getInstance().getDeviceManager().isNightTheme()) ? .5F : 1F);
                CommonManager.getInstance().getDeviceManager().setViewBackground(rootView.findViewById(R.id.v8), night ? R.drawable.night_cd : R.drawable.cd);
            }
        }
    }

    public void bind(ViewPager viewPager, PagerIndicator pageIndicator, List<EmojiPackageInfo> groups) {
        // Clears the earlier tabs and selection so a repeated bind starts fresh; the page listener
        // added below is added alongside any from earlier binds on the same pager.
        tabs.clear();
        tabContainer.removeAllViews();
        selectedTab = null;
        this.pageIndicator = pageIndicator;
        this.emojiGroups = groups;
        viewPager.addOnPageChangeListener(new PageChangeListener());
        setOnTabSelectedListener(new PagerTabSelectListener(viewPager));
        // Runs last, because buildTabs reads the indicator and groups stored above.
        buildTabs();
    }

    private void buildTabs() {
        int count = emojiGroups.size();
        // 去除相同Tab
        Set<Long> hashCodes = new HashSet<>();
        for (int i = 0; i < count; i++) {
            EmojiPackageInfo info = emojiGroups.get(i);
            // Null entries get no tab, but i keeps counting, so each tab position is still a page
            // index.
            if (info == null) {
                continue;
            }
            // For example, groups A, B and A2, where A2 has A's signature, give two tabs at
            // positions 0 and 1; showing page 2 then selects tab A through onPageSelected.
            long hash = info.computeSignature();
            if (!hashCodes.contains(hash)) {
                hashCodes.add(hash);
            } else {
                continue;
            }
            TabItem tab = new TabItem(getContext());
            tab.setSignature(hash);
            tab.setPath(info.getPackageId());
            tab.setPosition(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabSelectedListener != null) {
                        tabSelectedListener.onTabSelected((TabItem) v);
                    }
                }
            });
            addTab(tab);
        }

        // Badges are refreshed only while some notice is active; otherwise each tab keeps what
        // loadIcon set.
        if(EmojiManager.getInstance().hasActiveNotice()) {
            refreshTabVisibility();
        }

        if(!tabs.isEmpty()) {
            selectTab(tabs.get(0));
            // The indicator starts from group 0's values; when that entry is null, the indicator
            // is left unchanged.
            EmojiPackageInfo packageInfo = emojiGroups.get(0);
            if (packageInfo != null) {
                // getOrder feeds the indicator total and getCount its current item, here and in
                // onPageSelected.
                pageIndicator.setTotalItems(packageInfo.getOrder());
                pageIndicator.setCurrentItem(packageInfo.getCount());
            }
        }
    }

    private void addTab(TabItem tab) {
        tabContainer.addTab(tab);
        tabs.add(tab);
    }

    /**
     * tab must be non-null; the theme pass afterwards uses the night flag stored by the last
     * applyTheme, which is false until then.
     */
    public void selectTab(TabItem tab) {
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        tab.setSelected(true);
        selectedTab = tab;
        applyTheme(CommonManager.getInstance().getDeviceManager(), night);
    }

    public List<TabItem> getTabs() {
        return tabs;
    }

    private void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.tabSelectedListener = onTabSelectedListener;
    }

    /**
     * Stores night for later selectTab calls, then themes the container, the indicator and every
     * tab.
     */
    public void applyTheme(ThemeApplier themeApplier, boolean night) {
        this.night = night;
        if (tabContainer != null) {
            tabContainer.applyTheme(themeApplier, night);
        }
        if (pageIndicator != null) {
            pageIndicator.refreshTheme(themeApplier);
        }
        for (TabItem tab : tabs) {
            tab.applyTheme(night);
        }
    }

    public void refreshTabVisibility() {
        if (tabContainer != null) {
            tabContainer.refreshTabVisibility();
        }
    }

    class PagerTabSelectListener implements OnTabSelectedListener {
        private final ViewPager pager;

        public PagerTabSelectListener(ViewPager pager) {
            this.pager = pager;
        }

        @Override
        public void onTabSelected(TabItem tab) {
            // The tab position is the page index recorded in buildTabs, so a tap shows the first
            // page with that package signature.
            pager.setCurrentItem(tab.getPosition());
        }
}

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // selectedTab must already be set; buildTabs sets it whenever at least one tab exists.
            if (emojiGroups != null) {
                EmojiPackageInfo packageInfo = emojiGroups.get(position);
                if (packageInfo != null) {
                    long hash = packageInfo.computeSignature();
                    long oldHash = selectedTab.getSignature();
                    // A zero signature, or one equal to the current tab's, leaves the tab and the
                    // indicator total alone; the current item is still updated below.
                    if (hash != 0 && oldHash != hash) {
                        for (TabItem tab : tabs) {
                            if (tab.getSignature() == hash) {
                                selectTab(tab);
                                GalaxyEventSender.sendCommentEmoji(String.valueOf(tab.getBoxedId()), "0");
                                break;
                            }
                        }
                        pageIndicator.setTotalItems(packageInfo.getOrder());
                    }
                    pageIndicator.setCurrentItem(packageInfo.getCount());
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(TabItem tab);
    }
}
