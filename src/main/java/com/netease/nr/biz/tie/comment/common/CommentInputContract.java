/*
 * Declares what a comment input bar exposes to its owner: text, hint, focus, enabled, send,
 * keyboard, emoji and picture state, and theming. Through CommentInputEvents it also declares the
 * callbacks the bar raises back once registered with setListener.
 */
package com.netease.nr.biz.tie.comment.common;

import android.view.View;

import com.netease.newsreader.common.f.ThemeApplier;

public interface CommentInputContract {

    void reset();
    void setHint(String hint);
    void addView(View view);
    void setListener(CommentInputEvents events);
    void applyTheme(ThemeApplier themeHelper);
    void setEnabledState(boolean enabled);
    void setVisibilityState(int visibility);
    View getView();
    void setText(String text);
    void setFocusState(boolean focusState);
    boolean isSendEnabled();
    void setSendEnabled(boolean enabled);
    boolean isKeyboardShown();
    void setKeyboardShown(boolean shown);
    void setEmojiShown(boolean shown);
    void setPicShown(boolean shown);

    /**
     * Passed in through setListener; each method reports one click, text change or keyboard change
     * from the input bar.
     */
    interface CommentInputEvents {
        void onKeyboardOpen();

        void onKeyboardClose();

        void onSendClick();

        void onEmojiClick();

        void onPicClick();

        void onTopicClick();

        void onTextChanged();
    }
}
