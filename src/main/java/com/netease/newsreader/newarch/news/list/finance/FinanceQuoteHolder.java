/*
 * Header holder for the finance list that shows up to three quote rows and hands each row's
 * binding to a FinanceQuoteBinder sharing the holder's entrance dispatcher. Visibility updates are
 * routed through bindQuotes, which runs the base visibility logic and then fills the fixed row
 * slots in order. The header's list items are read from a CommonHeaderData's custom data as an
 * ArrayDataBean.
 */
package com.netease.newsreader.newarch.news.list.finance;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.Common;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.HeaderHolder;
import com.netease.newsreader.newarch.bean.ArrayDataBean;
import com.netease.newsreader.newarch.bean.FinanceEntranceBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

import java.util.List;

/**
 * Header数据类型：FinanceEntranceBean.DataBean.QuoteDataBean[]（拍平）
 * */
public class FinanceQuoteHolder extends HeaderHolder {

    private FinanceQuoteBinder quoteBinder;

    public FinanceQuoteHolder(ImageManager imageLoader,ViewGroup parent,ItemFieldProvider<IListBean> itemFieldProvider,EntranceItemDispatcher entranceHandler){
        super(imageLoader,parent,itemFieldProvider,entranceHandler);
        // The binder receives the same dispatcher passed to the base class, so quote clicks go
        // through the handler the fragment supplies.
        quoteBinder=new FinanceQuoteBinder(entranceHandler);
    }

    @Override
    protected void applyTheme(View view) {
        super.applyTheme(view);
        if (view != null) {
            Common.get().theme().setBackground((LinearLayoutCompat) view.findViewById(R.id.ym), R.drawable.dv);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.t3;
    }

    @Override
    protected void onHeaderInflated(View headerView) {

    }

    @Override
    protected List getItems(Object data) {
        return getCustomList((CommonHeaderData)data);
    }

    @Override
    protected List getCustomList(CommonHeaderData commonHeaderData) {
        // A null header or null custom data gives a null list rather than an empty one.
        return commonHeaderData==null || commonHeaderData.getCustomHeaderData()==null ? null : ((ArrayDataBean)commonHeaderData.getCustomHeaderData()).getList();

    }

    @Override
    protected boolean isEmptyData(@Nullable Object data) {
        // The cast assumes data is a quote array, so any other non-null type throws
        // ClassCastException.
        return isEmptyQuotes((FinanceEntranceBean.DataBean.QuoteDataBean[]) data);
    }

    protected boolean isEmptyQuotes(@Nullable FinanceEntranceBean.DataBean.QuoteDataBean[] data) {
        return data==null || data.length==0;
    }



    public void bindQuotes(@Nullable FinanceEntranceBean.DataBean.QuoteDataBean[] data){
        // Calls the base implementation directly, because this class's own updateHeaderVisibility
        // redirects here and would otherwise loop.
        super.updateHeaderVisibility(data);
        List<FinanceEntranceBean.DataBean.QuoteDataBean> beanList=toNonNullList(data);

        // Slots are filled in order. One quote binds the first row, two add the second, three add
        // the third, and a list of five still binds only three. Rows without a quote are not
        // touched.
        if (beanList!=null && beanList.size()>0){
            findChildView(R.id.ym).setVisibility(View.VISIBLE);
            quoteBinder.bindQuoteItem(findChildView(R.id.a7e),0,beanList.get(0));

            if (beanList.size()>1){
                quoteBinder.bindQuoteItem(findChildView(R.id.a7f),1,beanList.get(1));

                if (beanList.size()>2){
                    quoteBinder.bindQuoteItem(findChildView(R.id.a7g),2,beanList.get(2));
                }
            }
        }
    }




    @Override
    public void updateHeaderVisibility(@Nullable Object data) {
        // Anything passed here must be a quote array or null.
        bindQuotes((FinanceEntranceBean.DataBean.QuoteDataBean[]) data);
    }

}
