/*
 * Base for dialogs whose content comes from a DialogContent delegate built by a DialogBuilder.
 * DialogBuilder.createFragment calls setBuilder, which stores the builder and asks it for the
 * delegate. When the Dialog is created, the builder is offered to onBuilderReady. The delegate
 * gets arguments, view, theme and release callbacks from the matching fragment lifecycle methods.
 * The builder reference is dropped on dismiss and on view destruction, while the delegate is kept
 * until onDestroy releases it.
 */
package com.netease.newsreader.common.base.dialog.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.f.ThemeApplier;

public abstract class NRDialogFragment<F extends DialogBuilder<F>, C extends DialogContent> extends BaseDialogFragment2 {

    private C delegate;
    private F builder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = createContentView(inflater, container);
        // A fragment that never received setBuilder, or that has no arguments, shows the bare
        // inflated view without binding a delegate.
        if (!CollectionUtils.isValid(delegate)) {
            return contentView;
        }
        if (!CollectionUtils.isValid(builder)) {
            return contentView;
        }

        Bundle args = getDialogArguments();
        if (!CollectionUtils.isValid(args)) {
            return contentView;
        }

        delegate.bindArguments(args, this);
        // The delegate's returned view replaces the inflated one; decorateView may wrap it or
        // return it unchanged.
        contentView = delegate.decorateView(contentView, getActivity());
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (delegate != null) {
            delegate.onViewCreated(view, savedInstanceState);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Runs onBuilderReady only while the builder is still held, that is, before a dismiss or
        // view destruction cleared it.
        if (CollectionUtils.isValid(builder)) {
            onBuilderReady(builder);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected void onApplyTheme(ThemeApplier themeApplier, View view) {
        // Calls super first so that DialogFragment.applyTheme finds its required flag set, even
        // when there is no delegate.
        super.onApplyTheme(themeApplier, view);
        if(!CollectionUtils.isValid(delegate)) {
            return;
        }
        delegate.onApplyTheme(getActivity(), themeApplier, view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (delegate != null) {
            delegate.release();
        }
    }

    protected Bundle getDialogArguments() {
        return getArguments();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        builder = null;
    }

    public void setBuilder(F builder) {
        this.builder = builder;
        this.delegate =  (C) builder.createDelegate();
    }

    /**
     * 根据{@link DialogBuilder}初始化各个组件的属性
     */
    protected void onBuilderReady(@NonNull F builder) {

    }

    @Override
    public void onDestroyView() {
        builder = null;
        super.onDestroyView();
    }

    /**
     * 创建对话框内容视图
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);


    @Nullable
    public C getDelegate() {
        return delegate;
    }

    @Nullable
    public F getBuilder() {
        return builder;
    }
}
