/*
 * Drives the live list's header banner. It combines a pager of live items, a three-slot overlay of
 * cover, title and status tag that cross-fades while the pager is dragged, and delayed autoplay of
 * the selected item's video. The pager adapter reports the primary page to PageListener.
 * PageListener schedules a play 200 ms later and records the view, video and room id that
 * playCurrent and tap-to-play reuse. Scroll callbacks track currentPage and set slot alphas, and a
 * settled scroll or playCurrent rebinds the slots around currentPage. Every play goes through a
 * PlayTask, which fetches the PlayerProvider's controller only when it runs.
 */
package com.netease.newsreader.newarch.news.list.live.biz.acme;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.ui.viewpager.BaseViewPagerAdapter;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.patch.VideoSource;
import com.netease.newsreader.common.player.patch.VideoSourceFactory;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.exposure.BaseExposureTracker;
import com.netease.newsreader.newarch.base.exposure.HeadExposureTracker;
import com.netease.newsreader.newarch.base.holder.BannerHolder2;
import com.netease.newsreader.newarch.live.LiveUtils;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.ListItemDispatcher;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;
import com.netease.newsreader.newarch.news.list.live.biz.LiveHeaderHolder;
import com.netease.newsreader.newarch.news.list.live.biz.classify.LiveClassifyHeaderData;
import com.netease.newsreader.newarch.news.list.live.widget.MilkLiveStatusTagView;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

import java.util.List;
import java.util.Locale;

public class LiveAcmeHeaderHolder extends BannerHolder2 {
    /**
     * Pager position the overlay slots were last settled on. The value -1 means not yet known, and
     * it makes the next settled scroll callback bind the slots from the adapter's real current
     * position.
     */
    private int currentPage = -1;
    /**
     * Binds and themes the forecast part of the header from the same custom header data.
     */
    private LiveHeaderHolder liveStatusHelper;

    /**
     * Supplies the video controller on demand. Every play request and every isPlaying check calls
     * getPresenter instead of keeping a reference.
     */
    public interface PlayerProvider {
        LiveAcmeVideoController getPresenter();
    }

    private PlayerProvider callback;

    public LiveAcmeHeaderHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<IListBean> provider, ListItemDispatcher dispatcher, PlayerProvider callback, String columnType) {
        super(imageManager, parent, R.layout.wv, provider, dispatcher);
        liveStatusHelper = new LiveHeaderHolder(getItemView(), columnType);
        this.callback = callback;
        // The same PageListener is also handed to the adapter in createAdapter. Pager scroll
        // callbacks and adapter selection callbacks therefore share this holder's play state.
        getViewPager().setOnPageChangeListener(pageListener);
    }

    @Override
    public void setData(Object data) {
        bindHeader((CommonHeaderData<LiveClassifyHeaderData>)data);
    }

    /**
     * Any delayed play is cancelled and the recorded video forgotten before rebinding. Without
     * this, a play scheduled for the old data could fire, or playCurrent could resume it against
     * the new items.
     */
    public void bindHeader(CommonHeaderData<LiveClassifyHeaderData> data) {
        currentVideo = null;
        currentView = null;
        if (itemView != null && pendingPlay != null) {
            itemView.removeCallbacks(pendingPlay);
        }

        super.setData(data);

        CommonManager.getInstance().getDeviceManager().applyBackground(
                findChildView(R.id.ic),
                R.color.uv);

        // The header and forecast areas are shown only when their lists are non-empty. With null
        // data or no custom data, their visibility and currentPage are left as they were.
        if (data != null && data.getCustomHeaderData() != null) {
            findChildView(R.id.a3_).setVisibility(CollectionUtils.isNotEmpty(data.getCustomHeaderData().getHeader())
                    ? View.VISIBLE : View.GONE);
            findChildView(R.id.a30)
                    .setVisibility(CollectionUtils.isNotEmpty(data.getCustomHeaderData().getForecast())
                            ? View.VISIBLE : View.GONE);

            liveStatusHelper.bindForecast(getItemView(), data.getCustomHeaderData());

            // Resetting to -1 makes the next settled onPageScrolled rebind the overlay from the
            // real current position instead of a stale page.
            currentPage = -1;
        }
    }

    @Override
    public void applyTheme2() {
        super.applyTheme2();

        liveStatusHelper.applyThemeColors(getItemView());
    }

    /**
     * Created once and reused afterwards. pageListener serves both as the adapter's ItemListener
     * and, through the constructor, as the pager's change listener.
     */
    @Override
    protected BaseViewPagerAdapter<IListBean> createAdapter() {
        if (pageListener == null) {
            pageListener = new PageListener();
        }
        if (pagerAdapter == null) {
            pagerAdapter = new LiveAcmePagerAdapter(getImageLoader(), getListView(), pageListener);
        }
        return pagerAdapter;
    }

    @Override
    protected boolean isPageTransformEnabled() {
        return false;
    }

    private LiveAcmePagerAdapter pagerAdapter;
    private PageListener pageListener;
    /**
     * View and video recorded by the last delayed selection. playCurrent needs both, and they are
     * nulled whenever a new page is selected or the header rebinds.
     */
    private View currentView;
    private BaseVideoBean currentVideo;
    /**
     * Room id of the last item whose delayed selection ran. It is passed with both automatic and
     * tap-started playback.
     */
    private String roomId;
    /**
     * Delayed runnable from onItemSelected. It is removed on rebind, on reselection, and when the
     * fragment pauses or hides.
     */
    private Runnable pendingPlay;

    private class PageListener implements ViewPager.OnPageChangeListener, LiveAcmePagerAdapter.ItemListener {

        /**
         * Maps the pager position to the real item index and reports ad impression and exposure
         * for that item. It then moves the pager to that index.
         */
        @Override
        public void onPageSelected(int position) {
            int currentPosition = pagerAdapter.getRealPosition(position);
            IListBean item = (IListBean) getItem(currentPosition);
            trackAdImpression(item, currentPosition);
            getDataAdapter().reportExposure(currentPosition);
            getViewPager().setCurrentItem(currentPosition);
        }

        /**
         * Clearing the recorded view and video first keeps playCurrent from restarting the
         * previous page's video during the wait. Items that are not a LiveItemBean, or that lack a
         * video config, record nothing and schedule nothing.
         */
        @Override
        public void onItemSelected(final View itemView, int position, final IListBean data) {
            currentView = null;
            currentVideo = null;
            if (data instanceof LiveItemBean) {
                itemView.removeCallbacks(pendingPlay);

                final BaseVideoBean config = ((LiveItemBean) data).getVideoConfig();
                if (config != null) {
                    callback.getPresenter().getVideoView().getComponent(ControlComponent.class).setTitle(config.getCover());

                    pendingPlay = new Runnable() {
                        @Override
                        public void run() {
                            // br4 is the cover view the adapter fills, and it is the view handed
                            // to startPlayback.
                            View childView = itemView.findViewById(R.id.br4);
                            currentView = childView;
                            currentVideo = config;
                            roomId = String.valueOf(((LiveItemBean) data).getRoomId());
                            // Playback starts only if the page is fully on screen when the delay
                            // ends. The view and video are recorded either way, so playCurrent can
                            // start them later, for example when the list scroll settles.
                            if (ViewUtils.isFullyVisible(itemView)) {
                                itemView.post(new PlayTask(currentView, VideoSourceFactory.createSource(config, 10), false, roomId));
                            }
                        }
                    };

                    // The 200 ms delay means a quick swipe past this page removes the runnable in
                    // the next onItemSelected before it runs.
                    itemView.postDelayed(pendingPlay, 200);
                }
            }
        }

        @Override
        public void onItemDeselected(View itemView, int position) {

        }

        /**
         * Handles a tap on a cover. It is ignored for null arguments or while the controller is
         * already playing. Otherwise it starts with autoPlay true and the roomId recorded by the
         * last delayed selection.
         */
        @Override
        public void onVideoPlayRequested(View playIcon, BaseVideoBean config) {
            if (playIcon == null || config == null) return;
            if (callback.getPresenter().isPlaying()) return;

            playIcon.post(new PlayTask(playIcon, VideoSourceFactory.createSource(config, 10), true, roomId));
        }

        /**
         * Cross-fades the overlay while dragging: slot 1 shows currentPage, slot 2 the page
         * before, slot 3 the page after. Dragging forward gives position == currentPage, so an
         * offset of 0.3 sets slot 1 to 0.7 and slot 3 to 0.3. Dragging back gives position ==
         * currentPage - 1, where the offset falls from 1 to 0, so slot 1 fades out as slot 2 fades
         * in. An offset of exactly 0 means settled, and the position is recorded.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (positionOffset == 0f) {
                if (currentPage == -1) showPage(pagerAdapter.getRealCurrentPosition());
                currentPage = position;
            } else if(currentPage == position) {
                setPageAlpha(1, 1f - positionOffset);
                setPageAlpha(2, 0f);
                setPageAlpha(3, positionOffset);
            } else if (currentPage == position + 1) {
                setPageAlpha(1, positionOffset);
                setPageAlpha(2, 1f - positionOffset);
                setPageAlpha(3, 0f);
            }
        }

        /**
         * Once the pager settles, the overlay is rebound around currentPage and reset to show slot
         * 1 only.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            Logger.debug("LiveAcmeHeaderHolder", "onPageScrollStateChanged ----- " + state);
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                showPage(currentPage);
            }

        }
    }

    /**
     * Does nothing while the indicator is hidden or before any delayed selection has recorded a
     * view. It starts the recorded video only if the controller is not playing, and it always
     * resets the overlay.
     */
    public void playCurrent() {
        if (getIndicator().getVisibility() != View.VISIBLE || currentView == null) return;

        if (!callback.getPresenter().isPlaying() && currentVideo != null) {
            currentView.post(new PlayTask(currentView, VideoSourceFactory.createSource(currentVideo, 10), false, roomId));
        }

        showPage(currentPage);
    }

    /**
     * Snapshot of one play request. The controller is looked up only when the posted task runs.
     */
    private class PlayTask implements Runnable {

        private View view;
        private VideoSource config;
        private boolean autoPlay;
        private String roomId;

        public PlayTask(@NonNull View view, @NonNull VideoSource config, boolean autoPlay, String roomId) {
            this.view = view;
            this.config = config;
            this.autoPlay = autoPlay;
            this.roomId = roomId;
        }

        @Override
        public void run() {
            callback.getPresenter().startPlayback(view, config, autoPlay, roomId);
        }
    }

    /**
     * Returns the custom data's header list; null header data or missing custom data yields null.
     */
    protected List<IListBean> getHeaderList(CommonHeaderData<LiveClassifyHeaderData> headerData) {
        if (headerData != null && headerData.getCustomHeaderData() != null) {
            return headerData.getCustomHeaderData().getHeader();
        }
        return null;
    }

    @Override
    protected List getItems(Object data) {
        return getHeaderList((CommonHeaderData<LiveClassifyHeaderData>)data);
    }

    /**
     * Fills the three overlay slots around position: slot 1 with the item at position, slot 2 with
     * position - 1, slot 3 with position + 1.
     */
    private void bindPage(int position) {
        ((NTESImageView2) findChildView(R.id.aob)).setWithAnim(false);
        ((NTESImageView2) findChildView(R.id.aoc)).setWithAnim(false);
        ((NTESImageView2) findChildView(R.id.aod)).setWithAnim(false);

        Logger.debug("LiveAcmeHeaderHolder", "current page : " + position);
        bindItem(pagerAdapter.getItemAt(position), 1);
        bindItem(pagerAdapter.getItemAt(position - 1), 2);
        bindItem(pagerAdapter.getItemAt(position + 1), 3);
    }

    /**
     * Anything but a LiveItemBean, including null, leaves the slot's views as they were. Slots map
     * to view ids as in setPageAlpha, with slot 2 using the aod cover and slot 3 the aoc cover.
     */
    private void bindItem(IListBean data, int page) {
        if (!LiveItemBean.class.isInstance(data)) return;

        NTESImageView2 cover = null;
        TextView title = null;
        MilkLiveStatusTagView statusTagView = null;
        switch (page) {
            case 1:
                cover = (NTESImageView2) findChildView(R.id.aob);
                title = (TextView) findChildView(R.id.title);
                statusTagView = (MilkLiveStatusTagView) findChildView(R.id.ach);

                break;
            case 2:
                cover = (NTESImageView2) findChildView(R.id.aod);
                title = (TextView) findChildView(R.id.bhm);
                statusTagView = (MilkLiveStatusTagView) findChildView(R.id.acj);
                break;
            case 3:
                cover = (NTESImageView2) findChildView(R.id.aoc);
                title = (TextView) findChildView(R.id.bhl);
                statusTagView = (MilkLiveStatusTagView) findChildView(R.id.aci);
                break;
            default:
                break;
        }

        LiveItemBean item = (LiveItemBean) data;

        if (title != null) {
            title.setText(item.getRoomName());
            CommonManager.getInstance().getDeviceManager().applyTextColor(title, R.color.sv);
        }

        if (statusTagView != null) {
            int status = item.getLiveStatus();
            String extra = null;
            // Status 0 shows the formatted start time, 1 the hold duration, and 2 the user count.
            // Any other status, or a null result, passes an empty extra.
            switch (status){
                case 0:
                    extra = String.format(Locale.CHINA, "", LiveUtils.formatDateTime(getContext2(), item.getStartTime(), ""));
                    break;
                case 1:
                    extra = LiveUtils.formatDuration(item.getHoldTime());
                    break;
                case 2:
                    extra = String.format(Locale.CHINA, "", item.getUserCount());
                    break;
                default:
                    break;
            }
            statusTagView.updateStatus(status, extra == null ? "" : extra);

            CommonManager.getInstance().getDeviceManager().applyBackground((View) statusTagView, R.drawable.ng);
        }

        // The title and status are set even when the item has no video config; only the cover load
        // needs the config.
        BaseVideoBean config = item.getVideoConfig();
        if (config == null) return;

        if (cover != null) {
            cover.loadImage(config.getLiveImage());
        }
    }

    private void showPage(int page) {
        bindPage(page);
        setPageAlpha(1, 1f);
        setPageAlpha(2, 0f);
        setPageAlpha(3, 0f);
    }

    /**
     * Applies one alpha to a slot's cover, status tag and title together. The ids must stay in
     * step with bindItem's slot mapping, and unknown slots are ignored.
     */
    private void setPageAlpha(int page, float alpha) {
        switch (page) {
            case 1:
                findChildView(R.id.aob).setAlpha(alpha);
                findChildView(R.id.ach).setAlpha(alpha);
                findChildView(R.id.title).setAlpha(alpha);
                break;
            case 2:
                findChildView(R.id.aod).setAlpha(alpha);
                findChildView(R.id.acj).setAlpha(alpha);
                findChildView(R.id.bhm).setAlpha(alpha);
                break;
            case 3:
                findChildView(R.id.aoc).setAlpha(alpha);
                findChildView(R.id.aci).setAlpha(alpha);
                findChildView(R.id.bhl).setAlpha(alpha);
                break;
            default:
                break;
        }
    }

    /**
     * Removes the delayed play so it cannot start after the list pauses or hides. The recorded
     * view and video are kept, so playCurrent can still start them later.
     */
    public void cancelPendingPlay() {
        if (pendingPlay != null && itemView != null) {
            itemView.removeCallbacks(pendingPlay);
        }
    }

    public void clearPendingPlay() {
        if (itemView != null) itemView.removeCallbacks(pendingPlay);
    }

    /**
     * Exposure tracking treats the header as having data only when the indicator exists and the
     * bound custom data is a non-empty LiveClassifyHeaderData.
     */
    @Override
    protected BaseExposureTracker createDataAdapter() {
        return new HeadExposureTracker(new BannerDataProvider() {
            @Override
            public boolean hasData() {
                return getIndicator() != null
                        && getData3() != null
                        && ((CommonHeaderData) getData3()).getCustomHeaderData() != null
                        && !((LiveClassifyHeaderData) ((CommonHeaderData) getData3()).getCustomHeaderData()).isEmpty()
                        && ((CommonHeaderData) getData3()).getCustomHeaderData() instanceof LiveClassifyHeaderData;
            }
        });
    }
}
