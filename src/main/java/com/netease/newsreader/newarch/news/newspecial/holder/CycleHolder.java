/*
 * Shows a doc bean's cycle list as an auto-scrolling cyclic banner with a page indicator. The
 * constructor wires a BannerPageAdapter into the CyclicViewPager and links the indicator, which
 * must map the pager's cyclic positions to real ones. On each bind, setData copies the list into
 * the adapter through bindBanner, then refreshes the pager on a posted callback. A tapped page
 * goes to the item listener as child-click code 2, which SpecialListAdapter handles.
 */
package com.netease.newsreader.newarch.news.newspecial.holder;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.ui.viewpager.BaseViewPagerAdapter;
import com.netease.cm.ui.viewpager.CyclicViewPager;
import com.netease.cm.ui.viewpager.ViewPagerListeners;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.exposure.ExposureMarker;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialContentBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialDocBean;
import com.netease.newsreader.newarch.view.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 */
public class CycleHolder extends SpecialHolder<NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SimpleSpecialUILocalData>> implements ViewPagerListeners.OnItemClickListener<NewSpecialDocBean.CycleListBean>, ExposureMarker {
    /**
     * Created once per holder and refilled on each bind.
     */
    private BaseViewPagerAdapter<NewSpecialDocBean.CycleListBean> pagerAdapter;

    public CycleHolder(ImageManager imageLoader, ViewGroup parent, int resource) {
        super(imageLoader, parent, resource);
        // The adapter must exist before the pager receives it, and this holder is its click
        // listener.
        pagerAdapter = createPagerAdapter();
        pagerAdapter.setOnItemClickListener(this);
        getViewPager().setAdapter(pagerAdapter);
        getViewPager().setOffscreenPageLimit(100);
        getViewPager().setAutoInterval(3000);
        getViewPager().setCanAutoScroll(true);

        IconPageIndicator indicator = getIndicator();
        indicator.setViewPager(getViewPager());
        indicator.setMinLimitToShow(2);
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                getIndicator().setCurrentItem(pagerAdapter.getRealPosition(position));
            }
        });
    }

    @Override
    public void setData(NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SimpleSpecialUILocalData> cycleUIData) {
        super.setData(cycleUIData);

        // super.setData runs first, so the highlight tag is updated even for null data, which
        // leaves the banner as it was.
        if (cycleUIData == null) {
            return;
        }

        bindBanner(cycleUIData);

        // Reapplies the indicator's styling to its child views after the banner is rebound.
        getIndicator().applyToChildViews();
    }

    /**
     * True only for more than one banner: one image gives false and three give true, and null data
     * or an empty list also give false.
     */
    @Override
    boolean isHighlighted(NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SimpleSpecialUILocalData> cycleUIData) {
        //如果有多个图片才显示出背景色
        return cycleUIData != null && cycleUIData.getNetData() != null
                && CollectionUtils.isNotEmpty(cycleUIData.getNetData().getCycleList()) && cycleUIData.getNetData().getCycleList().size() > 1;
    }

    protected void bindBanner(NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SimpleSpecialUILocalData> cycleUIData) {
        List<NewSpecialDocBean.CycleListBean> bannerList = extractCycleList(cycleUIData);

        // A list with more than one item starts the pager at position 2, while zero or one item
        // starts it at 0.
        int startPosition = 0;
        if (bannerList != null && bannerList.size() > 1) {
            startPosition = 2;
        }
        pagerAdapter.setData(bannerList, startPosition);

        // Posted so that refreshCurrentItem runs later on the UI thread, after the new data has
        // been set.
        getViewPager().post(new Runnable() {
            @Override
            public void run() {
                getViewPager().refreshCurrentItem();
            }
        });

        getIndicator().updateIndicators();
        //有图片时才同步指示器的选中位置
        if (bannerList != null && !bannerList.isEmpty()) {
            getIndicator().onPageSelected(pagerAdapter.getRealCurrentPosition());
        }
    }

    /**
     * 提取轮换图列表。
     *
     * @param data 数据。
     * @return 轮换图列表。
     */
    protected List<NewSpecialDocBean.CycleListBean> extractCycleList(NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SimpleSpecialUILocalData> data) {
        // Returns a new list, empty for null data or a missing or empty cycle list, so the adapter
        // never holds the bean's own list and callers never get null.
        List<NewSpecialDocBean.CycleListBean> items = new ArrayList<>();
        if (data != null) {
            if (data.getNetData() != null) {
                List<NewSpecialDocBean.CycleListBean> cycleList = data.getNetData().getCycleList();
                if (cycleList != null && !cycleList.isEmpty()) {
                    items.addAll(cycleList);
                }
            }
        }
        return items;
    }

    /**
     * The constructor calls this hook, so an override runs before a subclass's own fields are
     * initialised.
     */
    protected BaseViewPagerAdapter<NewSpecialDocBean.CycleListBean> createPagerAdapter() {
        return new CycleHolder.BannerPageAdapter();
    }

    /**
     * Looked up by id on each call rather than cached.
     */
    protected CyclicViewPager getViewPager() {
        return findChildView(R.id.ao_);
    }

    protected IconPageIndicator getIndicator() {
        return findChildView(R.id.a6g);
    }

    /**
     * The page position is dropped, and only the CycleListBean and code 2 reach the listener;
     * nothing happens if no listener is set.
     */
    @Override
    public void onItemClick(View itemView, int position, NewSpecialDocBean.CycleListBean item) {
        if (getItemListener() != null) {
            getItemListener().onItemChildClick(CycleHolder.this, item, 2);//这里用2
        }
    }

    /**
     * 轮播图片适配器
     */
    private static class BannerPageAdapter extends BaseViewPagerAdapter<NewSpecialDocBean.CycleListBean> {
        public BannerPageAdapter() {
        }

        /**
         * Inflates a new page on each call. The image loads only when the bean has a non-empty
         * imgsrc, and the ad label shows only when isAd() returns 1.
         */
        @Override
        protected View createItemView(ViewGroup container, int position) {
            NewSpecialDocBean.CycleListBean bannerInfo = getItem(position);

            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.bk, container, false);

            RatioByWidthImageView imageView = (RatioByWidthImageView) view.findViewById(com.netease.vopen.R.id.image);
            if (!TextUtils.isEmpty(bannerInfo.getImgsrc())) {
                imageView.loadImage(bannerInfo.getImgsrc());
            }

            //广告信息
            MyTextView ad = (MyTextView) view.findViewById(R.id.bds);

            if (1 == bannerInfo.isAd()) {
                ViewUtils.show(ad);
                ad.setText(view.getResources().getString(R.string.mc));
            } else {
                ViewUtils.gone(ad);
            }

            // The label's colour is applied whether or not the label is shown.
            CommonManager.getInstance().getDeviceManager().setTextColor(ad, R.color.ta);

            return view;
        }
    }
}
