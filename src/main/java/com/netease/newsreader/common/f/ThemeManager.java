/*
 * Single process-wide ThemeApplier. It holds the current day or night type, saves changes through
 * ConfigTheme and notifies registered ThemeListeners. A night resource is found by prefixing the
 * base entry name with "night_" and looking it up under the same type; if none exists, the base id
 * is used. Successful mappings are cached by base id. Widget setters get colours through
 * getColorStateList3 and drawables through getThemeDrawable, and both fall back to transparent
 * values instead of failing. The background setters restore the view's padding afterwards.
 */
package com.netease.newsreader.common.f;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.V7Compat;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.newsconfig.ConfigTheme;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.utils.compat.CompatHelper;

import java.util.ArrayList;
import java.util.List;

public class ThemeManager implements ThemeApplier {
    /**
     * applyTheme receives true once, right after registration, and false on each later theme
     * change.
     */
    public interface ThemeListener {
        void applyTheme(boolean init);
    }

    /**
     * A view that themes itself in applyTheme; it can be registered with addThemeListener.
     */
    public interface Themeable extends ThemeListener {
    }

    /**
     * A view told of theme changes once registered with addThemeListener.
     */
    public interface ThemeCallback extends ThemeListener {
    }

    /**
     * Created eagerly when the class loads, so the theme type is read from ConfigTheme at that
     * point.
     */
    private static ThemeManager instance = new ThemeManager();
    /**
     * Maps a base id to its night id for both colours and drawables. Only successful lookups are
     * stored, and the size is capped at 5000 entries.
     */
    private SparseArray<Integer> colorIdCache = new SparseArray();
    /**
     * Caches the resource type name by id, capped at 2000 entries; null results are never stored.
     */
    private SparseArray<String> typeNameCache = new SparseArray();

    private List<ThemeManager.ThemeListener> themeListeners;
    private int themeType;

    public static final ThemeManager getInstance() {
        return instance;
    }

    private ThemeManager() {
        this.themeListeners = new ArrayList();
        // Read once here; from then on setThemeType keeps the field and the stored value in step.
        this.themeType = ConfigTheme.getThemeType(0);
    }

    @Override
    public boolean isNightTheme() {
        // Only 1 counts as night; any other stored value is day.
        return this.themeType == 1;
    }

    @Override
    public void removeThemeListener(ThemeManager.ThemeListener listener) {
        if (listener != null) {
            synchronized (this.themeListeners) {
                this.themeListeners.remove(listener);
            }
        }
    }

    @Override
    public void addThemeListener(ThemeManager.ThemeListener listener) {
        if (listener != null) {
            synchronized (this.themeListeners) {
                if (!this.themeListeners.contains(listener)) {
                    this.themeListeners.add(listener);
                    // Called while the list lock is held, so the new listener applies the current
                    // theme before registration returns.
                    listener.applyTheme(true);
                }

            }
        }
    }

    @Override
    public void setThemeType(int themeType) {
        // Setting the current type again does nothing: nothing is saved and no listener is called.
        if (themeType != this.themeType) {
            this.themeType = themeType;
            // The new type is saved before listeners run, so any listener that reads ConfigTheme
            // already sees it.
            ConfigTheme.setThemeType(themeType);
            this.notifyThemeChanged();
        }
    }

    @Override
    public void notifyThemeChanged() {
        synchronized (this.themeListeners) {
            // Iterates over a copy so listeners may add or remove listeners during applyTheme;
            // entries removed meanwhile are not called.
            List<ThemeManager.ThemeListener> listeners = new ArrayList<ThemeManager.ThemeListener>(this.themeListeners);
            // Java locks are reentrant, so a listener on this thread can call add or remove here
            // without deadlock. A listener added during the loop gets only its applyTheme(true).
            int size = listeners.size();

            for (int i = 0; i < size; ++i) {
                ThemeManager.ThemeListener listener = listeners.get(i);
                if (listener != null && this.themeListeners.contains(listener)) {
                    listener.applyTheme(false);
                }
            }

        }

    }

    @Override
    public Drawable getThemeDrawable(Context context, int res) {
        // An id that the resource helper rejects gives a transparent ColorDrawable without any
        // lookup.
        if (!NRSupport.getInstance().getUtils().getResourceUtils().isResourceValid(res)) {
            return new ColorDrawable(0);
        } else {
            if (this.isNightTheme()) {
                // Falls back to res when there is no night_ variant, so the day drawable is shown
                // at night.
                res = this.getNightDrawableRes(context, res);
            }

            Drawable result = null;

            try {
                result = context.getResources().getDrawable(res);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }

            return result == null ? new ColorDrawable(0) : result;
        }
    }

    @Override
    public Drawable getDrawableByType(Context context, int res) {
        if (context != null && res > 0) {
            String type = this.getResourceType(context, res);
            if ("color".equals(type)) {
                // Only the default colour is kept, so state-dependent colours lose their pressed
                // or disabled values.
                return new ColorDrawable(this.getColorStateList3(context, res).getDefaultColor());
            } else if ("drawable".equals(type)) {
                return this.getThemeDrawable(context, res);
            }
        }

        // Also reached for types other than colour and drawable; setViewBackground then clears the
        // background.
        return null;
    }

    @Override
    public ColorStateList getColorStateList3(Context context, int res) {
        if (this.isNightTheme()) {
            res = this.getNightColorRes(context, res);
        }

        ColorStateList result = null;

        try {
            result = context.getResources().getColorStateList(res);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ColorStateList.valueOf(0) is a single fully transparent colour.
        return result == null ? ColorStateList.valueOf(0) : result;
    }

    @Override
    public void setViewBackground(View view, int resid) {
        if (view == null) {
            return;
        }
        // 设置背景可能会覆盖view中原始设置的padding
        int paddingTop = view.getPaddingTop();
        // All four paddings are put back after either branch, so the view's padding is kept
        // whatever the new background carries.
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();
        String type = this.getResourceType(view.getContext(), resid);
        // A CardView given a colour goes through the card background colour instead of having its
        // view background replaced; a CardView given a drawable still takes the generic path.
        if (view instanceof CardView && "color".equals(type)) {
            this.setCardBackgroundColor((CardView)view, resid);
        } else {
            CompatHelper.getBackgroundSetter().setBackground(view, this.getDrawableByType(view.getContext(), resid));
        }

        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public void setViewBackgroundColor(View view, int res) {
        if (view == null) {
            return;
        }
        // 设置背景可能会覆盖view中原始设置的padding
        int paddingTop = view.getPaddingTop();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();
        // Every CardView goes through the card colour path here, whatever the resource type.
        if (view instanceof CardView) {
            this.setCardBackgroundColor((CardView)view, res);
        } else {
            view.setBackgroundColor(this.getColorStateList3(view.getContext(), res).getDefaultColor());
        }
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public void setCardBackgroundColor(CardView view, int res) {
        if (view != null && view instanceof CardView) {
            V7Compat.setCardBackgroundColor(view, this.getColorStateList3(view.getContext(), res).getDefaultColor());
        }

    }

    @Override
    public void setImageDrawable(ImageView view, int res) {
        if (view == null) {
            return;
        }

        view.setImageDrawable(this.getThemeDrawable(view.getContext(), res));
        if (view instanceof NTESImageView2) {
            ((NTESImageView2)view).setNoPlaceholder();
        }
    }

    @Override
    public void setListSelector(ListView listView, int resid) {
        if (listView == null) {
            return;
        }
        listView.setSelector(this.getThemeDrawable(listView.getContext(), resid));
    }

    @Override
    public void setListDivider(ListView listView, int resid) {
        if (listView == null) {
            return;
        }
        listView.setDivider(this.getThemeDrawable(listView.getContext(), resid));
    }

    @Override
    public void setDividerDrawable(LinearLayoutCompat view, int res) {
        if (view != null && view instanceof LinearLayoutCompat) {
            view.setDividerDrawable(this.getThemeDrawable(view.getContext(), res));
        }

    }

    @Override
    public void setTextLinkColor(TextView textview, int resid) {
        if (textview == null) {
            return;
        }
        textview.setLinkTextColor(this.getColorStateList3(textview.getContext(), resid));
    }

    @Override
    public void setTextColor(TextView textview, int resid) {
        if (textview == null) {
            return;
        }
        textview.setTextColor(this.getColorStateList3(textview.getContext(), resid));
    }

    @Override
    public void setTextHintColor(TextView textview, int resid) {
        if (textview == null) {
            return;
        }
        textview.setHintTextColor(this.getColorStateList3(textview.getContext(), resid));
    }

    @Override
    public void setTextAlpha(TextView textview, int res, int alpha) {
        if (textview == null) {
            return;
        }
        textview.setTextColor(this.getColorStateList3(textview.getContext(), res).withAlpha(alpha));
    }

    @Override
    public void setTextAlphaRatio(TextView textview, int res, float ratio) {
        // The ratio is not clamped, so values outside 0 to 1 give an alpha outside 0 to 255.
        setTextAlpha(textview, res, (int) (ratio * 255));
    }

    @Override
    public void setCompoundDrawables(TextView textview, int leftResId, int topResId, int rightResId, int bottomResId) {
        if (textview == null) {
            return;
        }
        // A zero id leaves that side empty; the intrinsic-bounds call sizes each drawable itself.
        textview.setCompoundDrawablesWithIntrinsicBounds(0 == leftResId ? null
                        : this.getThemeDrawable(textview.getContext(), leftResId),
                0 == topResId ? null : this.getThemeDrawable(
                        textview.getContext(), topResId),
                0 == rightResId ? null : this.getThemeDrawable(
                        textview.getContext(), rightResId),
                0 == bottomResId ? null : this.getThemeDrawable(
                        textview.getContext(), bottomResId));
    }

    @Override
    public void setCompoundDrawablesWithPadding(TextView textview, int pad,
                                                int leftResId, int topResId, int rightResId, int bottomResId) {
        if (textview == null) {
            return;
        }

        Drawable leftDrawable = 0 == leftResId ? null : this.getThemeDrawable(
                textview.getContext(), leftResId);
        if (leftDrawable != null) {
            // setCompoundDrawables does not size drawables, so bounds must be set first; the
            // minimum width and height are used for them.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        }
        Drawable topDrawable = 0 == topResId ? null : this.getThemeDrawable(
                textview.getContext(), topResId);
        if (topDrawable != null) {
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        }
        Drawable rightDrawable = 0 == rightResId ? null : this.getThemeDrawable(
                textview.getContext(), rightResId);
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        }
        Drawable bottomDrawable = 0 == bottomResId ? null : this.getThemeDrawable(
                textview.getContext(), bottomResId);
        if (bottomDrawable != null) {
            bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
        }

        textview.setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
        // The gap between the text and its drawables, in pixels.
        textview.setCompoundDrawablePadding(pad);

    }

    @Override
    public void setEditTextHintColor(EditText editText, int resid) {
        if (editText == null) {
            return;
        }
        editText.setHintTextColor(this
                .getColorStateList3(editText.getContext(), resid));
    }

    @Override
    public void setEditTextColor(EditText editText, int resid) {
        if (editText == null) {
            return;
        }
        editText.setTextColor(this.getColorStateList3(editText.getContext(),
                resid));
    }

    @Override
    public void setCheckBoxDrawable(CheckBox checkBox, int res) {
        if (checkBox == null) {
            return;
        }

        checkBox.setButtonDrawable(this.getThemeDrawable(checkBox.getContext(), res));
    }

    @Override
    public int getNightResourceId(Context context, int res, String type) {
        if (context != null && res > 0) {
            // A cache hit skips both name lookups. A base id with no night variant is never
            // cached, so it is looked up again on each call.
            if (this.colorIdCache.get(res) != null) {
                return this.colorIdCache.get(res);
            } else {
                String name = null;

                try {
                    name = context.getResources().getResourceEntryName(res);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An id with no resource entry name is returned unchanged.
                    return res;
                }

                // For example, a colour entry named title_color is looked up as night_title_color
                // of type "color" in the app package; a result of 0 means it does not exist.
                String nightName = "night_" + name;
                int id = context.getResources().getIdentifier(nightName, type, context.getPackageName());
                if (id <= 0) {
                    return res;
                } else {
                    // SparseArray keeps its keys sorted, so removeAt(0) drops the smallest id, not
                    // the oldest entry.
                    if (this.colorIdCache.size() == 5000) {
                        this.colorIdCache.removeAt(0);
                    }

                    this.colorIdCache.put(res, id);
                    return id;
                }
            }
        } else {
            return res;
        }
    }

    public String getResourceType(Context context, int res) {
        String type = this.typeNameCache.get(res);
        if (null == type) {
            // A null result is not cached, so ids that fail are queried again each time.
            type = this.queryResourceType(context, res);
        }

        if (null != type) {
            // At 2000 entries the smallest id is dropped to make room; a cache hit is simply
            // written again in place.
            if (this.typeNameCache.size() == 2000) {
                this.typeNameCache.removeAt(0);
            }

            this.typeNameCache.put(res, type);
        }

        return type;
    }

    private String queryResourceType(Context context, int res) {
        // An id of 0 passes this test, but the lookup then throws and null is returned.
        if (context != null && res >= 0) {
            try {
                return context.getResources().getResourceTypeName(res);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    @ColorRes
    public int getNightColorRes(Context context, @ColorRes int res) {
        return this.getNightResourceId(context, res, "color");
    }

    @ColorRes
    @Override
    public int getThemeColorRes(Context context, @ColorRes int res) {
        return this.isNightTheme() ? this.getNightColorRes(context, res) : res;
    }

    @Override
    @DrawableRes
    public int getThemeDrawableRes(Context context, @DrawableRes int res) {
        return this.isNightTheme() ? this.getNightDrawableRes(context, res) : res;
    }

    @Override
    @DrawableRes
    public int getNightDrawableRes(Context context, @DrawableRes int res) {
        return this.getNightResourceId(context, res, "drawable");
    }

    @Override
    public void toggleTheme() {
        // Goes from night to 0, and from any other type, not just 0, to 1.
        if (this.isNightTheme()) {
            this.setThemeType(0);
        } else {
            this.setThemeType(1);
        }

    }
}
