/*
 * Binds the top part of a special-topic page (title, digest, banner image and a grid of web-link
 * cards) and fades the title and digest as the page scrolls. bindView must run before bindData and
 * refresh, which use the views it looks up. bindData posts a task that records the title's
 * on-screen top after layout. SpecialHeaderView reads that value through getScrollOffset and, with
 * getBannerHeight, passes it into scroll dispatch, and the result comes back here through
 * onScrolled2. Card clicks reach the presenter given to setPresenter.
 */
package com.netease.newsreader.newarch.news.newspecial.header;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.holder.ItemClickListener;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialUIBean;
import com.netease.newsreader.newarch.news.newspecial.holder.WebViewCard;
import com.netease.newsreader.newarch.news.newspecial.presenter.SpecialContract;
import com.netease.nr.biz.info.base.view.InfoSubView;

public class SpecialBannerView implements ItemClickListener, SpecialContract.SpecialAdapterCallback, TopBarScrollListener, InfoSubView<NewSpecialUIBean> {

    private Context context;

    //TopBar
    private View container;
    private MyTextView titleView;
    private TextView digestView;
    private RatioByWidthImageView bannerImage;
    private RecyclerView webList;

    private View divider;

    private ListAdapter2<NewSpecialUIBean.WebViewUIBean, Void> adapter;

    private SpecialContract.Presenter pageCallback;
    /**
     * Screen-space top of the title, taken once after layout. It stays 0 until the posted task in
     * bindData runs, and the header view passes it as barShrinkEnd.
     */
    private int scrollOffset;

    private ImageManager imageLoader;

    SpecialBannerView(Context context, ImageManager imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void bindView(View rootView) {
        container = rootView.findViewById(R.id.a54);

        //TOP BAR
        titleView = (MyTextView) rootView.findViewById(R.id.bo1);
        titleView.setFontBold(true);
        bannerImage = (RatioByWidthImageView) rootView.findViewById(R.id.a_e);
        digestView = (TextView) rootView.findViewById(R.id.bo0);
        webList = (RecyclerView) rootView.findViewById(R.id.b0f);
        // 255 * 0.2 is 51.0, which the cast truncates to 51, so this is black at about 20%
        // opacity.
        bannerImage.setForegroundColor(Color.argb((int)(255 * 0.2), 0, 0, 0));
        divider = rootView.findViewById(R.id.bsp);
    }

    @Override
    public void bindData(NewSpecialUIBean data) {
        titleView.setText(data.getRawData().getSname());
        if (TextUtils.isEmpty(data.getRawData().getDigest())) {
            digestView.setVisibility(View.GONE);
        } else {
            digestView.setText(data.getRawData().getDigest());
        }

        bannerImage.loadImage(data.getRawData().getBanner());

        if (CollectionUtils.isValid(data.getWebViewUIBean())) {
            // Column count is the web-link count capped at 3. For example, 2 links give 2 columns
            // in one row, and 5 links give 3 columns over two rows.
            GridLayoutManager manager = new GridLayoutManager(container.getContext(), Math.min(data.getRawData().getWebview().size(), 3));
            webList.setLayoutManager(manager);
            adapter = new ListAdapter2<NewSpecialUIBean.WebViewUIBean, Void>(imageLoader) {
                @Override
                public BaseViewHolder<NewSpecialUIBean.WebViewUIBean> createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
                    return new WebViewCard(imageManager, parent, R.layout.k9);
                }
            };
            // This object implements ItemClickListener, and its onItemClick3 is where card clicks
            // are handled.
            adapter.setDataBinder(this);
            webList.setAdapter(adapter);
            adapter.setItems(data.getWebViewUIBean(), true);
        } else {
            webList.setVisibility(View.GONE);
        }

        // Posting defers the read until the view has been laid out, so getGlobalVisibleRect
        // returns the title's real position rather than an empty rect.
        container.post(new Runnable() {
            @Override
            public void run() {
                //获取Title的位置
                Rect rect = new Rect();
                titleView.getGlobalVisibleRect(rect);
                scrollOffset = rect.top;
            }
        });
    }

    @Override
    public void refresh() {
        // Re-applies the current theme's colors. The adapter is null when bindData has not run or
        // there were no web links, hence the check before rebinding the cards.
        CommonManager.getInstance().getDeviceManager().setTextColor(titleView, R.color.sv);
        CommonManager.getInstance().getDeviceManager().setTextColor(digestView, R.color.sv);
        CommonManager.getInstance().getDeviceManager().setBackground(divider, R.color.tb);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        bannerImage.invalidate();
    }

    @Override
    public void onScrolled2(int offset, int barShrinkStart, int barShrinkEnd, int lastWhiteBarY) {
        // Fade range: offset is clamped to topDelta, and alpha then falls linearly to 0. With
        // start 100 and end 300, an offset of 50 gives alpha 1 - 50/200 = 0.75, and an offset of
        // 500 is clamped to 200, which gives 0. A negative offset gives more than 1, which the
        // next lines clamp back to 1.
        int topDelta = barShrinkEnd - barShrinkStart;
        offset = offset > topDelta ? topDelta : offset;
        float alpha = 1 - offset / (float) (barShrinkEnd - barShrinkStart);
        if (alpha < 0) alpha = 0;
        if (alpha > 1) alpha = 1;
        titleView.setAlpha(alpha);
        digestView.setAlpha(alpha);
    }

    @Override
    public void onScrollStateChanged3(int newState) {
    }

    void setPresenter(SpecialContract.Presenter callback) {
        this.pageCallback = callback;
    }

    /**
     * 获取滑动偏移量
     */
    public int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * 获取头图高度
     * @return 高度
     */
    public int getBannerHeight() {
        return bannerImage.getHeight();
    }

    @Override
    public void onItemClick3(BaseViewHolder holder, int position) {
        // Only a click at adapter position 1 reaches the presenter, which passes the card's URL.
        // setPresenter must have been called first, because pageCallback is used without a null
        // check.
        if (position == 1) {
            pageCallback.onTopicSelected(((NewSpecialUIBean.WebViewUIBean) holder.getData3()).getRawData().getUrl());
        }
    }

    @Override
    public void onItemChildClick(BaseViewHolder vh, Object vdata, int id) {

    }
}
