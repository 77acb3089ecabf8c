/*
 * Emoji panel made of a ViewPager with one page per emoji package, a strip of package tabs and a
 * page indicator, all inflated from one layout. bindEmojis builds a fresh pager adapter from the
 * package list and hands the pager, indicator and list to the tab strip, which keeps tab and page
 * in step. One selected emoji is shared across all pages: a tap updates it, and an Observable
 * tells every live page to redraw. The EmojiSelectListener receives each tap and each raw touch.
 * setAlwaysNight must come before bindEmojis, because the adapter reads the flag only when it is
 * built.
 */
package com.netease.nr.biz.input.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.input.emoji.bean.Emoji;
import com.netease.nr.biz.input.emoji.bean.EmojiPackageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class EmojiLayout extends FrameLayout {

    /**
     * Pixel sizes are converted once at class load from the application's resources, so they don't
     * follow later density changes.
     */
    public static final int PANEL_HEIGHT = (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 164);

    public static final int TAB_HEIGHT = (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 14.33f);
    public static final int INDICATOR_HEIGHT = (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 15f);
    public static final int TAB_PADDING = (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 11);
    public static final int ITEM_SPACING = (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 10.665f);

    public  static final int TAB_ITEM_WIDTH = (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 12.5f);
    public static final int INDICATOR_MARGIN = (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 1.5f);

    private PagerIndicator pageIndicator;
    private FlexTabLayout tabLayout;
    private ViewPager viewPager;
    private Emoji selectedEmoji;
    private EmojiSelectListener emojiCallback;
    private boolean alwaysNight = false;
    private Observable selectionObservable = new EmojiObservable();

    public EmojiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public EmojiLayout(Context context) {
        this(context, null);
    }

    public EmojiLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initViews(Context context) {
        inflate(context, R.layout.fe,this);
        viewPager = (ViewPager) findViewById(R.id.bsm);
        pageIndicator = (PagerIndicator) findViewById(R.id.aoe);
        tabLayout = (FlexTabLayout) findViewById(R.id.bdk);
    }

    /**
     * Same as bindEmojis; each call replaces the pager adapter and rebuilds the tabs.
     */
    public void setEmojis(final List<EmojiPackageInfo> emojis) {
        bindEmojis(emojis);
    }

    public void setAlwaysNight(boolean isAlwaysNight) {
        this.alwaysNight = isAlwaysNight;
    }

    public void bindEmojis(final List<EmojiPackageInfo> emojis) {
        EmojiPagerAdapter adapter = new EmojiPagerAdapter(emojis, alwaysNight);
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
            // Without both the tab strip and the indicator, the pager still gets its pages but no
            // tabs are built.
            if (tabLayout != null && pageIndicator != null) {
                tabLayout.bind(viewPager, pageIndicator, emojis);
                List<FlexTabLayout.TabItem> tabItems = tabLayout.getTabs();
                if (tabItems != null && tabItems.size() > 0) {
                    tabLayout.selectTab(tabItems.get(0));
                    pageIndicator.setCurrentItem(0);
                    // The strip is hidden when the packages reduce to a single tab.
                    tabLayout.setVisibility(tabItems.size() == 1 ? GONE : VISIBLE);
                }
            }
        }
    }

    public void applyTheme(ThemeApplier themeApplier, boolean isNight) {
        // Backgrounds switch between the night and day colour resources, and the tab strip
        // re-themes its tabs and indicator.
        themeApplier.setViewBackground(this, isNight? R.color.night_sx : R.color.sx);
        themeApplier.setViewBackground(findViewById(R.id.v_), isNight ? R.color.night_tc : R.color.tc);
        tabLayout.applyTheme(themeApplier, isNight);
        if(viewPager != null) {
            // Only pages currently attached as pager children are reached; pages created later are
            // not touched here.
            for (int i = 0, n = viewPager.getChildCount(); i < n; i++) {
                View child = viewPager.getChildAt(i);
                if (child instanceof Themeable) {
                    ((Themeable)child).applyTheme2();
                }
            }
        }
    }

    /**
     * java.util.Observable notifies only after setChanged, so this override marks the object
     * changed first and every notifyObservers call reaches all observers.
     */
    class EmojiObservable extends Observable {

        public EmojiObservable() {
        }

        @Override
        public void notifyObservers() {
            setChanged();
            super.notifyObservers();
        }
    }

    public interface EmojiSelectListener {
        void onEmojiSelected(Emoji emoji);
        void onEmojiTouch(MotionEvent event);
    }

    class EmojiPagerAdapter extends PagerAdapter {

        /**
         * Holds the caller's list itself; a null list yields zero pages.
         */
        private List<EmojiPackageInfo> emojiGroups = new ArrayList<>();
        private boolean night = false;

        public EmojiPagerAdapter(List<EmojiPackageInfo> infoList, boolean isNight) {
            emojiGroups = infoList;
            night = isNight;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets the night flag captured when the adapter was built, not the theme
            // passed to applyTheme.
            EmojiPageView pageView = new EmojiPageView(container.getContext(), night);
            EmojiPackageInfo emojiInfo = emojiGroups.get(position);
            if (emojiInfo != null) {
                pageView.setEmojiType(emojiInfo.getState());
                pageView.setEmojis(emojiInfo.getEmojis());
            }
            pageView.setOnItemClickListener(new EmojiPageView.OnEmojiClickListener() {
                @Override
                public void onEmojiClick(Emoji emoji) {
                    // Selection changes only for emojis with a URL; others still reach the
                    // callback and the event below.
                    if (!TextUtils.isEmpty(emoji.getUrl())) {
                        // The previous emoji is cleared only when its URL differs, so tapping the
                        // same emoji toggles it. For example, the first tap selects it, and a
                        // second tap sets isSelected to false while selectedEmoji still refers to
                        // it.
                        if (selectedEmoji != null && !TextUtils.equals(selectedEmoji.getUrl(), emoji.getUrl())) {
                            selectedEmoji.setSelected(false);
                        }
                        emoji.setSelected(!emoji.isSelected());
                        selectedEmoji = emoji;
                        // Tells every live page to redraw, so a deselected emoji on another page
                        // loses its highlight.
                        selectionObservable.notifyObservers();
                    }
                    if (emojiCallback != null) {
                        emojiCallback.onEmojiSelected(emoji);
                    }
                    GalaxyEventSender.sendCommentEmoji(emoji.getName(), "0");
                }

                @Override
                public void onEmojiTouch(MotionEvent event) {
                    if (emojiCallback != null) {
                        emojiCallback.onEmojiTouch(event);
                    }
                }
            });

            // Registered here and removed in destroyItem, so only pages the pager currently holds
            // get selection updates.
            selectionObservable.addObserver(pageView);
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            EmojiPageView pageView = (EmojiPageView) object;
            selectionObservable.deleteObserver(pageView);
            container.removeView(pageView);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return emojiGroups == null ? 0 : emojiGroups.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return emojiGroups.get(position).getPackageId();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public void setEmojiCallback(EmojiSelectListener emojiCallback) {
        this.emojiCallback = emojiCallback;
    }

    /**
     * Returns the last tapped emoji that has a URL, which may since have been toggled off; it is
     * null until the first such tap.
     */
    public Emoji getSelectedSticker() {
        return  selectedEmoji;
    }

    // 始终声明可以横向滚动
    @Override
    public boolean canScrollHorizontally(int direction) {
        // Views that ask this, such as an enclosing ViewPager deciding whether a child takes a
        // horizontal drag, get true in both directions.
        return true;
    }
}
