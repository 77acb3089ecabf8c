/*
 * Drives a list of recommended accounts inside a RecommendFollowListView. attachView wires the
 * view and creates an exposure helper, and load sends one network request. The parsed BackBean is
 * then turned into a RecomManager that feeds the inner adapter, which shows the list when it has
 * items. The started flag is shared by load, stop, onClose and the response listener: load does
 * nothing while it is set, and a response that arrives after stop or close is dropped. requestTime
 * is set when a response arrives. It serves as the exposure item type and is also stamped into
 * each item's click tag. attachView must run before load, because load sends nothing without both
 * views.
 */
package com.netease.nr.biz.info.profile.recommend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.head.RecommendFollowListView;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper2;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean.ReadAgent;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.reader.follow.recommend.ItemCallback;
import com.netease.nr.biz.reader.follow.recommend.RecomItemHelper;
import com.netease.nr.biz.reader.follow.recommend.RecomManager;
import com.netease.nr.biz.reader.follow.recommend.RecommendAnimatorManager;
import com.netease.nr.biz.reader.follow.recommend.accessor.ReadAgentAccessor;
import com.netease.nr.biz.reader.follow.recommend.fetcher.FollowDataFetcher;
import com.netease.cm.ui.recyclerview.BaseListAdapter;

import java.util.List;

public class RecommendFollowPresenter implements RecommendFollowListView.OnCloseListener, ExposureHelper2.ExposureHolder {

    private RecommendFollowListView listView;
    private RecyclerView recyclerView;
    private Context context;
    private RecommendAdapter adapter;
    private RecomManager<ReadAgent> followController;

    /**
     * Created once in attachView. load attaches this presenter as a holder, and stop and onClose
     * report, then detach it.
     */
    private ExposureHelper2 listLoader;
    private String sourceName;
    /**
     * Millisecond timestamp string of the last accepted response; null until then.
     */
    private String requestTime;
    /**
     * Set by load and cleared by stop or onClose; it both blocks repeated loads and filters late
     * responses.
     */
    private boolean started = false;

    @SuppressLint("ClickableViewAccessibility")
    public void attachView(Context context, RecommendFollowListView listView) {

        if (listView == null) {
            return;
        }

        this.listView = listView;
        this.listView.setOnCloseListener(this);
        this.context = context;
        this.recyclerView = listView.getRecyclerView();
        // Kept across repeated attachView calls so there is only one helper. Its source name is
        // the current page name, read at each query, not the sourceName field.
        if (listLoader == null) {
            listLoader = new ExposureHelper2(new ExposureHelper2.ExposureSource() {
                @Override
                public String getSourceName() {
                    return GalaxyManager.getCurrentPageName();
                }
            });
        }
    }

    /**
     * Builds a new fetcher, callback, animator and controller chain for each accepted response,
     * then replaces the RecyclerView's adapter with a fresh one.
     */
    private void loadRecommend(BackBean data) {
        // With no recycler view or no data nothing is bound, and the list view is left as it was.
        if (recyclerView == null || !DataUtils.isNotNull(data)) {
            return;
        }
        //关注数据获取
        FollowDataFetcher itemFetcher = new FollowDataFetcher();
        ItemCallback<ReadAgent> itemCallback = new ItemCallback<>(data.getRecommendList(), data.getReserveRecommendList(), new ReadAgentAccessor(), itemFetcher);

        RecommendAnimatorManager animationManager = new RecommendAnimatorManager(recyclerView);
        animationManager.setEnabled(true);
        // The animator is enabled with a factor of 2.0 before the controller receives it.
        animationManager.setAnimFactor(2.0f);
        RecomItemHelper helper = new RecomItemHelper();
        followController = new RecomManager<>(helper, animationManager, itemCallback);
        adapter = new RecommendAdapter(context, getPageTitle());
        recyclerView.setAdapter(adapter);
        // bindData only shows the list view when the callback yields a non-empty item list.
        adapter.bindData(followController);
    }

    /**
     * Entry point; a second call before stop or onClose returns at once.
     */
    public void load(String channelId, String source) {
        if (started) {
            return;
        }
        started = true;
        // Prefers a non-empty channel id. For example channelId "T1" gives "T1", while null or ""
        // falls back to source.
        sourceName = (channelId != null && !channelId.isEmpty()) ? channelId : source;

        // Without attached views no request is made, yet started stays set, so a later load
        // returns early until stop clears it.
        if (listView != null && recyclerView != null) {
            requestRecommend(channelId, source);
            if (listLoader != null) {
                listLoader.attachHolder(this);
            }
        }
    }

    public void stop() {
        if (!started) {
            return;
        }

        if (listView != null) {
            listView.hide();
            if (listLoader != null) {
                // Reports before detaching, so the exposure gathered while the list was shown is
                // sent first.
                listLoader.reportHolder(this);
                listLoader.detachHolder(this);
            }
        }
        started = false;
    }

    /**
     * Re-themes the container and rebinds every row so the items re-read theme resources.
     */
    public void onThemeChanged() {
        if (listView != null) {
            listView.applyTheme(false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void requestRecommend(String channelId, String source) {

        Request2 request = RequestBuilder.createRecommendRequest(channelId, source);

        // If no request is built, nothing is sent and started remains true.
        if (request == null) {
            return;
        }

        // Parses the raw response string into a BackBean with Gson.
        ConfigRequest<BackBean> configRequest = new ConfigRequest<>(request, new ResponseParser<BackBean>() {
            @Override
            public BackBean parseNetworkResponse(String response) {
                return parseBackBean(response);
            }

            public BackBean parseBackBean(String response) {
                return GsonUtils.fromJson2(response, BackBean.class);
            }
        });

        configRequest.setListener(new ResponseListener<BackBean>() {

            @Override
            public void onResponse(int i, final BackBean data) {
                // Drops responses that arrive after stop or onClose has cleared started.
                if (!started) {
                    return;
                }

                // Set before loadRecommend so that the tags bound during adapter binding already
                // carry this time.
                requestTime = String.valueOf(System.currentTimeMillis());
                loadRecommend(data);
            }

            @Override
            public void onError(int i, VolleyError volleyError) {
            }
        });
        VolleyManager.add((Request) configRequest);
    }

    public void onPause() {
        if (listLoader != null) {
            listLoader.onPause();
        }
    }

    public void onResume() {
        if (listLoader != null) {
            listLoader.onResume();
        }
    }

    public void onDestroy() {
        if (listLoader != null) {
            listLoader.release();
        }
    }

    @Override
    public boolean isExposable() {
        // Exposure is only counted while the list is started and a recycler view exists.
        return recyclerView != null && started;
    }

    @Override
    public RecyclerView getRecyclerView2() {
        return recyclerView;
    }

    @Override
    public String getExposureId() {
        return sourceName;
    }

    @Override
    public String getItemType() {
        return requestTime;
    }

    /**
     * Invoked by the list view's close action. It reports and detaches exposure and clears
     * started, so a late response is dropped and load can run again; it does not call hide.
     */
    @Override
    public void onClose() {
        listLoader.reportHolder(this);
        listLoader.detachHolder(this);
        started = false;
    }

    @Override
    public String getRefreshId2() {
        // Same constant text as getPageTitle.
        return "个人主页" + "-" + "相关推荐";
    }

    protected String getPageTitle() {
        return "个人主页" + "-" + "相关推荐";
    }

    /**
     * Row holder that delegates its binding to the controller's item binder for type 901, passing
     * the accessor and page title along.
     */
    public class RecommendItemHolder extends ListItemHolder<ReadAgent> {

        private RecomManager controller;
        private String pageTtitle;

        public RecommendItemHolder(ImageManager imageManager, ViewGroup parent, int type, RecomManager controller, String pageTitle) {
            super(imageManager, parent, type);
            this.controller = controller;
            this.pageTtitle = pageTitle;
        }

        @Override
        public void setData(final ReadAgent readAgent) {
            super.setData(readAgent);
            // 901 matches the adapter's fixed viewType, so the binder used here is the one whose
            // layout created the holder.
            controller.getItemHelper().getItemBinder(901).bindItem(this, readAgent, controller.getItemCallback().getAccessor(), pageTtitle);
        }
    }


    public class RecommendAdapter extends BaseListAdapter {
        private RecomManager controller;
        /**
         * Fixed at 901. createHolder reads this field rather than its viewType argument, so every
         * row uses the same layout.
         */
        private int viewType = 901;
        private String sourceTitle;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only returns RecommendItemHolder
            // instances.
            bindHolder((RecommendItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public RecommendAdapter(Context context, String title) {
            // Writes the outer presenter's context; the adapter has no context field of its own.
            RecommendFollowPresenter.this.context = context;
            sourceTitle = title;
        }

        /**
         * A null controller leaves the previous one in place. Items are set silently and then
         * followed by an explicit full refresh.
         */
        public void bindData(RecomManager controller) {
            if (controller == null) {
                return;
            }
            this.controller = controller;
            List list = controller.getItemCallback().getItems();
            if (DataUtils.isNotEmpty(list)) {
                setItemsSilently(list, true);
                notifyDataSetChanged();
                if (listView != null) {
                    listView.show();
                }
            }
        }

        public RecommendItemHolder createHolder(ViewGroup parent, final int viewType) {
            // The binder's layout id is passed as the holder's type argument.
            return new RecommendItemHolder(new ImageManager(context), parent,
                    controller.getItemHelper().getItemBinder(this.viewType).getLayoutId(), controller, sourceTitle);
        }

        public void bindHolder(final RecommendItemHolder holder, final int position) {
            final ReadAgent readAgent = (ReadAgent) getItem(position);
            holder.setData(readAgent);
            // The tag is set before the click listener so a later click can read the current
            // item's event cell.
            bindItemTag(holder, readAgent, position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (controller != null) {
                        // The profile jump uses the accessor's getId, while the stat tag from
                        // bindItemTag uses getDocId.
                        String docId = controller.getItemCallback().getAccessor().getId(readAgent);
                        NewsJumper.openProfile(context, new ProfileArgs()
                                .id(docId));
                        // Reads the cell stored by bindItemTag; the click stat is only sent when
                        // that tag is a ListItemEventCell.
                        Object object = v.getTag(R.id.u5);
                        if (object != null && object instanceof ListItemEventCell) {
                            ListItemEventCell listItemEventCell = (ListItemEventCell) object;
                            sendStat(sourceTitle, "", listItemEventCell);
                        }
                    }
                }
            });
        }

        private void bindItemTag(RecommendItemHolder holder, ReadAgent readAgent, int position) {
            String docID = controller.getItemCallback().getAccessor().getDocId(readAgent);
            // Positions are stored 1-based, so the first row (position 0) is recorded as 1, under
            // the type "author".
            holder.itemView.setTag(R.id.u5, new ListItemEventCell(requestTime, docID, "author", position + 1));
        }

        private void sendStat(String title, String subTitle, ListItemEventCell tag) {
            GalaxyEventSender.sendHorizontalListItemClick(GalaxyManager.getCurrentPageName(), title, subTitle, tag);
        }
    }
}
