/*
 * Shows a horizontally paged module of recommended topics or recommended users inside a news list
 * item. setData picks content type 1 when the skip type is "recMotifCont", otherwise 0, and builds
 * a matching accessor and click binder. The pull footer, header texts and a new
 * FollowRecommendPagerAdapter all use that accessor and binder, so they are created after them on
 * every bind. While the item view is attached, a listener reacts to follow status changes by
 * adjusting the matching item's favourite count, refreshing nearby pages and, after a follow on
 * the current page, moving to the next page. It also supplies exposure info for the pager.
 */
package com.netease.newsreader.newarch.base.holder;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper2;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.reader.follow.beans.FollowResultBean;
import com.netease.nr.biz.reader.follow.beans.SubjectFollowResultBean;
import com.netease.nr.biz.reader.follow.recommend.RecomFooter;
import com.netease.nr.biz.reader.follow.recommend.accessor.ListItemAccessor;
import com.netease.nr.biz.reader.follow.recommend.accessor.MotifAccessor;
import com.netease.nr.biz.reader.follow.recommend.accessor.ReadAgentAccessor;
import com.netease.nr.biz.reader.publish.view.HorizontalPullLayout;
import com.netease.nr.biz.reader.publish.view.RightLottieViewPager;
import com.netease.nr.biz.reader.recommend.ui.RecommendClickBinder;

import java.util.ArrayList;
import java.util.List;

public class RecommendFollowHolder extends ListItemHolder<NewsItemBean> implements ExposureHelper2.PagerHolder {

    private RightLottieViewPager viewPager;
    private FollowRecommendPagerAdapter pagerAdapter;
    private ListItemAccessor dataSource;
    private int contentType;
    private RecommendClickBinder recommendHelper;

    /**
     * Reads contentType, dataSource, viewPager and pagerAdapter, all of which setData assigns.
     */
    private EventListener followStatusListener = new EventListener() {

        @Override
        public void onEvent(String event, int whereId, int requestId, Object param) {
            // Only events with whereId 0 are handled.
            if (whereId != 0) {
                return;
            }

            String tempRefreshId = "";
            boolean followState = false;
            List<IListBean> refreshList = new ArrayList<>();
            // Each result type applies only to its matching content type; on a mismatch the id
            // stays empty and the loop below does nothing.
            if (param instanceof SubjectFollowResultBean && contentType == 1) {
                SubjectFollowResultBean result = (SubjectFollowResultBean) param;
                tempRefreshId = result.getResult() != null ? result.getResult().getFavTopicId() : "";
                refreshList.addAll(getData3().getRecomMotifs());
                followState = result.isToFollow();
            }

            if (param instanceof FollowResultBean && contentType == 0) {
                FollowResultBean result = (FollowResultBean) param;
                // Author-type users (user type 2 with dy info) are matched by ename, others by
                // follow user id, against the accessor's identifier.
                if (result.getUserType() == 2 && result.getDyUserInfo() != null) {
                    tempRefreshId = result.getDyUserInfo().getEname();
                } else {
                    tempRefreshId = result.getFollowUserId();
                }
                refreshList.addAll(getData3().getRecomReadAgents());
                followState = result.isToFollow();
            }


            if (CollectionUtils.isNotEmpty(tempRefreshId) && CollectionUtils.isNotEmpty(refreshList)) {
                for (int i = 0; i < refreshList.size(); i++) {
                    IListBean bean = refreshList.get(i);
                    if (bean != null) {
                        if (TextUtils.equals(tempRefreshId, dataSource.getIdentifier(bean))) {
                            // The count moves by one per event and is clamped at zero: fav 0 with
                            // an unfollow gives -1, stored as 0.
                            int favCount = dataSource.getFavNum(bean) + (followState ? 1 : -1);
                            if (favCount <= 0) {
                                favCount = 0;
                            }
                            dataSource.setFavNum(bean, favCount);
                            // Only the current page and its direct neighbours are refreshed, e.g.
                            // current page 4 refreshes 3, 4 and 5; refreshItem also skips pages
                            // the adapter no longer caches.
                            if (Math.abs(viewPager.getViewPager().getCurrentItem() - i) < 2) {
                                pagerAdapter.refreshItem(i);
                                int pos = i;
                                // Only a follow on the page being viewed advances the pager, 200
                                // ms later; pos is a copy of i for the Runnable.
                                if (viewPager.getViewPager().getCurrentItem() == pos && followState) {
                                    viewPager.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            viewPager.getViewPager().setCurrentItem(pos + 1, true);
                                        }
                                    }, 200);
                                }
                            }
                            // Stops at the first item whose identifier matches.
                            break;
                        }
                    }
                }
            }

        }
    };

    public RecommendFollowHolder(ImageManager imgManager, ViewGroup parent, ItemFieldProvider<NewsItemBean> listener) {
        super(imgManager, parent, R.layout.az, listener);

        // Registration is paired with window attach and detach, so events reach this holder only
        // while its view is attached.
        getItemView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                NRSupport.getInstance().getCache().register("key_follow_status_changed", followStatusListener);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                NRSupport.getInstance().getCache().unregister("key_follow_status_changed", followStatusListener);
            }
        });


    }

    @Override
    public void setData(NewsItemBean data) {
        super.setData(data);
        // Any skip type other than "recMotifCont", including null, yields the user content type 0.
        contentType = TextUtils.equals("recMotifCont", data.getSkipType()) ? 1 : 0;
        dataSource = contentType == 1 ? new MotifAccessor() : new ReadAgentAccessor();
        // The binder takes the new accessor and type, so the setup calls below must run after this
        // line.
        recommendHelper = new RecommendClickBinder(this, dataSource, contentType);

        setupPullLayout(data);
        bindHeaderText(data);
        setupViewPager(data);

        applyTheme();
    }

    private void setupPullLayout(final NewsItemBean data) {
        // && binds tighter than ||, so this reads as topics with more than one item, or users with
        // more than one item; otherwise the footer config is left unchanged.
        if (contentType == 1 && CollectionUtils.isNotEmpty(data.getRecomMotifs()) && data.getRecomMotifs().size() > 1
                || contentType == 0 && CollectionUtils.isNotEmpty(data.getRecomReadAgents()) && data.getRecomReadAgents().size() > 1) {
            RecomFooter pullConfig = new RecomFooter.PullRefreshConfigBuilder(true).setPullListener(new HorizontalPullLayout.PullListenerAdapter() {

                @Override
                public void onTriggered() {
                    // Pulling past the last page triggers the same action as the more click.
                    recommendHelper.onMoreClick(data);
                }
            }).build();
            ((RightLottieViewPager) findChildView(R.id.azr)).getConfigManager().updateConfig(pullConfig);
        }
    }

    private void bindHeaderText(NewsItemBean data) {
        MyTextView text = findChildView(R.id.azs);
        MyTextView location = findChildView(R.id.azq);
        String pro = getItemListener2().getProgramId(data);
        String loc = getItemListener2().getLocationName(data);
        // Empty program or location names fall back to fixed string resources.
        pro = CollectionUtils.isNotEmpty(pro) ? pro : CoreContext.getContext().getString(R.string.afz);
        loc = CollectionUtils.isNotEmpty(loc) ? loc : CoreContext.getContext().getString(R.string.jp);
        ViewUtils.setStringIfChanged(text, pro);
        ViewUtils.setStringIfChanged(location, loc);
        // The more click is bound on the whole item view.
        recommendHelper.bindMoreClick(getItemView(), data);
        CommonManager.getInstance().getDeviceManager().applyTextColor(text, R.color.t1);
        CommonManager.getInstance().getDeviceManager().applyTextColor(location, R.color.t5);
        CommonManager.getInstance().getDeviceManager().
                setCompoundDrawablesWithPadding(location, (int) DisplayUtils.dpToPx(7), 0, 0, R.drawable.p7, 0);
    }


    private void applyTheme() {
        CommonManager.getInstance().getDeviceManager().applyTextColor(findChildView(R.id.bi_), R.color.tc);
        CommonManager.getInstance().getDeviceManager().applyTextColor(findChildView(R.id.u5), R.color.tc);
    }

    private void setupViewPager(NewsItemBean data) {
        viewPager = findChildView(R.id.azr);
        // A new adapter per bind, with this holder as its LifecycleOwner; replacing the adapter
        // also drops the old page cache.
        pagerAdapter = new FollowRecommendPagerAdapter(this, dataSource, recommendHelper, data);
        // Pages come from the topic list or the user list according to the content type.
        pagerAdapter.setItems(contentType == 1 ? data.getRecomMotifs() : data.getRecomReadAgents());
        viewPager.getViewPager().setAdapter(pagerAdapter);
        viewPager.getViewPager().setPageMargin((int) DisplayUtils.dpToPx(5));
    }

    @Override
    public String getRefreshId2() {
        // Returns the same two labels that the adapter's getModuleName uses for each content type.
        return contentType == 1 ? "推荐热门主题模块" : "推荐热门用户模块";
    }

    @Override
    public String getExposureId() {
        NewsItemBean data = getData3();
        if (data != null) {
            String skipId = data.getSkipID();
            // Prefers the skip id and falls back to the doc id when it is empty; with no data
            // bound the id is an empty string.
            return TextUtils.isEmpty(skipId) ? data.getDocid() : skipId;
        }
        return "";
    }

    @Override
    public String getItemType() {
        return "";
    }

    @Override
    public boolean isExposable() {
        return true;
    }

    @Override
    public RecyclerView getRecyclerView2() {
        // Returns null; the paged content of this holder is exposed through getPager.
        return null;
    }

    @Override
    public ViewPager getPager() {
        // Null until setData has found the pager view.
        return viewPager != null ? viewPager.getViewPager() : null;
    }

    @Override
    public ListItemEventCell getExposureTag() {
        return null;
    }
}
