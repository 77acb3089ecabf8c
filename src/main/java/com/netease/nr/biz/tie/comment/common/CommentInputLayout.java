package com.netease.nr.biz.tie.comment.common;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.nr.biz.input.PicsSelectItem;
import com.netease.nr.biz.tie.comment.view.BottomTriggersView;

import java.util.List;

/**
 * Comment bar of a page: a one-line bar added to parent that opens the reply dialog. What the
 * dialog shows and what happens on send comes from the controller's CommentInputCallback; the
 * layout keeps the draft of the current target between openings.
 */
public class CommentInputLayout implements CommentInputContract {

    private final FragmentActivity activity;
    private final int layout;
    private final int source;
    private final CommentInputCallback callback;
    private final InputUIParams params = new InputUIParams();

    private final LinearLayout barView;
    private final TextView hintView;
    private final TextView textView;

    private CommentInputEvents events;
    private BottomTriggersView triggersView;
    private ReplyDialog dialog;
    private String draft = "";
    private String targetId = "";
    private boolean sendEnabled = true;
    private boolean checkBoxVisible;
    private boolean checkBoxEnabled;
    private boolean checkBoxChecked;

    /**
     * @param layout type of the reply dialog (7 is the video/danmu style)
     * @param source page the input belongs to
     */
    public CommentInputLayout(FragmentActivity activity, ViewGroup parent, int layout, int source, CommentInputCallback callback) {
        this.activity = activity;
        this.layout = layout;
        this.source = source;
        this.callback = callback;
        params.setEmojiSelectorEnable(true);

        barView = new LinearLayout(activity);
        barView.setOrientation(LinearLayout.HORIZONTAL);
        barView.setGravity(Gravity.CENTER_VERTICAL);
        hintView = new TextView(activity);
        hintView.setSingleLine(true);
        hintView.setEllipsize(TextUtils.TruncateAt.END);
        barView.addView(hintView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        textView = new TextView(activity);
        barView.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setKeyboardShown(true);
            }
        });
        if (parent != null) {
            parent.addView(barView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public int getSource() {
        return source;
    }

    /**
     * The options the reply dialog is built with.
     */
    public InputUIParams getInputView() {
        return params;
    }

    /**
     * Post (or user) the input replies to. A new target drops the draft of the old one.
     */
    public void setTargetId(String targetId) {
        String id = targetId == null ? "" : targetId;
        if (!TextUtils.equals(id, this.targetId)) {
            draft = "";
        }
        this.targetId = id;
    }

    /**
     * Shows the bar's input entry (the reply dialog stays closed until tapped or setKeyboardShown),
     * or closes the dialog.
     */
    public void setInputVisible(boolean visible) {
        if (visible) {
            barView.setVisibility(View.VISIBLE);
        } else {
            setKeyboardShown(false);
        }
    }

    /**
     * Opens the reply dialog, or closes it and hands the draft to onClear.
     */
    @Override
    public void setKeyboardShown(boolean visible) {
        if (visible) {
            if (isKeyboardShown() || !sendEnabled || !barView.isEnabled()) {
                return;
            }
            callback.onInitialize();
            String replyTo = callback.getReplyToText();
            dialog = new ReplyDialog.ReplyDialogBuilder()
                    .setParams(params)
                    .setType(layout)
                    .setCallback(new DialogCallback())
                    .setContent(draft)
                    .setHint(TextUtils.isEmpty(replyTo) ? callback.getHint() : replyTo)
                    .setChecked(checkBoxChecked)
                    .build();
            dialog.showInActivity(activity);
            if (events != null) {
                events.onKeyboardOpen();
            }
        } else if (dialog != null) {
            ReplyDialog shown = dialog;
            dialog = null;
            shown.dismissSafely();
            callback.onClear(draft);
            if (events != null) {
                events.onKeyboardClose();
            }
        }
    }

    /**
     * The line, favorite, share and more buttons beside the input, added on first use.
     */
    private BottomTriggersView getTriggersView() {
        if (triggersView == null) {
            triggersView = new BottomTriggersView(activity);
            triggersView.applyParams(params);
            // the bar's own hint is the input: the triggers show their buttons only
            triggersView.setCompactMode(true);
            barView.addView(triggersView);
        }
        return triggersView;
    }

    public void setActionListener(BottomTriggersView.ActionListener listener) {
        getTriggersView().setActionListener(listener);
    }

    public void setLineButtonVisible(boolean visible) {
        params.setLiveKeypointEnable(visible);
        getTriggersView().refreshKeypoint();
    }

    public void setSupportView(View supportView) {
        params.setLoveSupportEnable(supportView != null);
        getTriggersView().addExtraView(supportView);
    }

    public void setFavorite(boolean favorite) {
        getTriggersView().setFavState(favorite);
    }

    public void resetInput() {
        reset();
    }

    public void setCommentDisabled(boolean disabled) {
        setEnabledState(!disabled);
        setSendEnabled(!disabled);
    }

    public void setCheckBoxVisible(boolean visible) {
        checkBoxVisible = visible;
        params.setCheckBoxEnable(checkBoxVisible && checkBoxEnabled);
    }

    public void setCheckBoxEnabled(boolean enabled) {
        checkBoxEnabled = enabled;
        params.setCheckBoxEnable(checkBoxVisible && checkBoxEnabled);
    }

    public void setCheckBoxChecked(boolean checked) {
        checkBoxChecked = checked;
    }

    //region CommentInputContract

    @Override
    public void reset() {
        draft = "";
        setInputVisible(false);
    }

    @Override
    public void setHint(String hint) {
        hintView.setText(hint);
    }

    @Override
    public void addView(View view) {
        barView.addView(view);
    }

    @Override
    public void setListener(CommentInputEvents events) {
        this.events = events;
    }

    @Override
    public void applyTheme(ThemeApplier themeHelper) {
        themeHelper.setTextColor(hintView, R.color.t3);
        themeHelper.setTextColor(textView, R.color.t3);
        themeHelper.setViewBackgroundColor(barView, R.color.td);
    }

    @Override
    public void setEnabledState(boolean enabled) {
        barView.setEnabled(enabled);
        hintView.setEnabled(enabled);
    }

    @Override
    public void setVisibilityState(int visibility) {
        barView.setVisibility(visibility);
    }

    @Override
    public View getView() {
        return barView;
    }

    @Override
    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * The comment count shown at the bar's end.
     */
    public void setCommentCount(String count) {
        setText(count);
    }

    @Override
    public void setFocusState(boolean focusState) {
        setKeyboardShown(focusState);
    }

    @Override
    public boolean isSendEnabled() {
        return sendEnabled;
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        sendEnabled = enabled;
    }

    @Override
    public boolean isKeyboardShown() {
        // Closed from inside (back key, outside touch) the dialog is gone without setInputVisible.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    @Override
    public void setEmojiShown(boolean shown) {
        params.setEmojiSelectorEnable(shown);
    }

    @Override
    public void setPicShown(boolean shown) {
        params.setPicSelectorEnable(shown);
    }

    //endregion

    /**
     * Relays the dialog to the controller's callback.
     */
    private class DialogCallback implements ReplyDialog.ReplyCallback {

        @Override
        public void onReplySubmit(String content, boolean checked, List<PicsSelectItem> pics) {
            if (!sendEnabled || !callback.hasContent()) {
                return;
            }
            if (events != null) {
                events.onSendClick();
            }
            callback.submit(content, checked, pics);
        }

        @Override
        public void onDraftChanged(String text) {
            draft = text == null ? "" : text;
            if (events != null) {
                events.onTextChanged();
            }
        }

        @Override
        public void onCheckedChanged2(boolean isChecked) {
            checkBoxChecked = isChecked;
        }

        @Override
        public Drawable getSupportIcon() {
            return callback.getVoteIcon();
        }
    }

    /**
     * What a comment controller does for its input.
     */
    public interface CommentInputCallback {

        boolean hasContent();

        Drawable getVoteIcon();

        String getReplyToText();

        String getHint();

        /**
         * @param checked state of the dialog's check box (share to my dynamic)
         */
        void submit(String text, boolean checked, List<PicsSelectItem> pics);

        void onInitialize();

        void onClear(String text);
    }
}
