/*
 * Pager adapter for the live header. Each page is an NTESHeaderItemView whose br4 cover shows the
 * live item's video cover and, when tapped, asks the ItemListener to play. setPrimaryItem tracks
 * which page view is current, reports deselection of the old one and selection of the new one, and
 * passes the real item index and bean to onItemSelected. getItemPosition returns POSITION_NONE, so
 * a data change makes the pager rebuild every page.
 */
package com.netease.newsreader.newarch.news.list.live.biz.acme;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.list.base.HeaderImagePagerAdapter;
import com.netease.newsreader.newarch.news.list.base.NTESHeaderItemView;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class LiveAcmePagerAdapter extends HeaderImagePagerAdapter<IListBean> {

    private ItemListener holderCallback;
    /**
     * Last primary page view and its raw pager position. The view is compared by identity to
     * detect a real change of page.
     */
    private View currentView;
    private int currentPosition;

    public interface ItemListener {
        void onItemSelected(View itemView, int position, IListBean data);

        void onItemDeselected(View itemView, int position);

        void onVideoPlayRequested(View playIcon, BaseVideoBean config);
    }

    public LiveAcmePagerAdapter(ImageManager imageManager, ItemFieldProvider<IListBean> fieldProvider, @NonNull ItemListener holderCallback) {
        super(imageManager, fieldProvider);
        this.holderCallback = holderCallback;
    }

    @Override
    protected View createItemView(final ViewGroup container, final int position) {
        return new NTESHeaderItemView(container.getContext(), getViewFactory(), getImageLoader(), getItem(position)) {
            // The cover is loaded, shown and made clickable only for a LiveItemBean whose video
            // config has a non-empty cover. Other pages leave the cover view untouched.
            @Override
            protected void onViewInflated(View itemView) {
                IListBean item = LiveAcmePagerAdapter.this.getItem(position);
                if (!LiveItemBean.class.isInstance(item)) return;

                final BaseVideoBean config = ((LiveItemBean) item).getVideoConfig();
                if (config == null) return;

                String cover = config.getCover();
                if (CollectionUtils.isNotEmpty(cover)){
                    final NTESImageView2 liveCover = (NTESImageView2) itemView.findViewById(R.id.br4);
                    liveCover.loadImage(cover);
                    liveCover.setOnClickListener(null);
                    liveCover.setVisibility(View.VISIBLE);
                    liveCover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holderCallback.onVideoPlayRequested(liveCover, config);
                        }
                    });
                }
            }

            @Override
            public void applyTheme2() {
                super.applyTheme2();

                ImageView status = (ImageView) findViewById(R.id.bs3);

                CommonManager.getInstance().getDeviceManager().applyBackground(
                        status,
                        R.drawable.ai7);
            }

            @Override
            protected int getHeaderItemViewLayout() {
                return R.layout.ww;
            }
        };
    }

    /**
     * ViewPager calls this repeatedly for the same page, so the identity check makes each
     * selection report only once. Deselection receives the stored raw position, while selection
     * receives getRealPosition(position).
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (!View.class.isInstance(object)) return;

        if (currentView == object) return;

        if (currentView != null) {
            holderCallback.onItemDeselected(currentView, currentPosition);
        }

        currentPosition = position;
        currentView = (View) object;
        holderCallback.onItemSelected(currentView, getRealPosition(position), getItem(position));
    }

    /**
     * Exposes getItem so the header holder can bind its overlay slots by pager position.
     */
    public IListBean getItemAt(int position) {
        return getItem(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE; // always refresh items
    }
}
