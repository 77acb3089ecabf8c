package com.netease.vopen.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.vopen.R;
import com.netease.vopen.utils.ThemeSettingsHelper;
import com.netease.vopen.views.LoadingView;

/**
 * Base of the vopen fragments: inflates getLayoutResId() into mRootView, runs initViews and
 * initData, and follows the day/night theme through onApplyTheme while the view exists.
 */
public abstract class BaseFragment extends Fragment implements ThemeSettingsHelper.ThemeCallback {

    protected View mRootView;
    protected LoadingView mLoadingView;

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        initDefaultViews(mRootView);
        initViews();
        initData();
        ThemeSettingsHelper.getInstance().registerThemeCallback(this);
        return mRootView;
    }

    /**
     * Picks up the optional loading view (R.id.loading_view) of the layout.
     */
    protected void initDefaultViews(View rootView) {
        View loadingView = rootView.findViewById(R.id.loading_view);
        if (loadingView instanceof LoadingView) {
            mLoadingView = (LoadingView) loadingView;
        }
    }

    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.loading();
        }
    }

    @Override
    public void onDestroyView() {
        ThemeSettingsHelper.getInstance().unRegisterThemeCallback(this);
        super.onDestroyView();
    }

    @Override
    public void applyTheme(boolean isFirst) {
        onApplyTheme(ThemeSettingsHelper.getInstance(), mRootView);
    }

    /**
     * Called with the current theme when the view is made and on every theme change.
     */
    protected void onApplyTheme(ThemeSettingsHelper helper, View view) {
    }
}
