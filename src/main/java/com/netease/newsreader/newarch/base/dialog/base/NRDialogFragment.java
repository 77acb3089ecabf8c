/*
 * Dialog fragment driven by a presenter of type F that supplies a delegate of type C, which
 * decorates the content view and applies themes. setPresenter stores the presenter and asks it for
 * the delegate. onCreateView decorates only when both are set and arguments exist. onCreateDialog
 * gives subclasses the presenter through onPresenterAttached before the base dialog is built. The
 * presenter is dropped on dismiss and view destruction, but the delegate is kept.
 */
package com.netease.newsreader.newarch.base.dialog.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.newarch.live.LiveUtils;
import com.netease.util.theme.ThemeManager;

public abstract class NRDialogFragment<F extends DialogBuilder<F>, C extends DialogDelegate> extends BaseDialogFragment2 {
    @Nullable
    private C delegate;
    @Nullable
    private F presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclass content is created first. The delegate may then wrap it, and its result
        // replaces the returned view.
        View view = createContentView(inflater, container);
        if (LiveUtils.isNonNull(delegate, presenter)) {
            Bundle bundle = getDialogArguments();
            if (LiveUtils.isNonNull(bundle)) {
                delegate.attach(bundle, this);
                view = delegate.decorateView(view, getActivity());
            }
        }
        return view;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (LiveUtils.isNonNull(presenter)) {
            onPresenterAttached(presenter);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected void onApplyTheme(ThemeManager manager, View contentView) {
        super.onApplyTheme(manager, contentView);
        if (LiveUtils.isNonNull(delegate)) {
            delegate.applyTheme(getActivity(), manager, contentView);
        }
    }

    protected Bundle getDialogArguments() {
        return getArguments();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only the presenter is cleared, so a later onCreateView skips decoration unless
        // setPresenter is called again. getDelegate still returns the old delegate.
        presenter = null;
    }

    /**
     * 将 presenter 实体填充到 fragment 中
     */
    public void setPresenter(@NonNull F presenter) {
        this.presenter = presenter;
        // The cast is unchecked and, through erasure, checks only against the bound. A delegate of
        // the wrong subtype fails later, where C is used.
        this.delegate = (C)presenter.createDelegate();
    }

    @Override
    public void onDestroyView() {
        presenter = null;
        super.onDestroyView();
    }

    protected void onPresenterAttached(@NonNull F p) {

    }

    @Nullable
    public C getDelegate() {
        return delegate;
    }

    @Nullable
    public F getPresenter() {
        return presenter;
    }
}
