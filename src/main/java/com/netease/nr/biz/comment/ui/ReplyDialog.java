/*
 * Bottom-anchored dialog that covers the whole screen, hosts a CommentBoxView for writing a reply,
 * and closes when the blank area around the box is touched. Settings are given through the setters
 * or ReplyDialogBuilder before the dialog is shown, because onCreateDialog reads them once while
 * it builds the comment box and the window. The box's close callback dismisses the dialog, and
 * onDismiss releases the box and drops any pending handler work. A touch outside the window, or
 * one specific action in the box, hides the soft keyboard. onResume and onPause report the
 * dialog's visibility through DialogVisibilityHelper.
 */
package com.netease.nr.biz.comment.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.base.dialog.DialogVisibilityHelper;
import com.netease.nr.biz.tie.comment.common.CommentDialogCommon;
import com.netease.util.fragment.DialogFragment;
import com.netease.util.fragment.FragmentActivity;
import com.netease.util.theme.ThemeManager;

/**
 * 发表评论 弹框
 */
public class ReplyDialog extends DialogFragment {

    /**
     * 评论区域
     */
    private CommentBoxView commentBox;

    /**
     * 评论区域的容器
     */
    private FrameLayout container;

    /**
     * 空白区域
     */
    private View cancelArea;

    /**
     * These fields are read only during onCreateDialog, so values set after the dialog has been
     * created do not reach it.
     */
    private int commentId;
    private String title;
    private int commentType;
    private String hintText;
    private String entryText;
    //自动focus
    private boolean autoFocus;

    private boolean fullscreen;

    private DialogVisibilityHelper visibilityHelper;

    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment. It is
     * used only for the deferred focus request.
     */
    private Handler handler = new Handler();
    private View contentView;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Anonymous Dialog subclass: a down touch outside the window hides the keyboard before
        // default handling runs, and that default handling may then cancel the dialog because
        // canceled-on-touch-outside is set.
        Dialog dialog = new Dialog(getActivity(), R.style.eh) {
            @Override
            public boolean onTouchEvent(@NonNull MotionEvent event) {
                if (isShowing() && isOutsideTouch(getContext(), event)) {
                    hideKeyboard(getContext());
                }
                return super.onTouchEvent(event);
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        // Inflated with no parent, so the layout is attached only by setContentView. bindViews
        // runs only if inflation produced a view.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.in, null);
        if (contentView != null) {
            dialog.setContentView(contentView);
            bindViews(contentView);
        }

        // The window style is applied after the content view is set, and it reads fullscreen as it
        // stands at creation time.
        if (dialog.getWindow() != null) {
            setWindowStyle(dialog.getWindow());
        }

        // A new helper is made for each created dialog. onResume and onPause toggle it only once
        // it exists.
        visibilityHelper = new DialogVisibilityHelper(dialog);
        return dialog;
    }

    protected void setWindowStyle(@NonNull Window window) {
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Bottom gravity with match-parent width and height lets the window cover the screen. The
        // box sits in its container, and the rest of the layout includes the cancel area. The dim
        // amount is zero.
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.alpha = 1.0f;
        windowParams.dimAmount = 0.0f;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);

        window.setBackgroundDrawableResource(R.color.a1a);
        if (fullscreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public boolean isOutsideTouch(Context context, MotionEvent event) {
        // True only for the ACTION_DOWN that starts a gesture, only when that point lies beyond
        // the slop around the decor view, and only when the decor view already exists.
        return event.getAction() == MotionEvent.ACTION_DOWN
                && isOutsideWindow(context, event)
                && getDialog().getWindow().peekDecorView() != null;
    }

    private boolean isOutsideWindow(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Event coordinates are relative to the window, and the scaled touch slop widens the
        // inside area on every side. For example, with a slop of 16 px on a decor view 1080 px
        // wide, x from -16 to 1096 still counts as inside.
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getDialog().getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    private void bindViews(View view) {
        container = (FrameLayout) view.findViewById(R.id.lj);
        cancelArea = view.findViewById(R.id.a7t);

        // The container must already be found, because the comment box is built into it.
        initCommentBox(container);
        setCancelAreaListener();
    }


    private void initCommentBox(ViewGroup wrapper) {
        // 创建回复区域视图
        commentBox = new CommentBoxView(((FragmentActivity) getActivity()), wrapper, commentType, commentId, title);
        commentBox.setOnActionListener(new CommentDialogCommon.CommentListener() {

            @Override
            public boolean onActionClick(int actionId) {
                // Hides the keyboard only for this one action id. The method returns false for
                // every id.
                if (actionId == R.id.aiv) {
                    hideKeyboard(getContext());
                }
                return false;
            }
        });

        commentBox.setReplyCallback(new ReplyDialogCallback());
        commentBox.setThemeManager(ThemeManager.getInstance());
        commentBox.setHintAndEntryText(hintText,entryText);

        // Focus is posted to the handler even with zero delay, so it runs after the current
        // message, once dialog creation has returned. Otherwise the box's input state is reset.
        if (autoFocus){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    commentBox.requestInputFocus(true);
                }
            },0);
        }else {
            commentBox.resetInputState();
        }
    }

    /**
     * Only onClose acts: closing from inside the box dismisses the dialog. Posting, sending and
     * toggle events are ignored, and shouldIntercept always returns false.
     */
    private class ReplyDialogCallback extends CommentDialogCommon.ReplyCallback {
        @Override
        public void onCommentPosted(boolean tag, CommentDialogCommon.CommentItemInfo data) {

        }

        @Override
        public void onSendResult(boolean tag, String data) {

        }

        @Override
        public boolean shouldIntercept() {
            return false;
        }

        @Override
        public void onSendStart() {

        }

        @Override
        public void onViewToggled(View v, boolean tag) {

        }

        @Override
        public void onClose() {
            dismiss();
        }
    }


    private void setCancelAreaListener() {
        cancelArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                // Only ACTION_DOWN is consumed, so the first touch in the blank area closes the
                // dialog before any move or up event arrives.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The keyboard is hidden before dismiss, while the dialog and its focused
                        // view still exist, because hideKeyboard needs the dialog's current focus.
                        hideKeyboard(getContext());
                        dismiss();
                        result = true;
                        break;
                    default:
                        break;
                }
                return result;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visibilityHelper != null) {
            visibilityHelper.setVisible(true);
        }
    }

    @Override
    public void onPause() {
        // Visibility is cleared before super.onPause, which mirrors onResume, where it is set
        // after super.onResume.
        if (visibilityHelper != null) {
            visibilityHelper.setVisible(false);
        }
        super.onPause();
    }

    private void hideKeyboard(Context context) {
        if (context != null) {
            InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A focused view inside the dialog is needed to get a window token. With nothing
            // focused, the call is skipped.
            if (m != null && getDialog() != null && getDialog().getCurrentFocus() != null) {
                m.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (commentBox != null) {
            commentBox.release();
        }

        // Removes the pending focus request, so it cannot run against a released comment box.
        handler.removeCallbacksAndMessages(null);
        super.onDismiss(dialog);
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setEntryText(String entryText) {
        this.entryText = entryText;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /**
     * Collects the same settings with their defaults (type and id 0, strings null, both flags
     * false) and copies them onto a new ReplyDialog in build. Each call to build returns a
     * separate instance.
     */
    public static class ReplyDialogBuilder {
        private int commentType = 0;
        private int commentId = 0;
        private String title;
        private String hintText;
        private String entryText;

        private boolean autoFocus;
        private boolean fullscreen;

        public ReplyDialogBuilder setCommentType(int commentType) {
            this.commentType = commentType;
            return this;
        }

        public ReplyDialogBuilder setCommentId(int commentId) {
            this.commentId = commentId;
            return this;
        }

        public ReplyDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ReplyDialogBuilder setHintText(String hintText) {
            this.hintText = hintText;
            return this;
        }

        public ReplyDialogBuilder setEntryText(String entryText) {
            this.entryText = entryText;
            return this;
        }

        public ReplyDialogBuilder setAutoFocus(boolean autoFocus) {
            this.autoFocus = autoFocus;
            return this;
        }

        public ReplyDialogBuilder setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            return this;
        }

        public ReplyDialog build() {
            ReplyDialog replyDialog = new ReplyDialog();
            replyDialog.setCommentType(commentType);
            replyDialog.setCommentId(commentId);
            replyDialog.setTitle(title);
            replyDialog.setHintText(hintText);
            replyDialog.setEntryText(entryText);
            replyDialog.setAutoFocus(autoFocus);
            replyDialog.setFullscreen(fullscreen);
            return replyDialog;
        }
    }
}
