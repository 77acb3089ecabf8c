package com.netease.newsreader.common.f;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Theme operations for views. Implementations resolve each given day resource id to its night
 * counterpart when the night theme is on.
 */
public interface ThemeApplier {

    /**
     * In ThemeManager, 1 is night. The value is stored and sent to listeners only when it differs
     * from the current one.
     */
    void setThemeType(int themeType);

    boolean isNightTheme();

    void toggleTheme();

    void notifyThemeChanged();

    void addThemeListener(ThemeManager.ThemeListener themeListener);

    void removeThemeListener(ThemeManager.ThemeListener themeListener);

    Drawable getThemeDrawable(Context context, int res);

    @DrawableRes
    int getThemeDrawableRes(Context context, @DrawableRes int res);

    Drawable getDrawableByType(Context context, int res);

    @DrawableRes
    int getNightDrawableRes(Context context, @DrawableRes int res);

    @ColorRes
    int getThemeColorRes(Context context, @ColorRes int res);

    @ColorRes
    int getNightColorRes(Context context, @ColorRes int res);

    ColorStateList getColorStateList3(Context context, int res);

    default ColorStateList getColorStateList(Context context, int res) {
        return getColorStateList3(context, res);
    }

    default Drawable getDrawable(Context context, int res) {
        return getThemeDrawable(context, res);
    }

    void setImageDrawable(ImageView view, int drawableId);

    void setViewBackground(View view, int resid);

    default void setBackground(View view, int resid) {
        setViewBackground(view, resid);
    }

    default void setImageResource(ImageView view, int drawableId) {
        setImageDrawable(view, drawableId);
    }

    void setViewBackgroundColor(View view, int resid);

    void setCardBackgroundColor(CardView cardView, int resid);

    void setListSelector(ListView listView, int resid);

    void setListDivider(ListView listView, int resid);

    void setDividerDrawable(LinearLayoutCompat view, int drawableId);

    void setTextColor(TextView textview, int resid);

    void setTextHintColor(TextView textview, int resid);

    void setTextLinkColor(TextView textview, int resid);

    /**
     * alpha ranges 0-255 and replaces the alpha of every state color.
     */
    void setTextAlpha(TextView textview, int resid, int alpha);

    /**
     * ratio is scaled by 255 into an alpha.
     */
    void setTextAlphaRatio(TextView textview, int resid, float ratio);

    void setCompoundDrawables(TextView textview, int leftResId, int topResId, int rightResId,
                              int bottomResId);

    void setCompoundDrawablesWithPadding(TextView textview, int pad, int leftResId, int topResId,
                                         int rightResId, int bottomResId);

    void setEditTextColor(EditText editText, int resid);

    void setCheckBoxDrawable(CheckBox checkBox, int drawableId);

    void setEditTextHintColor(EditText editText, int resid);

    /**
     * Returns res itself when no night variant exists or res is not positive.
     */
    int getNightResourceId(Context context, int res, String type);

}
