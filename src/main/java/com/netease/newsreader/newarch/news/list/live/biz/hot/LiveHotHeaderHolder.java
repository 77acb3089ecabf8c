/*
 * Binds the hot live header, which is a cyclic banner pager of header items plus a row with "my
 * follows" and "follow more" entries and an optional guide view. Data arrives as CommonHeaderData
 * wrapping LiveHotHeaderData. setData routes to bindHeaderData, which hands the data to the parent
 * first, then themes the root, toggles the divider and binds the subscription summary and the
 * guide. Page changes update currentPosition, and markPendingPosition and applyPendingPosition use
 * it to put the pager back on the same index around a header refresh. The fragment starts and
 * stops auto scrolling through resumeScroll and pauseScroll.
 */
package com.netease.newsreader.newarch.news.list.live.biz.hot;

import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cm.ui.viewpager.BaseViewPagerAdapter;
import com.netease.cm.ui.viewpager.CyclicViewPager;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.exposure.BaseExposureTracker;
import com.netease.newsreader.newarch.base.exposure.HeadExposureTracker;
import com.netease.newsreader.newarch.base.holder.BannerHolder2;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.ListItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.view.HeaderHolderGuideView;
import com.netease.newsreader.newarch.news.list.live.LiveStatusBinder;
import com.netease.newsreader.newarch.news.list.live.bean.LiveSubSummaryBean;
import com.netease.newsreader.newarch.view.IconPageIndicator;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.base.activity.BaseApplication;

import java.util.List;

public class LiveHotHeaderHolder extends BannerHolder2 {
    /**
     * Index to restore after a refresh, where -1 means nothing is pending. It is set by
     * markPendingPosition and reset to -1 once applied.
     */
    private int pendingPosition = -1;
    /**
     * Looked up once in the constructor. It gets a themed background on each bind that has custom
     * data.
     */
    private LinearLayout rootLayout;
    /**
     * Shown or hidden by showHeaderList depending on whether the header list has items.
     */
    private View headerDivider;

    /**
     * 索引{@link #getViewPager()}, {@link #getIndicator()}
     */
    private int currentPosition;

    @Override
    public void setData(Object data) {
        // The cast is unchecked. An object that is not a CommonHeaderData throws
        // ClassCastException here.
        bindHeaderData((CommonHeaderData<LiveHotHeaderData>) data);
    }


    @Override
    protected List getItems(Object data) {
        // The carousel items are the header list of the wrapped LiveHotHeaderData.
        return getHeaderItems((CommonHeaderData<LiveHotHeaderData>) data);
    }

    @Override
    protected void onItemSelected(Object item) {
        bindCurrentPage((IListBean) item);
    }

    public LiveHotHeaderHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<IListBean> imageProvider,
                               ListItemDispatcher dispatcher) {
        // The layout passed to the parent must contain the child ids that the methods below look
        // up.
        super(imageManager, parent, R.layout.x2, imageProvider, dispatcher);

        // The result is cast to LinearLayout, so the view with this id must be one.
        rootLayout = (LinearLayout) findChildView(com.netease.vopen.R.id.root);
        headerDivider = findChildView(R.id.a64);
    }

    public void bindHeaderData(CommonHeaderData<LiveHotHeaderData> headerData) {
        // The custom parts below are skipped when the wrapper or its custom data is null, which
        // leaves the earlier texts and divider visibility unchanged.
        super.setData(headerData);

        if (headerData != null && headerData.getCustomHeaderData() != null) {


            CommonManager.getInstance().getDeviceManager().setBackgroundResource(rootLayout, R.color.ub);

            showHeaderList(headerData.getCustomHeaderData().getHeader());
            bindSubSummary(headerData.getCustomHeaderData().getLiveSubSummary());
            bindGuideView(headerData);
        }
    }


    /**
     * 新手引导
     */
    protected void bindGuideView(CommonHeaderData<LiveHotHeaderData> data) {
        // The guide view is optional. When it is missing, no guide is bound.
        HeaderHolderGuideView guideView = (HeaderHolderGuideView) findChildView(R.id.a31);

        if (guideView != null) {
            guideView.bind(data, this);
        }
    }

    @Override
    protected void bindCurrentPage(IListBean item) {
        super.bindCurrentPage(item);
        // After the parent binds the page, the selected item's live status is drawn onto the
        // holder's item view, with no tag view.
        LiveStatusBinder.bindLiveStatus(item, getItemView(), null);
    }

    private void bindSubSummary(LiveSubSummaryBean subSummaryBean) {
        // Both entry views must exist in the layout, because their listeners are set without a
        // null check.
        View myFollowView = findChildView(R.id.ac0);
        View followMoreView = findChildView(R.id.abz);
        // New listeners are set on every bind. Each click opens a page and sends a click event
        // labelled with the entry's name.
        myFollowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsJumper.openLiveSubsList(getContext());
                GalaxyEventSender.sendClickEvent("我的关注");
            }
        });
        followMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsJumper.openLiveSubsCategory(getContext());
                GalaxyEventSender.sendClickEvent("关注更多");
            }
        });

        MyTextView  mTxtMyFollows = (MyTextView) findChildView(R.id.akb);
        MyTextView  mTxtSubsLivingNum = (MyTextView) findChildView(R.id.acg);
        MyTextView  mTxtFollowMore = (MyTextView) findChildView(R.id.aij);
        // The live-count badge starts hidden on every bind and is shown again only when some
        // followed lives are on air.
        mTxtSubsLivingNum.setVisibility(View.GONE);

        String noSubsText = getStringById(R.string.fq);
        String noSubsMoreText = getStringById(R.string.ic);

        // With no subscriptions, the label uses the server's no-subs text or the local default.
        // With subscriptions but none live, it uses the server's no-living text or the same
        // default. Otherwise the badge shows the live count capped at 999, so 42 shows 42 and 1200
        // shows 999.
        if (subSummaryBean != null) {
            if (subSummaryBean.getSubsNum() == 0) {
                String noSubsTextFromNet = subSummaryBean.getNoSubsText();
                mTxtMyFollows.setText(!TextUtils.isEmpty(noSubsTextFromNet) ? noSubsTextFromNet : noSubsText);
            } else {
                int subsLivingNum = subSummaryBean.getSubsLivingNum();
                if (subsLivingNum == 0) {
                    String noLivingTextFromNet = subSummaryBean.getNoLivingText();
                    mTxtMyFollows.setText(!TextUtils.isEmpty(noLivingTextFromNet) ? noLivingTextFromNet : noSubsText);
                } else {
                    mTxtSubsLivingNum.setVisibility(View.VISIBLE);
                    mTxtSubsLivingNum.setText(String.valueOf(subsLivingNum > 999 ? 999 : subsLivingNum));
                    mTxtMyFollows.setText(getStringById(R.string.ig));
                }
            }

            // The follow-more text falls back to the local default when the server value is null
            // or empty.
            String subMoreTextFromNet = subSummaryBean.getSubsMoreText();
            mTxtFollowMore.setText(TextUtils.isEmpty(subMoreTextFromNet) ? noSubsMoreText : subMoreTextFromNet);
        } else {
            // Without a summary, both labels use the local default strings.
            mTxtMyFollows.setText(noSubsText);
            mTxtFollowMore.setText(noSubsMoreText);
        }

        // Icons, text colors, backgrounds and the divider drawable are reapplied through the
        // device manager on every bind.
        CommonManager.getInstance().getDeviceManager().setImageResource((ImageView) findChildView(R.id.aka), R.drawable.aoq);
        CommonManager.getInstance().getDeviceManager().setImageResource((ImageView) findChildView(R.id.aii), R.drawable.aop);
        CommonManager.getInstance().getDeviceManager().setTextColor(mTxtMyFollows, R.color.t7);
        CommonManager.getInstance().getDeviceManager().setTextColor(mTxtSubsLivingNum, R.color.sq);
        CommonManager.getInstance().getDeviceManager().setTextColor(mTxtFollowMore, R.color.t7);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.akc), R.color.t1);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.aik), R.color.t1);
        CommonManager.getInstance().getDeviceManager().setBackgroundColor(findChildView(R.id.bc1), R.color.sx);
        CommonManager.getInstance().getDeviceManager().setBackgroundResource(findChildView(R.id.ac0), R.drawable.b3);
        CommonManager.getInstance().getDeviceManager().setBackgroundResource(findChildView(R.id.abz), R.drawable.b3);
        CommonManager.getInstance().getDeviceManager().setDividerDrawable((LinearLayoutCompat) findChildView(R.id.bc1), R.drawable.nd);
        CommonManager.getInstance().getDeviceManager().setBackgroundResource(findChildView(R.id.a41), R.drawable.du);
    }

    private String getStringById(int resId) {
        // Strings are read from the application instance, not from the holder's context.
        return BaseApplication.getInstance().getString(resId);
    }

    public void markPendingPosition() {
        // The fragment calls this before refreshHeader and calls applyPendingPosition after it, so
        // the pager is set back to the index it showed before.
        pendingPosition = currentPosition;
    }

    public void applyPendingPosition() {
        // Does nothing when there is no pager or no mark. The mark is cleared after use, so a
        // second call without a new mark has no effect.
        if (getViewPager() != null && pendingPosition != -1) {
            getViewPager().setCurrentItemByNormalPos(pendingPosition);
            pendingPosition = -1;
        }
    }


    public void resumeScroll() {
        // The pager must exist, because getViewPager looks it up by id and its result is not
        // null-checked here.
        getViewPager().startAutoScroll();
    }

    public void pauseScroll() {
        getViewPager().stopAutoScroll();
    }

    @Override
    protected BaseViewPagerAdapter<IListBean> createAdapter() {
        // Pages are built by LiveHotHeaderItemProvider. The list view serves as the image field
        // provider, and the item view is where live status is drawn.
        return new LiveHotHeaderItemProvider(getImageManager(),
                getListView(),
                getItemView());
    }

    protected List<IListBean> getHeaderItems(CommonHeaderData<LiveHotHeaderData> data) {
        // Returns null when either the wrapper or its custom data is missing.
        if (data != null && data.getCustomHeaderData() != null) {
            return data.getCustomHeaderData().getHeader();
        } else {
            return null;
        }
    }

    @Override
    protected void onPageChanged(int position) {
        super.onPageChanged(position);
        // Set after the parent's handling, so markPendingPosition reads the page most recently
        // reported.
        currentPosition = position;
    }

    @Override
    public CyclicViewPager getViewPager() {
        // Looked up by id on each call rather than cached.
        return (CyclicViewPager) findChildView(R.id.ao_);
    }

    @Override
    protected IconPageIndicator getIndicator() {
        return (IconPageIndicator) findChildView(R.id.a6g);
    }

    private void showHeaderList(List<IListBean> headerLst) {
        // If the layout has no divider, the method does nothing.
        if (headerDivider == null) {
            return;
        }
        if (headerLst == null || headerLst.isEmpty()) {
            headerDivider.setVisibility(View.GONE);
        } else {
            headerDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected BaseExposureTracker createDataAdapter() {
        return new HeadExposureTracker(new BannerDataProvider() {
            @Override
            public boolean hasData() {
                // Exposure is tracked only while the pager exists and the bound data wraps a
                // LiveHotHeaderData whose isEmpty is false.
                return getViewPager() != null && getData() != null &&
                        ((CommonHeaderData) getData()).getCustomHeaderData() != null &&
                        !((LiveHotHeaderData) ((CommonHeaderData) getData()).getCustomHeaderData()).isEmpty() &&
                        ((CommonHeaderData) getData()).getCustomHeaderData() instanceof LiveHotHeaderData;
            }
        });
    }
}
