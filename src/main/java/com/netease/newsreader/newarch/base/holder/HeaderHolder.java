/*
 * Extends the banner holder with a header area inflated from a ViewStub at construction, using the
 * subclass's getLayoutId. setData casts its argument to CommonHeaderData and routes it through
 * bindData. bindData runs the banner binding first, shows the header only when the inner custom
 * header data is not empty, shows the custom list container only when its list has items, and
 * binds the guide view. getItems feeds the banner the same custom header list. Subclasses change
 * these rules through isEmptyData, the two visibility hooks, onHeaderInflated and applyTheme.
 */
package com.netease.newsreader.newarch.base.holder;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.bean.DataListBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.ListItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.view.HeaderHolderGuideView;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * @param <ED> 页面的主体 数据类型
 * @param <D>  最外层的包裹类
 */
public abstract class HeaderHolder<ED, D extends DataListBean<ED>> extends BannerHolder2 {
    private View headerView;


    @Override
    public void setData(Object data) {
        // Unchecked cast: the argument must be a CommonHeaderData or null, otherwise a
        // ClassCastException is thrown.
        CommonHeaderData<D> commonData = (CommonHeaderData<D>) data;
        bindData(commonData);
    }

    @Override
    protected List getItems(Object data) {
        return getCustomList((CommonHeaderData<D>) data);
    }

    public HeaderHolder(ImageManager imgManager, ViewGroup parent, ItemFieldProvider<IListBean> listener, ListItemDispatcher dispatcher) {
        this(imgManager, parent, R.layout.rx, listener, dispatcher);
    }

    public HeaderHolder(ImageManager imgManager, ViewGroup parent, int customLayout, ItemFieldProvider listener,
                        ListItemDispatcher dispatcher) {
        super(imgManager, parent, customLayout, listener, dispatcher);
        // Runs inside the constructor, so subclass overrides of getLayoutId and onHeaderInflated
        // execute before the subclass's own field initializers.
        initHeaderStub();
    }

    /**
     * Null when the data or its custom header data is missing; callers here treat null the same as
     * an empty list.
     */
    protected List<IListBean> getCustomList(CommonHeaderData<D> data) {
        if (data != null) {
            if (data.getCustomHeaderData() != null) {
                return data.getCustomHeaderData().getList();
            }
        }
        return null;
    }

    public void bindData(CommonHeaderData<D> data) {
        // The base binding runs even for null data, before the null check returns.
        super.setData(data);
        if (data == null) {
            return;
        }
        DataListBean<ED> customData = data.getCustomHeaderData();
        // A missing wrapper and a wrapper with null data both reach updateHeaderVisibility as
        // null, so both hide the header by default.
        ED customHeaderData = customData == null ? null : customData.getData();

        updateHeaderVisibility(customHeaderData);
        updateCustomListVisibility(data);

        bindGuideView(data);
    }

    protected void bindGuideView(CommonHeaderData<D> data) {
        HeaderHolderGuideView guide = (HeaderHolderGuideView) findChildView(R.id.a31);
        if (guide != null) {
            guide.bind(data, this);
        }
    }

    protected void setHeaderVisible(boolean visible) {
        if (headerView != null) {
            headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * 子类可以重写该方法，制定特定的可见性规则
     */
    protected void updateCustomListVisibility(CommonHeaderData<D> data) {
        if (data == null) {
            return;
        }
        List list = getCustomList(data);
        if (list == null || list.isEmpty()) {
            if (findChildView(R.id.a64) != null) {
                findChildView(R.id.a64).setVisibility(View.GONE);
            }
        } else {
            if (findChildView(R.id.a64) != null) {
                findChildView(R.id.a64).setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 子类可以重写该方法，制定特定的可见性规则
     */
    protected void updateHeaderVisibility(@Nullable ED data) {
        setHeaderVisible(!isEmptyData(data));
    }


    /**
     * Copies the array while skipping null elements, e.g. [a, null, b] gives [a, b]; a null array
     * gives null rather than an empty list. Its type parameter shadows the class's ED.
     */
    protected <ED> ArrayList<ED> toNonNullList(ED[] args) {
        if (args == null) {
            return null;
        }

        ArrayList<ED> list = new ArrayList<ED>();
        for (int i = 0; i < args.length; i++) {
            if (args[i] != null) {
                list.add(args[i]);
            }
        }
        return list;
    }


    private void initHeaderStub() {
        // The item layout must contain a ViewStub with this id; inflate replaces the stub in the
        // hierarchy, so this can run only once per holder.
        ViewStub headerStub = (ViewStub) itemView.findViewById(R.id.wb);
        headerStub.setLayoutResource(getLayoutId());
        headerView = headerStub.inflate();
        onHeaderInflated(headerView);

        applyTheme(headerView);
    }

    public View getHeaderView() {
        return headerView;
    }

    protected void applyTheme(View itemView) {
        // The view argument is ignored; both children are looked up from the holder's own view.
        CommonManager.getInstance().getDeviceManager().applyBackground(findChildView(R.id.ih), R.drawable.du);
        CommonManager.getInstance().getDeviceManager().applyBackground(findChildView(R.id.bic), R.drawable.du);
    }

    @Override
    public void applyTheme2() {
        super.applyTheme2();
        // The header is re-themed after the base theme update.
        applyTheme(headerView);
    }

    protected void onHeaderInflated(View headerView) {

    }

    /**
     * Default rule: only null counts as empty.
     */
    protected boolean isEmptyData(@Nullable ED data) {
        return data == null;
    }

    protected abstract int getLayoutId();
}
