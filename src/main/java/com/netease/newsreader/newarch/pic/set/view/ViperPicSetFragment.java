/*
 * Shows a picture set in a horizontal pager and hands data loading, clicks and page events to a
 * presenter, which calls back into the view methods here to update the UI. onViewReady first finds
 * the info views, comment bar, drop-down close layout and pager, then applies the theme. Pager
 * callbacks fade the top bar's profile cell and pass the current page and both info views to the
 * presenter. The barsVisible flag switches between the normal info view with the top bar and
 * comment layout, and the full-screen info view with both hidden. loadRequested lets only one
 * swipe-out request through between resumes.
 */
package com.netease.newsreader.newarch.pic.set.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.volley.VolleyError;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.fragment.BaseListDialogFragment;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.LoadingViewHelper;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.impl.bar.BaseTopBarImpl;
import com.netease.newsreader.common.base.view.topbar.impl.bar.CellConsumer;
import com.netease.newsreader.common.base.view.topbar.impl.cell.HorizontalNameAuthCellImpl;
import com.netease.newsreader.common.base.viper.b.BasePresenter;
import com.netease.newsreader.common.base.viper.b.b.EmptyFragmentPresenter;
import com.netease.newsreader.common.base.viper.b.b.FragmentPresenter;
import com.netease.newsreader.common.galaxy.util.DurationTimer;
import com.netease.newsreader.common.sns.ui.publish.SnsPublishFragment;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.permission.PermissionDialogUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.newsreader.newarch.news.detailpage.menu.ItemClickListener;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuFragment;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.pic.set.PicSetContract;
import com.netease.newsreader.newarch.pic.set.adapter.PicSetPagerAdapter;
import com.netease.newsreader.newarch.pic.set.adapter.PicSetPresenter;
import com.netease.newsreader.newarch.pic.set.interactor.PhotoSetInteractorProvider;
import com.netease.newsreader.newarch.pic.set.router.PicSetBundleBuilder;
import com.netease.newsreader.newarch.pic.set.router.PicSetRouter;
import com.netease.newsreader.newarch.pic.set.view.child.DropDownCloseLayout;
import com.netease.newsreader.newarch.pic.set.view.child.PicSetFullScreenInfoView;
import com.netease.newsreader.newarch.pic.set.view.child.PicSetInfoView;
import com.netease.newsreader.newarch.pic.set.view.child.PicShowView2;
import com.netease.newsreader.newarch.pic.viewer.DropDownCloseListener;
import com.netease.newsreader.newarch.pic.viewer.PhotoViewRefresher;
import com.netease.newsreader.newarch.view.topbar.TopBarFactory;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.annotation.MethodCode;
import com.netease.newsreader.support.annotation.MethodOrder;
import com.netease.newsreader.support.annotation.MethodPriority;
import com.netease.nr.biz.pics.HackyViewPager;
import com.netease.nr.biz.pics.PicSetCacheChecker;
import com.netease.nr.biz.pics.bean.PicSetBean;
import com.netease.nr.biz.pics.bean.PicShowBean;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.tie.comment.common.CommentBarCallback;
import com.netease.nr.biz.tie.comment.controller.CommentReplyController;
import com.netease.nr.biz.tie.commentbean.CommentSummaryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Vips版本的图集页，不包含业务逻辑
 */
public class ViperPicSetFragment extends BaseRequestFragment<Pair<PicSetBean, List<PicShowBean>>> implements PicSetContract.PicSetV {
    /**
     * Set in initPager and cleared in onDestroyView, so most pager-dependent callbacks check for
     * null before using it.
     */
    private HackyViewPager pager;
    private CommentReplyController commentBar;
    /**
     * Last favorite state pushed to the comment layout by setFavoritedState, which compares
     * against it to skip repeated updates.
     */
    private boolean commentsEnabled = false;
    /**
     * Inverted by hideInfo, set back to false by hideViewAndToggle, and read by isInfoHidden and
     * onInfoViewsAdded.
     */
    private boolean barsVisible; //true表示都不显示
    /**
     * Found in initInfoViews and passed to the drop-down close listener as its content view;
     * setBackVisible shows it whenever the back button is hidden.
     */
    private View bottomView;
    /**
     * true表示已经请求图集翻页
     */
    private boolean loadRequested = false;
    private DropDownCloseLayout dropDownCloseLayout;
    private PicSetInfoView infoView;
    private PicSetFullScreenInfoView fullScreenInfoView;
    /**
     * Holds the latest menu so its item listener can dismiss it before forwarding the click.
     */
    private MenuFragment menuFragment;
    /**
     * The fragment's whole content view, kept by initInfoViews for theming and as the drop-down
     * close background.
     */
    private View rootView;

    /**
     * Lets the base class finish its own handling first, then passes the same success flag and
     * data to the presenter.
     */
    @Override
    protected void handleLoadResult(boolean success, boolean offline, Pair<PicSetBean, List<PicShowBean>> data) {
        super.handleLoadResult(success, offline, data);
        getPicSetPresenter().onDataLoaded(success, data);
    }

    /**
     * getViperPresenter builds a new PicSetPresenter on every call, as does createPresenter below.
     */
    @Override
    public BasePresenter getOrCreatePresenter() {
        return getViperPresenter();
    }

    public BasePresenter getBasePresenter() {
        return (BasePresenter) getPicSetPresenter();
    }

    @Override
    public FragmentPresenter getPresenter() {
        return getPicSetPresenter();
    }

    /**
     * The data is read from the presenter, not from a copy held by the fragment.
     */
    @Override
    public Pair<PicSetBean, List<PicShowBean>> getData2() {
        return getPicSetData();
    }

    /**
     * isDataEmpty does not inspect the data; the result is the presenter's full-screen state.
     */
    @Override
    protected boolean isEmptyData(Pair<PicSetBean, List<PicShowBean>> data) {
        return isDataEmpty(data);
    }

    @Override
    public FragmentPresenter createPresenter() {
        return getViperPresenter();
    }

    // ---------------生命周期
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window is never resized or panned for the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.onCreate(savedInstanceState);
        // The cast below needs the host activity to be a FragmentActivity, or it throws
        // ClassCastException.
        getActivity().overridePendingTransition(R.anim.am, R.anim.ao);
        setHasOptionsMenu(true);
        ((FragmentActivity) getActivity()).enableSlideTouch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the guard after returning to the page lets the next swipe-out reach the
        // presenter again.
        loadRequested = false;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        // Nulling the pager makes isSlideEnabled, onPageScrolled, skipAdPage and isLoading bail
        // out once the view is gone.
        pager = null;
        super.onDestroyView();
    }

    @Override
    public DurationTimer getStatTimer() {
        return super.getStatTimer();
    }

    @Override
    protected void onViewReady(View view) {
        // Order matters: initInfoViews stores rootView and bottomView, which initCloseLayout reads
        // from the fields. onApplyTheme needs the info views and comment bar in place, so it runs
        // last.
        super.onViewReady(view);

        initInfoViews(view);

        initCommentBar(view);
        initCloseLayout(view);
        initPager(view);

        onApplyTheme(CommonManager.getInstance().getDeviceManager(), view);
    }

    @Override
    public EmptyFragmentPresenter getViperPresenter() {
        // Each call wires this view, a fresh interactor provider, a router bound to the current
        // activity and the arguments converted by PicSetBundleBuilder into a new presenter.
        return new PicSetPresenter(this, new PhotoSetInteractorProvider(), new PicSetRouter(getActivity()), new PicSetBundleBuilder().convert(getArguments()));
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // Each of the three listeners forwards the clicked view to the presenter and does nothing
        // while no presenter exists.
        return TopBarFactory.createArticleBar(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPicSetPresenter() == null) {
                    return;
                }
                getPicSetPresenter().onShareClick(v);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPicSetPresenter() == null) {
                    return;
                }
                getPicSetPresenter().onViewAttached(v);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPicSetPresenter() == null) {
                    return;
                }
                getPicSetPresenter().onViewDetached(v);
            }
        });
    }

    public PicSetContract.PicSetP getPicSetPresenter() {
        // Throws ClassCastException if the base presenter does not implement
        // PicSetContract.PicSetP.
        return (PicSetContract.PicSetP) super.getPresenter();
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier theme, View view) {
        // Must run after initInfoViews: rootView, infoView and fullScreenInfoView are used without
        // null checks.
        super.onApplyTheme(theme, view);
        LoadingViewHelper.applyTheme(getContext(), CommonManager.getInstance().getDeviceManager(), view);
        applyCommentBarTheme(theme);
        theme.setViewBackgroundColor(rootView, R.color.v2);
        infoView.refreshTheme();
        fullScreenInfoView.refreshTheme();
    }


    @Override
    protected StateViewStub createEmptyView(ViewStub viewStub) {
        // The empty and error stubs both get theme 2 from the base class's fluent setter.
        return super.createEmptyView(viewStub).setTheme(2);
    }


    @Override
    protected StateViewStub createErrorView(ViewStub viewStub) {
        return super.createErrorView(viewStub).setTheme(2);
    }

    public Pair<PicSetBean, List<PicShowBean>> getPicSetData() {
        return getPicSetPresenter().getPicSetData();
    }

    protected boolean isDataEmpty(Pair<PicSetBean, List<PicShowBean>> data) {
        // Ignores the argument; the data counts as empty exactly when the presenter reports
        // full-screen mode.
        return getPicSetPresenter().isFullScreen();
    }

    @Override
    protected VolleyRequest<Pair<PicSetBean, List<PicShowBean>>> buildRequest(boolean b) {
        // The boolean passed in by the base class is not used; the request comes from the
        // presenter.
        return getPicSetPresenter().getShareObservable();
    }

    @Override
    public void onFailure3(boolean b, VolleyError volleyError) {
        super.onFailure3(b, volleyError);
        // After base failure handling, the error view is visible only while the presenter is in
        // full-screen mode.
        setErrorViewVisible(getPicSetPresenter().isFullScreen());
    }

    @Override
    public String getTagName() {
        // Both the tag name and the page name come from the presenter.
        return getPicSetPresenter().getChannelId();
    }


    @Override
    protected String getPageName() {
        return getPicSetPresenter().getTitle();
    }

    @Override
    public void setEmptyViewVisible(boolean visible) {
        super.setEmptyViewVisible(visible);
    }


    private void initPager(View rootView) {
        pager = (HackyViewPager) rootView.findViewById(R.id.as0);
        // The adapter comes from the presenter; this fragment listens for both page changes and
        // swipe-out at the end.
        pager.setAdapter(getPicSetPresenter().getAdapter());
        pager.setOnScrollChangedListener(new PhotoViewRefresher());
        pager.setOnSwipeOutListener(this);
        pager.setOnPageChangeListener(this);
    }

    private void initCloseLayout(View rootView) {
        dropDownCloseLayout = (DropDownCloseLayout) rootView.findViewById(R.id.ur);
        // Uses the bottomView and rootView fields rather than the parameter, so they must already
        // be set by initInfoViews or null is passed.
        dropDownCloseLayout.setIBrowserCloseView(new DropDownCloseListener()
                .setContext(getActivity())
                .setContentView(bottomView)
                .setBackgroundView(this.rootView)
        );
    }

    private void initCommentBar(View rootView) {
        ViewGroup bar = (ViewGroup) rootView.findViewById(R.id.b16);
        // The bar is built inside the layout's comment container; its favorite state is then
        // seeded from the cached saved state of this set.
        commentBar = new CommentReplyController((FragmentActivity) getActivity(), bar, 5, "图集");
        commentBar.getCommentLayout().setActionListener(new CommentBarCallback() {
            @Override
            public void onPreviewClick() {
                // Each comment-bar button maps to a fixed action code for the presenter: send 0,
                // detail 1, up 2, preview 3.
                getPicSetPresenter().onCommentBarAction(3);
            }

            @Override
            public void onDetailClick() {
                getPicSetPresenter().onCommentBarAction(1);
            }

            @Override
            public void onUpClick() {
                getPicSetPresenter().onCommentBarAction(2);
            }

            @Override
            public void onSendClick() {
                getPicSetPresenter().onCommentBarAction(0);
            }
        });
        commentBar.getCommentLayout().setFavorite(PicSetCacheChecker.isPhotoSetSaved(getPicSetPresenter().getSetId()));
    }

    private void initInfoViews(View rootView) {
        // Stores the content view that onApplyTheme and initCloseLayout read later.
        this.rootView = rootView;
        infoView = (PicSetInfoView) rootView.findViewById(R.id.at9);
        fullScreenInfoView = (PicSetFullScreenInfoView) rootView.findViewById(R.id.arv);
        bottomView = rootView.findViewById(R.id.pf);
        // The download button on the full-screen info view is routed to the presenter's GIF
        // handler.
        fullScreenInfoView.setDownloadClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicSetPresenter().onGifClick();
            }
        });


    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Skips the fade until the pager and its adapter exist.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        // Worked example: on a type 1 or type 3 page dragged 25% onward, the profile cell's alpha
        // is 0.25, rising as the drag continues.
        if (1 == ((PicSetPagerAdapter) pager.getAdapter()).getItemViewType(position) || 3 == ((PicSetPagerAdapter) pager.getAdapter()).getItemViewType(position)) {
            setTopBarAlpha(positionOffset);
        }
        // Approaching a type 1 page, the alpha runs the other way: a 25% drag gives 0.75. When
        // both checks match, this later call wins.
        if (((PicSetPagerAdapter) pager.getAdapter()).getItemViewType(position + 1) == 1) {
            setTopBarAlpha(1 - positionOffset);
        }
    }


    @Override
    public void onPageSelected(int position) {
        // Page events can arrive after the view is destroyed; the presenter needs both info views,
        // so it is skipped then.
        if (getView() == null) {
            return;
        }
        getPicSetPresenter().onPageViewsReady(position, infoView, fullScreenInfoView);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Sliding back is allowed only on the first page, where the pager cannot scroll left.
     */
    @Override
    public boolean isSlideEnabled() {
        return pager != null && !pager.canScrollHorizontally(-1);
    }

    @Override
    public void onOffsetChanged(int i, int i2) {
    }

    @Override
    public void onScrolled(ViewPager viewPager, int x1, int y1, int x2, int y2) {
        // Looks from the last child down for the one whose left edge equals x1; if none matches,
        // nothing is refreshed.
        int row = -1;
        for (int i = viewPager.getChildCount() - 1; i >= 0; i--) {
            if (viewPager.getChildAt(i).getLeft() == x1) {
                row = i;
                break;
            }
        }
        if (row < 0) {
            return;
        }

        // Each other child holding a PicShowView2 re-sets its own drawable, which makes it redraw;
        // the matched child and children without that view are left alone.
        for (int i = viewPager.getChildCount() - 1; i >= 0; i--) {
            if (row != i) {
                PicShowView2 view = (PicShowView2) viewPager.getChildAt(i).findViewById(R.id.aru);
                if (view != null) {
                    view.setImageDrawable(view.getDrawable());
                }
            }
        }
    }

    @Override
    public boolean handleEvent(int eventId, IEventData data) {
        // Short-circuits: the base class sees the event only if the presenter did not handle it.
        return getPicSetPresenter().handleEvent(eventId) || super.handleEvent(eventId, data);
    }

    @Override
    public boolean handleBackPressed() {
        // While the comment fragment tagged "pics_comment" is visible, back is not consumed here
        // and is left for other handlers.
        Fragment com_fragment = getFragmentManager().findFragmentByTag("pics_comment");
        if (com_fragment != null && com_fragment.isVisible()) {
            return false;
        }

        // Once the view is set up, back always plays the drop-down close animation and is
        // consumed; the base handler runs only before initCloseLayout.
        if (dropDownCloseLayout != null) {
            dropDownCloseLayout.dismissWithAnimation();
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    public boolean onPositiveClick(SimpleDialogDelegate dialogDelegate) {
        if (getView() == null || dialogDelegate == null) {
            return false;
        }
        //打开设置界面
        if ("storage_permission".equalsIgnoreCase(dialogDelegate.getCallbackTag())) {
            NewsJumper.openLiteAppSettings(getActivity());
        }
        return false;
    }


    @Override
    public boolean isInfoHidden() {
        // True means the full-screen mode from hideInfo is active and the normal info view is
        // hidden.
        return barsVisible;
    }

    @Override
    public void showMenuItems(List<MenuItemBean> items) {
        // Without an activity the menu cannot be shown, so the request is dropped.
        if (getActivity() == null) {
            return;
        }
        menuFragment = new MenuFragment.MenuFragmentBuilder(getActivity())
                .setItemClickListener(new ItemClickListener<MenuItemBean>() {
                    @Override
                    public void onItemClick(MenuItemBean menuItemBean) {
                        // Dismisses the open menu before the presenter handles the item, so a new
                        // menu or screen does not stack on it.
                        if (menuFragment != null && menuFragment.isShowing()) {
                            menuFragment.dismissSafely();
                        }
                        getPicSetPresenter().onMenuItemClick(menuItemBean);
                    }
                })
                .setMenuItems(items)
                .setShowFontSelector(false)
                .setShareParams(getPicSetPresenter().getMenuFragmentFactory()).build();
        menuFragment.show(getActivity());
    }

    @Override
    public void onSwipeOut() {
        // The first swipe-out after onResume reaches the presenter; later ones are ignored until
        // the next resume resets the flag.
        if (loadRequested) {
            return;
        }
        getPicSetPresenter().onSwipeOut();
        loadRequested = true;
    }

    @MethodPriority(priority = 3)
    protected void grantedStoragePermission(String... permission) {
        // Once the storage permission is granted, the presenter continues the pending storage
        // action.
        getPicSetPresenter().onStoragePermissionGranted();
    }

    @MethodOrder(order = 3)
    protected void deniedStoragePermission(String... permission) {
        // Denied and ignored permissions show the same dialog, tagged "storage_permission" so
        // onPositiveClick can open the settings.
        PermissionDialogUtils.showPermissionDialog(getActivity(), this, null, getActivity().getString(R.string.e3), "storage_permission");
    }

    @MethodCode(code = 3)
    protected void ignoreStoragePermission(String... permission) {
        PermissionDialogUtils.showPermissionDialog(getActivity(), this, null, getActivity().getString(R.string.e3), "storage_permission");
    }

    @Override
    public void onPageRangeChanged(int position, int range) {
        if (getView() == null) {
            return;
        }
        // Range 0 hands the views to the presenter, ranges 1 and 3 hide the normal info view, and
        // other values do nothing.
        switch (range) {
            case 0:
                getPicSetPresenter().onInfoViewsReady(position, infoView, fullScreenInfoView);
                break;
            case 1:
                hideViewAndToggle(infoView);
                break;
            case 3:
                hideViewAndToggle(infoView);
                break;
        }
    }


    private void showInfo() {

        // The top bar is shown even when the view is already gone; the animations below need the
        // view.
        setCommentBarVisible(true);
        if (getView() == null) {
            return;
        }
        infoView.setVisibility(View.VISIBLE);
        // The normal info view fades in while the full-screen view plays the opposite animation
        // and is then removed, so only one is visible.
        infoView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.r));
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.s);
        fullScreenInfoView.startAnimation(animation);
        fullScreenInfoView.setVisibility(View.GONE);
        if (commentBar != null) {
            commentBar.getCommentLayout().setVisibilityState(View.VISIBLE);
        }


    }

    private void showFullScreenInfo() {
        // Hides the whole top bar before the view check, mirroring showInfo.
        setCommentBarVisible(false);
        if (getView() == null) {
            return;
        }

        // The exit animation runs only when the info view is still showing, so it is not replayed
        // on a view that is already gone.
        if (infoView.getVisibility() != View.GONE) {
            infoView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.s));
            infoView.setVisibility(View.GONE);
        }
        fullScreenInfoView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.r);
        fullScreenInfoView.startAnimation(animation);

        if (commentBar != null) {
            commentBar.getCommentLayout().setVisibilityState(View.GONE);
        }

    }

    /**
     * 隐藏信息层后仍然显示评论条
     */
    private void hideViewAndToggle(View view) {
        // After this runs, barsVisible is false, so the next hideInfo call goes to full-screen
        // mode.
        if (!barsVisible) {//避免重复隐藏
            return;
        }
        setCommentBarVisible(true);
        view.setVisibility(View.GONE);
        barsVisible = !barsVisible;
    }


    @Override
    public void skipAdPage() {
        // Needs both the pager and the presenter's adapter; otherwise the call is ignored.
        if (pager == null || getPicSetPresenter().getAdapter() == null) {
            return;
        }
        // When the current page is the ad (type 1), this moves one page forward. On any other
        // type it does nothing.
        boolean isAd = 1 == getPicSetPresenter().getAdapter().getItemViewType(pager.getCurrentItem());
        if (!isAd) {
            return;
        }
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    @Override
    public void hideInfo() {
        // Toggles the flag and follows it: false becomes true and shows full-screen info, hiding
        // the top bar and comment layout; the next call restores them.
        barsVisible = !barsVisible;
        if (barsVisible) {
            showFullScreenInfo();
        } else {
            showInfo();
        }

    }

    @Override
    public void showSaveResult(String result) {
        // The result text itself is not shown; a fixed string resource is shown when the result is
        // non-empty and the fragment is attached with a view.
        if (!TextUtils.isEmpty(result) && getView() != null && isAdded()) {
            ToastHelper.showTextRes(getActivity(), R.string.qd);
            return;
        }
    }

    @Override
    public void showSourceInfo(NewsPageBean.SourceInfoEntity sourceInfo) {
        // Leaves the profile cell unbound when there is no source info.
        if(sourceInfo == null){
            return;
        }
        getTopBar().forEachCell("top_bar_horizontal_auth_profile", new CellConsumer<HorizontalNameAuthCellImpl>() {
            @Override
            public void accept(@NonNull HorizontalNameAuthCellImpl impl) {
                // Follow parameters are built from the source's ename and tid, with "图片页" as the
                // source label.
                impl.bindUser(sourceInfo, FollowModel.buildFollowParamsWithTid(sourceInfo.getEname(), sourceInfo.getTid(), "图片页"));
            }
        });
    }

    @Override
    public int getCurrentPosition() {
        // Needs the pager, so it is valid only between onViewReady and onDestroyView.
        return pager.getCurrentItem();
    }

    @Override
    public boolean isLoading() {
        // True when there is no pager or the last page is current: with 10 pages, current item 9
        // gives true. Without an adapter, it gives false.
        return pager == null || (pager.getAdapter() != null && pager.getCurrentItem() == (pager.getAdapter().getCount() - 1));
    }

    @Override
    public void showDate(String dateShmm) {
        // The given string is shown as is, in a short toast.
        ToastHelper.showText(getActivity(), dateShmm);
    }


    @Override
    public void setCommentCount(String count) {
        // The count string is parsed to an int: "0" or less gives the no-comments text, while "12"
        // is formatted into the count text.
        String text = CollectionUtils.toInt(count) <= 0 ? getContext().getString(R.string.adw)
                : getContext().getString(R.string.adv, String.valueOf(count));
        getTopBar().setCommentText(text);
    }

    @Override
    public void setCommentBarText(String text) {
        if (commentBar == null) {
            return;
        }
        commentBar.getCommentLayout().setText(text);
    }

    @Override
    public void onCommentSummaryLoaded(CommentSummaryBean bean) {
        if (commentBar == null) {
            return;
        }
        // Vote state is on only when needCheck is exactly "1"; bean must not be null.
        commentBar.setVoteState(TextUtils.equals("1", bean.getNeedCheck()), bean.getCmtCount());
    }

    @Override
    public void showLoading() {
        if (commentBar == null) {
            return;
        }
        // Enables the comment layout and hides the top bar's comment cell.
        commentBar.getCommentLayout().setEnabledState(true);
        getTopBar().setCellVisible("top_bar_comment_view", false);
    }


    @Override
    public void setCommentInfo(String success, String error) {
        if (commentBar == null) {
            return;
        }
        // The first argument becomes the reply board and the second the reply id.
        commentBar.getData().setReplyBoard(success);
        commentBar.getData().setReplyId(error);
    }

    public void setBarsVisibleFlag(boolean visible) {
        if (commentBar == null) {
            return;
        }
        // Changes only the comment layout's visibility; barsVisible is left unchanged.
        commentBar.getCommentLayout().setVisibilityState(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToast(String text) {
        // Empty text shows no toast.
        if (CollectionUtils.isNotEmpty(text)) {
            ToastHelper.showText(getContext(), text);
        }
    }


    @Override
    public void showLoginRequired() {
        getPicSetPresenter().requestLogin();
    }

    @Override
    public void setFavoritedState(boolean favorited, boolean showToast) {
        // Unchanged states are skipped; the new state is recorded even if the comment bar is not
        // built yet.
        if (commentsEnabled == favorited) {
            return;
        }
        commentsEnabled = favorited;
        if (commentBar == null) {
            return;
        }
        commentBar.getCommentLayout().setFavorite(commentsEnabled);

    }

    @Override
    public void onActionRequested() {
        getPicSetPresenter().handleActionRequest();
    }


    @Override
    public void showPhotoUrls(ArrayList<String> photoUrls) {
        // Shows the URLs in a list dialog with an empty title, with this fragment as its target.
        new BaseListDialogFragment.Builder()
                .setTitle("")
                .setItems(photoUrls)
                .setTargetFragment(this)
                .setListener(new BaseListDialogFragment.ItemClickListener() {
                    @Override
                    public void onItemClick2(BaseListDialogFragment dialogFragment, int index) {
                        // The full-screen view's last click time is reset before the presenter
                        // receives the chosen index.
                        fullScreenInfoView.resetLastClickTime();
                        getPicSetPresenter().onPhotoUrlSelected(index);
                    }
                })
                .show((FragmentActivity) getActivity());
    }


    @Override
    public void showSourceInfoDialog(SnsSelectFragment.ShareDialogBuilder dialog) {
        // Adds the default share types and a title resource, then shows the dialog from the host
        // activity.
        dialog.useDefaultTypes()
                .setTitle(getActivity().getString(R.string.y5))
                .setTargetFragment(this)
                .show((FragmentActivity) getActivity());
    }

    @Override
    public boolean onInterceptTouch(MotionEvent event) {
        // Only on the first page, where the pager cannot scroll left, does the presenter's
        // hasRelative decide interception; elsewhere the touch is never intercepted.
        if (pager != null && !pager.canScrollHorizontally(-1)) {
            return getPicSetPresenter().hasRelative();
        } else {
            return false;
        }
    }

    @Override
    public void onRestoreState(Bundle args) {
        if (getActivity() == null) {
            return;
        }
        // The given arguments go straight to a new publish fragment.
        SnsPublishFragment.newBuilder().putArguments(args).show(getActivity());
    }

    @Override
    public void onRetry() {
        // Asks for the storage permission again with this fragment as the target.
        NRSupport.getInstance().getSettings().requestStoragePermission(this);
    }


    @Override
    public void onViewsReady(View infoView, View fullScreenInfoView) {
        // Hides both info views and the comment layout; barsVisible is not touched.
        infoView.setVisibility(View.GONE);
        fullScreenInfoView.setVisibility(View.GONE);

        setBarsVisibleFlag(false);
    }

    @Override
    public void onInfoViewsAdded(View infoView, View fullScreenInfoView) {
        // Follows barsVisible: false shows the normal info view and comment layout and hides the
        // full-screen view; true does the opposite.
        infoView.setVisibility(barsVisible ? View.GONE : View.VISIBLE);
        fullScreenInfoView.setVisibility(!barsVisible ? View.GONE : View.VISIBLE);

        setBarsVisibleFlag(!barsVisible);
    }

    @Override
    public void onRestoreBarState() {
        if (getTopBar() == null) {
            return;
        }
        // Each cell tagged "top_bar" gets its own gradient drawable.
        getTopBar().forEachCell("top_bar", new CellConsumer<BaseTopBarImpl>() {
            @Override
            public void accept(@NonNull BaseTopBarImpl impl) {
                int[] mGradientColors = new int[2];
                // Runs from dark grey at alpha 0xe5 at the top to the same grey fully transparent
                // at the bottom.
                mGradientColors[0] = Color.argb(0xe5, 0x11, 0x11, 0x11);
                mGradientColors[1] = Color.argb(0, 0x11, 0x11, 0x11);
                GradientDrawable mTopGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, mGradientColors);
                mTopGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                impl.setBackgroundDrawable(mTopGradient);
            }
        });

    }


    private void setCommentBarVisible(boolean visible) {
        // Shows or hides the whole top bar; the comment layout is handled separately through
        // setVisibilityState.
        getTopBar().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void applyCommentBarTheme(ThemeApplier theme) {
        // Skipped until initCommentBar has created the bar.
        if (commentBar == null) {
            return;
        }
        commentBar.getCommentLayout().applyTheme(theme);

    }

    public void setBottomViewVisible(boolean visible) {
        setViewVisible(bottomView, visible);
    }

    @Override
    protected void setBackVisible(boolean visible) {
        super.setBackVisible(visible);
        // The bottom view is always shown in the opposite state to the back button.
        setBottomViewVisible(!visible);
    }


    /**
     * 滑动过程中顶栏隐藏
     */
    private void setTopBarAlpha(final float alpha) {
        if (getTopBar() == null) {
            return;
        }
        // Only the horizontal auth profile cell changes alpha; the rest of the top bar keeps its
        // opacity.
        getTopBar().forEachCell("top_bar_horizontal_auth_profile", new CellConsumer<HorizontalNameAuthCellImpl>() {
            @Override
            public void accept(@NonNull HorizontalNameAuthCellImpl cellImpl) {
                if (cellImpl != null) {
                    cellImpl.setAlpha(alpha);
                }
            }
        });

    }

    @Override
    public void onClickBack(View view) {

        // The clicked view becomes the drop-down layout's child view, once the layout exists.
        if (dropDownCloseLayout == null) {
            return;
        }
        dropDownCloseLayout.setChildView(view);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.gv;
    }

    public boolean shouldApplyDefaultStyle() {
        return false;
    }

    @Override
    public boolean onNegativeClick(SimpleDialogDelegate dialogDelegate) {
        return false;
    }
}
