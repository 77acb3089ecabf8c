/*
 * Builds a general alert-style dialog fragment: title with optional icon, up to three buttons, and
 * a body that is a custom view, a single-choice list or plain text. The builder writes most
 * settings into its argument bundle under keys shared with SimpleDialogDelegate, which reads them
 * back in bindArguments. The listener and custom view are handed straight to the builder's one
 * delegate instance instead. Subclasses can supply a body view by overriding createCustomView,
 * which getDialogArguments puts on the builder before returning the arguments. onCreateDialog
 * stretches the window to full width.
 */
package com.netease.newsreader.common.base.dialog.simple;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.base.DialogBuilder;
import com.netease.newsreader.common.base.dialog.base.DialogContent;
import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.resource.ResourceIds;

/**
 * Also serves as a SimpleAdapter.ViewBinder, so an adapter can use it to theme and fill its text
 * cells.
 */
public class NRSimpleDialog extends NRDialogFragment<NRSimpleDialog.SimpleDialogBuilder, SimpleDialogDelegate> implements SimpleAdapter.ViewBinder {

    /**
     * Creates a builder whose target is NRSimpleDialog itself; subclasses pass their own class to
     * the builder constructor.
     */
    public static SimpleDialogBuilder newBuilder(){
        return new SimpleDialogBuilder(NRSimpleDialog.class);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the caller decides where the inflated layout is added.
        return inflater.inflate(ResourceIds.LayoutRes2.base_simple_dialog_layout,parent,false);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window may be null, for example before the dialog is attached, so the layout call is
        // guarded.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        final Window window = dialog.getWindow();

        if (window != null) {
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full screen width, height fitted to the
            // content.
            window.setLayout(-1, -2);
        }

        return dialog;
    }

    /**
     * Builds the subclass's custom view and stores it on the builder's delegate before handing
     * back the arguments.
     */
    @Override
    protected Bundle getDialogArguments() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The container is assigned only in the delegate's decorateView, so it may still be null
        // here; overrides should not expect a parent to attach to.
        View view = createCustomView(inflater, getDelegate().getContentContainer());
        if (view != null) {
            // A null result leaves any earlier custom view in place, and the body falls back to
            // the list or text content.
            getBuilder().setCustomView(view);
        }

        return super.getDialogArguments();
    }

    /**
     * Hook for subclasses; returning null means no custom body.
     */
    protected View createCustomView(LayoutInflater inflater,ViewGroup parent){
        return null;
    }

    public View getCustomView(){
        // Returns whatever view was last given to the delegate, whether by the builder or by
        // createCustomView.
        return getDelegate().getCustomView();
    }

    /**
     * Every view this binder receives is cast to TextView, so it must only be used with adapters
     * whose bound views are all TextViews.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        final ThemeApplier themeProvider = CommonManager.getInstance().getDeviceManager();

        final TextView tv = (TextView) view;
        themeProvider.setTextColor(tv, ResourceIds.ColorIds.base_alert_dialog_content_color);
        tv.setText(textRepresentation);
        // Returning true tells SimpleAdapter the view is already bound, so it skips its own
        // binding.
        return true;
    }

    /**
     * Most setters write into the argument bundle under SimpleDialogDelegate's keys. setListener
     * and setCustomView write straight to the delegate instead. Short names such as title, message
     * and items are aliases of the longer setters.
     */
    public static class SimpleDialogBuilder extends DialogBuilder<SimpleDialogBuilder>{

        /**
         * The single delegate returned by createDelegate and getDelegate().
         */
        protected SimpleDialogDelegate delegate = new SimpleDialogDelegate();
        /**
         * target is the fragment class the builder creates.
         */
        public SimpleDialogBuilder(Class<? extends NRSimpleDialog> target) {
            super(target);
        }

        @Override
        public DialogContent createDelegate() {
            return getDelegate();
        }

        /**
         * The resource is resolved to text through getContext at call time, so the builder needs a
         * context first.
         */
        public SimpleDialogBuilder setTitle(@StringRes int title){
            getArguments().putCharSequence(SimpleDialogDelegate.titleKey, getContext().getText(title));
            return this;
        }

        public SimpleDialogBuilder setTitle(CharSequence title){
            getArguments().putCharSequence(SimpleDialogDelegate.titleKey, title);
            return this;
        }

        /**
         * Body text, shown only when there is neither a custom view nor a non-empty item list.
         */
        public SimpleDialogBuilder setContent(@StringRes int content){
            getArguments().putCharSequence(SimpleDialogDelegate.contentKey,getContext().getText(content));
            return this;
        }

        public SimpleDialogDelegate getDelegate() {
            return delegate;
        }

        public SimpleDialogBuilder setContent(String content){
            getArguments().putCharSequence(SimpleDialogDelegate.contentKey,content);
            return this;
        }

        /**
         * Aliases of setTitle(int).
         */
        public SimpleDialogBuilder setTitleRes(@StringRes int title){
            return setTitle(title);
        }

        public SimpleDialogBuilder titleRes(@StringRes int title){
            return setTitle(title);
        }

        /**
         * Aliases of setContent(String).
         */
        public SimpleDialogBuilder setMessage(String content){
            return setContent(content);
        }

        public SimpleDialogBuilder setContentText(String content){
            return setContent(content);
        }

        /**
         * Aliases of the two title setters below.
         */
        public SimpleDialogBuilder setPositiveText(String title){
            return setPositiveTitle(title);
        }

        public SimpleDialogBuilder setNegativeText(String title){
            return setNegativeTitle(title);
        }

        /**
         * An empty or null title keeps the button's text from the layout, because decorateView
         * replaces it only when non-empty.
         */
        public SimpleDialogBuilder setPositiveTitle(String title){
            getArguments().putCharSequence(SimpleDialogDelegate.positiveTitleKey,title);
            return this;
        }

        public SimpleDialogBuilder setNegativeTitle(String title){
            getArguments().putCharSequence(SimpleDialogDelegate.negativeTitleKey,title);
            return this;
        }

        /**
         * Title for the third, "hint" button; that button stays hidden unless setNoHintShown(true)
         * is also called.
         */
        public SimpleDialogBuilder setNoHintTitle(String title){
            getArguments().putCharSequence(SimpleDialogDelegate.noHintTitleKey,title);
            return this;
        }

        /**
         * A non-empty array turns the body into a single-choice list, unless a custom view is set,
         * which takes priority.
         */
        public SimpleDialogBuilder setContentItems(String[] items){
            getArguments().putStringArray(SimpleDialogDelegate.contentItemKey,items);
            return this;
        }

        /**
         * When unset, the delegate treats the positive and negative buttons as shown and the hint
         * button as hidden.
         */
        public SimpleDialogBuilder setPositiveShown(boolean show){
            getArguments().putBoolean(SimpleDialogDelegate.positiveShowKey,show);
            return this;
        }

        public SimpleDialogBuilder setNoHintShown(boolean show){
            getArguments().putBoolean(SimpleDialogDelegate.noHintShowKey,show);
            return this;
        }

        public SimpleDialogBuilder setNegativeShown(boolean show){
            getArguments().putBoolean(SimpleDialogDelegate.negativeShowKey,show);
            return this;
        }

        /**
         * Clamped into the list's range when the view is built. For 3 items, 7 becomes 2 and -1,
         * the default, becomes 0.
         */
        public SimpleDialogBuilder setSelectedPosition(int selectedPosition){
            getArguments().putInt(SimpleDialogDelegate.contentItemSelectedKey,selectedPosition);
            return this;
        }

        /**
         * Drawn only when the title is non-empty; 0 means no icon, and the icon is sized to the
         * title's text size.
         */
        public SimpleDialogBuilder setTitleIcon(@DrawableRes int icon){
            getArguments().putInt(SimpleDialogDelegate.titleIconKey,icon);
            return this;
        }

        /**
         * Goes straight to the delegate, not into the bundle. A listener set here is tried before
         * the target fragment and the activity.
         */
        public SimpleDialogBuilder setListener(SimpleDialogListener listener){
            delegate.setListener(listener);
            return this;
        }

        public SimpleDialogBuilder listener(SimpleDialogListener listener){
            return setListener(listener);
        }

        public SimpleDialogBuilder setDialogListener(SimpleDialogListener listener){
            return setListener(listener);
        }

        /**
         * Aliases kept for callers using the shorter names.
         */
        public SimpleDialogBuilder setIcon(@DrawableRes int icon){
            return setTitleIcon(icon);
        }

        public SimpleDialogBuilder title(CharSequence title){
            return setTitle(title);
        }

        public SimpleDialogBuilder message(String content){
            return setContent(content);
        }

        public SimpleDialogBuilder items(String[] items){
            return setContentItems(items);
        }

        public SimpleDialogBuilder checkedPosition(int selectedPosition){
            return setSelectedPosition(selectedPosition);
        }

        /**
         * A dialog whose one button is the positive one, titled text.
         */
        public SimpleDialogBuilder setButtonText(String text){
            setNegativeShown(false);
            return setPositiveTitle(text);
        }

        public SimpleDialogBuilder setButtonTextRes(@StringRes int text){
            // String.valueOf turns the resolved text into a plain String before it is stored.
            return setButtonText(String.valueOf(getContext().getText(text)));
        }

        /**
         * The wide third button, titled text.
         */
        public SimpleDialogBuilder setLongButtonText(String text){
            // Both the flag and the title are set, so the hint button appears with this text.
            setNoHintShown(true);
            return setNoHintTitle(text);
        }

        /**
         * A Gravity value applied only to plain text content; the delegate defaults to
         * Gravity.LEFT.
         */
        public SimpleDialogBuilder setContentGravity(int gravity){
            getArguments().putInt(SimpleDialogDelegate.contentGravityKey,gravity);
            return this;
        }

        /**
         * Stored on the delegate directly; it takes priority over list and text content.
         */
        public SimpleDialogBuilder setCustomView(View customView){
            delegate.setCustomView(customView);
            return this;
        }

        /**
         * Listeners can read the tag back from the delegate they receive, through getCallbackTag.
         */
        public SimpleDialogBuilder setCallbackTag(String tag){
            getArguments().putCharSequence(SimpleDialogDelegate.callbackTagKey,tag);
            return this;
        }
    }
}
