/*
 * Renders a list row holding a horizontally paged carousel of recommended motifs, three per page,
 * under a header with a title and a "see more" tip, and keeps each item's follow count current
 * while the row is on screen. bindData drives everything in order: it configures the
 * pull-to-see-more footer, fills the header, builds the page views from the bean's motif list and
 * hands them to MotifPagerAdapter, then applies the subtitle and colors. Each page is a
 * LinearLayout with up to three MotifItemView children, each tagged with an exposure cell whose
 * index is page*3+slot. followListener maps a follow result back to its page and slot using the
 * same three-per-page split, then updates that one item in place.
 */
package com.netease.newsreader.newarch.base.holder.topic;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper2.PagerHolder;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.bean.NewsItemBean.MotifInfo;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.reader.follow.beans.SubjectFollowResultBean;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.reader.follow.recommend.RecomFooter;
import com.netease.nr.biz.reader.publish.view.HorizontalPullLayout;
import com.netease.nr.biz.reader.publish.view.RightLottieViewPager;
import com.netease.util.scheme.SchemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题推荐列表holder
 */
public class RecommendMotifHolder extends ListItemHolder<NewsItemBean> implements PagerHolder {

    /**
     * The ViewPager inside the lottie pager; stays null when that view is absent, in which case
     * bindMotifs does nothing and isExposable returns false.
     */
    private ViewPager motifPager;
    /**
     * Created only together with motifPager in initPager; its page list is also what getItemView
     * reads when a follow event arrives.
     */
    private MotifPagerAdapter motifAdapter;
    private View headerView;
    /**
     * These three are filled lazily by their getters on first successful lookup; while the view is
     * missing they stay null and the getter retries on the next call.
     */
    private MyTextView titleView;
    private MyTextView specialTipView;
    private View subtitleContainer;

    /**
     * Both view stubs are inflated once per holder, here, before initPager looks up the pager, so
     * every later bind works on already-inflated views.
     */
    public RecommendMotifHolder(ImageManager manager, ViewGroup parent, ItemFieldProvider<NewsItemBean> provider) {
        super(manager, parent, R.layout.ay, provider);

        CommonManager.getInstance().getDeviceManager().setViewBackground(getItemView(), R.drawable.b3);
        headerView = ((ViewStub) findChildView(R.id.a45)).inflate();
        ((ViewStub) findChildView(R.id.a0q)).inflate();
        initPager();

        // Registering on attach and removing on detach limits follow updates to rows that are
        // currently in a window, so detached or recycled holders stop receiving events.
        getItemView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                NRSupport.getInstance().getCache().addEventListener("key_follow_status_changed", followListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                NRSupport.getInstance().getCache().removeEventListener("key_follow_status_changed", followListener);
            }
        });
    }


    /**
     * Reacts only to id 0 events carrying a SubjectFollowResultBean. It finds the topic's page and
     * slot, changes the stored fav count by one (down when the status is 0, up otherwise), sends a
     * follow event and refreshes just that item view. Example: favNum 5 and status 1 gives 6;
     * favNum 1 and status 0 gives 0, which setCountText hides.
     */
    private EventListener followListener = new EventListener() {
        @Override
        public void onEvent(String key, int id, int what, Object obj) {
            if (id == 0 && obj instanceof SubjectFollowResultBean) {
                SubjectFollowResultBean result = (SubjectFollowResultBean) obj;
                if (result.getResult() == null) {
                    return;
                }

                // A null position means the topic is not among this row's motifs, so the event
                // belongs to some other row.
                if (findMotifPosition(result) == null) {
                    return;
                }
                int[] location = findMotifPosition(result);

                MotifItemView mItemView = getItemView(location[ 0 ], location[ 1 ]);
                NewsItemBean.MotifInfo motif = getMotifAt(location[ 0 ], location[ 1 ]);
                if (mItemView == null || motif == null) {
                    return;
                }
                // A negative stored count is treated as zero before the one-step adjustment.
                int count = motif.getFavNum();
                if (count < 0) {
                    count = 0;
                }

                if (result.getResult().getFavStatus() == 0) {
                    count -= 1;
                    GalaxyEventSender.sendSubjectFollow(result.getResult().getFavTopicId(), "\u63a8\u8350\u70ed\u95e8\u4e3b\u9898\u6a21\u5757", false);
                } else {
                    count += 1;
                    GalaxyEventSender.sendSubjectFollow(result.getResult().getFavTopicId(), "\u63a8\u8350\u70ed\u95e8\u4e3b\u9898\u6a21\u5757", true);
                }
                motif.setFavNum(count);
                mItemView.refresh(motif, location[ 1 ]);
            }
        }
    };

    /**
     * Configures paging only when the lottie pager exposes a ViewPager. The offscreen limit of 2
     * keeps up to two pages on each side attached, so nearby prebuilt pages are not removed and
     * re-added on every swipe.
     */
    private void initPager() {
        if (getViewPager2() instanceof ViewPager) {
            motifPager = getViewPager2();
            motifPager.setPageMargin((int) DisplayUtils.dpToPx(10.67f));
            motifPager.setOffscreenPageLimit(2);
            motifAdapter = new MotifPagerAdapter();
        }
    }


    /**
     * The footer config is set before the pages are rebuilt so the pull-to-see-more behavior
     * matches this bean; bindMotifs replaces all pages on every bind.
     */
    @Override
    public void bindData(final NewsItemBean bean) {
        super.bindData(bean);
        setRecommendConfig(createRecommendConfig(bean));
        bindTitle(bean);
        bindMotifs(bean);
        bindSubtitle(bean);
        bindColors();
    }

    /**
     * The header's own click listener is cleared so that only the tip view reacts to taps. Empty
     * title or tip text falls back to string resources, and the tip gets a trailing icon with 6dp
     * padding.
     */
    protected void bindTitle(final NewsItemBean bean) {
        if (CollectionUtils.isNotEmpty(getHeaderView())) {
            getHeaderView().setOnClickListener(null);
        }

        if (CollectionUtils.isNotEmpty(getTitleView())) {
            if (TextUtils.isEmpty(bean.getTitle())) {
                getTitleView().setText(R.string.jq);
            } else {
                getTitleView().setText(bean.getTitle());
            }
        }

        if (CollectionUtils.isNotEmpty(getHeaderView()) && CollectionUtils.isNotEmpty(getSpecialTipView())) {
            if (CollectionUtils.isNotEmpty(bean.getSpecialtip())) {
                getSpecialTipView().setText(bean.getSpecialtip());
            } else {
                getSpecialTipView().setText(R.string.jp);
            }

            final int padding = (int) DisplayUtils.dpToPx(6);
            ThemeManager.getInstance().setCompoundDrawablesWithPadding(getSpecialTipView(), padding, 0, 0, R.drawable.p7, 0);
            getSpecialTipView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMoreClick(bean);
                }
            });

            CommonManager.getInstance().getDeviceManager().setTextColor(getTitleView(), R.color.t1);
            CommonManager.getInstance().getDeviceManager().setTextColor(getSpecialTipView(), R.color.t5);
        }
    }

    /**
     * Prefers opening the bean's extra link through the scheme handler; without one it falls back
     * to the item listener with action code 6008. The entrance event is sent in every case, even
     * when neither branch runs.
     */
    private void onMoreClick(NewsItemBean bean) {
        if (!TextUtils.isEmpty(bean.getExtraLinkUrl())) {
            Uri uri = Uri.parse(bean.getExtraLinkUrl());
            SchemeUtils.open(getContext2(), uri);
        } else if (getItemListener() != null) {
            getItemListener().onItemClick3(this, 6008);
        }
        GalaxyEventSender.sendEntrance("\u63a8\u8350\u4e3b\u9898-\u53f3\u4e0a\u89d2-\u67e5\u770b\u66f4\u591a");
    }

    /**
     * Every bind builds fresh page views and sets the adapter again so the pager re-reads them.
     * With no motifs an empty list is set, which clears pages left over from the previously bound
     * bean.
     */
    protected void bindMotifs(final NewsItemBean bean) {
        if (CollectionUtils.isNotEmpty(bean) && CollectionUtils.isNotEmpty(bean.getRecomMotifs()) && motifPager != null && motifAdapter != null) {
            motifAdapter.setPages(createMotifPages(bean.getRecomMotifs()));
            motifPager.setAdapter(motifAdapter);
        } else if (motifPager != null && motifAdapter != null) {
            motifAdapter.setPages(new ArrayList<View>());
            motifPager.setAdapter(motifAdapter);
        }
    }

    /**
     * getSubtitle returns an empty string in this class, so the container is always hidden here;
     * an override that returns text shows it with themed color, icon and background.
     */
    protected void bindSubtitle(NewsItemBean bean) {
        View view = getSubtitleContainer();
        if (view == null) {
            return;
        }

        MyTextView textView = (MyTextView) findChildView(R.id.a0n);
        if (!TextUtils.isEmpty(getSubtitle(bean))) {
            textView.setText(getSubtitle(bean));
            view.setVisibility(View.VISIBLE);
            CommonManager.getInstance().getDeviceManager().setTextColor(textView, R.color.sq);
            CommonManager.getInstance().getDeviceManager().setCompoundDrawablesWithPadding(textView, 5, 0, 0, R.drawable.abv, 0);
            CommonManager.getInstance().getDeviceManager().setViewBackground(view, R.drawable.b3);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the themed background color to two fixed views on every bind, so a theme change
     * takes effect on rebind.
     */
    protected void bindColors() {
        CommonManager.getInstance().getDeviceManager().setViewBackgroundColor(findChildView(R.id.bi_), R.color.tc);
        CommonManager.getInstance().getDeviceManager().setViewBackgroundColor(findChildView(R.id.u5), R.color.tc);
    }

    protected View getHeaderView() {
        return headerView;
    }

    /**
     * Looked up on every call rather than cached; getViewPager2 and setRecommendConfig go through
     * it.
     */
    public RightLottieViewPager getLottiePager() {
        return (RightLottieViewPager) findChildView(R.id.al5);
    }

    protected ViewPager getViewPager2() {
        return getLottiePager() != null ? getLottiePager().getViewPager() : null;
    }

    /**
     * 配置下拉查看更多相关代码
     */
    private void setRecommendConfig(RecomFooter recomFooter) {
        if ((recomFooter != null) && (getLottiePager() != null)) {
            getLottiePager().getConfigManager().updateConfig(recomFooter);
        }
    }

    /**
     * Pull-to-see-more is enabled only with at least four motifs, that is, more than the three
     * that fit on the first page. Example: 3 motifs give null, and setRecommendConfig then leaves
     * the pager's current config unchanged; 4 motifs give a built config.
     */
    protected RecomFooter createRecommendConfig(final NewsItemBean bean) {
        if (!CollectionUtils.isNotEmpty(getMotifs(bean)) || getMotifs(bean).size() < 4) {
            return null;
        }

        return new RecomFooter.PullRefreshConfigBuilder(true)
                .setPullListener(new HorizontalPullLayout.PullListenerAdapter() {
                    @Override
                    public void onTriggered() {
                        // Unlike onMoreClick, this path does nothing, including no entrance event,
                        // unless an item listener is set.
                        super.onTriggered();
                        if (getItemListener() != null) {
                            if (CollectionUtils.isNotEmpty(bean) && CollectionUtils.isNotEmpty(bean.getExtraLinkUrl())) {
                                Uri uri = Uri.parse(bean.getExtraLinkUrl());
                                SchemeUtils.open(getContext2(), uri);
                            } else {
                                getItemListener().onItemClick3(RecommendMotifHolder.this, 6008);
                            }
                            GalaxyEventSender.sendEntrance("\u63a8\u8350\u4e3b\u9898-\u53f3\u4fa7-\u67e5\u770b\u66f4\u591a");
                        }
                    }
                })
                .build();
    }

    /**
     * Hook for subclasses; any non-empty return makes bindSubtitle show the subtitle container.
     */
    protected String getSubtitle(NewsItemBean bean) {
        return "";
    }

    /**
     * Null-safe access to the recommended motif list; returns null when the bean is empty.
     */
    private List<NewsItemBean.MotifInfo> getMotifs(NewsItemBean bean) {
        if (CollectionUtils.isNotEmpty(bean)) {
            return bean.getRecomMotifs();
        } else {
            return null;
        }
    }

    protected MyTextView getTitleView() {
        if (titleView == null) {
            View view = findChildView(R.id.bhk);
            if (view != null) {
                titleView = (MyTextView) view;
            }
        }
        return titleView;
    }

    protected MyTextView getSpecialTipView() {
        if (specialTipView == null) {
            View view = findChildView(R.id.aiq);
            if (view != null) {
                specialTipView = (MyTextView) view;
            }
        }
        return specialTipView;
    }

    protected View getSubtitleContainer() {
        if (subtitleContainer == null) {
            subtitleContainer = findChildView(R.id.a0m);
        }
        return subtitleContainer;
    }

    /**
     * Exposure depends only on whether a pager was found during construction.
     */
    @Override
    public boolean isExposable() {
        return motifPager != null;
    }

    /**
     * The skip id is preferred over the doc id; with no bound data an empty string is returned.
     */
    @Override
    public String getExposureId() {
        NewsItemBean bean = getData3();
        if (bean != null) {
            String skipId = bean.getSkipID();
            return TextUtils.isEmpty(skipId) ? bean.getDocid() : skipId;
        } else {
            return "";
        }
    }

    /**
     * Returns the bound bean's refresh id; the same value is the first field of every
     * ListItemEventCell built in this holder.
     */
    @Override
    public String getItemType() {
        NewsItemBean bean = getData3();
        if (bean != null) {
            return bean.getRefreshId();
        } else {
            return null;
        }
    }

    @Override
    public ViewPager getPager() {
        return motifPager;
    }

    /**
     * Items live in a ViewPager rather than a RecyclerView, and no row-level tag is given;
     * per-item tags sit on each item view under the key R.id.u5.
     */
    @Override
    public RecyclerView getRecyclerView2() {
        return null;
    }

    @Override
    public String getRefreshId2() {
        return "\u63a8\u8350\u70ed\u95e8\u4e3b\u9898\u6a21\u5757";
    }

    @Override
    public ListItemEventCell getExposureTag() {
        return null;
    }

    /**
     * Splits the list into ceil(size/3) pages. Example: 7 motifs give 7/3 = 2 with remainder 1, so
     * 3 pages holding 3, 3 and 1. Pages are inflated without a parent and get attached later by
     * the adapter; a root that is not a LinearLayout is added empty.
     */
    private List<View> createMotifPages(List<NewsItemBean.MotifInfo> motifInfo) {
        List<View> views = new ArrayList<>();
        if (motifInfo.size() <= 0) {
            return views;
        }
        int count = motifInfo.size() / 3;
        if (motifInfo.size() % 3 > 0) {
            count++;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext2());
        for (int i = 0; i < count; i++) {
            View v = inflater.inflate(R.layout.a18, null);
            if (v instanceof LinearLayout) {
                fillPage(getPageMotifs(i, motifInfo), (LinearLayout) v, i);
            }

            views.add(v);
        }
        return views;
    }

    /**
     * Adds at most three items per page; the slot index i decides the divider and the margins
     * inside MotifItemView and is the child index that getItemView later reads.
     */
    private void fillPage(List<MotifInfo> infos, LinearLayout parent, int index) {
        if (infos.size() <= 0) {
            return;
        }

        for (int i = 0; i < Math.min(3, infos.size()); i++) {
            MotifItemView motifView = new MotifItemView(getContext2());
            motifView.bindData(infos.get(i), i, getContext2());
            parent.addView(motifView, i);
            bindMotifItem(infos.get(i), motifView, parent, index, i);

        }
    }

    /**
     * The tag's position is page*3+slot, the item's index in the flat motif list. Example: slot 2
     * on page 1 gives 5. The page layout itself is tagged with its page index.
     */
    private void bindMotifItem(MotifInfo motifInfo, View mView, LinearLayout parent, int parentIndex, int i) {
        if (motifInfo != null && mView != null) {
            ListItemEventCell exposureTag = new ListItemEventCell(getItemType(), motifInfo.getId(), getData3().getSkipType(), parentIndex * 3 + i);
            mView.setTag(R.id.u5, exposureTag);
        }

        parent.setTag(parentIndex);
    }

    /**
     * Returns a subList view of [page*3, min(page*3+3, size)). Example: 7 motifs and page 2 give
     * the range [6, 7), one item. A negative page gives null, and the page must not exceed the
     * page count.
     */
    private List<MotifInfo> getPageMotifs(int pageIndex, List<MotifInfo> motifInfoTotal) {
        if (pageIndex < 0) {
            return null;
        }
        return motifInfoTotal.subList(pageIndex * 3, Math.min(pageIndex * 3 + 3, motifInfoTotal.size()));
    }

    /**
     * Walks pages in adapter order and returns the first [page, slot] whose motif id equals the
     * followed topic id, or null when none matches.
     */
    private int[] findMotifPosition(SubjectFollowResultBean result) {
        int location[] = new int[ 2 ];
        if (getMotifs(getData3()) == null) {
            return null;
        }
        for (int i = 0; i < motifAdapter.getCount(); i++) {
            List<NewsItemBean.MotifInfo> motifs = getPageMotifs(i, getMotifs(getData3()));
            for (int j = 0; j < motifs.size(); j++) {
                if (motifs.get(j).getId().equals(result.getResult().getFavTopicId())) {
                    location[ 0 ] = i;
                    location[ 1 ] = j;
                    return location;
                }
            }
        }
        return null;
    }

    /**
     * Reads the adapter's prebuilt page list directly, so the view found is the same one the pager
     * shows; the child index equals the slot because fillPage adds each item at index i.
     */
    private MotifItemView getItemView(int pageIndex, int subIndex) {
        List<View> views = motifAdapter.getPages();
        if (views.get(pageIndex) instanceof LinearLayout) {
            View itemView = ((LinearLayout) views.get(pageIndex)).getChildAt(subIndex);
            if (itemView instanceof MotifItemView) {
                return (MotifItemView) itemView;
            }
        }
        return null;
    }

    /**
     * Resolves the motif through the same page split as findMotifPosition, so the returned object
     * is the one stored in the bean and later edited by setFavNum.
     */
    private MotifInfo getMotifAt(int parentPos, int childPos) {
        if (CollectionUtils.isNotEmpty(getMotifs(getData3())) && CollectionUtils.isNotEmpty(getPageMotifs(parentPos, getMotifs(getData3())))) {
            return getPageMotifs(parentPos, getMotifs(getData3())).get(childPos);
        } else {
            return null;
        }
    }

    /**
     * Finds the motif's flat-list index by id, first match, which equals the page*3+slot used in
     * the exposure tags; when the id is absent (-1) no click is reported.
     */
    private void reportMotifClick(MotifInfo info) {
        int index = -1;
        String skipType = getData3().getSkipType();
        List<MotifInfo> infos = getMotifs(getData3());
        if (infos != null && infos.size() > 0) {
            int size = infos.size();
            for (int j = 0; j < size; j++) {
                if (TextUtils.equals(infos.get(j).getId(), info.getId())) {
                    index = j;
                    break;
                }
            }
        }
        if (index != -1) {
            ListItemEventCell tag = new ListItemEventCell(getItemType(), info.getId(), skipType, index);
            GalaxyEventSender.sendHorizontalListItemClick(GalaxyManager.getCurrentColumn(), "\u63a8\u8350\u70ed\u95e8\u4e3b\u9898\u6a21\u5757", getData3().getSkipID(), tag);
        }
    }


    /**
     * ViewPager adapter
     */
    private class MotifPagerAdapter extends PagerAdapter {
        /**
         * Holds views built ahead of time: instantiateItem only attaches the prebuilt view at a
         * position and destroyItem only detaches it, so views are reused across swipes, and the
         * view itself is the page key.
         */
        private List<View> pages = new ArrayList<>();

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        public List<View> getPages() {
            return pages;
        }

        /**
         * Replaces the list reference without notifying the pager, which is why bindMotifs sets
         * the adapter on the pager again afterwards.
         */
        public void setPages(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return CollectionUtils.isNotEmpty(pages) ? pages.size() : 0;
        }

        /**
         * Returns null when there are no pages; otherwise attaches the view at that position to
         * the pager container.
         */
        public View createPage(ViewGroup parent, int position) {
            if (CollectionUtils.isNotEmpty(pages)) {
                View view = pages.get(position);
                parent.addView(view);
                return view;
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    }


    /**
     * One motif row: icon, name, join count, fav count, follow button and a bottom divider,
     * inflated into itself from a layout.
     */
    private class MotifItemView extends FrameLayout{
        private NTESImageView2 iconView;
        private MyTextView nameView;
        private MyTextView joinCountView;
        private MyTextView favNumView;
        private FollowView followView;
        private View divider;


        public MotifItemView(Context context) {
            super(context);
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            inflate(context, R.layout.bo, this);

            bindViews();
        }

        private void bindViews() {
            iconView = (NTESImageView2) findViewById(R.id.ajh);
            nameView = (MyTextView) findViewById(R.id.bdg);
            joinCountView = (MyTextView) findViewById(R.id.a_o);
            favNumView = (MyTextView) findViewById(R.id.zx);
            followView = (FollowView) findViewById(R.id.zp);
            divider = findViewById(R.id.i_);
        }

        /**
         * Does nothing for an empty info. The follow button is built from typed follow params
         * seeded with the current fav count. The divider is hidden for slot 2, the last row on a
         * full page. A click sends the enter event, opens the motif and reports the click.
         */
        public void bindData(final NewsItemBean.MotifInfo info, int index, final Context context) {
            if (CollectionUtils.isNotEmpty(info)) {
                iconView.setRoundRectRadius(5);
                iconView.setPlaceholderSrc(R.drawable.acx);
                iconView.loadImage(info.getIcon());
                iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                nameView.setText(info.getName());
                setCountText(favNumView, info.getFavNum(), R.string.a09);
                setCountText(joinCountView, info.getJoinCount(), R.string.j1);
                adjustMargins(info, index);

                FollowParams params = FollowModel.buildTypedFollowParams(info.getId());
                params.setFollowCount(info.getFavNum());
                new FollowView.Builder()
                        .withParams(params)
                        .withView(followView)
                        .withStyle("standard_red")
                        .build();

                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CollectionUtils.isNotEmpty(info)) {
                            GalaxyEventSender.sendMotifEnter(info.getId(), "\u63a8\u8350\u70ed\u95e8\u4e3b\u9898\u6a21\u5757");
                            NewsJumper.openMotifById(context, info.getId());
                            reportMotifClick(info);
                        }
                    }
                });

                if (index == 2) {
                    ViewUtils.hide(divider);
                } else {
                    ViewUtils.show(divider);
                }

                CommonManager.getInstance().getDeviceManager().setTextColor(nameView, R.color.t1);
                CommonManager.getInstance().getDeviceManager().setTextColor(joinCountView, R.color.t5);
                CommonManager.getInstance().getDeviceManager().setTextColor(favNumView, R.color.t5);
                CommonManager.getInstance().getDeviceManager().setViewBackground(divider, R.drawable.d_);
            }
        }

        /**
         * Updates only the fav count text and the margins that depend on it; the follow button is
         * not rebuilt.
         */
        public void refresh(MotifInfo data, int pos) {
            if (data == null) {
                return;
            }

            setCountText(favNumView, data.getFavNum(), R.string.a09);
            adjustMargins(data, pos);
        }

        /**
         * Top margins depend on the slot and on whether either count is positive. Example: slot 1
         * with both counts 0 gives name 23dp and icon 10.33dp; slot 0 with a positive count gives
         * name 2.33dp and icon 0.
         */
        private void adjustMargins(MotifInfo info, int index) {
            RelativeLayout.LayoutParams iconViewParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            RelativeLayout.LayoutParams nameViewParams = (RelativeLayout.LayoutParams) nameView.getLayoutParams();

            if (!isPositive(info.getFavNum()) && !isPositive(info.getJoinCount())) {
                if (index == 0) {
                    nameViewParams.topMargin = (int) DisplayUtils.dpToPx(12.67f);
                } else {
                    nameViewParams.topMargin = (int) DisplayUtils.dpToPx(23);
                }
            } else {
                if (index == 0) {
                    nameViewParams.topMargin = (int) DisplayUtils.dpToPx(2.33f);
                } else {
                    nameViewParams.topMargin = (int) DisplayUtils.dpToPx(13);
                }
            }

            if (index == 0) {
                iconViewParams.topMargin = 0;
            } else {
                iconViewParams.topMargin = (int) DisplayUtils.dpToPx(10.33f);
            }

            iconView.setLayoutParams(iconViewParams);
            nameView.setLayoutParams(nameViewParams);
        }

        /**
         * True only for a non-empty value above zero.
         */
        private boolean isPositive(int num) {
            return CollectionUtils.isNotEmpty(num) && num > 0;
        }

        /**
         * Formats the count into a short string and inserts it into the string resource; the view
         * is hidden when the count is zero or less or formatting yields empty text. Example: count
         * 0 hides the view, count 12 shows it with the formatted value.
         */
        private void setCountText(TextView view, long count, @StringRes int resId) {
            String textTip = StringUtils.formatCountString(BaseApplication.getInstance(), String.valueOf(count));
            if (count <= 0 || TextUtils.isEmpty(textTip)) {
                ViewUtils.setVisibleIf(view, false);
            } else {
                ViewUtils.setVisibleIf(view, true);
                textTip = String.format(BaseApplication.getInstance().getString(resId), textTip);
                view.setText(textTip);
            }
        }
    }


}
