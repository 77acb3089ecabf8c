/*
 * Drives a cyclic banner pager of list beans and reports what is seen and tapped. Clicks go
 * through bindBean, which runs the parent click handling, asks the header listener to open the
 * bean and reports the item to a BaseExposureTracker. Page selection records an ad impression only
 * when the pager position changes, and page changes and page-set refreshes report exposure by
 * position. The tracker reads the pager and the bound data back through the inner
 * BannerDataProvider, which ties it to this holder.
 */
package com.netease.newsreader.newarch.base.holder;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import com.netease.cm.ui.viewpager.CyclicViewPager;
import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.exposure.BaseExposureTracker;
import com.netease.newsreader.newarch.bean.DataListBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.ListItemDispatcher;
import com.netease.newsreader.newarch.view.IconPageIndicator;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

/**
 * desc:
 * 适用于多张
 */

public abstract class BannerHolder2<D> extends BannerHolder {
    private ListItemDispatcher headerListener;
    private BaseExposureTracker dataAdapter;

    /**
     * Called from the constructor, so an override runs before a subclass's own fields are
     * assigned; the default provider reads this holder's pager and data.
     */
    protected BaseExposureTracker createDataAdapter() {
        return new BaseExposureTracker(new BannerDataProvider());
    }

    protected void bindBean(IListBean bean) {
        // Calls the parent's handler explicitly, because calling the onItemClick override here
        // would route back into bindBean and recurse without end.
        super.onItemClick(bean);
        if (getHeaderListener() != null) {
            getHeaderListener().openItem(getContext2(), bean, 2);
        }

        dataAdapter.reportItem(bean);
    }

    public ListItemDispatcher getHeaderListener() {
        return headerListener;
    }

    @Override
    public CyclicViewPager getViewPager() {
        return (CyclicViewPager) findChildView(R.id.ao_);
    }

    @Override
    protected IconPageIndicator getIndicator() {
        return (IconPageIndicator) findChildView(R.id.a6g);
    }

    public BannerHolder2(ImageManager imageLoader, ViewGroup parent, @LayoutRes int layout, ItemFieldProvider<IListBean> fieldProvider, ListItemDispatcher headerListener) {
        super(imageLoader, parent, layout, fieldProvider);
        this.headerListener = headerListener;

        dataAdapter = createDataAdapter();
    }

    @Override
    protected void onItemClick(Object bean) {
        bindBean((IListBean) bean);
    }

    @Override
    protected void onItemSelected(Object bean) {
        bindCurrentPage((IListBean) bean);
    }

    protected void bindCurrentPage(IListBean currentBean) {
        if (currentBean == null) {
            return;
        }
        // The position passed on is the pager's getNormalCurrentItem value, not anything stored in
        // the bean.
        trackAdImpression(currentBean, getViewPager().getNormalCurrentItem());
    }

    /**
     * Starts at -1 so the first selected page always counts as new; for example, selections at 0,
     * 0 and 3 expose at 0, skip the repeat, then expose at 3.
     */
    private int lastPosition = -1;

    protected void trackAdImpression(IListBean currentBean, int position) {
        if (!(lastPosition == position)) {
            if (currentBean instanceof AdItemBean) {
                AdHelper.exposeShow((AdItemBean) currentBean);
            }
        }
        // Updated for non-ad beans too, so moving from an ad page to another page and back exposes
        // the ad again.
        lastPosition = position;
    }

    @Override
    public void notifyPagesChanged() {
        super.notifyPagesChanged();
        // Once the pages are rebuilt, exposure is reported from the first page, position 0.
        dataAdapter.reportExposure(0);
    }

    @Override
    protected void onPageChanged(int position) {
        super.onPageChanged(position);
        dataAdapter.reportExposure(position);
    }

    public BaseExposureTracker getDataAdapter() {
        return dataAdapter;
    }

    public class BannerDataProvider implements BaseExposureTracker.ListDataSource {

        protected BannerDataProvider() {
        }

        @Override
        public int getCount() {
            if (getViewPager() != null) {
                return getViewPager().getNormalCount();
            }
            return 0;
        }

        @Override
        public IListBean getItem(int pos) {
            return (IListBean) BannerHolder2.this.getItem(pos);
        }

        @Override
        public boolean hasData() {
            // Reports data only when there is a pager, the bound data read as CommonHeaderData has
            // custom header data, and that data is a DataListBean whose list is not empty; every
            // other case returns false.
            if (getViewPager() != null && getData() != null && ((CommonHeaderData) getData()).getCustomHeaderData() != null) {
                return (((CommonHeaderData) getData()).getCustomHeaderData() instanceof DataListBean
                        && !((DataListBean) ((CommonHeaderData) getData()).getCustomHeaderData()).isListEmpty());
            }
            return false;
        }
    }
}
