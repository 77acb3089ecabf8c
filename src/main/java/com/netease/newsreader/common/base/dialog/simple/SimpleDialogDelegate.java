/*
 * Fills and runs the simple dialog's view. bindArguments copies the bundle written by the builder
 * into fields. decorateView then sets up the title, the three buttons and one body, choosing in
 * order a custom view, a single-choice list, or plain text. onApplyTheme recolours whichever of
 * those views exist. Clicks on the buttons go to a listener found in turn on this delegate, the
 * target fragment or the activity, and the dialog is dismissed unless that listener returns true.
 */
package com.netease.newsreader.common.base.dialog.simple;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.dialog.base.DialogContent;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.support.utils.compat.CompatHelper;
import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;
import com.netease.resource.ResourceIds;

public class SimpleDialogDelegate implements View.OnClickListener, DialogContent {

    /**
     * Keys shared with the builder in NRSimpleDialog; changing one breaks the link between the
     * setter and what is read back here.
     */
    static final String titleKey = "mTitle";
    static final String contentKey = "content";
    static final String positiveTitleKey = "positive_title";
    static final String contentItemKey = "content_item_array";
    static final String positiveShowKey = "positive_show";
    static final String negativeShowKey = "negative_show";
    static final String contentItemSelectedKey = "content_item_selected_position";
    static final String titleIconKey = "title_icon";
    static final String contentGravityKey = "content_gravity";
    static final String callbackTagKey = "callback_tag";
    static final String negativeTitleKey = "negative_title";
    static final String noHintTitleKey = "no_hint_title";
    static final String noHintShowKey = "no_hint_show";

    /**
     * Taken from the device manager at construction and used for the title icon.
     */
    private ThemeApplier themeProvider;
    private FrameLayout contentContainer;
    /**
     * Set by the builder directly and tried first by resolveListener.
     */
    protected SimpleDialogListener listener;


    private String title;
    private String content;
    private String positiveTitle;
    private String negativeTitle;
    private String noHintTitle;
    private String[] contentItems;
    private boolean positiveShown;
    private boolean negativeShown;
    private boolean noHintShown;
    /**
     * -1 when unset; decorateView overwrites it with the clamped index.
     */
    private int selectedPosition;
    private int titleIcon;
    private String callbackTag;
    private int contentGravity;

    /**
     * Assigned only when list content is built; otherwise it stays null and getCheckedPosition
     * returns -1.
     */
    private ListView listView;
    private BaseDialogFragment2 dialogFragment;
    private View customView;
    private Bundle arguments;

    public SimpleDialogDelegate(){
        themeProvider = CommonManager.getInstance().getDeviceManager();
    }


    /**
     * Missing keys fall back to these defaults: strings null, positive and negative shown, hint
     * hidden, selection -1, icon 0, gravity LEFT. The target is kept for dismissing and for
     * finding listeners, so this must run before any click.
     */
    @Override
    public void bindArguments(@NonNull Bundle arguments,BaseDialogFragment2 target) {
        this.arguments = arguments;
        title = arguments.getString(titleKey);
        content = arguments.getString(contentKey);
        positiveTitle = arguments.getString(positiveTitleKey);
        negativeTitle = arguments.getString(negativeTitleKey);
        contentItems = arguments.getStringArray(contentItemKey);
        positiveShown = arguments.getBoolean(positiveShowKey,true);
        negativeShown = arguments.getBoolean(negativeShowKey,true);
        selectedPosition = arguments.getInt(contentItemSelectedKey,-1);
        titleIcon = arguments.getInt(titleIconKey);
        dialogFragment = target;
        callbackTag = arguments.getString(callbackTagKey);
        contentGravity = arguments.getInt(contentGravityKey,Gravity.LEFT);
        noHintTitle = arguments.getString(noHintTitleKey);
        noHintShown = arguments.getBoolean(noHintShowKey,false);
    }

    @Override
    public void onApplyTheme(Context context, ThemeApplier themeApplier, View dialogView) {

        final View containerRoot = dialogView.findViewById(ResourceIds.IdRes2.dialog_container);
        if (containerRoot != null) {
            CompatHelper.getBackgroundSetter().setBackground(containerRoot, themeApplier.getThemeDrawable(context,ResourceIds.ActionBarIconIds.base_dialog_bg));
        }

        final TextView title = (TextView) dialogView.findViewById(ResourceIds.IdRes2.dialog_title);
        if (title != null) {
            title.setTextColor(themeApplier.getColorStateList3(context,ResourceIds.ColorIds.base_alert_dialog_title_color));
        }

        final TextView content = (TextView) dialogView.findViewById(ResourceIds.IdRes2.dialog_content);
        if (content != null) {
            content.setTextColor(themeApplier.getColorStateList3(context,ResourceIds.ColorIds.base_alert_dialog_content_color));
        }

        final TextView positive = (TextView) dialogView.findViewById(ResourceIds.IdRes2.ok);
        if (positive != null) {
            positive.setTextColor(themeApplier.getColorStateList3(context,ResourceIds.ColorIds.base_alert_dialog_ok_color));
            CompatHelper.getBackgroundSetter().setBackground(positive,themeApplier.getThemeDrawable(context,ResourceIds.ActionBarIconIds.base_item_bg_selector));
        }

        final TextView negative = (TextView) dialogView.findViewById(ResourceIds.IdRes2.cancel);
        if (negative != null) {
            negative.setTextColor(themeApplier.getColorStateList3(context,ResourceIds.ColorIds.base_alert_dialog_cancel_color));
            CompatHelper.getBackgroundSetter().setBackground(negative,themeApplier.getThemeDrawable(context,ResourceIds.ActionBarIconIds.base_item_bg_selector));
        }

        final TextView hint = (TextView) dialogView.findViewById(ResourceIds.IdRes2.hint);
        if (hint != null) {
            // The hint button reuses the cancel colour and the same item background as the other
            // buttons.
            hint.setTextColor(themeApplier.getColorStateList3(context,ResourceIds.ColorIds.base_alert_dialog_cancel_color));
            CompatHelper.getBackgroundSetter().setBackground(hint,themeApplier.getThemeDrawable(context,ResourceIds.ActionBarIconIds.base_item_bg_selector));
        }

        // listView exists only for list dialogs.
        if (listView != null) {
            listView.setSelector(themeApplier.getThemeDrawable(context,ResourceIds.ActionBarIconIds.base_item_bg_selector));
            // When the device should not show a selector, the themed selector is replaced with a
            // transparent one.
            if (!DeviceStateUtils.shouldShowSelector()) {
                listView.setSelector(ResourceIds.ColorIds.transparent);
            }
        }

    }

    private boolean isJellyBeanMr1OrAbove(){
        // 17 is Android 4.2 (JELLY_BEAN_MR1).
        return Build.VERSION.SDK_INT >= 17;
    }

    @Override
    public View decorateView(View source, Context context) {
        // Without a context no view is decorated and null is returned.
        if (context == null) {
            return null;
        }

        TextView titleTextView = (TextView) source.findViewById(ResourceIds.IdRes2.dialog_title);
        // An empty or null title hides the whole title view, icon included.
        if (!TextUtils.isEmpty(title)) {
            if (titleIcon != 0) {
                Drawable icon = null;
                if (themeProvider != null) {
                    icon = themeProvider.getThemeDrawable(context, titleIcon);
                }
                if (icon != null) {
                    // The icon is made square with the title's text size in pixels; a 48px title
                    // gets bounds 0,0,48,48, drawn to the left.
                    int size = (int) titleTextView.getTextSize();
                    icon.setBounds(0, 0, size, size);
                    titleTextView.setCompoundDrawables(icon, null, null, null);
                }
            }
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        TextView positiveTextView = (TextView) source.findViewById(ResourceIds.IdRes2.ok);
        // Visibility follows the flag; the label is replaced only when non-empty, otherwise the
        // layout's text stays.
        positiveTextView.setVisibility(positiveShown ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(positiveTitle)) {
            positiveTextView.setText(positiveTitle);
        }
        // All three buttons share this delegate as click listener; onClick tells them apart by
        // view id.
        positiveTextView.setOnClickListener(this);

        TextView negativeTextView = (TextView) source.findViewById(ResourceIds.IdRes2.cancel);
        negativeTextView.setVisibility(negativeShown ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(negativeTitle)) {
            negativeTextView.setText(negativeTitle);
        }
        negativeTextView.setOnClickListener(this);

        TextView hintTextView = (TextView) source.findViewById(ResourceIds.IdRes2.hint);
        hintTextView.setVisibility(noHintShown ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(noHintTitle)) {
            hintTextView.setText(noHintTitle);
        }
        hintTextView.setOnClickListener(this);

        // Kept so NRSimpleDialog can pass it as parent to createCustomView.
        contentContainer = (FrameLayout) source.findViewById(ResourceIds.IdRes2.dialog_content_container);

        TextView contentTextView = (TextView) source.findViewById(ResourceIds.IdRes2.dialog_content);

        // Body priority: custom view, then a non-empty item list, then non-empty text; with none
        // of these the text view is hidden and the body is empty.
        if (customView != null) {
            contentTextView.setVisibility(View.GONE);

            // A view without layout params gets full width and wrapped height inside the
            // container.
            if (customView.getLayoutParams() == null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
                customView.setLayoutParams(layoutParams);
            }

            // The custom view must not already have a parent, or Android throws when it is added
            // here.
            contentContainer.addView(customView);
        } else if (contentItems != null && contentItems.length > 0) {
            contentTextView.setVisibility(View.GONE);

            // The list is built on each decorateView call, with no dividers and at most one
            // checked row.
            ListView listView = new ListView(context);
            listView.setDividerHeight(0);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            contentContainer.addView(listView, new FrameLayout.LayoutParams(-1, -2));

            ItemAdapter itemAdapter = new ItemAdapter(context,contentItems);
            listView.setAdapter(itemAdapter);

            // Clamps into 0..count-1: with 3 items, -1 gives max(0, min(-1, 2)) = 0 and 7 gives
            // max(0, min(7, 2)) = 2. The field keeps the clamped value.
            selectedPosition = Math.max(0,Math.min(selectedPosition,itemAdapter.getCount()-1));
            listView.setItemChecked(selectedPosition,true);

            // Stored for getCheckedPosition and for the selector set in onApplyTheme.
            this.listView = listView;
        } else if(!TextUtils.isEmpty(content)){
            // Gravity is applied only to plain text content.
            contentTextView.setGravity(contentGravity);
            contentTextView.setText(content);
            contentTextView.setVisibility(View.VISIBLE);
        }else {
            contentTextView.setVisibility(View.GONE);
        }

        return source;
    }

    public int getCheckedPosition(){
        // -1 when no list was built; otherwise the ListView's checked index, which the user may
        // have changed since the dialog opened.
        return listView == null ? -1 : listView.getCheckedItemPosition();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // With no listener anywhere, any of the three buttons just dismisses.
        if(resolveListener() == null){
            dialogFragment.dismissSafely();
            return;
        }
        // For the positive and negative buttons, a true result keeps the dialog open; false falls
        // through to dismiss.
        if(v.getId() == ResourceIds.IdRes2.ok){
            if(resolveListener().onPositiveClick(this)){
                return;
            }
        }else if(v.getId() == ResourceIds.IdRes2.cancel){
            if(resolveListener().onNegativeClick(this)){
                return;
            }
        }else if(v.getId() == ResourceIds.IdRes2.hint){
            // Hint clicks reach only listeners that extend SimpleDialogListenerAdapter; for any
            // other listener the hint button just dismisses.
            if(resolveListener() instanceof SimpleDialogListenerAdapter){
                if(((SimpleDialogListenerAdapter) resolveListener()).onHintClick(this)){
                    return;
                }
            }
        }

        dialogFragment.dismissSafely();
    }

    /**
     * Looks for a listener in this order: the one set on this delegate, the target fragment, then
     * the activity. Returns null when none of them is a SimpleDialogListener. dialogFragment must
     * already be bound.
     */
    private SimpleDialogListener resolveListener(){
        SimpleDialogListener listener = this.listener;
        if(listener != null){
            return listener;
        }
        Fragment targetFragment = dialogFragment.getTargetFragment();
        if(targetFragment != null && targetFragment instanceof SimpleDialogListener){
            listener = (SimpleDialogListener)targetFragment;
        }

        if(listener != null){
            return listener;
        }

        FragmentActivity activity = dialogFragment.getActivity();
        if(activity != null && activity instanceof SimpleDialogListener){
            listener = (SimpleDialogListener)activity;
        }

        return listener;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public View getCustomView() {
        return customView;
    }

    public String getCallbackTag() {
        return callbackTag;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public void setListener(SimpleDialogListener listener) {
        this.listener = listener;
    }

    public ViewGroup getContentContainer(){
        return contentContainer;
    }

    public Context getContext(){
        // Null until bindArguments has supplied the fragment.
        if(dialogFragment != null){
            return dialogFragment.getContext();
        }

        return null;
    }

    /**
     * Builds the rows of the single-choice list, one CheckBox per item, themed like the dialog's
     * content text.
     */
    private class ItemAdapter extends BaseAdapter{

        private LayoutInflater inflater;
        private Context context;
        private ThemeApplier themeProvider;
        private String[] items;

        ItemAdapter(Context context, String[] items){
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
            themeProvider = CommonManager.getInstance().getDeviceManager();
        }

        @Override
        public int getCount() {
            // A null array gives an empty list.
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            // A null array yields an empty string instead of indexing into it.
            return items == null ? "" : items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View root = inflater.inflate(ResourceIds.LayoutRes2.base_simple_dialog_list_item_layout,null);
            // The row's android.R.id.text1 view is a CheckBox, whose checked state the ListView's
            // single-choice mode sets.
            CheckBox checkBox = (CheckBox) root.findViewById(android.R.id.text1);

            // Older platforms need extra left padding between the radio button and its text
            if (!isJellyBeanMr1OrAbove()) {
                final int paddingExtra = context.getResources().getDimensionPixelSize(ResourceIds.DimenIds.base_alert_dialog_checkbox_padding_fix);
                checkBox.setPadding(checkBox.getPaddingLeft() + paddingExtra, checkBox.getPaddingTop(),
                        checkBox.getPaddingRight(), checkBox.getPaddingBottom());
            }

            if(themeProvider != null){
                // Replaces the default check mark with the themed radio selector.
                checkBox.setButtonDrawable(themeProvider.getThemeDrawable(context,ResourceIds.ActionBarIconIds.base_radio_selector));
            }

            checkBox.setText(getItem(position).toString());
            if(themeProvider != null){
                themeProvider.setTextColor(checkBox,ResourceIds.ColorIds.base_alert_dialog_content_color);
            }
            return root;
        }
    }
    @Override
    public void release() {

    }
}
