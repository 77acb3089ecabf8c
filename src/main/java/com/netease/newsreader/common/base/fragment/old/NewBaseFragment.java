/*
 * Builds on NewLoaderFragment with page naming, page timing, request queuing and a fixed view
 * layout. onCreateView is final: it wraps the subclass's createContentView result either in a
 * tablet container or in a layout with an optional top bar set up by getTopBarConfig. Requests
 * queued with enqueueRequest are cancelled by tag in onDestroy. The page timer exits on resume or
 * unhide and enters on stop or hide.
 */
package com.netease.newsreader.common.base.fragment.old;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.netease.newsreader.common.base.activity.FabricAttributes;
import com.netease.newsreader.common.base.view.TabletContainer;
import com.netease.newsreader.common.base.view.topbar.TopBarFactory;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.impl.bar.BaseTopBarImpl;
import com.netease.newsreader.common.base.view.topbar.impl.bar.TopBarContainer;
import com.netease.newsreader.common.base.view.topbar.impl.bar.TopBarUtils;
import com.netease.newsreader.common.galaxy.util.DurationTimer;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.resource.R;

public abstract class NewBaseFragment<D> extends NewLoaderFragment<D> {


    /**
     * getPageTimer returns this field, so this class's timing uses it rather than the parent's
     * timer.
     */
    private DurationTimer pageTimer = new DurationTimer();

    protected DurationTimer getPageTimer() {
        return pageTimer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page name uses getPageTitle, so an override of it already runs during onCreate.
        registerPageName();
        getPageTimer().setInitTime(System.currentTimeMillis());
    }

    /**
     * Null requests are ignored. A request with no tag gets this fragment as owner tag before
     * going to Volley, and onDestroy cancels requests by this fragment as tag.
     */
    public void enqueueRequest(BaseRequest request) {
        if (request == null) {
            return;
        }

        if (request.getTag() == null) {
            request.setOwnerTag(this);
        }

        VolleyManager.add((Request) request);
    }

    private void registerPageName() {
        FabricAttributes.putPageName(getClass().getSimpleName(), getPageTitle());
    }

    @Override
    public void onResume() {
        super.onResume();
        getPageTimer().exit();
    }

    @Override
    public void onStop() {
        super.onStop();
        getPageTimer().enter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            getPageTimer().enter();
        } else {
            getPageTimer().exit();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a subclass supplies a tablet container, the content goes straight into it and no
        // top bar is built.
        TabletContainer tabletContainer = createTabletContainer(container);
        if (tabletContainer != null) {
            tabletContainer.addView(createContentView(inflater, tabletContainer, savedInstanceState));
            return tabletContainer;
        }

        FragmentTopBar topBarConfig = getTopBarConfig();

        // The overlay frame layout is used when there is no bar config, the bar is disabled, or
        // position bit 1 is set; otherwise the linear layout with a placeholder is used. For
        // example, position 1 selects overlay and position 2 selects linear.
        ViewGroup rootView;
        // position bit 1 set: the top bar overlays the content
        if (topBarConfig == null || !isTopBarEnabled() || (topBarConfig.getPosition() & 1) != 0) {
            rootView = (FrameLayout) inflater.inflate(R.layout.base_overlay_top_bar_fragment_layout, container, false);
        } else {
            rootView = (LinearLayout) inflater.inflate(R.layout.base_normal_top_bar_fragment_layout, container, false);
        }
        // Both layouts place the subclass content inside the child with id base_fragment_content.
        View realView = createContentView(inflater, rootView, savedInstanceState);
        ((FrameLayout) rootView.findViewById(R.id.base_fragment_content)).addView(realView);

        // In the linear layout the bar replaces the placeholder. In the overlay layout it is added
        // after the content at full width and wrap height, so it is drawn above the content.
        if (topBarConfig != null && isTopBarEnabled()) {
            BaseTopBarImpl topBarImpl = TopBarFactory.create(getContext(), topBarConfig);
            if ((topBarConfig.getPosition() & 1) == 0) {
                ViewUtils.replaceView(rootView.findViewById(R.id.top_bar_placeholder), topBarImpl);
            } else {
                rootView.addView(topBarImpl, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        return rootView;
    }

    protected TabletContainer createTabletContainer(ViewGroup container) {
        return null;
    }

    protected abstract FragmentTopBar getTopBarConfig();

    /**
     * Returns null before the view exists, and also when no view with the top bar id is found.
     */
    protected TopBarContainer getTopBar(){
        if(getView() == null){
            return null;
        }
        return (TopBarContainer) getView().findViewById(R.id.news_top_bar);
    }

    protected String getPageTitle() {
        return "";
    }

    @Override
    protected void onApplyTheme(ThemeApplier manager, View rootView) {
        super.onApplyTheme(manager, rootView);
        if(getTopBar() != null){
            getTopBar().applyTheme();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels requests tagged with this fragment before the parent's teardown runs.
        VolleyManager.cancelByTag(this);
        super.onDestroy();
    }

    public boolean isTopBarEnabled() {
        return TopBarUtils.tryHandleFragment(getActivity(), this);
    }

    /**
     * Default content is null; subclasses override this to supply the view that onCreateView adds
     * to its layout.
     */
    public View createContentView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        return null;
    }
}
