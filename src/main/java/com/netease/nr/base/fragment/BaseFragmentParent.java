/*
 * Counterpart of BaseFragment for FragmentParent. It reports the page in onCreate, builds its view
 * through the same optional TabletContainer wrapping, and routes loader results through
 * handleLoadResult and handleRefreshResult into success and error callbacks. It has no duration
 * timer, lifecycle delegate or request tagging.
 */
package com.netease.nr.base.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.FabricAttributes;
import com.netease.nr.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.TabletContainer;
import com.netease.util.data.MapResults;
import com.netease.util.fragment.FragmentParent;

import java.util.Map;

public class BaseFragmentParent extends FragmentParent {

    @Override
    public void onRefreshResult(Loader loader, Object data) {
        // The handler calls FragmentParent's onRefreshResult rather than this override, so the
        // dispatch does not recurse.
        handleRefreshResult(loader, (Map) data);
    }

    @Override
    public void onLoadResult(Loader loader, Object data) {
        handleLoadResult(loader, (Map) data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportPage();
    }

    private void reportPage() {
        // The page name passed here is always empty; only the class's simple name varies between
        // subclasses.
        FabricAttributes.report(getClass().getSimpleName(), "");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TabletContainer tabletContainer = createContainer(container);

        View view = null;
        if (tabletContainer != null) {
            View originView = createView(inflater, tabletContainer, savedInstanceState);
            tabletContainer.addView(originView);
            view = tabletContainer;
        } else {
            view = createView(inflater, container, savedInstanceState);
        }
        return view;
    }

    /**
     * 子类需要继承此方法，才能让TabletContainer生效，并返回container对象
     */
    protected TabletContainer createContainer(ViewGroup container) {
        return null;
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void handleLoadResult(Loader<Map<String, Object>> loader, Map<String, Object> result) {
        super.onLoadResult(loader, result);
        // On success, onDataLoaded runs before onLoaderSuccess. Otherwise onLoadError receives the
        // MapResults code and by default shows the load error toast.
        if (MapResults.isSuccess(result)) {
            onDataLoaded(loader, result);
            onLoaderSuccess(loader);
        } else {
            int code = MapResults.getCode(result);
            onLoadError(code, loader, result);
        }
    }

    public void onDataLoaded(Loader<Map<String, Object>> loader, Map<String, Object> result) {
    }

    public void onLoadError(int code, Loader<Map<String, Object>> loader, Map<String, Object> result) {
        ToastHelper.makeText(getActivity(), R.string.load_error_toast, Toast.LENGTH_SHORT).show();
    }

    public void handleRefreshResult(Loader<Map<String, Object>> loader, Map<String, Object> result) {
        super.onRefreshResult(loader, result);
        // Mirrors handleLoadResult: onRefreshed then onLoaderSuccess on success, and
        // onRefreshError with the code on failure.
        if (MapResults.isSuccess(result)) {
            onRefreshed(loader, result);
            onLoaderSuccess(loader);
        } else {
            int code = MapResults.getCode(result);
            onRefreshError(code, loader, result);
        }
    }

    public void onRefreshed(Loader<Map<String, Object>> loader, Map<String, Object> result) {
    }

    public void onRefreshError(int code, Loader<Map<String, Object>> loader, Map<String, Object> result) {
        ToastHelper.makeText(getActivity(), R.string.load_error_toast, Toast.LENGTH_SHORT).show();
    }
}
