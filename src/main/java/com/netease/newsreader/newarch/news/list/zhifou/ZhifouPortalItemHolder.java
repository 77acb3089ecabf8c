/*
 * Holder for a row of portal entries with a header pager. createAdapter supplies a
 * ZhifouHeaderItemAdapter for the pager. createItemView builds each entry cell with equal weight,
 * and bindItem recolors the entry text after the base binding. The theme is applied again on every
 * attach.
 */
package com.netease.newsreader.newarch.news.list.zhifou;

import android.support.v7.widget.LinearLayoutCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cm.ui.viewpager.BaseViewPagerAdapter;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.WapPortalHolder;
import com.netease.newsreader.newarch.bean.ArrayDataBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.NewsListItemInfoProvider;
import com.netease.nr.base.activity.BaseApplication;

public class ZhifouPortalItemHolder extends WapPortalHolder<ArrayDataBean<NewsItemBean.WapPortalEntity>> {

    public ZhifouPortalItemHolder(ImageManager imageManager, ViewGroup parent, EntranceItemDispatcher itemDispatcher) {
        super(imageManager, parent, R.layout.a1a, new NewsListItemInfoProvider(), itemDispatcher);
    }

    @Override
    protected BaseViewPagerAdapter<IListBean> createAdapter() {
        return new ZhifouHeaderItemAdapter<IListBean>(getImageLoader(), getFieldProvider());
    }

    @Override
    protected View createItemView(LinearLayoutCompat layout, int position) {
        int itemLayoutId;
        LinearLayoutCompat.LayoutParams lp;
        // Position 2 uses layout tr and height kq; every other position uses ts and kr. Width 0
        // with weight 1 splits the row evenly, so with five entries each gets a fifth of the
        // width.
        if (position == 2) {
            itemLayoutId = R.layout.tr;
            lp = new LinearLayoutCompat.LayoutParams(0, BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.kq));
        } else {
            itemLayoutId = R.layout.ts;
            lp = new LinearLayoutCompat.LayoutParams(0, BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.kr));
        }
        // Inflated against the row so its layout params type applies, but not attached; the params
        // are replaced below.
        View v = LayoutInflater.from(getContext2()).inflate(itemLayoutId, layout, false);
        lp.weight = 1;
        lp.gravity = Gravity.CENTER;
        v.setLayoutParams(lp);
        return v;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tt;
    }

    @Override
    protected void bindItem(NewsItemBean.WapPortalEntity data, View theItemView) {
        super.bindItem(data, theItemView);
        // Text view wc is recolored for each bound entry, after the base binding so this color is
        // the one left.
        CommonManager.getInstance().getDeviceManager().setTextColor(((TextView) theItemView.findViewById(R.id.wc)), R.color.t2);

    }

    @Override
    protected void applyTheme(View itemView) {
        // Null item views are skipped.
        if (itemView != null) {
            CommonManager.getInstance().getDeviceManager().setViewBackground(itemView.findViewById(R.id.xr), R.drawable.ip);
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Reapplied on each attach, so a holder that was detached during a theme change picks up
        // the current theme.
        applyTheme2();
    }

}
