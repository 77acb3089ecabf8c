/*
 * Extends the portal-entry header with a recent-read row. Binding header data runs the base
 * binding and then sets the entries from the ArrayDataBean payload, read as a WapPortalEntity
 * array. bindRecentRead shows the row and a companion view for a non-null bean and lets a
 * RecentReadBinder fill the row, and it hides both for null. applyTheme layers colours and
 * drawables for the row on top of the base theme.
 */
package com.netease.newsreader.newarch.base.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.bean.ArrayDataBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;
import com.netease.newsreader.newarch.news.list.book.RecentReadBinder;
import com.netease.newsreader.newarch.news.list.book.RecentReadInfoBean;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class RecentReadHolder extends WapPortalHolder {
    private RecentReadBinder recentReadHelper;

    public RecentReadHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider fieldProvider, EntranceItemDispatcher headerListener) {
        super(imageLoader, parent, fieldProvider, headerListener);
        // Assigned after the super constructor returns, so it is still null while that constructor
        // runs.
        recentReadHelper = new RecentReadBinder(getContext2(), headerListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.t0;
    }

    @Override
    public void setData(Object bean) {
        bindData((CommonHeaderData) bean);
    }

    @Override
    public void bindData(com.netease.newsreader.newarch.news.list.base.CommonHeaderData data) {
        super.bindData(data);
        // The data itself must be non-null; only a missing payload is tolerated, in which case the
        // entries stay as the base binding left them.
        if (data.getCustomHeaderData() != null) {
            setEntries((NewsItemBean.WapPortalEntity[]) ((ArrayDataBean) data.getCustomHeaderData()).getData());
        }
    }

    public void bindRecentRead(RecentReadInfoBean bean) {
        boolean isVisible = bean != null;
        // Both views share one visibility, so the row and R.id.azx appear and vanish together.
        findChildView(R.id.ad7).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        findChildView(R.id.azx).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            recentReadHelper.bindView(bean, findChildView(R.id.ad7));
        }
    }

    @Override
    protected void applyTheme(View view) {
        super.applyTheme(view);
        CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.ad7), R.drawable.b3);
        // These text and image views are looked up inside the passed view, while the two
        // backgrounds use findChildView on the holder.
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) view.findViewById(R.id.bnq), R.color.au);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) view.findViewById(R.id.bnr), R.color.au);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) view.findViewById(R.id.bnp), R.color.au);
        CommonManager.getInstance().getDeviceManager().setImageResource((ImageView) view.findViewById(R.id.a_b), R.drawable.aau);
        CommonManager.getInstance().getDeviceManager().setImageResource((ImageView) view.findViewById(R.id.a_a), R.drawable.ac5);
        CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.azx), R.drawable.du);
    }
}
