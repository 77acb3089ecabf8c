/*
 * Builds one card per recommended item for a horizontal pager, reading every field through a
 * ListItemAccessor so the same layout serves whichever accessor it is given. instantiateItem and
 * destroyItem keep a position-to-view cache of live pages. refreshItem uses that cache to rebind
 * only the count line of a page already built after its counts change elsewhere. createPageView
 * inflates the card and binds its nested grid, click handling, avatar, name, description, follow
 * button and theme, and bindTrackTags attaches a tracking cell when an enclosing news item was
 * supplied. A user type of 3 switches the avatar shape, follow params, tracking type and module
 * label.
 */
package com.netease.newsreader.newarch.base.holder;

import android.arch.lifecycle.LifecycleOwner;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.cm.ui.viewpager.BasePagerAdapter;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.head.NameAuthView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.bean.SimpleContentBean;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.reader.follow.RecommendFollowAdapter;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.reader.follow.recommend.accessor.ListItemAccessor;
import com.netease.nr.biz.reader.recommend.ui.RecommendClickBinder;

import java.util.List;

class FollowRecommendPagerAdapter<T extends IListBean> extends BasePagerAdapter<T> {

    private ListItemAccessor<T> dataSource;
    /**
     * Pages currently instantiated, keyed by pager position; filled only with View results of
     * super.instantiateItem and cleared in destroyItem.
     */
    private SparseArray<View> viewCache;
    private RecommendClickBinder recommendHelper;
    /**
     * Enclosing news item; when null, bindTrackTags sets no tags at all.
     */
    private NewsItemBean newsItem;
    private LifecycleOwner lifecycleOwner;

    public FollowRecommendPagerAdapter(LifecycleOwner targetFragment, ListItemAccessor<T> dataSource, RecommendClickBinder recommendHelper, NewsItemBean newsItem) {
        this.dataSource = dataSource;
        viewCache = new SparseArray<>();
        this.recommendHelper = recommendHelper;
        this.newsItem = newsItem;
        this.lifecycleOwner = targetFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        if (object instanceof View) {
            // Only View objects are cached, so refreshItem can reach the page later; once the
            // pager destroys a page its entry is removed and refreshItem skips that position.
            viewCache.put(position, (View) object);
        }
        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        viewCache.remove(position);
    }

    @Override
    protected View createPageView(ViewGroup container, int position) {
        View cell = LayoutInflater.from(container.getContext()).inflate(R.layout.al, container, false);
        NTESImageView2 img = ViewUtils.findView(cell, R.id.azk);
        MyTextView type = ViewUtils.findView(cell, R.id.azl);
        NameAuthView authView = ViewUtils.findView(cell, R.id.azm);
        MyTextView desc = ViewUtils.findView(cell, R.id.azd);
        FollowView followView = ViewUtils.findView(cell, R.id.aza);

        RecyclerView recyclerView = ViewUtils.findView(cell, R.id.azb);
        if (recyclerView.getAdapter() == null) {
            // The grid adapter is given this page's cell and item, so each page gets its own
            // adapter.
            recyclerView.setAdapter(new RecommendFollowAdapter(recommendHelper, cell, getItem(position), dataSource));
        }
        // Three columns per row in the nested grid of simple contents.
        recyclerView.setLayoutManager(new GridLayoutManager(container.getContext(), 3));
        recyclerView.addItemDecoration(new RecommendFollowAdapter.LeftSpaceDecoration());


        T data = getItem(position);
        // The module label from getModuleName is passed along with the item so the click binder
        // can tell the two kinds of module apart.
        recommendHelper.bindItemClick(cell, data, getModuleName(data));

        img.setNoPlaceholder();
        img.setPlaceholderBgColor(R.color.ta);
        // User type 3 gets a rounded square avatar with radius 3; every other type gets a circle.
        if (dataSource.getUserType(data) == 3) {
            img.setRoundAsCircle(false);
            img.setRoundRectRadius(3);
        } else {
            img.setRoundAsCircle(true);
        }
        img.setBorder(R.color.tj, DensityUtils.dpToPx(0.5f));
        img.loadImage(dataSource.getHead(data));
        NameAuthView.NameAuthParams params = new NameAuthView.NameAuthParams()
                .userId(dataSource.getTidOrUserId(data))
                .name(dataSource.getNick(data))
                .incentiveInfoList(dataSource.getIncentiveInfoList(data));
        authView.bind(lifecycleOwner, params);

        // Shares bindCounts with refreshItem so a later count change renders exactly as the first
        // bind did.
        bindCounts(cell, data);
        ViewUtils.setStringIfChanged(desc, dataSource.getReaderCert(data));
        List<SimpleContentBean> simpleContentBeanList = dataSource.getSimpleContents(data);
        // The grid is shown and filled only when there are simple contents, and tracking tags are
        // attached only in that case; with a null or empty list the grid is hidden and the page
        // gets no tags.
        if (CollectionUtils.isNotEmpty(simpleContentBeanList)) {
            ViewUtils.show(recyclerView);
            ((RecommendFollowAdapter) recyclerView.getAdapter()).setItems(simpleContentBeanList, true);
            bindTrackTags(cell, data, position);
        } else {
            ViewUtils.gone(recyclerView);
        }

        FollowParams followParams;
        // Type 3 builds typed follow params and then overrides their source label below; other
        // types pass the user-module label directly.
        if (dataSource.getUserType(data) == 3) {
            followParams = FollowModel.buildTypedFollowParams(dataSource.getIdentifier(data));
        } else {
            followParams = FollowModel.buildFollowParams(dataSource.getIdentifier(data), "推荐热门用户模块");
        }

        if (dataSource.getUserType(data) == 3) {
            followParams.setGFrom("推荐热门主题模块");
        }
        // The builder applies the params and transparent style to the existing FollowView; the
        // built object itself is not kept.
        new FollowView.Builder().
                withView(followView).
                withStyle("transparent").
                withParams(followParams).
                build();

        CommonManager.getInstance().getDeviceManager().applyTextColor(desc, R.color.t3);
        CommonManager.getInstance().getDeviceManager().applyBackground(cell, R.drawable.go);
        CommonManager.getInstance().getDeviceManager().
                setCompoundDrawablesWithPadding(type, (int) DisplayUtils.dpToPx(7), 0, 0, R.drawable.p7, 0);
        return cell;
    }

    /**
     * Positions not in the cache are skipped; such pages pick up current counts when
     * createPageView runs for them again.
     */
    public void refreshItem(int pos) {
        if (viewCache.get(pos) != null) {
            bindCounts(viewCache.get(pos), getItem(pos));
        }
    }

    /**
     * Join and favourite counts are each added only when positive, joined by " · " only when both
     * are; e.g. join 12 and fav 0 gives only the join text, and 0 and 0 gives an empty string,
     * which hides the view.
     */
    private void bindCounts(View view, T data) {
        MyTextView counts = ViewUtils.findView(view, R.id.azn);
        StringBuilder builder = new StringBuilder();
        int discussNum = dataSource.getJoinCount(data);
        int favNum = dataSource.getFavNum(data);
        if (discussNum > 0) {
            builder.append(CoreContext.getContext().getString(R.string.ag0, StringUtils.formatCount(discussNum)));
        }
        if (discussNum > 0 && favNum > 0) {
            builder.append(" · ");
        }
        if (favNum > 0) {
            builder.append(CoreContext.getContext().getString(R.string.ag1, StringUtils.formatCount(favNum)));
        }
        if (CollectionUtils.isNotEmpty(builder.toString())) {
            ViewUtils.show(counts);
        } else {
            ViewUtils.gone(counts);
        }
        ViewUtils.setStringIfChanged(counts, builder.toString());
        CommonManager.getInstance().getDeviceManager().applyTextColor(counts, R.color.t7);
    }

    /**
     * Besides the ListItemEventCell under its own tag id, the page's default tag is set to the
     * plain position.
     */
    private void bindTrackTags(View view, T data, int position) {
        if (newsItem != null) {
            String refreshId;
            String type;
            if (dataSource.getUserType(data) == 3) {
                // Type 3 items are tracked by their identifier as the motifRecom type.
                refreshId = dataSource.getIdentifier(data);
                type = "motifRecom";
            } else {
                refreshId = dataSource.getTidOrUserId(data);
                // For any type other than 3 the item is cast to NewsItemBean.ReadAgent, so it must
                // be one or a ClassCastException is thrown; user type 2 with dy user info counts
                // as author, all else as user.
                type = ((NewsItemBean.ReadAgent) data).getUserType() == 2 && ((NewsItemBean.ReadAgent) data).getDyUserInfo() != null
                        ? "author" : "user";
            }
            ListItemEventCell itemEventCell = new ListItemEventCell(newsItem.getRefreshId(), refreshId, type, position);
            view.setTag(R.id.u5, itemEventCell);
            view.setTag(position);
        }
    }

    /**
     * Returns one of the same two fixed labels used for the follow params: the topic-module label
     * for type 3, the user-module label otherwise.
     */
    public String getModuleName(T data) {
        if (dataSource.getUserType(data) == 3) {
            return "推荐热门主题模块";
        } else {
            return "推荐热门用户模块";
        }
    }
}
