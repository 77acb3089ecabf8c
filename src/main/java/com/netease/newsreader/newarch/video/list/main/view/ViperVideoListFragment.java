/*
 * Runs a video list screen on a shared news-list base fragment and hands almost all list logic to
 * a presenter chosen from the arguments' list type. The base class drives loading through hooks
 * such as buildRequest, process, onLoadFinished and hasMoreData. Each hook forwards to the
 * presenter, which calls back through the view contract to set rows, scroll, play videos, show
 * menus and update the collapsing header and comment bar. A few fields hold shared state: paused,
 * checked before deferred playback; visible, which gates item visibility callbacks and the
 * no-more-data footer; and lazily built helpers. Listeners registered in onCreate are removed in
 * onDestroy.
 */
package com.netease.newsreader.newarch.video.list.main.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.netease.cm.ui.recyclerview.LinearLayoutManagerWithSmoothScroller;
import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.galaxy.util.DurationTimer;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.ad.AdUninterestContract;
import com.netease.newsreader.newarch.ad.AdUninterestPresenter;
import com.netease.newsreader.newarch.ad.ChannelIdUtils;
import com.netease.newsreader.newarch.base.exposure.ExposureController;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper2;
import com.netease.newsreader.newarch.bean.DataListBean;
import com.netease.newsreader.newarch.news.detailpage.menu.ItemClickListener;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuFragment;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuItemBean;
import com.netease.newsreader.newarch.news.list.base.BaseNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.ListRefreshCallback;
import com.netease.newsreader.newarch.news.list.base.ListViewCallback;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsListAdModel;
import com.netease.newsreader.newarch.news.list.video.ad.VideoBottomAdModel;
import com.netease.newsreader.newarch.news.list.video.list.ShortVideoAdapter;
import com.netease.newsreader.newarch.news.list.video.list.VideoListAdapter;
import com.netease.newsreader.newarch.scroll.ScrollVideoController;
import com.netease.newsreader.newarch.video.list.album.AlbumVideoListPresenter;
import com.netease.newsreader.newarch.video.list.album.AlbumVideoPresenter;
import com.netease.newsreader.newarch.video.list.album.VideoCollapsingHeader;
import com.netease.newsreader.newarch.video.list.main.VideoListContract;
import com.netease.newsreader.newarch.video.list.main.entity.VideoHeaderData;
import com.netease.newsreader.newarch.video.list.main.entity.VideoPlaceHolderBean;
import com.netease.newsreader.newarch.video.list.main.interactor.VideoListInteractor;
import com.netease.newsreader.newarch.video.list.main.presenter.VideoListPresenter;
import com.netease.newsreader.newarch.video.list.main.router.VideoListBundleBuilder;
import com.netease.newsreader.newarch.video.list.main.router.VideoListRouter;
import com.netease.newsreader.newarch.video.list.main.view.holder.MilkVideoItemHolder2;
import com.netease.newsreader.newarch.video.list.main.view.presenter.CollapsingHeaderPresenter;
import com.netease.newsreader.newarch.video.list.main.view.presenter.ListHeaderPresenter;
import com.netease.newsreader.newarch.video.list.main.view.presenter.VideoAdapterPresenter;
import com.netease.newsreader.newarch.video.list.main.view.presenter.VideoFragmentPresenter;
import com.netease.newsreader.newarch.video.list.rank.RankVideoPresenter;
import com.netease.newsreader.newarch.video.list.tag.TabVideoPresenter;
import com.netease.newsreader.support.Support;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.taste.uninterest.UninterestController;
import com.netease.nr.biz.tie.comment.common.CommentErrorCodes;
import com.netease.nr.biz.tie.comment.common.CommentListener;
import com.netease.nr.biz.tie.comment.controller.CommentData;
import com.netease.nr.biz.tie.comment.controller.CommentReplyController;
import com.netease.nr.biz.tie.comment.controller.EmptyCommentListener;
import com.netease.nr.biz.tie.commentbean.CommentSummaryBean;
import com.netease.nr.biz.video.VideoUtils;
import com.netease.nr.phone.main.MainVideoTabFragment;

import java.util.List;
import java.util.Map;

/**
 * Acts as the view half of the video list contract: every contract method here either reads list
 * or player state or changes views, and decisions are left to getPresenter().
 */
public class ViperVideoListFragment
        extends BaseNewsListFragment<IListBean, List<IListBean>, DataListBean<VideoHeaderData>>
        implements VideoListContract.VideoListView {

    /**
     * Lazily built helpers: each is created on first call of its getter, receives the presenter,
     * and is then reused for the fragment's lifetime.
     */
    private VideoFragmentPresenter actionHelper;

    private ListHeaderPresenter shareHelper;

    private CollapsingHeaderPresenter favHelper;

    private VideoAdapterPresenter bottomHelper;

    /**
     * Found in the fragment's view by initCollapsingHeader; getCollapsingHeader triggers that
     * lookup while this is null, so it stays null if no view exists yet.
     */
    private VideoCollapsingHeader collapsingHeader;

    @Override
    public List<IListBean> getData2() {
        // Returns cached rows only when the presenter allows the cache; otherwise null, which
        // isEmptyData treats the same as an empty list.
        return getPresenter().shouldUseCache() ? getPresenter().loadLocalData() : null;
    }

    @Override
    protected boolean isEmptyData(List<IListBean> data) {
        return data == null || data.isEmpty();
    }

    /**
     * Zero by default, which makes getContentLayoutId fall back to the base layout; set it through
     * setLayoutResId before the view is created.
     */
    @LayoutRes
    private int layoutResId;

    /**
     * Anchor for the uninterest popup, set by setAnchorView; it stays null until then and is
     * passed to the controller as is.
     */
    private View contentView;

    /**
     * True between onPause and onResume; the deferred play runnable in playVideoAt reads it when
     * it finally runs, so a scroll that ends after pausing starts no playback.
     */
    private boolean paused;

    /**
     * Starts true. setItemsVisible notifies the adapter only when this changes, and showNoMoreData
     * shows nothing while it is false.
     */
    private boolean visible = true;

    /**
     * Scroll speed given to the layout manager in createLayoutManager; setScrollFactor after the
     * manager is built does not reach that manager.
     */
    private float scrollFactor = 25.0f;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key registered here makes onEvent receive it, which forwards to the presenter;
        // onDestroy must remove the same three keys.
        Support.getInstance().getListenerManager().addListener("key_support_change", this);
        Support.getInstance().getListenerManager().addListener("key_list_video_remove", this);
        Support.getInstance().getListenerManager().addListener("key_follow_status_changed", this);
    }

    @Override
    public void onResume() {
        // Cleared before the base resume runs, so anything it triggers already sees the fragment
        // as unpaused.
        paused = false;
        super.onResume();
    }

    @Override
    public void onPause() {
        // Set before the base pause so a play runnable still queued on the RecyclerView is skipped
        // when it runs.
        paused = true;
        super.onPause();
    }

    /**
     * The last menu built by showMenu; each call replaces it, and isMenuShowing needs it both
     * present and showing.
     */
    private MenuFragment menuFragment;

    @Override
    public void onDestroyView() {
        // Removes every scroll listener at once: the one from initScrollListener and any one-shot
        // ones from playVideoAt, smoothScrollTo or addScrollListener that have not removed
        // themselves.
        getRecyclerView().clearOnScrollListeners();
        super.onDestroyView();
    }

    /**
     * Built on demand in showUninterest and set back to null in dismissUninterest, so the next
     * popup gets a fresh controller.
     */
    private UninterestController uninterestHelper;

    /**
     * 广告的管理类
     */
    private AdUninterestContract.Presenter adManager;

    /**
     * Created only by initCommentBar; while null, the comment methods return early and
     * isCommentInputShowing answers false.
     */
    private CommentReplyController commentHelper;

    @Override
    public void onDestroy() {
        Support.getInstance().getListenerManager().removeListener("key_support_change", this);
        Support.getInstance().getListenerManager().removeListener("key_list_video_remove", this);
        Support.getInstance().getListenerManager().removeListener("key_follow_status_changed", this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a change into landscape acts; other orientations return right after the base
        // handling.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        // Closes the menu and the share picker before the presenter is told, so neither stays open
        // over the landscape layout.
        dismissMenu();
        closeShareDialog();
        notifyOrientationChanged();
    }

    private void notifyOrientationChanged() {
        getPresenter().openCommentPageAction();
    }

    //默认加载该列表的presenter
    public VideoListPresenter createPresenter() {
        // Reads the arguments into a builder; its list type selects the presenter class below.
        VideoListBundleBuilder builder = new VideoListBundleBuilder().convert(getArguments());
        VideoListInteractor interactor = new VideoListInteractor();
        VideoListRouter router = new VideoListRouter(getActivity());
        // Creating adManager here is a side effect: provideAdapter passes this field to
        // VideoListAdapter, so it still holds null there if the presenter has not been built yet.
        adManager = new AdUninterestPresenter(getActivity(), new AdUninterestPresenter.AdDislikeCallback() {
            @Override
            public void onDislike(AdItemBean adItemBean, int position, Object data) {
                // The dislike callback can fire at any later time, so it checks that a presenter
                // exists before removing the ad at that position.
                if (getPresenter() != null) {
                    getPresenter().onAdRemoved(adItemBean, position);
                }
            }
        });
        // Types 1 to 4 map to tab, rank, album list and album presenters; for example type 2
        // yields RankVideoPresenter. Any other value gets the plain VideoListPresenter.
        switch (builder.getListType()) {
            case 1:
                return new TabVideoPresenter(builder, this, interactor, router, adManager);
            case 2:
                return new RankVideoPresenter(builder, this, interactor, router, adManager);
            case 3:
                return new AlbumVideoListPresenter(builder, this, interactor, router, adManager);
            case 4:
                return new AlbumVideoPresenter(builder, this, interactor, router, adManager);
            default:
                return new VideoListPresenter(builder, this, interactor, router, adManager);
        }
    }

    public VideoListContract.VideoListPresenterView getPresenter() {
        // The cast assumes the presenter built by createPresenter implements this interface; every
        // delegating method below relies on it.
        return (VideoListContract.VideoListPresenterView) super.getPresenter();
    }

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
        // Order matters: the presenter decides pull-refresh first, then the shared scroll listener
        // is attached, and only then is the presenter bound to the content view.
        setPullRefreshEnabled(getPresenter().isRefreshable());
        initScrollListener();
        getPresenter().onViewBound(contentView);
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        // Null decorations are ignored instead of reaching the RecyclerView.
        if (decoration != null) {
            getRecyclerView().addItemDecoration(decoration);
        }
    }

    @Override
    public void onLoadFinish() {
        // Only the album list presenter expands the header; getCollapsingHeader may first run
        // initCollapsingHeader to find it.
        if (getPresenter() instanceof AlbumVideoListPresenter) {
            getCollapsingHeader().expand();
        }
    }

    @Override
    protected int getContentLayoutId() {
        // A custom layout is used only when positive; zero or a negative value keeps the base
        // layout.
        return layoutResId > 0 ? layoutResId : super.getContentLayoutId();
    }

    @Override
    protected VolleyRequest<List<IListBean>> buildRequest(boolean isRefresh) {
        // The presenter builds the request from the fragment's column id, the refresh flag and the
        // current page index, each passed as shown.
        return getPresenter().createRequest(getColumnId(), isRefresh, getLoadPageIndex(),
                isRefresh, getColumnId());
    }

    @Override
    protected void onLoadFinished(boolean isReload, boolean isPullUp, List<IListBean> dataList) {
        // The base class finishes its own load handling first; the presenter then sees the same
        // rows with the reload and pull-up flags.
        super.onLoadFinished(isReload, isPullUp, dataList);
        getPresenter().handleRefreshResult(isReload, isPullUp, dataList);
    }

    @Override
    protected boolean hasMoreData(List<IListBean> data) {
        // Any non-empty page counts as having more; a null or empty page ends paging.
        return data != null && !data.isEmpty();
    }

    @Override
    public List<IListBean> process(List<IListBean> data) {
        // Raw rows are shaped by the presenter using the current page index and whether it is the
        // first page; the third argument is always false here.
        return getPresenter().processListData(data, getLoadPageIndex(), false, isFirstPage());
    }

    @Override
    protected DataListBean<VideoHeaderData> getCustomHeader() {
        return getPresenter().getHeaderData();
    }

    @Override
    protected boolean hasNoData(List<IListBean> data) {
        return data == null || data.isEmpty();
    }

    @Override
    public void onFailure3(boolean isReload, VolleyError error) {
        super.onFailure3(isReload, error);
        // After the base failure handling, the presenter resets its list state so the next load
        // starts clean.
        getPresenter().resetListState();
    }

    @Override
    public boolean isFragmentVisible() {
        return super.isListVisible();
    }

    @Override
    protected String getRequestKey() {
        // Joins the tag, the fragment's column id and the presenter's column id with underscores;
        // for tag "list" and ids "c1" and "c2" the key is "list_c1_c2".
        return tag + "_" + getColumnId() + "_" + getPresenter().getColumnId();
    }

    /**
     * @return RecyclerView的LayoutManager
     */
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Vertical manager whose smooth scroll speed comes from scrollFactor, 25 unless
        // setScrollFactor changed it.
        LinearLayoutManagerWithSmoothScroller manager = new LinearLayoutManagerWithSmoothScroller(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setScrollSpeed(scrollFactor);
        return manager;
    }

    @Override
    protected StateViewStub createEmptyView(ViewStub viewStubEmpty) {
        // Prefers a stub found in the fragment's own view; the passed stub is used when there is
        // no view yet or the id is absent.
        ViewStub viewStub = null;
        if (getView() != null) {
            viewStub = (ViewStub) getView().findViewById(R.id.vt);
        }
        return super.createEmptyView(viewStub != null ? viewStub : viewStubEmpty);
    }

    @Override
    protected StateViewStub createErrorView(ViewStub viewStubError) {
        // Same choice as the empty view: a stub from the fragment's view wins, otherwise the one
        // passed in.
        ViewStub viewStub = null;
        if (getView() != null) {
            viewStub = (ViewStub) getView().findViewById(R.id.wn);
        }
        return super.createErrorView(viewStub != null ? viewStub : viewStubError);
    }

    @Override
    public void onEvent(String key, int type, int code, Object value) {
        // The base class handles the event first; the presenter then receives every event,
        // including the three keys registered in onCreate.
        super.onEvent(key, type, code, value);
        getPresenter().onEvent(key, type, code, value);
    }

    private void initScrollListener() {
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A user drag makes items visible again, undoing setItemsVisible(false) from
                // playVideoAt or scrollToVideo.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    setItemsVisible(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll step, however small, asks the presenter to resync visibility.
                getPresenter().syncVisibility();
            }
        });
    }

    @Override
    protected void setEnablePullRefresh(boolean enabled) {
        super.setEnablePullRefresh(enabled);
        // This can run while no presenter exists yet, so the presenter is told only once
        // getPresenter() returns one.
        if (getPresenter() == null) {
            return;
        }
        getPresenter().onVisibilityChanged(enabled);
    }

    @Override
    public void onItemClick3(BaseViewHolder<IListBean> holder, int extraAction) {
        super.onItemClick3(holder, extraAction);
        // Base click handling runs first, then the presenter gets the holder and its extra action.
        getPresenter().onHolderAction(holder, extraAction);
    }

    public void onItemClick(BaseViewHolder<IListBean> holder, IListBean data) {
        super.onItemClick(holder, data);
        // After the base handling, this click is forwarded to the presenter as onHolderBound with
        // the clicked row's data.
        getPresenter().onHolderBound(holder, data);
    }

    @Override
    protected void loadFromErrorRetry() {
        super.loadFromErrorRetry();
        // The base retry reloads first; the presenter is then told a refresh happened.
        getPresenter().onRefreshed();
    }

    @Override
    public boolean handleEvent(int action, IEventData eventData) {
        // The presenter gets the first chance; the base class sees the event only if the presenter
        // returns false.
        return getPresenter().onEventReceived(action, eventData) || super.handleEvent(action, eventData);
    }

    @Override
    protected void showNoMoreData(int dropType) {
        // The no-more-data footer is held back while items are hidden by setItemsVisible(false).
        if (visible) {
            super.showNoMoreData(dropType);
        }
    }

    @Override
    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes the base result handling into onActivityResult and always reports the result as
        // handled.
        onActivityResult(requestCode, resultCode, data);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only when both codes equal 101 does the presenter receive the returned intent.
        if (requestCode == 101 && resultCode == 101) {
            getPresenter().onExpandRelative(data);
            return;
        }
    }

    protected void updateData(
            ListAdapter2<IListBean, CommonHeaderData<DataListBean<VideoHeaderData>>> adapter,
            List<IListBean> data, boolean padding, boolean isRenew) {
        // Rows never reach the adapter directly here; the presenter gets them with the renew flag
        // before the padding flag, plus the hasMoreData verdict.
        getPresenter().onListLoaded(data, isRenew, padding, hasMoreData(data));
    }

    private boolean isShortVideo() {
        // A list counts as short video when the presenter's column is the album id or the
        // fragment's column equals one fixed id.
        return "Video_Album".equals(getPresenter().getColumnId()) || "T1545117822656".equals(getColumnId());
    }

    protected VideoListAdapter provideAdapter() {
        // Short video lists get ShortVideoAdapter without adManager; all other lists get
        // VideoListAdapter with it, and the two constructors take the column id and model in
        // different orders.
        return isShortVideo()
                ? new ShortVideoAdapter(getRequestManager(), createRefreshCallback(),
                        getPresenter().getColumnModel(), getPresenter().getColumnId())
                : new VideoListAdapter(getRequestManager(), createRefreshCallback(),
                        getPresenter().getColumnId(), getPresenter().getColumnModel(), adManager);
    }

    /**
     * Hides the divider between fresh and already seen items; the adapter places a shown one by
     * its rank offset.
     */
    private void updateHistoryDivider(boolean visible, String name) {
        // Only hiding acts, by setting the rank offset to -1; a call with true changes nothing.
        if (!visible && getAdapter() != null) {
            getAdapter().setRankOffset(-1);
        }
    }

    @NonNull
    protected ListRefreshCallback createRefreshCallback() {
        return new ListRefreshCallback() {

            @Override
            public void onRefreshStarted() {
                // Each refresh start hides the history divider before new rows arrive.
                updateHistoryDivider(false, "历史分割线");
            }

            @Override
            public void onRefreshFinished() {
                //DO NOTHING
            }
        };
    }

    public VideoListAdapter getAdapter() {
        // The cast holds because provideAdapter only returns VideoListAdapter or its short video
        // subclass.
        return (VideoListAdapter) super.getAdapter();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return super.getRecyclerView();
    }

    @Override
    public <D extends IListBean> void setListData(List<D> dataList, boolean isRefresh) {
        if (getAdapter() == null) {
            return;
        }
        // A refresh replaces all items, otherwise the items are appended. Nothing happens when the
        // adapter does not exist yet. The rows come after the load's own empty check (they are
        // posted), so the empty view follows them here.
        if (isRefresh) {
            getAdapter().setItems(dataList, true);
        } else {
            getAdapter().appendItems(dataList, true);
        }
        setEmptyViewVisible(getAdapter().isEmpty());
    }

    @Override
    public int getDataPosition(int adapterPosition) {
        if (getAdapter() != null) {
            // Maps an adapter position to a data index through the adapter; with no adapter the
            // position is returned unchanged.
            return getAdapter().toDataIndex(adapterPosition);
        }
        return adapterPosition;
    }

    @Override
    public void refreshItem(int position) {
        // Takes an adapter position and does not check for a missing adapter.
        getAdapter().notifyItemChanged(position);
    }

    @Override
    public int getRefreshState() {
        if (getAdapter() == null) {
            // -2 stands for no adapter, so callers can tell it apart from the adapter's own
            // states.
            return -2;
        }
        return getAdapter().getRefreshState();
    }

    @Override
    public void resetFooter() {
        if (getAdapter() == null) {
            return;
        }
        getAdapter().resetFooter();
    }

    @Override
    public void showMenu(List<MenuItemBean> menuItemBeanList, MenuFragment.ShareParams shareParams,
            BaseVideoBean bean) {
        // A new menu is built on every call; its click handler passes the chosen item together
        // with the video bean captured here.
        menuFragment = new MenuFragment.MenuFragmentBuilder(getActivity())
                .setItemClickListener(new ItemClickListener<MenuItemBean>() {
                    @Override
                    public void onItemClick(MenuItemBean itemBean) {
                        getPresenter().onMenuItemClick(itemBean, bean);
                    }
                })
                .setMenuItems(menuItemBeanList)
                .setShareParams(shareParams)
                .build();
        menuFragment.show(getActivity());
        // The presenter resyncs visibility once the menu is on screen.
        getPresenter().syncVisibility();
    }

    @Override
    public void dismissMenu() {
        // Does nothing when no menu was built or it is no longer showing.
        if (!isMenuShowing()) {
            return;
        }
        menuFragment.dismissSafely();
    }

    @Override
    public boolean isMenuShowing() {
        return menuFragment != null && menuFragment.isShowing();
    }

    @Override
    public boolean isCommentInputShowing() {
        // False while the comment bar was never set up; otherwise it follows the keyboard state of
        // the comment layout.
        return commentHelper != null && commentHelper.getCommentLayout().isKeyboardShown();
    }

    private void closeShareDialog() {
        // getActivity() is null after detach, so the share picker is only closed while attached.
        if (getActivity() == null) {
            return;
        }
        SnsSelectFragment.close(getActivity(), SnsSelectFragment.class);
    }

    @Override
    public ScrollVideoController getScrollController() {
        return getPresenter().getScrollHelper();
    }

    @Override
    public void playVideoAt(int position) {
        // Positions that do not lead to a video bean end here without scrolling or hiding items.
        if (getVideoBean(position) == null) {
            return;
        }
        // The adapter position is turned into a data index and back into an adapter position by
        // the presenter; posFinal is then used for both scrolling and the holder lookup.
        final int posFinal = getPresenter().getAdapterPosition(getAdapter().toDataIndex(position));
        // Items stay hidden while the list moves; a user drag restores them through the shared
        // scroll listener.
        setItemsVisible(false);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when it was made, because it only runs after
                // a post or after scrolling stops.
                if (paused) {
                    return;
                }
                // findVideoHolder yields null if the row is not laid out or is not a video holder,
                // and that null goes to the presenter as is.
                getPresenter().playHolder(findVideoHolder(posFinal), getDataPosition(posFinal), false);
            }
        };
        // Direct jump: the one-shot flag is reset, the list jumps at once, and play is posted so
        // it runs after the jump is laid out.
        if (getPresenter().shouldJumpDirectly()) {
            getPresenter().resetJumpDirectly();
            jumpToPosition(posFinal);
            getRecyclerView().post(runnable);
        } else {
            // Otherwise the current player stops, a listener waits for the scroll to go idle,
            // removes itself and posts the play, and only then does the smooth scroll start.
            getPresenter().getScrollHelper().stopPlayer(true);
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        recyclerView.removeOnScrollListener(this);
                        recyclerView.post(runnable);
                    }
                }
            });
            getRecyclerView().smoothScrollToPosition(posFinal);
        }
    }

    private void jumpToPosition(int position) {
        getRecyclerView().scrollToPosition(position);
    }

    public BaseVideoBean getVideoBean(int adapterPosition) {
        // Null when the list or adapter is missing or empty.
        if (getRecyclerView() == null || isAdapterEmpty()) {
            return null;
        }
        // Uses the same two-step mapping as playVideoAt, then checks the result against the
        // adapter's item count.
        int position = getPresenter().getAdapterPosition(getAdapter().toDataIndex(adapterPosition));
        if (position < 0 || position >= getAdapter().getItemCount()) {
            return null;
        }
        IListBean bean = getAdapter().getItem(position);
        // Any row that is not a BaseVideoBean yields null.
        if (!(bean instanceof BaseVideoBean)) {
            return null;
        }
        return (BaseVideoBean) bean;
    }

    @Override
    protected boolean shouldAutoLoad2() {
        return getPresenter().needsRefresh();
    }

    @Override
    protected boolean shouldLoadMore() {
        return getPresenter().canLoadMore();
    }

    @NonNull
    @Override
    protected NewsListAdModel createAdModel() {
        // The bottom ad model is tied to this fragment and the current channel id.
        return new VideoBottomAdModel(this, getAdCategory());
    }

    @Override
    public String getAdCategory() {
        return ChannelIdUtils.getCurrentChannelId();
    }

    @Override
    public void onFlowAdsChanged(List<AdItemBean> list, boolean hasHead) {
        // Ad updates that arrive after detach are dropped.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        getPresenter().setAdList(list);
    }

    @Override
    protected ExposureController createLifecycleHelper() {
        return new ExposureController(new BaseNewsListFragment.ListHostCallback() {

            @Override
            public String getExtraA() {
                // The from-id goes in only when the list mode asks for extras; otherwise an empty
                // string is sent.
                return getPresenter().getListMode().needExtra() ? getPresenter().getFromId2() : "";
            }

            @Override
            public String getExtraB() {
                return getPresenter().getEmptyTitle();
            }
        });
    }

    @Override
    public void addExposureHolder(ExposureHelper2.ExposureHolder holder) {
        // Holders sent before the recycler helper exists are not attached.
        if (getRecyclerHelper() == null) {
            return;
        }
        getRecyclerHelper().attachHolder(holder);
    }

    @Override
    public DurationTimer getDurationTimer() {
        return super.getStatTimer();
    }

    @Override
    public void updateTitle(String title) {
        // getTopBar() can be null, and the title update is then dropped.
        if (getTopBar() != null) {
            getTopBar().setTitle(title);
        }
    }

    @NonNull
    @Override
    public ListViewCallback<BaseVideoBean> createListViewCallback() {
        return new ListViewCallback<BaseVideoBean>() {
            @Override
            public void onShowMessage(String msg) {
                // Qualified super calls reach the base implementations directly from inside the
                // callback.
                ViperVideoListFragment.super.onShowMessage(msg);
            }

            @Override
            public void onRefreshing() {
                ViperVideoListFragment.super.onRefreshing();
            }

            @Override
            public void onPageChanged(int position) {
                // Nothing is removed while no adapter exists.
                if (getAdapter() == null) {
                    return;
                }
                getAdapter().removeItem(position);
            }
        };
    }

    @Override
    protected String getPageName() {
        // Only inside the main video tab does the presenter name the page; elsewhere the base name
        // is kept.
        if (isInMainVideoTab()) {
            return getPresenter().getPageCname();
        } else {
            return super.getPageName();
        }
    }

    private boolean isInMainVideoTab() {
        return getParentFragment() instanceof MainVideoTabFragment;
    }

    @Override
    public void showUninterest(Object data, UninterestController.Callback callback) {
        // The controller is built once per show cycle; contentView anchors it and is null until
        // setAnchorView runs.
        if (uninterestHelper == null) {
            uninterestHelper = new UninterestController();
        }
        uninterestHelper.showWithoutDefault(getActivity(), contentView, data, callback);
    }

    @Override
    public void dismissUninterest() {
        if (uninterestHelper == null) {
            return;
        }
        uninterestHelper.dismiss();
        // Nulling the field makes the next showUninterest build a new controller.
        uninterestHelper = null;
    }

    @Override
    public Map<String, Object> buildAdParams(NewsListAdModel.AdActionType type, List<IListBean> adDataList,
            boolean isForce, boolean isHistoryJavascriptData) {
        // Base ad params come first; the presenter adds its extras to that map and its return
        // value is what callers get.
        Map<String, Object> map = super.buildAdParams(type, adDataList, isForce, isHistoryJavascriptData);
        return getPresenter().buildAdExtras(type, adDataList, isForce, isHistoryJavascriptData, map);
    }

    @Override
    public MilkVideoItemHolder2 findVideoHolder(int adapterPosition) {
        // Null comes back in three cases: no list, no view laid out at the position, or a holder
        // of another type.
        if (getRecyclerView() == null) {
            return null;
        }
        View container = getRecyclerView().getLayoutManager().findViewByPosition(adapterPosition);
        if (container == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = getRecyclerView().getChildViewHolder(container);
        if (!(holder instanceof MilkVideoItemHolder2)) {
            return null;
        }
        return (MilkVideoItemHolder2) holder;
    }

    @Override
    public void setItemsVisible(boolean visible) {
        if (getAdapter() == null) {
            return;
        }
        // Repeated calls with the current value do not notify the adapter again.
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        if (visible) {
            getAdapter().onItemsVisible();
        } else {
            getAdapter().onItemsInvisible();
        }
    }

    @Override
    public int getItemCount() {
        // No adapter check; callers need isListReady first.
        return getAdapter().getItemCount();
    }

    @Override
    public boolean isVideoItem(int position) {
        // Takes an adapter position and is true only for BaseVideoBean rows.
        return getAdapter().getItem(position) instanceof BaseVideoBean;
    }

    @Override
    public void setAnchorView(View contentView) {
        this.contentView = contentView;
    }

    @Override
    public View getContainerView() {
        return getView();
    }

    @Override
    public boolean isAdapterEmpty() {
        // A missing adapter counts as empty.
        return getAdapter() == null || getAdapter().isEmpty();
    }

    @Override
    public boolean isActive() {
        // Active only when the main tab is selected and the fragment is resumed.
        return isMainTabSelected() && isResumed();
    }

    @Override
    public int getDataPosition(BaseViewHolder holder) {
        // A detached holder reports RecyclerView.NO_POSITION, which is passed on unchanged.
        return getDataPosition(holder.getAdapterPosition());
    }

    public VideoFragmentPresenter getSnsSelectView() {
        if (actionHelper == null) {
            // Built once with this fragment and the presenter, then reused.
            actionHelper = new VideoFragmentPresenter(this, getPresenter());
        }
        return actionHelper;
    }

    public ListHeaderPresenter getFavoriteView() {
        if (shareHelper == null) {
            // Built once with this fragment and the presenter, then reused.
            shareHelper = new ListHeaderPresenter(this, getPresenter());
        }
        return shareHelper;
    }

    public CollapsingHeaderPresenter getSubscribeView() {
        if (favHelper == null) {
            // Built from the collapsing header, so the first call may run initCollapsingHeader.
            favHelper = new CollapsingHeaderPresenter(getCollapsingHeader(), getPresenter());
        }
        return favHelper;
    }

    public VideoAdapterPresenter getAdapterCallback() {
        if (bottomHelper == null) {
            // Built once with this fragment and the presenter, then reused.
            bottomHelper = new VideoAdapterPresenter(this, getPresenter());
        }
        return bottomHelper;
    }

    @Override
    public void initCollapsingHeader() {
        // Without a view nothing is bound and collapsingHeader stays null.
        if (getView() == null) {
            return;
        }
        // The cast assumes the view with this id is a VideoCollapsingHeader.
        collapsingHeader = (VideoCollapsingHeader) getView().findViewById(com.netease.vopen.R.id.action_bar);
        getCollapsingHeader().bindRecyclerView(getRecyclerView());
        getCollapsingHeader().setOnBackPressedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each header button sends a fixed event code; a handler keyed on these codes must
                // use the same values.
                sendEvent(1, null);
            }
        });
        getCollapsingHeader().setOnShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent(60005, null);
            }
        });
        getCollapsingHeader().setOnVideoTopicClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent(60006, null);
            }
        });
        getCollapsingHeader().setOnFavClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent(60009, null);
            }
        });
        getCollapsingHeader().setOnPushSwitchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent(60010, null);
            }
        });

        // If the divider is absent the method returns early, so the adapter header is not
        // refreshed in that case.
        final View viewDivider = (getView() == null ? null : getView().findViewById(R.id.ab5));
        if (viewDivider == null) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewDivider.getLayoutParams();
        // The divider's top margin equals the status bar height, for example 24 px of bar gives 24
        // px of margin; the cast assumes a LinearLayout parent.
        params.topMargin = SystemUtils.getStatusBarHeight();
        viewDivider.setLayoutParams(params);
        // No adapter check; this assumes the adapter exists when the header is set up.
        getAdapter().refreshHeader();
    }

    @Override
    public void showAlbumBanner(BaseVideoBean.AlbumBannerBean album) {
        // May set up the header first through getCollapsingHeader.
        getCollapsingHeader().bindAlbumBanner(getRequestManager(), album);
    }

    @Override
    public void updateAlbumComment(BaseVideoBean.AlbumBannerBean album) {
        if (commentHelper == null || album == null) {
            return;
        }
        // An empty reply id hides the comment bar; otherwise input is shown and the board, reply
        // id and count as text are set.
        if (TextUtils.isEmpty(album.getReplyId())) {
            commentHelper.getCommentLayout().setVisibilityState(View.GONE);
        } else {
            commentHelper.getCommentLayout().setInputVisible(true);
            commentHelper.getReplyParams().setBoardId(album.getReplyBoard());
            commentHelper.getReplyParams().setReplyId(album.getReplyId());
            commentHelper.getCommentLayout().setCommentCount(String.valueOf(album.getReplyCount()));
        }
    }

    @Override
    public void updateCommentSummary(CommentSummaryBean commentSummaryBean) {
        if (commentHelper == null) {
            return;
        }
        if (commentSummaryBean == null) {
            return;
        }
        int count = commentSummaryBean.getCmtCount();
        // A closed code, checked as text, hides the bar; otherwise input shows with the count.
        // updateCommentInfo runs either way, with the check flag true only for "1".
        if (CommentErrorCodes.isClosed(String.valueOf(commentSummaryBean.getCode()))) {
            commentHelper.getCommentLayout().setVisibilityState(View.GONE);
        } else {
            commentHelper.getCommentLayout().setInputVisible(true);
            commentHelper.getCommentLayout().setCommentCount(String.valueOf(count));
        }
        commentHelper.updateCommentInfo(TextUtils.equals("1", commentSummaryBean.getNeedCheck()),
                commentSummaryBean.getCmtCount());
    }

    /**
     * true 时移除列表末尾的占位项，false 时在末尾添加占位项
     */
    @Override
    public void togglePlaceHolder(boolean fetch) {
        if (fetch) {
            // Removes the last data item only if it is a placeholder, so repeated true calls are
            // harmless once it is gone.
            if (getAdapter().getDataItem(getAdapter().getDataCount() - 1) instanceof VideoPlaceHolderBean) {
                getAdapter().removeData(getAdapter().getDataCount() - 1);
            }
        } else {
            // Appends unconditionally, so two false calls add two placeholders.
            getAdapter().addData(getAdapter().getDataCount(), new VideoPlaceHolderBean());
        }
    }

    @Override
    public void initCommentBar() {
        // Skipped when there is no view or the activity is gone or finishing.
        if (getView() == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A missing root leaves commentHelper null, which turns the other comment methods into
        // no-ops.
        ViewGroup commentRoot = (ViewGroup) getView().findViewById(R.id.b16);
        if (commentRoot == null) {
            return;
        }

        commentHelper = new CommentReplyController((FragmentActivity) getActivity(), commentRoot,
                10, "播单");
        commentHelper.setListener(new EmptyCommentListener() {
            @Override
            public void onPrepare() {
                // Before input opens during playback, a placeholder is appended and the list
                // scrolls to the playing row; onResult removes the placeholder again.
                if (isPlaying()) {
                    togglePlaceHolder(false);
                    scrollToVideo(getPresenter().getScrollHelper().getPlayingIndex());
                }
                getPresenter().syncVisibility();
            }

            @Override
            public void onResult(boolean able, CommentData model) {
                togglePlaceHolder(true);
            }
        });
        commentHelper.getCommentLayout().setListener(new CommentListener() {
            @Override
            public void onCloseClick() {
                // Close and comment clicks send fixed event codes instead of acting here.
                sendEvent(70002, null);
            }

            @Override
            public void onCommentClick() {
                sendEvent(70000, null);
            }
        });
        // The bar starts hidden; updateAlbumComment or updateCommentSummary shows it.
        commentHelper.getCommentLayout().setVisibilityState(View.GONE);
        commentHelper.setHint(getResources().getString(R.string.a30));
    }

    // 播放器处于缓冲或播放状态
    private boolean isPlaying() {
        // False when there is no scroll helper or player; otherwise true only for playback states
        // 2 and 3.
        if (getPresenter().getScrollHelper() == null || getPresenter().getScrollHelper().getPlayer() == null) {
            return false;
        }
        int playbackState = getPresenter().getScrollHelper().getPlayer().getPlaybackState();
        return playbackState == 2
                || playbackState == 3;
    }

    @Override
    protected void onApplyTheme(@NonNull final ThemeApplier applier, View contentView) {
        super.onApplyTheme(applier, contentView);
        // The comment bar is themed only once it has been created.
        if (commentHelper != null) {
            commentHelper.getCommentLayout().applyTheme(applier);
        }
    }

    protected VideoCollapsingHeader getCollapsingHeader() {
        // Lazy lookup: the first call runs initCollapsingHeader, which can still leave the field
        // null.
        if (collapsingHeader == null) {
            initCollapsingHeader();
        }
        return collapsingHeader;
    }

    /**
     * Returns this for chaining; it only matters if set before createLayoutManager runs.
     */
    public ViperVideoListFragment setScrollFactor(float factor) {
        this.scrollFactor = factor;
        return this;
    }

    @Override
    public void smoothScrollTo(int position, RecyclerView.OnScrollListener listener) {
        // The item animator is removed before scrolling; the listener stays until it removes
        // itself or onDestroyView clears it.
        getRecyclerView().setItemAnimator(null);
        getRecyclerView().addOnScrollListener(listener);
        getRecyclerView().smoothScrollToPosition(position);
    }

    @Override
    public void scrollToVideo(int position) {
        setItemsVisible(false);
        // For the first row, after 200 ms the list scrolls by the first child's top plus a
        // dimension less the status bar: top -300, dimension 200, bar 60 gives offset 140 and dy
        // -160, moving up 160 px.
        if (position == 0) {
            getRecyclerView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final View child = getRecyclerView().getChildAt(0);
                    int offset = BaseApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.sr)
                            - SystemUtils.getStatusBarHeight();
                    int dis = child.getTop() + offset;
                    getRecyclerView().smoothScrollBy(0, dis);
                }
            }, 200L);
        } else {
            // Other rows drop the item animator and smooth scroll straight to the position.
            getRecyclerView().setItemAnimator(null);
            getRecyclerView().smoothScrollToPosition(position);
        }
    }

    /**
     * Zero or a negative id keeps the base layout, as getContentLayoutId checks.
     */
    public ViperVideoListFragment setLayoutResId(int resId) {
        this.layoutResId = resId;
        return this;
    }

    @Override
    public boolean isListReady() {
        // Ready only when both the adapter and the RecyclerView exist.
        return getAdapter() != null && getRecyclerView() != null;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        VideoListBundleBuilder builder = new VideoListBundleBuilder().convert(getArguments());
        // List type 3 gets no top bar config; the arguments are read again the same way
        // createPresenter reads them.
        if (3 == builder.getListType()) {
            return null;
        }
        return super.getTopBarConfig();
    }

    @Override
    public void loadMore() {
        // A non-refresh network load, so it appends the next page instead of replacing rows.
        loadNetData(false);
    }

    @Override
    public boolean isLoading() {
        return isLoadingMore;
    }

    @Override
    public boolean isRefreshLocked() {
        return isPullRefreshing();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        setRefreshing2(refreshing);
    }

    @Override
    public void refreshPushSwitch() {
        // May set up the header first through getCollapsingHeader.
        getCollapsingHeader().refreshPushSwitch();
    }

    @Override
    public int getScrollOffset() {
        // Pixel offset as computed by the RecyclerView.
        return getRecyclerView().computeVerticalScrollOffset();
    }

    @Override
    public boolean isPositionVisible(int pos) {
        // Inclusive on both ends: with rows 3 to 7 visible, 3 and 7 are true and 8 is false.
        return pos >= getFirstVisiblePosition() && pos <= getLastVisiblePosition();
    }

    @Override
    public void showEmptyView() {
        setEmptyViewVisible(true);
    }

    @Override
    public int getPlayingPosition() {
        // -1 when there is no scroll controller.
        return getScrollController() == null ? -1 : getScrollController().getPlayingIndex();
    }

    @Override
    public void stopPlay(boolean userStop) {
        if (getScrollController() != null) {
            getScrollController().stopPlayer(userStop);
        }
    }

    @Override
    public void addScrollListener(int pageType, RecyclerView.OnScrollListener listener) {
        // The listener is added to the list directly and is cleared in onDestroyView.
        getRecyclerView().addOnScrollListener(listener);
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.TYPE_ROOT;
    }

}
