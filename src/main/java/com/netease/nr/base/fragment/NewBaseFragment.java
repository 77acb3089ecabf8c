/*
 * Base for loader fragments that logs each page open and keeps a duration timer, paused and
 * resumed with the fragment's visibility. It also provides a lazily created image loader and a
 * request queue tied to the fragment. onCreateView wraps the subclass's content view in an
 * optional tablet container. Enqueued requests are tagged with the fragment unless they already
 * have a tag, and onDestroy cancels all requests with that tag.
 */
package com.netease.nr.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.netease.newsreader.framework.net.NetManager;
import com.netease.newsreader.newarch.galaxy.util.DurationTimer;
import com.netease.newsreader.newarch.glide.ImageLoaderHelper;
import com.netease.newsreader.newarch.glide.ImageRequestManager;
import com.netease.newsreader.newarch.request.NewsRequest;
import com.netease.newsreader.common.base.activity.FabricAttributes;
import com.netease.newsreader.common.base.view.TabletContainer;
import com.netease.newsreader.common.base.fragment.old.NewLoaderFragment;

/**
 * 新版框架的基类
 */
public abstract class NewBaseFragment<D> extends NewLoaderFragment<D> {

    /**
     * Started in onCreate, resumed in onResume and when shown, and paused in onStop and when
     * hidden.
     */
    private DurationTimer pageStats = new DurationTimer();
    protected DurationTimer getPageStats()
    {
        return pageStats;
    }

    private ImageRequestManager imageLoader;

    /**
     * Created on the first call and reused afterwards.
     */
    public ImageRequestManager getImageLoader() {
        if (imageLoader == null) {
            imageLoader = ImageLoaderHelper.obtain(this);
        }
        return imageLoader;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getPageName runs during onCreate, before any view exists, so an override cannot rely on
        // views.
        recordPageOpen();

        getPageStats().setStartTime(System.currentTimeMillis());
    }

    /**
     * Null requests are ignored. An existing tag is kept, and such a request is not cancelled by
     * onDestroy.
     */
    public void enqueueRequest(NewsRequest request) {
        if (request != null) {
            if (request.getTag() == null) {
                request.setRequestTag(this);
            }

            NetManager.addRequest((Request) request);
        }
    }

    private void recordPageOpen() {
        FabricAttributes.record(getClass().getSimpleName(), getPageName());
    }

    protected String getPageName() {
        return "";
    }


    @Override
    public void onResume()
    {
        super.onResume();
        getPageStats().resume();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        getPageStats().pause();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if(hidden)
        {
            getPageStats().pause();
        }else
        {
            getPageStats().resume();
        }
    }

    /**
     * Final, so subclasses supply content through createContentView and can add a container
     * through createTabletContainer. With a container, the content is inflated against it and
     * added as its child; otherwise it is inflated against the given parent.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;

        TabletContainer tabletContainer = createTabletContainer(container);
        if (tabletContainer != null) {
            tabletContainer.addView(createContentView(inflater, tabletContainer, savedInstanceState));
            rootView = tabletContainer;
        } else {
            rootView = createContentView(inflater, container, savedInstanceState);
        }

        return rootView;
    }

    protected TabletContainer createTabletContainer(ViewGroup container) {
        return null;
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null default leaves the fragment with no content view.
        return null;
    }

    @Override
    public void onDestroy() {
        // Cancels the requests tagged with this fragment before the base teardown.
        NetManager.cancelAll(this);
        super.onDestroy();
    }
}
