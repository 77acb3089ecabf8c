/*
 * Helpers for text inputs. One recolours a TextInputLayout's default and focused text through
 * reflection on its private fields. The others show or hide the soft keyboard through the
 * InputMethodManager taken from the app-wide context.
 */
package com.netease.newsreader.common.account.anim;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorInt;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.netease.cm.core.CoreContext;

import java.lang.reflect.Field;

public class InputUtils {
    public static void setErrorColor(TextInputLayout layout, @ColorInt int color) {
        if (layout == null || layout.getEditText() == null) {
            return;
        }

        // 通过反射修改 TextInputLayout 的默认及聚焦文字颜色
        Field f = null;
        try {
            // Both names are private fields of TextInputLayout, reached by reflection. If either
            // is missing the exception is only printed, and a failure on the second field leaves
            // the first one already changed.
            f = TextInputLayout.class.getDeclaredField("mDefaultTextColor");
            f.setAccessible(true);
            // A ColorStateList holding one state-set entry paired with the given colour.
            f.set(layout, new ColorStateList(new int[][]{{0}}, new int[]{color}));

            f = TextInputLayout.class.getDeclaredField("mFocusedTextColor");
            f.setAccessible(true);
            f.set(layout, new ColorStateList(new int[][]{{0}}, new int[]{color}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showKeyboard(final View input) {
        final InputMethodManager inputMethodManager = (InputMethodManager) CoreContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null || input == null) {
            return;
        }
        // Focus is requested at once, and showSoftInput is called 100 ms later through the view's
        // queue, so it runs after the focus request on the UI thread.
        input.requestFocus();
        input.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(input, 0);
            }
        }, 100);
    }

    public static void hideKeyboard(View input) {
        final InputMethodManager inputMethodManager = (InputMethodManager) CoreContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null || input == null) {
            return;
        }
        // Closes the keyboard for the window the view's token belongs to, then clears the view's
        // focus.
        inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        input.clearFocus();
    }
}
