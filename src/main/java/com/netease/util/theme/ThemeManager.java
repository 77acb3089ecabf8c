/*
 * Keeps the older theme API as a singleton whose methods each forward to the app theme manager,
 * which theme() looks up on every call. Several methods are duplicates under different names: five
 * set a text colour, three set a background and three set an image, so callers can switch names
 * with no change in behaviour. Listeners go straight to the app theme manager's listener calls,
 * and this class keeps no state of its own.
 */
package com.netease.util.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The older entry to the app's theme: every call goes to the day/night theme manager of
 * newsreader.common.f, which picks the night variant of a resource while the night theme is on.
 */
public class ThemeManager {
    /**
     * Created eagerly and holds no state, so the single instance is only a handle for the
     * instance-method API.
     */
    private static final ThemeManager instance = new ThemeManager();

    /**
     * Hears theme changes: applyTheme(boolean) as the app theme manager's listeners do.
     */
    public interface ThemeAware extends com.netease.newsreader.common.f.ThemeManager.ThemeListener {
    }

    public static ThemeManager getInstance() {
        return instance;
    }

    /**
     * Fetched on each call and never cached, so every method uses whatever instance the app theme
     * manager returns at that moment.
     */
    private static com.netease.newsreader.common.f.ThemeManager theme() {
        return com.netease.newsreader.common.f.ThemeManager.getInstance();
    }

    public void register(ThemeAware aware) {
        theme().addThemeListener(aware);
    }

    public void unregister(ThemeAware aware) {
        theme().removeThemeListener(aware);
    }

    public boolean isNightTheme() {
        return theme().isNightTheme();
    }

    public boolean isNightMode() {
        return theme().isNightTheme();
    }

    public Drawable getDrawable(Context context, int res) {
        return theme().getThemeDrawable(context, res);
    }

    public Drawable getThemedDrawable(Context context, int res) {
        return theme().getThemeDrawable(context, res);
    }

    public ColorStateList getColorStateList(Context context, int res) {
        return theme().getColorStateList3(context, res);
    }

    public void setTextColor(TextView view, int res) {
        theme().setTextColor(view, res);
    }

    public void setTextColorTheme(TextView view, int res) {
        theme().setTextColor(view, res);
    }

    public void applyTextColor(TextView view, int res) {
        theme().setTextColor(view, res);
    }

    public void applyColor(TextView view, int res) {
        theme().setTextColor(view, res);
    }

    public void setColorRes(TextView view, int res) {
        theme().setTextColor(view, res);
    }

    public void setBackground(View view, int res) {
        theme().setViewBackground(view, res);
    }

    public void setBackgroundTheme(View view, int res) {
        theme().setViewBackground(view, res);
    }

    public void setBackgroundRes(View view, int res) {
        theme().setViewBackground(view, res);
    }

    public void applyDrawable(View view, int res) {
        // An ImageView gets the resource as its image and any other view gets it as its
        // background, so an ImageView's background is left alone.
        if (view instanceof ImageView) {
            theme().setImageDrawable((ImageView) view, res);
        } else {
            theme().setViewBackground(view, res);
        }
    }

    public void setDrawable(ImageView view, int res) {
        theme().setImageDrawable(view, res);
    }

    public void setImageResource(ImageView view, int res) {
        theme().setImageDrawable(view, res);
    }

    public void setImageDrawable(ImageView view, int res) {
        theme().setImageDrawable(view, res);
    }

    public void setCompoundDrawables(TextView view, int left, int top, int right, int bottom) {
        theme().setCompoundDrawables(view, left, top, right, bottom);
    }

    /**
     * The extra first int is the padding passed to setCompoundDrawablesWithPadding, and it is what
     * tells this overload apart from the four-id one.
     */
    public void setCompoundDrawables(TextView view, int pad, int left, int top, int right, int bottom) {
        theme().setCompoundDrawablesWithPadding(view, pad, left, top, right, bottom);
    }

    public void setCompoundDrawableTheme(TextView view, int pad, int left, int top, int right, int bottom) {
        theme().setCompoundDrawablesWithPadding(view, pad, left, top, right, bottom);
    }
}
