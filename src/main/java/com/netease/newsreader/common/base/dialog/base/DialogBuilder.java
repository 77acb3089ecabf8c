/*
 * Collects dialog settings for an NRDialogFragment subclass and builds the fragment from them.
 * Setters return the concrete builder type T through self, so chained calls keep subclass methods
 * available. Arguments go into a Bundle given to Fragment.instantiate, and the listeners, target
 * fragment and standalone flag are copied onto the new fragment. Last, the fragment receives this
 * builder, which creates the content delegate, so all settings must be made before show or create.
 */
package com.netease.newsreader.common.base.dialog.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.dialog.DialogListeners.DialogCancelListener;
import com.netease.newsreader.common.base.dialog.DialogListeners.DialogConfirmListener;
import com.netease.newsreader.common.base.dialog.DialogListeners.DialogDismissListener;
import com.netease.newsreader.common.base.dialog.DialogListeners.DialogKeyListener;
import com.netease.newsreader.common.base.dialog.DialogListeners.DialogResultListener;
import com.netease.newsreader.common.base.dialog.DialogListeners.DialogShowListener;

public abstract class DialogBuilder<T extends DialogBuilder<T>> {

    private DialogConfirmListener dismissListener;
    private DialogCancelListener backPressListener;
    private DialogShowListener showListener;
    private DialogKeyListener keyListener;
    private DialogDismissListener cancelListener;
    private DialogResultListener eventListener;

    private Fragment targetFragment;
    private int requestCode;

    /**
     * Receives the values from setImageUrl, setCancelable and putArguments; the fragment reads
     * them as its arguments.
     */
    protected Bundle arguments = new Bundle();
    /**
     * Class instantiated by name in createFragment; Fragment.instantiate needs it to have a public
     * no-argument constructor.
     */
    final Class<? extends NRDialogFragment> fragmentClass;

    public abstract DialogContent createDelegate();

    public DialogBuilder(Class<? extends NRDialogFragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public Bundle getArguments() {
        return arguments;
    }

    /**
     * 设置cancelListener
     */
    public T setCancelListener(DialogDismissListener cancelListener) {
        // Read by BaseDialogFragment2.onCancel, which calls onDismiss on it when the dialog is
        // cancelled.
        this.cancelListener = cancelListener;
        return self();
    }

    /**
     * 设置targetFragment, 同{@link Fragment#setTargetFragment(Fragment, int)}
     */
    public T setTargetFragment(Fragment targetFragment, int requestCode) {
        this.targetFragment = targetFragment;
        this.requestCode = requestCode;
        return self();
    }

    /**
     * Told when the dialog goes away (same as setCancelListener).
     */
    public T setDismissListener(DialogDismissListener dismissListener) {
        return setCancelListener(dismissListener);
    }

    public NRDialogFragment showInActivity(FragmentActivity activity) {
        return show(activity);
    }

    /**
     * Told when the user cancels the dialog with the back key (same as setBackPressListener).
     */
    public T setCancelListener(DialogCancelListener cancelListener) {
        return setBackPressListener(cancelListener);
    }

    private boolean standalone;

    /**
     * A standalone dialog may finish its host activity when it goes away.
     */
    public T setStandalone(boolean standalone) {
        this.standalone = standalone;
        return self();
    }

    public T setOnShowListener(DialogShowListener showListener) {
        return setShowListener(showListener);
    }

    public T target(Fragment targetFragment, int requestCode) {
        return setTargetFragment(targetFragment, requestCode);
    }

    public T setCanceledOnTouchOutside(boolean cancelable) {
        // Like dismissOnTouchOutside, writes the params_cancel flag that BaseDialogFragment2
        // applies with setCanceledOnTouchOutside.
        return setCancelable(cancelable);
    }

    public T dismissOnTouchOutside(boolean cancelable) {
        return setCancelable(cancelable);
    }

    /**
     * 创建Fragment并显示在activity中
     */
    public NRDialogFragment show(FragmentActivity activity) {
        // Returns null without creating a fragment when there is no activity or it is finishing,
        // so callers must handle null.
        if (activity == null || activity.isFinishing()) return null;
        NRDialogFragment fragment = createFragment();
        if(fragment == null) {
            return null;
        }
        fragment.showInActivity(activity);
        return fragment;
    }

    /**
     * 仅创建Fragment
     */
    public NRDialogFragment create() {
        NRDialogFragment fragment = createFragment();
        if(fragment == null) {
            return null;
        }
        return fragment;
    }

    /**
     * 根据传递的参数创建NRDialogFragment
     */
    private NRDialogFragment createFragment() {
        // Builds the fragment with the application context from CoreContext and this builder's
        // arguments bundle.
        NRDialogFragment fragment = (NRDialogFragment) Fragment.instantiate(CoreContext.getContext(), fragmentClass.getName(), arguments);
        // Only values that pass CollectionUtils.isValid are copied. Standalone is set only when
        // true, so otherwise the fragment keeps its default of false.
        if (CollectionUtils.isValid(targetFragment)) {
            fragment.setTargetFragment(targetFragment, requestCode);
        }
        if (standalone) {
            fragment.setStandalone(true);
        }
        if (CollectionUtils.isValid(dismissListener)) {
            fragment.setDismissListener(dismissListener);
        }
        if (CollectionUtils.isValid(backPressListener)) {
            fragment.setBackPressListener(backPressListener);
        }
        if (CollectionUtils.isValid(keyListener)) {
            fragment.setKeyListener(keyListener);
        }
        if (CollectionUtils.isValid(cancelListener)) {
            fragment.setCancelListener(cancelListener);
        }
        if (CollectionUtils.isValid(showListener)) {
            fragment.setShowListener(showListener);
        }
        if (CollectionUtils.isValid(eventListener)) {
            fragment.setEventListener(eventListener);
        }
        // 每个NRDialogFragment都拥有各自的builder.
        fragment.setBuilder(this);
        return fragment;
    }


    /**
     * 获得Context
     */
    public Context getContext() {
        // Returns the application-wide context from CoreContext, not an activity.
        return CoreContext.getContext();
    }

    /**
     * 设置点击外部是否可取消
     */
    public T setCancelable(boolean cancelable) {
        // Key read in BaseDialogFragment2.onCreateDialog, where an unset key also means false.
        getArguments().putBoolean("params_cancel", cancelable);
        return self();
    }

    /**
     * 设置Dialog展示的监听
     */
    public T setShowListener(DialogShowListener showListener) {
        this.showListener = showListener;
        return self();
    }

    /**
     * Stores the listener whose onConfirm BaseDialogFragment2.onDismiss calls each time the dialog
     * is dismissed.
     */
    public T setDismissListener(DialogConfirmListener dismissListener) {
        this.dismissListener = dismissListener;
        return self();
    }

    /**
     * Stored for BaseDialogFragment2.onBackPressed, which calls onCancel on it; the
     * DialogCancelListener overload of setCancelListener also lands here.
     */
    public T setBackPressListener(DialogCancelListener backPressListener) {
        this.backPressListener = backPressListener;
        return self();
    }

    public T putArguments(Bundle arguments) {
        // Merges into the existing bundle, so an incoming value overwrites a key that is already
        // set.
        getArguments().putAll(arguments);
        return self();
    }

    private T self() {
        // Unchecked cast that holds as long as each subclass passes itself as T.
        return (T) this;
    }
}
