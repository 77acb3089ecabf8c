/*
 * Base for login screens that are split into a view object and a presenter. onCreate builds the
 * view, then builds the presenter from it and links the view back to it. Later lifecycle steps
 * attach the root view, call onShow, and refresh the view on theme changes. On view teardown the
 * view is released and onHide is called, both before the base teardown runs.
 */
package com.netease.newsreader.common.account.fragment.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.netease.newsreader.common.base.callback.VisibilityCallback;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.f.ThemeApplier;

public abstract class BaseLoginFragment<V extends BaseLoginView<P>, P extends VisibilityCallback> extends BaseFragment {
    protected V view;
    protected P presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: createPresenter receives the view that was just built.
        view = createView();
        presenter = createPresenter(view);
        view.setPresenter(presenter);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onShow();
    }
    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        this.view.attachView(view);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier theme, View parent) {
        super.onApplyTheme(theme, parent);
        view.refresh();
    }

    @Override
    public void onDestroyView() {
        view.release();
        presenter.onHide();
        super.onDestroyView();
    }

    protected abstract P createPresenter(V view);
    protected abstract V createView();
}
