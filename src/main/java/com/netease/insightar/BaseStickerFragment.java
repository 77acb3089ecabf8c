/*
 * Shows a sticker picker over an AR view, downloads and unzips sticker resources on demand, and
 * renders the one the user selects. After onViewCreated wires the views and adapters, loadData
 * fetches the sticker list through a WeakDataCallback, which hands it to setStickers. Selecting an
 * item either renders a finished resource at once or starts a download, asking for confirmation
 * first on a cellular connection. Download and unzip callbacks update each matching entry in the
 * shared stickers list and redraw its row, but they render only while that id is still
 * currentStickerId. The position one past the last sticker is a "more" entry, which clears the
 * scene and shows a grid of covers fetched lazily.
 */
package com.netease.insightar;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.insightar.callback.AbsArInsightDataCallback;
import com.netease.insightar.callback.AbsArInsightDownloadAndDecompress;
import com.netease.insightar.callback.OnArInsightCaptureFileSavedCallback;
import com.netease.insightar.callback.OnArInsightResultListener;
import com.netease.insightar.entity.ArInsightRecorderParam;
import com.netease.insightar.entity.ArShowData;
import com.netease.insightar.exception.ArResourceNotFoundException;
import com.netease.insightar.refactor.activity.sticker.ItemClickAdapter;
import com.netease.insightar.refactor.activity.sticker.StickerAdapter;
import com.netease.insightar.refactor.activity.sticker.StickerMoreAdapter;
import com.netease.insightar.refactor.activity.base.AbsInsightArFragment;
import com.netease.insightar.refactor.render.ArSdkConfig;
import com.netease.insightar.refactor.render.InsightArManager;
import com.netease.insightar.refactor.loader.ListDataCallback;
import com.netease.insightar.refactor.profile.ProfileDetail;
import com.netease.insightar.refactor.resource.model.CoverInfo;
import com.netease.insightar.refactor.resource.model.NewAlgoInfo;
import com.netease.insightar.refactor.tracking.TrackingFacade;
import com.netease.insightar.util.DeviceUtils;
import com.netease.insightar.util.Logger;
import com.netease.insightar.util.NetUtil;
import com.netease.insightar.util.ThumbnailCache;
import com.netease.insightar.view.SpaceItemDecoration;
import com.netease.insightar.view.StickerPopupWindow;
import com.netease.insightar.view.StickerSelectView;
import com.netease.insightar.view.StickerSelector;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseStickerFragment extends AbsInsightArFragment implements OnArInsightResultListener {

    private static final String TAG = "BaseStickerFragment";
    /**
     * Grid of cover items shown only while the trailing "more" entry is selected; its layout,
     * spacing and click handling are set up in initMoreStickerList.
     */
    private RecyclerView moreStickerRecycler;
    /**
     * 是否允许在移动网络下下载贴纸
     */
    private boolean allowCellularDownload = false;
    /**
     * Limits error toasts to one per download attempt: each downloadSticker call resets it to
     * true, and the first error callback sets it to false, so a burst of failures shows a single
     * toast.
     */
    private boolean showNetworkErrorToast = true;
    /**
     * Written only by the switch-camera click handler as the negation of the config's back-camera
     * flag, and that same value is written back, so the flag flips on every click.
     */
    public boolean mIsFrontCamera = false;
    protected ImageView mCloseImageView;
    /**
     * Layout resource inflated into bottomViewStub during initViews, before initBottomView is
     * called.
     */
    protected abstract int getBottomViewXml();

    /**
     * Called last in initViews, after the bottom layout is inflated and all listeners are set, so
     * implementations can look up views inside that layout.
     */
    protected abstract void initBottomView();

    /**
     * Hook run when the "more" entry is chosen, after the grid is shown and the author button
     * hidden.
     */
    public abstract void onMoreItemClicked();

    private StickerSelectView stickerSelectView;
    private View goInsightAppLayout;
    private StickerAdapter stickerAdapter;
    private StickerMoreAdapter moreStickerAdapter;
    private ThumbnailCache imageLoader;
    private ImageView authorImageView;
    private StickerPopupWindow authorDialog;
    private ImageView goInsightAppView;
    private List<NewAlgoInfo> stickers;
    /**
     * Id of the sticker the user chose last; null after choosing "more". Unzip and avatar
     * callbacks compare against it, so late results for another sticker are stored but not
     * rendered.
     */
    private String currentStickerId;
    private FrameLayout bottomViewStub;
    private ImageView switchCameraView;

    private StickerSelector.OnStickerSelectedListener stickerSelectListener = new StickerSelector.OnStickerSelectedListener() {
        @Override
        public void onStickerSelected(View view, int position) {
            // Runs the full selection logic for the position the selector reports as selected.
            BaseStickerFragment.this.onStickerSelected(position);
        }
    };

    private ItemClickAdapter.OnItemClickListener stickerItemClickListener = new ItemClickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, Object item, int position) {
            onStickerItemSelected(position);
        }
    };

    /**
     * A tap on the already selected position runs selection directly, which lets the user retry a
     * sticker in place; a tap on any other position only scrolls the selector there.
     */
    private void onStickerItemSelected(int position) {
        if (position == stickerSelectView.getSelectedPosition()) {
            onStickerSelected(position);
        } else {
            stickerSelectView.scrollToPosition(position);
        }
    }

    /**
     * Covers for the "more" grid; null until the config fetch succeeds, and showMoreStickers uses
     * that null check to decide whether to fetch.
     */
    private List<CoverInfo> moreStickers;

    // 更多贴纸数据回调
    private ListDataCallback stickerDataCallback = new ListDataCallback() {



        @Override
        public void onNetworkDataSucc(@Nullable List<CoverInfo> object) {
            setMoreStickers(object);
        }

        @Override
        public void onNetworkDataError(int status, String message) {

        }

        // Caches the result and refreshes the grid only while the "more" layout is still visible,
        // so a response that arrives after the user has picked a regular sticker does not reopen
        // it.
        public void setMoreStickers(@Nullable List<CoverInfo> coverInfos) {
            moreStickers = coverInfos;
            if (goInsightAppLayout.getVisibility() == View.VISIBLE) {
                refreshMoreStickers();
            }
        }
    };

    /**
     * Subclasses return true to show the switch-camera button; it is read once, in initViews.
     */
    protected boolean isShowSwitchCameraView() {
        return false;
    }


    /**
     * 贴纸数据回调
     */
    public static class WeakDataCallback implements AbsArInsightDataCallback<List<NewAlgoInfo>> {

        /**
         * Weak reference, so a pending list fetch or download does not keep a discarded fragment
         * reachable; every callback returns early once the reference is cleared.
         */
        private WeakReference<BaseStickerFragment> fragmentRef;

        WeakDataCallback(BaseStickerFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * A null or empty list shows a toast and leaves the current stickers as they are;
         * otherwise the list replaces the adapter data.
         */
        public void onStickersLoaded(@Nullable List<NewAlgoInfo> list) {
            if (fragmentRef.get() == null) return;
            if (null == list || list.isEmpty()) {
                fragmentRef.get().showToast("数据为空...", true);
                return;
            }
            fragmentRef.get().setStickers(list);
        }

        @Override
        public void onDownloadError(@NonNull String id, int status, String errMsg) {
            if (fragmentRef.get() == null) return;
            if (fragmentRef.get().showNetworkErrorToast) {
                String toast = errMsg;
                if (!NetUtil.isNetworkConnected(fragmentRef.get().getContext())) {
                    toast = "网络异常，请重试";
                }
                Logger.error(TAG, "toast: " + toast);
                fragmentRef.get().showToast(toast);
                fragmentRef.get().showNetworkErrorToast = false;
            }
            fragmentRef.get().markDownloadFailed(id);
        }

        @Override
        public void onDownloadProgress(@NonNull String id, int status) {
            if (fragmentRef.get() == null) return;
            // The status value is dropped; the row is only told that the download is running.
            fragmentRef.get().updateDownloadProgress(id);
        }

        @Override
        public void onDownloadPause(@NonNull String id) {

        }

        @Override
        public void onDownloadResume(@NonNull String id) {

        }

        @Override
        public void onDownloadStart(@NonNull String id) {
            if (fragmentRef.get() == null) return;
            fragmentRef.get().markDownloading(id);
        }

        @Override
        public void onDownloadSucc(@NonNull String id) {
            if (fragmentRef.get() == null) return;
            fragmentRef.get().downloadSucc(id);
        }

        @Override
        public void unZipStart(@NonNull String key) {
        }

        @Override
        public void unZipEnd(@NonNull String key, @Nullable String path) {
            // Records the unzipped path on the item first, then renders it, but only if it is
            // still the current sticker.
            if (fragmentRef.get() == null) return;
            fragmentRef.get().unzipSucc(key, path);
            fragmentRef.get().showDownloadedSticker(key, path);
        }

        @Override
        public void onNetworkDataSucc(@Nullable List<NewAlgoInfo> object) {
            onStickersLoaded(object);
        }

        @Override
        public void onNetworkDataError(int status, String message) {

        }
    }

    /**
     * Resets the toast flag so this attempt's first error is reported, then starts the download.
     * The anonymous listener mirrors WeakDataCallback's download handling but, as an inner class,
     * holds the fragment strongly.
     */
    private void downloadSticker(final NewAlgoInfo item) {
        showNetworkErrorToast = true;
        InsightArManager.getInstance().downloadEvent(item, new AbsArInsightDownloadAndDecompress() {
            @Override
            public void onDownloadStart(String id) {
            }

            @Override
            public void unZipStart(String key) {
            }

            @Override
            public void unZipEnd(@NonNull String key, @Nullable String path) {
                unzipSucc(key, path);
                //在回调中显示
                showDownloadedSticker(key, path);
            }

            @Override
            public void onDownloadError(@NonNull String id, int status, String errMsg) {
                if (showNetworkErrorToast) {
                    String toast = errMsg;
                    if (!NetUtil.isNetworkConnected(getContext())) {
                        toast = "网络异常，请重试";
                    }
                    showToast(toast);
                    showNetworkErrorToast = false;
                }
                markDownloadFailed(id);
            }

            @Override
            public void onDownloadProgress(@NonNull String id, int status) {
                updateDownloadProgress(id);
            }

            @Override
            public void onDownloadPause(@NonNull String id) {

            }

            @Override
            public void onDownloadResume(@NonNull String id) {

            }

            @Override
            public void onDownloadSucc(@NonNull String id) {
                downloadSucc(id);
            }
        });
    }

    @Override
    @NonNull
    protected NEArView createArView() {
        return (NEArView) findViewById(R.id.neArView);
    }

    /**
     * 开始下载时标记为下载中
     */
    private void markDownloading(String itemId) {
        updateDownloadProgress(itemId);
    }

    /**
     * 显示已经下载好的贴纸，如果还是当前的话
     */
    private void showDownloadedSticker(String itemId, String zipFile) {
        // If the item is no longer current, only its local path is recorded so that a later
        // selection can use it. For the current item, the new flag is also cleared and passed to
        // the manager before rendering.
        if (TextUtils.isEmpty(currentStickerId) || !currentStickerId.equals(itemId)) {
            for (int position = 0; position < stickers.size(); position++) {
                NewAlgoInfo item = stickers.get(position);
                if (item.getAlgoId().equals(itemId)) {
                    item.setLocalPath(zipFile);
                }
            }
        } else {
            try {
                // The show event is tracked before parsing, so it is logged even when the resource
                // then fails to load.
                TrackingFacade.trackWithExtra(itemId, "sticker_show", "sticker");
                if (stickers != null) {
                    for (int position = 0; position < stickers.size(); position++) {
                        NewAlgoInfo item = stickers.get(position);
                        if (item.getAlgoId().equals(itemId)) {
                            item.clearNewFlag();
                            item.setLocalPath(zipFile);
                            InsightArManager.getInstance().setEventUpdateFlag(item.getName(), item.isNewFlag());
                        }
                    }
                }
                showSticker(itemId, zipFile);
            } catch (ArResourceNotFoundException exception) {
                // A resource that fails to parse clears the scene, so the previous sticker does
                // not stay rendered under the error toast.
                showToast("ar 资源解析失败", true);
                doArClearScene();
                exception.printStackTrace();
            }
        }
    }


    /**
     * Replaces the list held by both the fragment and the adapter, and returns the selector to the
     * first item.
     */
    private void setStickers(List<NewAlgoInfo> stickerItems) {
        stickers = stickerItems;
        stickerAdapter.setStickers(stickers);
        stickerAdapter.notifyDataSetChanged();
        stickerSelectView.scrollToPosition(0);
    }

    /**
     * Sets the path and unzip state 3 on every item whose id equals key and redraws only those
     * rows; stickers must already be loaded.
     */
    public void unzipSucc(String key, String zipFile) {
        for (int position = 0; position < stickers.size(); position++) {
            NewAlgoInfo item = stickers.get(position);
            if (item.getAlgoId().equals(key)) {
                item.setLocalPath(zipFile);
                item.setUnzipState(3);
                stickerAdapter.notifyItemChanged(position);
            }
        }
    }

    private void initImageLoader() {
        imageLoader = ThumbnailCache.getInstance();
        TrackingFacade.trackWithExtra(null, "sticker_in", "sticker");
    }

    /**
     * Positions 0 to size-1 are stickers, and position size is the trailing "more" entry; for
     * example, with 5 stickers, position 5 opens the grid.
     */
    private void onStickerSelected(int position) {
        Logger.info(TAG, "stickerSelected: " + position);

        // 点击更多
        if (stickers != null && position == stickers.size()) {
            TrackingFacade.trackWithExtra(null, "sticker_more_click", "sticker");
            showMoreStickers();
            hideAuthorButton();
            onMoreItemClicked();
        } else {
            hideGoInsightAppLayout();
            refreshStickerState(position);

            NewAlgoInfo item = stickers.get(position);
            // Set before the cover load and any download, so their callbacks can tell whether this
            // sticker is still the current one.
            currentStickerId = item.getAlgoId();
            TrackingFacade.trackWithExtra(currentStickerId, "sticker_choose", "sticker");
            loadStickerCover(item);
            //提前判断了该资源是否已下载，已下载直接渲染，未下载再去下载；
            if (item.isFinished()) {
                showDownloadedSticker(item.getAlgoId(), item.getLocalPath());
            } else {
                doArClearScene();
                if (!isNetworkAvailable()) {
                    showToast("网络异常，请重试", true);
                    return;
                }
                // 正在下载 不做后续处理
                if (item.isPending()) {
                    return;
                }
                // Cellular downloads need one confirmation; once it is accepted,
                // allowCellularDownload stays true for the fragment's lifetime and later items
                // download without asking.
                if (!isWifiState() && !allowCellularDownload) {
                    showCellularWarning(item);
                } else {
                    downloadSticker(item);
                }
            }
        }
    }

    /**
     * Prompt, confirm and cancel are each tracked; only confirm sets the flag and downloads, while
     * cancel leaves the item undownloaded and the scene cleared.
     */
    private void showCellularWarning(final NewAlgoInfo item) {
        TrackingFacade.trackWithExtra(item.getAlgoId(), "sticker_cellular_show", "sticker");
        showDownloadWarningDialog(buildCellularWarningMessage(item), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingFacade.trackWithExtra(item.getAlgoId(), "sticker_cellular_ok", "sticker");
                allowCellularDownload = true;
                downloadSticker(item);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingFacade.trackWithExtra(item.getAlgoId(), "sticker_cellular_cancel", "sticker");
            }
        });
    }

    /**
     * Sets download state 6 on every matching item and redraws those rows; it serves both the
     * start and progress callbacks, so a row never receives a percentage.
     */
    private void updateDownloadProgress(String itemId) {
        for (int position = 0; position < stickers.size(); position++) {
            NewAlgoInfo item = stickers.get(position);
            if (item.getAlgoId().equals(itemId)) {
                item.setDownloadState(6);
                stickerAdapter.notifyItemChanged(position);
            }
        }
    }

    private String buildCellularWarningMessage(NewAlgoInfo item) {
        // Quotes the item's size, as formatted by DeviceUtils.formatFileSize, in the confirmation
        // text.
        return "检测到当前网络为运营商网络环境，将消耗大约" + DeviceUtils.formatFileSize(item.getSize()) + "流量，是否确认下载?";
    }

    private void initMoreStickerList() {
        moreStickerAdapter = new StickerMoreAdapter();
        // Four columns with vertical scrolling; the 10 dp spacing is converted to pixels for the
        // screen density.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
        moreStickerRecycler.setLayoutManager(layoutManager);
        int space = DeviceUtils.dpToPx(getContext(), 10);
        moreStickerRecycler.addItemDecoration(new SpaceItemDecoration(space));
        moreStickerRecycler.setHasFixedSize(true);
        moreStickerRecycler.setAdapter(moreStickerAdapter);
        // Every cover tap, whatever the item, leads to openInsightApp.
        moreStickerAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                TrackingFacade.trackWithExtra(null, "sticker_more_sticker_click", "sticker");
                openInsightApp();
            }
        });
    }

    /**
     * Only the chosen item loses its new flag, and the manager is told only when that item is not
     * up to date. A list of one item is skipped entirely, so its flag is not cleared here; the
     * full redraw also refreshes the previously selected row.
     */
    private void refreshStickerState(int position) {
        if (stickers != null && stickers.size() > 1) {
            for (int position_i = 0; position_i < stickers.size(); position_i++) {
                NewAlgoInfo item = stickers.get(position_i);
                if (position_i == position) {
                    item.clearNewFlag();
                    if (!item.isUpToDate()) {
                        InsightArManager.getInstance().setEventUpdateFlag(item.getName(), item.isNewFlag());
                    }
                }
            }
            stickerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets download state 4 on matching items and redraws those rows; onStickerSelected then sees
     * them as unfinished and not pending.
     */
    private void markDownloadFailed(String itemId) {
        for (int position = 0; position < stickers.size(); position++) {
            NewAlgoInfo sticker = stickers.get(position);
            if (sticker.getAlgoId().equals(itemId)) {
                sticker.setDownloadState(4);
                stickerAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Sets download state 5 on matching items; rendering waits for the unzip callback that
     * follows.
     */
    public void downloadSucc(String key) {
        for (int position = 0; position < stickers.size(); position++) {
            NewAlgoInfo sticker = stickers.get(position);
            if (sticker.getAlgoId().equals(key)) {
                sticker.setDownloadState(5);
                stickerAdapter.notifyItemChanged(position);
            }
        }
    }

    private void initStickerSelectView() {
        stickerAdapter = new StickerAdapter(getContext());
        stickerSelectView.setAdapter(stickerAdapter);
        stickerSelectView.setOnItemSelectedListener(stickerSelectListener);
        stickerAdapter.setOnItemClickListener(stickerItemClickListener);
    }

    /**
     * Stickers without author info or an avatar URL hide the button at once; otherwise the avatar
     * is loaded asynchronously and shown only when it arrives.
     */
    private void loadStickerCover(final NewAlgoInfo sticker) {
        if (sticker.getAuthorInfo() == null || TextUtils.isEmpty(sticker.getAuthorInfo().getAvatar())) {
            hideAuthorButton();
            return;
        }
        imageLoader.loadBitmap(sticker.getAuthorInfo().getAvatar(), new ThumbnailCache.LoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // Drops a bitmap that belongs to a sticker the user has since left, or that
                // arrives after the fragment has been detached.
                if (bitmap == null || currentStickerId == null || !currentStickerId.equals(sticker.getAlgoId())) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                showAuthorButton();
                authorImageView.setImageBitmap(bitmap);
            }
        });
    }

    private void initViews() {
        stickerSelectView = (StickerSelectView) findViewById(R.id.stickerRV);
        mCloseImageView = (ImageView) findViewById(R.id.ar_insight_sticker_back);
        goInsightAppView = (ImageView) findViewById(R.id.go_to_insight_app);
        moreStickerRecycler = (RecyclerView) findViewById(R.id.more_sticker_rv);
        goInsightAppLayout = findViewById(R.id.go_insight_app_rl);
        authorImageView = (ImageView) findViewById(R.id.ar_author_iv);
        bottomViewStub = (FrameLayout) findViewById(R.id.baseInsightOutViewStub);
        switchCameraView = (ImageView) findViewById(R.id.iv_switch_camera);
        // Visibility is decided once here; the click handler then flips the camera and tells the
        // AR view to switch.
        switchCameraView.setVisibility(isShowSwitchCameraView() ? View.VISIBLE : View.GONE);
        switchCameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsFrontCamera = !ArSdkConfig.getInstance().isBackCamera();
                ArSdkConfig.getInstance().setBackCamera(mIsFrontCamera);
                doSwitchArCamera(mIsFrontCamera);
            }
        });
        // Inflation into bottomViewStub must come before initBottomView, which binds views from
        // this layout.
        LayoutInflater.from(getContext()).inflate(getBottomViewXml(), bottomViewStub);

        authorImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingFacade.trackWithExtra(currentStickerId, "sticker_author_click", "sticker");
                showAuthorDialog();
            }
        });
        goInsightAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingFacade.trackWithExtra(null, "sticker_more_download", "sticker");
                openInsightApp();
            }
        });

        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // The app-link button appears only when the config enables links; the author popup
        // receives the same flag.
        goInsightAppView.setVisibility(ArSdkConfig.getInstance().isLinkShow() ? View.VISIBLE : View.GONE);
        initBottomView();
    }

    private void showAuthorButton() {
        // The switch-camera button sits 52 dp from the end while the author avatar shows and 16 dp
        // when it is hidden; the cast requires its parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) switchCameraView.getLayoutParams();
        layoutParams.setMarginEnd(DeviceUtils.dpToPx(requireContext(), 52));
        switchCameraView.setLayoutParams(layoutParams);
        authorImageView.setVisibility(View.VISIBLE);

    }

    private void hideAuthorButton() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) switchCameraView.getLayoutParams();
        layoutParams.setMarginEnd(DeviceUtils.dpToPx(requireContext(), 16));
        switchCameraView.setLayoutParams(layoutParams);
        authorImageView.setVisibility(View.GONE);
    }

    /**
     * Clears the rendered sticker and currentStickerId, then fills the grid from the cache. On
     * first use it shows the layout empty and fetches covers, which stickerDataCallback adds only
     * if the layout is still visible.
     */
    private void showMoreStickers() {
        doArClearScene();
        currentStickerId = null;
        if (null != moreStickers) {
            refreshMoreStickers();
        } else {
            goInsightAppLayout.setVisibility(View.VISIBLE);
            InsightArManager.getInstance().fetchConfig(stickerDataCallback);
        }
    }

    private void refreshMoreStickers() {
        moreStickerAdapter.setStickers(moreStickers);
        moreStickerAdapter.notifyDataSetChanged();
        goInsightAppLayout.setVisibility(View.VISIBLE);
    }

    private void hideGoInsightAppLayout() {
        goInsightAppLayout.setVisibility(View.GONE);
    }

    /**
     * The popup is created once and reused. It opens only while the avatar is visible and a real
     * sticker, not the "more" entry, is selected, and it shows that item's id, the author's name
     * and intro, and the avatar drawable.
     */
    private void showAuthorDialog() {
        if (authorDialog == null) {
            authorDialog = new StickerPopupWindow(getActivity(), true, ArSdkConfig.getInstance().isLinkShow());
        }
        if (authorImageView.getVisibility() != View.VISIBLE) {
            return;
        }
        int selectedPosition = stickerSelectView.getSelectedPosition();

        // 选中的是"更多"条目
        if (selectedPosition == stickers.size()) {
            return;
        }
        NewAlgoInfo item = stickers.get(selectedPosition);
        if (item.getAuthorInfo() == null) {
            return;
        }
        ProfileDetail profile = new ProfileDetail();
        profile.setTitle(item.getAlgoId());
        profile.setCategory(item.getAuthorInfo().getName());
        profile.setTag(item.getAuthorInfo().getIntro());
        authorDialog.showSticker(profile, authorImageView.getDrawable());
    }

    /**
     * Launches the companion app if its package is installed, tracking the hand-off; otherwise it
     * opens a fixed web page through ACTION_VIEW. Nothing happens while the fragment is detached.
     */
    private void openInsightApp() {
        if (getActivity() == null) {
            return;
        }
        PackageManager packageManager = getActivity().getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage("com.netease.ar.dongjian");
        final String APP_DOWNLOAD_URL = "https://download.example/app.html";
        if (intent != null) {
            TrackingFacade.trackWithExtra(null, "sticker_to_dongjian", "sticker");
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(APP_DOWNLOAD_URL));
        }
        startActivity(intent);
    }

    @Override
    protected void onPermissionGranted() {
        // Loading waits for the permission: it runs either here after a grant or in onViewCreated
        // when the permission is already granted.
        loadData();
    }

    @Override
    protected boolean isCloudMode() {
        return false;
    }

    @Override
    protected int getLayoutXml() {
        return R.layout.insight_ar_sticker_fragment;
    }

    protected void loadData() {
        // The callback holds the fragment weakly, so a slow list request does not keep it
        // reachable.
        InsightArManager.getInstance().fetchDownloadList(new WeakDataCallback(BaseStickerFragment.this));
    }

    @Override
    public void doArStartRecord() {
        // Records the current sticker id, which is null on the "more" entry, before delegating.
        TrackingFacade.trackWithExtra(currentStickerId, "sticker_video_click", "sticker");
        super.doArStartRecord();
    }

    @Override
    public void doArStartRecord(ArInsightRecorderParam config) {
        TrackingFacade.trackWithExtra(currentStickerId, "sticker_video_click", "sticker");
        super.doArStartRecord(config);
    }

    @Override
    public void doArTakePhoto(String path, OnArInsightCaptureFileSavedCallback listener) {
        // Records the current sticker id before the photo is taken.
        TrackingFacade.trackWithExtra(currentStickerId, "sticker_photo_click", "sticker");
        super.doArTakePhoto(path, listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TrackingFacade.trackWithExtra(null, "sticker_out", "sticker");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Locks the screen to portrait, then initialises in the order the methods rely on: the
        // image loader before any avatar load, views before the adapters that attach to them, and
        // list loading last.
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initImageLoader();
        initViews();
        initStickerSelectView();
        initMoreStickerList();
        if (isPermissionGranted()) {
            loadData();
        }
    }

    public void setStickerSelectViewVisibility(boolean visibility) {
        stickerSelectView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Subclasses may override this; the default wraps the id and path in ArShowData and calls show
     * with both flags false.
     */
    protected void showSticker(String itemId, String zipFile) throws ArResourceNotFoundException {
        show(ArShowData.generate(itemId, zipFile, false), false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The result listener is registered only between onStart and onStop.
        registerArInsightListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        unRegisterArInsightListener(this);
    }
}
