/*
 * Renders a home-feed card showing a row of short videos from one NewsItemBean, and sends taps
 * either to the short-video detail screen or to the short-video column. The base card holder
 * drives binding through the overridden hooks. getItems supplies the video list stamped with a
 * refresh id, getDocId supplies the first video's vid, and createAdapter builds an adapter whose
 * item holders draw each video. bindView fills the card's title and subtitle. The subtitle click
 * and item taps both target the sub-column "Video_ShortVideo".
 */
package com.netease.newsreader.newarch.base.holder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.video.shortvideo.ShortVideoDetailActivity;
import com.netease.newsreader.newarch.news.list.video.shortvideo.ShortVideoParams;
import com.netease.newsreader.newarch.video.decoration.SpaceItemDecoration;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.video.VideoUtils;
import com.netease.nr.phone.main.NavigationCache;
import com.netease.cm.core.utils.CollectionUtils;

import java.util.List;

/**
 * 首页小视频 Item Holder
 */

public class ShortVideoHolder extends BaseCardHolder {


    /**
     * Every bean passed to this and the other IListBean hooks below must be a NewsItemBean, or the
     * cast throws ClassCastException.
     */
    @Override
    public void bindItem(IListBean data) {
        bindView((NewsItemBean) data);
    }

    /**
     * Yields an empty string here because getDefaultVid does; a subclass can override
     * getDefaultVid to change it.
     */
    @Override
    protected String getExtraText(IListBean data) {
        return getDefaultVid((NewsItemBean) data);
    }

    @Override
    protected String getDocId(IListBean data) {
        return getFirstVid((NewsItemBean) data);
    }

    /**
     * The returned list is the bean's own list object, with each entry's refresh id overwritten by
     * prepareShortVideos.
     */
    @Override
    protected List getItems(IListBean data) {
        return prepareShortVideos((NewsItemBean) data);
    }


    public ShortVideoHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider fieldProvider) {
        super(imageLoader, parent, fieldProvider);

    }

    protected void bindView(NewsItemBean data) {
        // This calls the base class bindItem rather than this class's override, so binding does
        // not loop back into bindView.
        super.bindItem(data);

        if (getTitleView()!= null) {
            // A null or empty title falls back to a fixed string resource; the subtitle below does
            // the same with the skip guide.
            getTitleView().setText(TextUtils.isEmpty(data.getTitle()) ? getContext2().getString(R.string.xf) : data.getTitle());
        }

        if (getSubtitleView()!= null) {
            getSubtitleView().setText(TextUtils.isEmpty(data.getSkipGuide()) ? getContext2().getString(R.string.agd) : data.getSkipGuide());

            // 6 dp converted to pixels for the screen density, passed as the gap for the
            // subtitle's compound drawable.
            int drawablePadding = (int) DisplayUtils.dpToPx(6.0F);

            CommonManager.getInstance().getDeviceManager().setCompoundDrawable(getSubtitleView(), drawablePadding, 0, 0, R.drawable.aab, 0);

            // A new listener is set on each bind; it reads no bound data, so replacing it changes
            // nothing.
            getSubtitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMoreShortVideos();
                }
            });

        }
    }

    /**
     * The entrance event is logged before navigation, and the route uses the same sub-column id
     * that onItemClick gives the detail screen.
     */
    private void openMoreShortVideos() {
        GalaxyEventSender.sendEntrance("小视频查看更多");
        NavigationCache.getInstance().launchNativeRoute(getContext2(), "navi_video", "Video_ShortVideo");
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {

        return new SpaceItemDecoration(11, 4);
    }


    /**
     * Every video gets one shared refresh id: the bean's own id when it is non-empty, otherwise
     * the current time in milliseconds as a string. The beans are changed in place, so later reads
     * of getShortVideos see the same ids. A null or empty list is returned untouched.
     */
    protected List<BaseVideoBean> prepareShortVideos(NewsItemBean newsItemBean) {
        List<BaseVideoBean> shortVideos = newsItemBean.getShortVideos();

        if (CollectionUtils.isNotEmpty(shortVideos)) {

            String refreshId = !TextUtils.isEmpty(newsItemBean.getRefreshId()) ? newsItemBean.getRefreshId() : String.valueOf(System.currentTimeMillis());

            for (BaseVideoBean shortVideo : shortVideos) {
                shortVideo.setRefreshId(refreshId);
            }

        }

        return shortVideos;
    }

    @Override
    protected BaseCardHolder<NewsItemBean, BaseVideoBean>.ItemAdapter createAdapter(String refreshId) {
        return new ShortVideoItemAdapter(refreshId);
    }

    protected String getFirstVid(NewsItemBean newsItemBean) {

        BaseVideoBean firstVideo = CollectionUtils.getItem(newsItemBean.getShortVideos(), 0);

        // With no first video the doc id is an empty string.
        return firstVideo != null ? firstVideo.getVid() : "";
    }

    protected String getDefaultVid(NewsItemBean newsItemBean) {
        return "";
    }


    @Override
    public String getRefreshId2() {
        return "首页小视频";
    }

    /**
     * Builds one ShortVideoItemHolder per row and turns taps into detail-screen launches.
     */
    private class ShortVideoItemAdapter extends BaseCardHolder<NewsItemBean, BaseVideoBean>.ItemAdapter {

        @Override
        public BaseCardHolder<NewsItemBean, BaseVideoBean>.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is passed on but not used, so every row gets a ShortVideoItemHolder.
            return createItemHolder(parent, viewType);
        }

        public ShortVideoItemAdapter(String refreshId) {
            super(refreshId);
        }

        @Override
        protected void onItemClick(BaseVideoBean data, int position) {
            // The whole item list and the tapped position go to the detail screen, which opens at
            // that video with load more enabled.
            Intent intent = ShortVideoDetailActivity.createIntent(ShortVideoHolder.this.getContext2(),
                    new ShortVideoParams.Builder()
                            .setVideos(getItems())
                            .setInitialPosition(position)
                            .setSubColumnId("Video_ShortVideo")
                            .setEnterFromColumnId(ColumnState.getColumnId())
                            .setSupportLoadMore(true)
                            .build());

            // The activity starts only when both the intent and the context are non-null;
            // otherwise the tap does nothing.
            if (intent != null && ShortVideoHolder.this.getContext2() != null) {
                ShortVideoHolder.this.getContext2().startActivity(intent);
            }
        }

        @Override
        protected String getItemId(BaseVideoBean data) {
            // A null item maps to an empty id.
            return CollectionUtils.isNotNull(data) ? data.getVid() : "";
        }

        public BaseCardHolder<NewsItemBean, BaseVideoBean>.ItemHolder createItemHolder(ViewGroup parent, int viewType) {
            return new ShortVideoItemHolder(ShortVideoHolder.this.getImageLoader(), parent);
        }

        @Override
        protected String getItemType(BaseVideoBean data) {
            return "shortvideo";
        }
    }

    private class ShortVideoItemHolder extends BaseCardHolder<NewsItemBean, BaseVideoBean>.ItemHolder {


        public ShortVideoItemHolder(ImageManager imageLoader, ViewGroup parent) {
            super(imageLoader, parent, R.layout.bf);
        }

        @Override
        public void bindItem( BaseVideoBean videoInfo) {
            // Base binding runs even for a null bean; only the view updates below are skipped.
            super.bindItem(videoInfo);

            if (videoInfo == null) {
                return;
            }


            CommonManager.getInstance().getDeviceManager().setBackgroundRes(itemView, R.drawable.b3);

            MyTextView title = (MyTextView) findChildView(R.id.bsg);

            ViewUtils.setStringIfChanged(title, videoInfo.getTitle());

            CommonManager.getInstance().getDeviceManager().setTextColorRes(title, R.color.t1);


            //标记
            NTESImageView2 videoFlag = (NTESImageView2) findChildView(R.id.bs3);

            CommonManager.getInstance().getDeviceManager().setImageDrawableRes(videoFlag, R.drawable.ar8);


            //封面
            NTESImageView2 cover = (NTESImageView2) findChildView(R.id.br4);

            if (cover != null) {
                cover.setPlaceholderBgColor(R.color.ta);
                cover.loadImage(videoInfo.getCover());

                CommonManager.getInstance().getDeviceManager().setBackgroundRes(cover, R.drawable.b3);
            }


            //播放数
            MyTextView count = (MyTextView)findChildView(R.id.at6);
            if (count != null) {

                // The play count goes through VideoUtils.getLocalVideoPath. An empty result hides
                // the counter; any other result is shown, formatted into a string resource.
                String playCount = VideoUtils.getLocalVideoPath(videoInfo.getPlayCount());

                if (TextUtils.isEmpty(playCount)) {
                    count.setVisibility(View.GONE);
                } else {
                    count.setVisibility(View.VISIBLE);
                    count.setText(BaseApplication.getInstance().getString(R.string.a3q, playCount));
                }

                CommonManager.getInstance().getDeviceManager().setTextColorRes(count, R.color.sv);
            }
        }

    }
}
