/*
 * Shows a swipeable full-screen picture preview whose logic lives in PicPreviewPresenter, built
 * from this fragment, an interactor provider, a router and a PicPreviewBundleBuilder filled by
 * FragmentArgsConverter. onViewReady wires the info view, drop-down close layout and pager, and
 * the pager takes its adapter and setup from the presenter. Download clicks go to loadGifs; the
 * presenter then drives the view through the contract methods that show the GIF menu, the share
 * sheet, toasts and the bound page. Storage permission runs from requestStoragePermission to the
 * annotated granted, denied and ignored callbacks, and a refused permission ends in a dialog whose
 * positive button opens the app settings.
 */
package com.netease.newsreader.newarch.pic.preview.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.fragment.BaseListDialogFragment;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.viper.b.b.EmptyFragmentPresenter;
import com.netease.newsreader.common.base.viper.b.b.FragmentPresenter;
import com.netease.newsreader.common.base.viper.b.Presenter;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.sns.ui.publish.SnsPublishFragment;
import com.netease.newsreader.common.utils.permission.PermissionDialogUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.pic.preview.PicPreviewContract;
import com.netease.newsreader.newarch.pic.preview.interactor.InteractorProviderImpl;
import com.netease.newsreader.newarch.pic.preview.presenter.PicPreviewPresenter;
import com.netease.newsreader.newarch.pic.preview.router.PicPreviewBundleBuilder;
import com.netease.newsreader.newarch.pic.preview.router.PicPreviewRouter;
import com.netease.newsreader.newarch.pic.set.view.child.DropDownCloseLayout;
import com.netease.newsreader.newarch.pic.set.view.child.PicSetFullScreenInfoView;
import com.netease.newsreader.newarch.pic.viewer.DropDownCloseListener;
import com.netease.newsreader.newarch.pic.viewer.PhotoViewRefresher;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.annotation.MethodCode;
import com.netease.newsreader.support.annotation.MethodOrder;
import com.netease.newsreader.support.annotation.MethodPriority;
import com.netease.nr.biz.pics.HackyViewPager;
import com.netease.util.crypto.FragmentArgsConverter;

import java.util.ArrayList;

public class ViperPicPreviewFragment extends BaseFragment implements PicPreviewContract.View2 {
    private HackyViewPager viewPager;
    private PicSetFullScreenInfoView infoView;
    private DropDownCloseLayout closeLayout;
    private View bottomView;
    private View rootView;

    @Override
    public Presenter getOrCreatePresenter() {
        // Builds a new presenter on each call, the same way createPresenter does.
        return getViperPresenter();
    }

    @Override
    public Presenter getPresenter() {
        return getPresenter7();
    }

    public PicPreviewContract.Presenter getPresenter7() {
        // Casts the base fragment's presenter, so it throws if that presenter is not a
        // PicPreviewContract.Presenter.
        return (PicPreviewContract.Presenter) super.getFragmentPresenter();
    }

    public FragmentPresenter getPresenter2() {
        return getPresenter7();
    }

    @Override
    public FragmentPresenter createPresenter() {
        return getViperPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the enter and exit animations for the host activity.
        getActivity().overridePendingTransition(R.anim.am, R.anim.ao);
        ((FragmentActivity) getActivity()).enableSlideTouch();
    }

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
        // Must run first: it stores rootView and bottomView, which initCloseLayout hands to the close
        // listener.
        initInfoView(contentView);
        initCloseLayout(contentView);
        // Comes after the close layout and uses presenter calls, so the presenter must already
        // exist here.
        initViewPager(contentView);
        // Must follow initInfoView, since onApplyTheme reads infoView and the stored rootView
        // field, which are null until then.
        onApplyTheme(CommonManager.getInstance().getDeviceManager(), contentView);
    }

    @Override
    public EmptyFragmentPresenter getViperPresenter() {
        // The builder's getters expose the index, picture list, inner ad URL and post id for the
        // presenter.
        PicPreviewBundleBuilder jumpBundleBuilder = FragmentArgsConverter.fillBuilder(this, new PicPreviewBundleBuilder());
        PicPreviewPresenter picPreviewPresenter = new PicPreviewPresenter(this, new InteractorProviderImpl(), new PicPreviewRouter(getActivity()), jumpBundleBuilder);
        return picPreviewPresenter;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createCloseBar(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close bar's click handler passes the clicked view to the presenter's
                // onAdClick.
                getPresenter7().onAdClick(v);
            }
        });
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier manager, View rootView) {
        super.onApplyTheme(manager, rootView);
        // Colors the field set in initInfoView, not the rootView parameter, so this depends on
        // onViewReady's call order.
        manager.setViewBackgroundColor(this.rootView, R.color.v2);
        infoView.applyTheme2();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.gs;
    }

    private void initCloseLayout(View contentView) {
        closeLayout = (DropDownCloseLayout) contentView.findViewById(R.id.ur);
        // The close listener gets bottomView as its content view and rootView as its background
        // view, both set earlier by initInfoView.
        closeLayout.setIBrowserCloseView(new DropDownCloseListener().setContext(getActivity()).setContentView(bottomView).setBackgroundView(rootView));
    }

    @Override
    protected String getPageName() {
        // The page name is the presenter's post id key, so it differs from post to post.
        return this.getPresenter7().getPostIdKey();
    }

    private void initViewPager(View view) {
        viewPager = (HackyViewPager) view.findViewById(R.id.as0);
        // The adapter comes from the presenter and is set before setupPager is given the pager.
        viewPager.setAdapter(getPresenter7().getPagerAdapter());
        viewPager.setOnScrollChangedListener(new PhotoViewRefresher());
        getPresenter7().setupPager(viewPager);
    }

    private void initInfoView(View contentView) {
        this.rootView = contentView;
        infoView = (PicSetFullScreenInfoView) contentView.findViewById(R.id.arv);
        bottomView = contentView.findViewById(R.id.pf);
        // Puts the shared full-screen info view into preview mode before its download click is
        // wired.
        infoView.setPreviewMode();
        infoView.setDownloadClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter7().loadGifs();
            }
        });
    }

    @Override
    public boolean onInterceptTouch(MotionEvent ev) {
        // Only intercept when the pager cannot scroll further to the left
        if (viewPager != null && !viewPager.canScrollHorizontally(-1)) {
            // On the first page, for example, swipes are intercepted only while the image is at
            // its original scale, so a zoomed image keeps its own touch handling; before
            // initViewPager runs the null check returns false.
            return getPresenter7().isAtOriginalScale();
        }
        return false;
    }

    @Override
    public boolean onPositiveClick(final SimpleDialogDelegate dialogDelegate) {
        // Every path returns false; only a dialog tagged storage_permission, in any letter case,
        // opens the app settings, and other tags do nothing.
        if (getView() == null || dialogDelegate == null) {
            return false;
        }

        if ("storage_permission".equalsIgnoreCase(dialogDelegate.getCallbackTag())) {
            NewsJumper.openLiteAppSettings(getActivity());

        }
        return false;

    }

    @MethodPriority(priority = 3)
    protected void grantedStoragePermission(String... perms) {
        Logger.d(getLogger(), "grantedStoragePermission saveImg");
        // Once storage permission is granted, the presenter's shareImage runs.
        getPresenter7().shareImage();
    }

    @MethodOrder(order = 3)
    protected void deniedStoragePermission(String... perms) {
        Logger.d(getLogger(), "deniedStoragePermission saveImg");
        // Denied and ignored both show the same dialog tagged storage_permission, which
        // onPositiveClick handles.
        PermissionDialogUtils.showPermissionDialog(getActivity(), this, null, getActivity().getString(R.string.e3), "storage_permission");
    }

    @MethodCode(code = 3)
    protected void ignoreStoragePermission(String... perms) {
        Logger.d(getLogger(), "ignoreStoragePermission saveImg");
        // Same dialog and tag as the denied path, so onPositiveClick treats both alike.
        PermissionDialogUtils.showPermissionDialog(getActivity(), this, null, getActivity().getString(R.string.e3), "storage_permission");
    }

    @Override
    public boolean onNegativeClick(SimpleDialogDelegate simpleDialogDelegate) {
        return false;
    }

    @Override
    public boolean isSlideEnabled() {
        // Returns false even though onCreate calls enableSlideTouch on the host activity.
        return false;
    }

    @Override
    public void onOffsetChanged(int leftOffset, int topOffset) {

    }

    @Override
    public void showGifs(ArrayList<String> gifs) {
        new BaseListDialogFragment.Builder()
                .setTitle("")
                .setItems(gifs)
                .setTargetFragment(this)
                .setListener(new BaseListDialogFragment.ItemClickListener() {
                    @Override
                    public void onItemClick2(BaseListDialogFragment fragment, int which) {
                        // Resets the info view's last click time before the chosen row's index
                        // goes to the presenter's onMenuClick.
                        infoView.resetLastClickTime();
                        getPresenter7().onMenuClick(which);
                    }
                })
                .show((FragmentActivity) getActivity());
    }

    @Override
    public void showImageBundle(Bundle bundle) {
        // Skipped once the fragment has no activity, for example after it is detached.
        if (getActivity() == null) {
            return;
        }
        // The presenter's bundle becomes the arguments of the SNS publish fragment shown over this
        // screen.
        SnsPublishFragment.newBuilder2().putArguments(bundle).show(getActivity());
    }

    @Override
    public void requestStoragePermission() {
        Logger.d(getLogger(), "checkAndDownload");
        NRSupport.getInstance().getSettings().requestStoragePermission(this);
    }

    @Override
    public void showShareText(String url) {
        // An empty URL or a fragment no longer added shows nothing; otherwise a fixed string
        // resource is toasted.
        if (TextUtils.isEmpty(url) || !isAdded()) {
            return;
        }

        ToastHelper.showTextRes(getActivity(), R.string.qd);
        Logger.d(getLogger(), "download img success");
    }

    @Override
    public int getCurrentIndex() {
        // Valid only after initViewPager has run; before onViewReady the pager field is null.
        return viewPager.getCurrentItem();
    }

    @Override
    public void setCurrentPage(final int current) {
        // Ignored before the view exists or after it is destroyed, because binding needs infoView
        // from onViewReady.
        if (getView() == null) {
            return;
        }
        // The presenter fills the shared info view for the given page index.
        getPresenter7().bindPage(current, infoView);
    }

    @Override
    public void showMessage(String message) {
        ToastHelper.showText(getActivity(), message);
    }

    @Override
    public boolean handleBackPressed() {
        // When the presenter reports the page as changed, back is consumed by the close layout's
        // animated dismissal; otherwise default back handling applies.
        if (getPresenter7().isPageChanged() && closeLayout != null) {
            closeLayout.dismissWithAnimation();
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    public void setDropDownChildView(View view) {
        // Calls that arrive before initCloseLayout has run are ignored.
        if (closeLayout == null)
            return;
        closeLayout.setChildView(view);
    }
}
