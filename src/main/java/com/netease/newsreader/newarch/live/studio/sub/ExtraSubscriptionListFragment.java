/*
 * Lists news from one subscription source, with that source's profile header on top. newInstance
 * puts the live id and source tid into the arguments, onCreate reads them back, and onViewCreated
 * requests the source's header. Auto-loading is off: once the header response supplies the first
 * tab, the fragment sets the header and starts the list load, so the list URL carries that tab's
 * type. Ads, caching and database saves are all turned off.
 */
package com.netease.newsreader.newarch.live.studio.sub;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.bean.TabDataWrapper;
import com.netease.nr.biz.subscribe.source.bean.SubsSourceHeaderInfoBean;

import java.util.List;

public class ExtraSubscriptionListFragment extends NewarchNewsListFragment<SubsSourceHeaderInfoBean> {


    private static final String ARG_KEY_SUBS_TID = "ARG_KEY_SUBS_TID";

    private static final String ARG_KEY_LIVE_ID = "ARG_KEY_LIVE_ID";

    private String subsTid;

    private String liveId;

    private TabDataWrapper.TabInfo tabInfo;

    private SubscribeHeaderViewHolder mHeaderHolder;

    @Override
    protected ListAdapter2 provideAdapter() {
        return createListAdapter();
    }

    /**
     * The values go into the fragment arguments so that onCreate can read them back when the
     * framework recreates the fragment.
     */
    public static ExtraSubscriptionListFragment newInstance(String liveId, String subsTid) {
        Bundle extras = new Bundle();
        extras.putString(ARG_KEY_LIVE_ID, liveId);
        extras.putString(ARG_KEY_SUBS_TID, subsTid);
        ExtraSubscriptionListFragment f = new ExtraSubscriptionListFragment();
        f.setArguments(extras);
        return f;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extra = getArguments();
        if (extra != null) {
            subsTid = extra.getString(ARG_KEY_SUBS_TID);
            liveId = extra.getString(ARG_KEY_LIVE_ID);
        }
    }

    /**
     * Returns subsTid as read in onCreate, which may be null; getColumnId maps null or empty to
     * "".
     */
    @Override
    protected String readColumnIdArg() {
        return subsTid;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadSubsHeader();
    }

    @Override
    protected String getColumnId() {
        return TextUtils.isEmpty(subsTid) ? "" : subsTid;
    }


    /**
     * Each response replaces the adapter's items in the given order; a null adapter is ignored.
     */
    @Override
    protected void refreshListData(ListAdapter2<IListBean, CommonHeaderData<SubsSourceHeaderInfoBean>> adapter, List<NewsItemBean> newItemList,
                                   boolean reverseOrder, boolean isSuccessful) {
        if (adapter == null) {
            return;
        }

        adapter.setItems(newItemList, reverseOrder);
    }


    /**
     * Empty until the header response sets tabInfo.
     */
    @Override
    protected String getColumnName() {
        return getTabName();
    }

    @Override
    protected NewsListAdapter<CommonHeaderData<SubsSourceHeaderInfoBean>> createListAdapter() {
        return new NewsListAdapter<CommonHeaderData<SubsSourceHeaderInfoBean>>(getImageLoader()) {
            @Override
            public BaseViewHolder<CommonHeaderData<SubsSourceHeaderInfoBean>> createHeaderHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
                // The holder is kept in mHeaderHolder and receives the click listener plus both
                // ids from the arguments.
                mHeaderHolder = new SubscribeHeaderViewHolder(imageManager, parent, mHeaderClickListener, subsTid, liveId);
                return mHeaderHolder;
            }
        };
    }


    @Override
    protected String getTopicUrl(String offset, int pageIndex, int pageSize) {
        // The offset is not used; paging goes by page index and size. The tab type is empty before
        // tabInfo is set.
        return String.format(UrlConfig.SUBSCRIBE_LIST_URL, subsTid, getTabType(), pageIndex, pageSize);
    }

    private String getTabType() {
        return tabInfo == null ? "" : tabInfo.getTab_type();
    }

    private String getTabName() {
        return tabInfo == null ? "" : tabInfo.getTab_name();
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.SUBS_LIST;
    }

    private View.OnClickListener mHeaderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the source profile on its first tab only once both the tid and the tab info
            // are known; earlier clicks do nothing.
            if (!TextUtils.isEmpty(subsTid) && tabInfo != null) {
                NewsJumper.openProfile(getContext(),
                        new ProfileArgs()
                                .id(subsTid)
                                .tab(tabInfo.getTab_type()));
            }
        }
    };

    private void loadSubsHeader() {
        // With no tid no header request is sent, and nothing in this class then starts the list
        // load.
        if (TextUtils.isEmpty(subsTid)) {
            return;
        }
        Request2 request = RequestBuilder.buildNewsPageRequest(subsTid);
        ConfigRequest<SubsSourceHeaderInfoBean> configRequest = new ConfigRequest<>(request, SubsSourceHeaderInfoBean.class);
        configRequest.setResponseListener(new ResponseListener<SubsSourceHeaderInfoBean>() {
            @Override
            public void onResponse(int reqId, SubsSourceHeaderInfoBean response) {
                if (response == null) {
                    return;
                }
                // A response with no tabs leaves both the header and the list untouched.
                if (response.getTab_list() == null || response.getTab_list().isEmpty()) {
                    return;
                }

                // Always the first tab; its type goes into the list URL and its name becomes the
                // column name.
                tabInfo =   response.getTab_list().get(0);
                CommonHeaderData<SubsSourceHeaderInfoBean> combineData = new CommonHeaderData<>();
                combineData.setCustomHeaderData(response);
                setHeaderData(combineData);
                // The list load is started here, after tabInfo is set.
                loadNetData(true);

            }

            @Override
            public void onError(int i, VolleyError volleyError) {
                // On failure the header is cleared and this callback starts no list load.
                setHeaderData(null);
            }
        });
        sendRequest(configRequest);
    }


    @Override
    protected boolean hasAd() {
        return false;
    }

    @Override
    protected boolean hasHead() {
        return true;
    }

    /**
     * Off; in this class the list load is started from loadSubsHeader once tabInfo is set.
     */
    @Override
    protected boolean shouldAutoLoad() {
        return false;
    }

    @Override
    protected void saveToDb(String url, List<NewsItemBean> listBeanList, boolean paging, boolean isRefresh) {
        //do not save
    }

    @Override
    protected String buildRequestKey() {
        // A constant key, the same for every source tid.
        return "tab_list";
    }

    @Override
    protected boolean isCacheEnabled() {
        return false;
    }
}
