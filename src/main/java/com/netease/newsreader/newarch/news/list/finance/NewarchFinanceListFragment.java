/*
 * Runs a finance news list whose header combines the base ad-mixed items with live quote rows.
 * Each first-page load triggers a quote request. Its result, or null when the response has no
 * quotes, is stored in a PortalLoader created in initColumnInfo, and the loader's ready callback
 * redraws the header. buildCustomHeader reads that stored array only while the column helper
 * reports active. Tapping a quote sends an entrance event with its name and opens a web page
 * fragment with the quote's URL.
 */
package com.netease.newsreader.newarch.news.list.finance;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.newarch.base.holder.HeaderHolder;
import com.netease.newsreader.newarch.bean.ArrayDataBean;
import com.netease.newsreader.newarch.bean.FinanceEntranceBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.newarch.news.list.base.NewsListItemInfoProvider;
import com.netease.newsreader.newarch.news.list.base.wapportal.PortalCallback;
import com.netease.newsreader.newarch.news.list.base.wapportal.PortalLoader;
import com.netease.newsreader.newarch.request.FinanceExpertsRequest;
import com.netease.newsreader.support.IdInterface.IEntranceBean;
import com.netease.nr.biz.news.list.other.finance.FinanceWebFragment;

import java.util.List;

public class NewarchFinanceListFragment extends NewarchNewsListFragment {

    /**
     * Holds the latest quote array. It is null until initColumnInfo runs, and the response handler
     * returns early in that case.
     */
    private PortalLoader<FinanceEntranceBean.DataBean.QuoteDataBean[]> quoteAdapter;
    /**
     * One callback is reused for every quote update. When the loader reports ready, the header is
     * rebuilt through refreshHeader.
     */
    private PortalCallback refreshCallback=new PortalCallback() {
        @Override
        public void onPortalReady() {
            refreshHeader();
        }
    };

    @Override
    protected void onLoadFinished(boolean isFirstPart, boolean hasMore, Object data) {
        // The base result is assumed to be a List, and isFirstPart is passed on as the refresh
        // flag.
        List itemData= (List) data;
        onDataLoaded(isFirstPart,hasMore,itemData);
    }

    @Override
    protected Object getCustomHeader() {
        return buildCustomHeader();
    }

    @Override
    protected ListAdapter2 provideAdapter() {
        return createListAdapter();
    }


    @Override
    protected void initColumnInfo() {
        super.initColumnInfo();
        quoteAdapter=new PortalLoader<>(getListColumnId());
    }

    protected ArrayDataBean<FinanceEntranceBean.DataBean.QuoteDataBean> buildCustomHeader() {
        if (getListAdapter() != null && !getListAdapter().isEmpty()) {
            // When the helper is missing or inactive, the header gets null quote data even if
            // quotes were loaded.
            ArrayDataBean<FinanceEntranceBean.DataBean.QuoteDataBean> headerData = new ArrayDataBean(buildListWithAds(), (quoteAdapter!=null && getColumnHelper()!=null && getColumnHelper().isActive())?quoteAdapter.getData():null);
            return headerData.isEmpty2() ? null : headerData;
        }
        return null;
    }


    @Override
    protected void onDataLoaded(boolean isRefresh,boolean hasMore,List items){
        super.onDataLoaded(isRefresh, hasMore, items);
        // Quotes are fetched only on a refresh, not when further pages are appended.
        if (isRefresh){
            loadQuotes();
        }
    }


    private void loadQuotes(){
        FinanceExpertsRequest request=new FinanceExpertsRequest(new ResponseListener<FinanceEntranceBean>() {
            @Override
            public void onResponse(int requestId, FinanceEntranceBean entranceBean) {

                if (quoteAdapter==null)return;

                // Any missing level, or an empty list, stores null, so quotes from an earlier
                // response are cleared.
                if (entranceBean==null || entranceBean.getData()==null || entranceBean.getData().getQuoteDataList()==null || entranceBean.getData().getQuoteDataList().isEmpty()){
                    quoteAdapter.updateData(null,refreshCallback);
                }else {
                    List<FinanceEntranceBean.DataBean.QuoteDataBean> beanList =entranceBean.getData().getQuoteDataList();
                    // The list is converted because the loader and holder work with arrays, and
                    // the sized array is filled in list order.
                    FinanceEntranceBean.DataBean.QuoteDataBean[] array=beanList.toArray(new FinanceEntranceBean.DataBean.QuoteDataBean[beanList.size()]);
                    quoteAdapter.updateData(array,refreshCallback);
                }

            }

            // Errors leave the previously stored quotes in place.
            @Override
            public void onError(int requestId, VolleyError volleyError) {
            }
        });
        sendRequest(request);
    }

    @Override
    protected NewsListAdapter<CommonHeaderData<ArrayDataBean<FinanceEntranceBean.DataBean.QuoteDataBean>>> createListAdapter() {
        return new NewsListAdapter<CommonHeaderData<ArrayDataBean<FinanceEntranceBean.DataBean.QuoteDataBean>>>(getImageLoader()) {

            @Override
            public boolean isLoadMoreAvailable() {
                // Load more stays on when there is no header at all, or when the header has no
                // custom data or its list is empty. Once the header holds list items, this returns
                // false.
                Object headerData = getHeaderData();
                if (headerData == null) {
                    return true;
                }
                ArrayDataBean customHeaderData = (ArrayDataBean) ((CommonHeaderData) getHeaderData()).getCustomHeaderData();
                return customHeaderData == null || customHeaderData.isListEmpty();
            }

            @Override
            public BaseViewHolder<CommonHeaderData<ArrayDataBean<FinanceEntranceBean.DataBean.QuoteDataBean>>> createHeaderHolder(ImageManager imageLoader, ViewGroup parent, int type) {
                return createQuoteHolder(imageLoader,parent);
            }

        };
    }



    private HeaderHolder<FinanceEntranceBean.DataBean.QuoteDataBean[], ArrayDataBean<FinanceEntranceBean.DataBean.QuoteDataBean>> createQuoteHolder(ImageManager imageLoader, ViewGroup parent) {

        return new FinanceQuoteHolder(imageLoader,parent, new NewsListItemInfoProvider(),new EntranceItemDispatcher(){
            @Override
            public void openEntrance(Context context, int pos, IEntranceBean data) {
                // The cast assumes every entrance from this holder is a quote bean, which holds
                // because FinanceQuoteBinder passes its quote bean.
                GalaxyEventSender.sendEntrance(((FinanceEntranceBean.DataBean.QuoteDataBean)data).getName());
                String url=data.getEntranceUrl();
                String title=getString(R.string.ll);
                openWebPage(url,title);
            }
        });

    }



    /**
     * The fragment is launched through FragmentLauncher with the URL, a fixed title string and the
     * browser menu turned off.
     */
    private void openWebPage(String url, String title) {
        Bundle args = new Bundle();
        args.putString("param_url", url);
        args.putString("param_title", title);
        args.putBoolean("menu_browser", false);

        startActivity(FragmentLauncher.createIntent(getActivity(), FinanceWebFragment.class.getName(), "FinanceWebFragment", args));

    }



    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.TYPE_FINANCE;
    }

}
