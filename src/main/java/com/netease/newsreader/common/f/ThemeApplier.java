/*
 * Defines the theming contract: day or night state, theme listeners, mapping colour and drawable
 * ids to their theme variants, and applying the results to widgets. Implementers supply the
 * abstract core. Most default methods are alternative names that forward to one core member and
 * behave exactly as it does. A few defaults add logic of their own: getNightDrawable, getColor,
 * applyColor, applyDrawable and setProgressDrawable.
 */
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

public interface ThemeApplier {

    /**
     * ThemeManager treats type 1 as night and any other value as day. A changed value is saved and
     * then broadcast to the listeners.
     */
    void setThemeType(int themeType);

    boolean isNightTheme();

    /**
     * Switches through setThemeType, so listeners are notified just as they are for an explicit
     * change.
     */
    void toggleTheme();

    /**
     * Calls applyTheme(false) on each listener that is still registered. setThemeType triggers it,
     * but callers can also call it directly to force a refresh.
     */
    void notifyThemeChanged();

    /**
     * ThemeManager calls applyTheme(true) on a new listener as soon as it is registered. It
     * ignores a listener that is already present.
     */
    void addThemeListener(ThemeManager.ThemeListener themeListener);

    void removeThemeListener(ThemeManager.ThemeListener themeListener);

    /**
     * Switches res to its night variant while night is on, then loads it. ThemeManager returns a
     * transparent ColorDrawable instead of null when loading fails.
     */
    Drawable getThemeDrawable(Context context, int res);

    @DrawableRes
    int getThemeDrawableRes(Context context, @DrawableRes int res);

    /**
     * A colour id gives a solid ColorDrawable of its themed default colour, and a drawable id
     * gives the themed drawable. Any other type, a null context or a non-positive id gives null.
     */
    Drawable getDrawableByType(Context context, int res);

    /**
     * Maps to the night variant whatever the current theme is; getThemeDrawableRes is the form
     * that depends on the theme.
     */
    @DrawableRes
    int getNightDrawableRes(Context context, @DrawableRes int res);

    @ColorRes
    int getThemeColorRes(Context context, @ColorRes int res);

    @ColorRes
    int getNightColorRes(Context context, @ColorRes int res);

    /**
     * Every text and colour setter reads its colours from this themed list. A failed lookup gives
     * a transparent list instead of null.
     */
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

    /**
     * Gives the progress bar the themed drawable res as its progress drawable.
     */
    default void setProgressDrawable(android.widget.ProgressBar view, int res) {
        // The drawable is resolved with the bar's own context, so night mapping follows the
        // current theme.
        if (view != null) {
            view.setProgressDrawable(getThemeDrawable(view.getContext(), res));
        }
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

    void setTextAlpha(TextView textview, int resid, int alpha);

    /**
     * The ratio is scaled to an alpha value; for example, 0.5 becomes (int) 127.5 = 127.
     */
    void setTextAlphaRatio(TextView textview, int resid, float ratio);

    /**
     * A zero id leaves that side empty. Drawables keep their intrinsic size and the drawable
     * padding is not changed.
     */
    void setCompoundDrawables(TextView textview, int leftResId, int topResId, int rightResId,
                              int bottomResId);

    void setCompoundDrawablesWithPadding(TextView textview, int pad, int leftResId, int topResId,
                                         int rightResId, int bottomResId);

    void setEditTextColor(EditText editText, int resid);

    void setCheckBoxDrawable(CheckBox checkBox, int drawableId);

    void setEditTextHintColor(EditText editText, int resid);

    /**
     * type is a resource type name such as "color" or "drawable". The result is res itself when
     * the context is null, res is not positive, or no entry exists under the night_-prefixed name.
     */
    int getNightResourceId(Context context, int res, String type);

    // ---- other names callers use for the members above ----

    default boolean isNightMode() {
        return isNightTheme();
    }

    /**
     * Reports the night theme, not any separate enabled flag.
     */
    default boolean isEnabled() {
        return isNightTheme();
    }

    default void registerThemeListener(ThemeManager.ThemeListener themeListener) {
        addThemeListener(themeListener);
    }

    default void unregisterThemeListener(ThemeManager.ThemeListener themeListener) {
        removeThemeListener(themeListener);
    }

    default void refreshTheme() {
        notifyThemeChanged();
    }

    default int getNightColorResId(Context context, int res) {
        return getNightColorRes(context, res);
    }

    default Drawable getNightDrawable(Context context, int res) {
        // Loads the night variant whatever the current theme is, and without the transparent
        // fallback of getThemeDrawable. A failing lookup therefore reaches the caller.
        return context.getResources().getDrawable(getNightDrawableRes(context, res));
    }

    default int getMappedResourceId(Context context, int res, String type) {
        return getNightResourceId(context, res, type);
    }

    default int getThemeColorId(Context context, int res) {
        return getThemeColorRes(context, res);
    }

    /**
     * Day resources are the base ids themselves.
     */
    default int getDayColorRes(Context context, int res) {
        return res;
    }

    default int getDayDrawableRes(Context context, int res) {
        return res;
    }

    default int getColor(Context context, int res) {
        // Reduces the themed state list to its default colour, so pressed or disabled colours are
        // lost. A failed lookup gives 0, which is fully transparent.
        return getColorStateList3(context, res).getDefaultColor();
    }

    default int getThemeColor(Context context, int res) {
        return getColor(context, res);
    }

    default void applyTextColor(TextView view, int resid) {
        setTextColor(view, resid);
    }

    default void applyTextColor(View view, int resid) {
        // The view is cast without a check, so passing anything other than a TextView throws
        // ClassCastException.
        setTextColor((TextView) view, resid);
    }

    default void setTextColorRes(TextView view, int resid) {
        setTextColor(view, resid);
    }

    /**
     * Text color on a TextView, background color on any other view.
     */
    default void applyColor(View view, int resid) {
        // EditText and Button extend TextView, so they take this branch and get a text colour.
        if (view instanceof TextView) {
            setTextColor((TextView) view, resid);
        } else {
            setViewBackgroundColor(view, resid);
        }
    }

    default void setTextColorWithAlpha(TextView view, int resid, float ratio) {
        setTextAlphaRatio(view, resid, ratio);
    }

    default void setImageRes(ImageView view, int drawableId) {
        setImageDrawable(view, drawableId);
    }

    default void setImageSrc(ImageView view, int drawableId) {
        setImageDrawable(view, drawableId);
    }

    default void setImageSource(ImageView view, int drawableId) {
        setImageDrawable(view, drawableId);
    }

    default void setImageDrawableRes(ImageView view, int drawableId) {
        setImageDrawable(view, drawableId);
    }

    default void applyImageDrawable(ImageView view, int drawableId) {
        setImageDrawable(view, drawableId);
    }

    default void applyThemeResource(ImageView view, int drawableId) {
        setImageDrawable(view, drawableId);
    }

    default void applyThemeResource(View view, int resid) {
        setViewBackground(view, resid);
    }

    /**
     * Image of an ImageView, background of any other view.
     */
    default void applyDrawable(View view, int resid) {
        // ImageButton extends ImageView, so its image is replaced, not its background.
        if (view instanceof ImageView) {
            setImageDrawable((ImageView) view, resid);
        } else {
            setViewBackground(view, resid);
        }
    }

    default void setDrawable(View view, int resid) {
        applyDrawable(view, resid);
    }

    default void applyBackground(View view, int resid) {
        setViewBackground(view, resid);
    }

    default void setBackgroundRes(View view, int resid) {
        setViewBackground(view, resid);
    }

    default void setBackgroundResource(View view, int resid) {
        setViewBackground(view, resid);
    }

    default void setBackgroundDrawable(View view, int resid) {
        setViewBackground(view, resid);
    }

    default void setBgDrawable(View view, int resid) {
        setViewBackground(view, resid);
    }

    default void setBackgroundColor(View view, int resid) {
        setViewBackgroundColor(view, resid);
    }

    default void setBgColor(View view, int resid) {
        setViewBackgroundColor(view, resid);
    }

    default void applyBackgroundColor(View view, int resid) {
        setViewBackgroundColor(view, resid);
    }

    /**
     * Unlike the five-argument setCompoundDrawables, this overload sizes each drawable to its
     * minimum size and applies pad as the gap between text and drawables.
     */
    default void setCompoundDrawables(TextView textview, int pad, int leftResId, int topResId,
                                      int rightResId, int bottomResId) {
        setCompoundDrawablesWithPadding(textview, pad, leftResId, topResId, rightResId, bottomResId);
    }

    default void setCompoundDrawable(TextView textview, int pad, int leftResId, int topResId,
                                     int rightResId, int bottomResId) {
        setCompoundDrawablesWithPadding(textview, pad, leftResId, topResId, rightResId, bottomResId);
    }

    default void setTextDrawables(TextView textview, int pad, int leftResId, int topResId,
                                  int rightResId, int bottomResId) {
        setCompoundDrawablesWithPadding(textview, pad, leftResId, topResId, rightResId, bottomResId);
    }

    default void setTextViewDrawable(TextView textview, int pad, int leftResId, int topResId,
                                     int rightResId, int bottomResId) {
        setCompoundDrawablesWithPadding(textview, pad, leftResId, topResId, rightResId, bottomResId);
    }

    default void applyTextDrawable(TextView textview, int pad, int leftResId, int topResId,
                                   int rightResId, int bottomResId) {
        setCompoundDrawablesWithPadding(textview, pad, leftResId, topResId, rightResId, bottomResId);
    }

    default void applyCompoundDrawable(TextView textview, int pad, int leftResId, int topResId,
                                       int rightResId, int bottomResId) {
        setCompoundDrawablesWithPadding(textview, pad, leftResId, topResId, rightResId, bottomResId);
    }

    default void applyCompoundDrawablesWithPadding(TextView textview, int pad, int leftResId, int topResId,
                                                   int rightResId, int bottomResId) {
        setCompoundDrawablesWithPadding(textview, pad, leftResId, topResId, rightResId, bottomResId);
    }

    /**
     * Keeps intrinsic bounds and leaves the drawable padding as it is, unlike the aliases that
     * take pad.
     */
    default void setDrawables(TextView textview, int leftResId, int topResId, int rightResId,
                              int bottomResId) {
        setCompoundDrawables(textview, leftResId, topResId, rightResId, bottomResId);
    }
}
