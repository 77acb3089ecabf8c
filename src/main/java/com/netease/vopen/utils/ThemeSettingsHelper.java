/*
 * Keeps one process-wide theme setting, default or night, and maps resource ids to their night
 * versions by name: for a resource named X it looks up "night_" + X of the same type in the app
 * package, and keeps the original id when no such resource exists. Pages register a ThemeCallback,
 * which runs once with isFirst true when registered and again with false on every later theme
 * change. The setter helpers resolve the themed drawable or color and apply it to the given view.
 * Night ids and resource type names are cached in two size-bounded SparseArrays. getThemeDrawable,
 * getThemeColor and getThemeDrawableColorFilter return a transparent result instead of throwing
 * when loading fails.
 */
package com.netease.vopen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 夜间模式处理类
 */
public class ThemeSettingsHelper {

  private final static String TAG = "ThemeSettingsHelper";

  public static final int THEME_DEFAULT = 0;
  public static final int THEME_NIGHT = 1;

  private static final String NIGHT_THEME_RES_NAME_PREFIX = "night_";

  private static final String RES_TYPE_COLOR = "color";
  private static final String RES_TYPE_DRAWABLE = "drawable";


  @Retention(RetentionPolicy.SOURCE)
  public @interface ThemeType {

  }

  /**
   * Created when the class loads; mThemeType starts at 0, which is THEME_DEFAULT.
   */
  private static ThemeSettingsHelper sInstance = new ThemeSettingsHelper();

  /**
   * Only THEME_NIGHT counts as night in isNightTheme; every other value is treated as the default
   * theme.
   */
  private int mThemeType;


  public static final ThemeSettingsHelper getInstance() {
    return sInstance;
  }

  private ThemeSettingsHelper() {
  }


  public boolean isNightTheme() {
    return mThemeType == THEME_NIGHT;
  }


  public interface ThemeCallback {

    void applyTheme(boolean isFirst);

    Context getContext();
  }


  /**
   * Register, unregister and changeTheme all lock on this list itself. An entry stays here until
   * unRegisterThemeCallback removes it.
   */
  private List<ThemeCallback> mCallbacks = new ArrayList<>();


  public void unRegisterThemeCallback(ThemeCallback callback) {
    if (callback == null) {
      return;
    }

    synchronized (mCallbacks) {
      mCallbacks.remove(callback);
    }
  }

  public void registerThemeCallback(ThemeCallback callback) {
    if (callback == null) {
      return;
    }
    synchronized (mCallbacks) {
      // contains uses equals, so a callback that is already present is neither added again nor
      // re-applied.
      if (!mCallbacks.contains(callback)) { //防止一个页面插入两次
        mCallbacks.add(callback);
        // The first apply runs at once, inside the lock, so the page paints in the current theme
        // as soon as it registers.
        callback.applyTheme(true);
      }
    }
  }


  public void changeTheme(@ThemeType int value) {

    // Setting the current value again does nothing, so callbacks never get a redundant
    // applyTheme(false).
    if (value == mThemeType) {
      return;
    }

    // The new value is stored before notifying, so callbacks that call isNightTheme or the getters
    // already see the new theme.
    mThemeType = value;

    synchronized (mCallbacks) {
      ThemeCallback callback;
      for (int i = 0, n = mCallbacks.size(); i < n; i++) {
        callback = mCallbacks.get(i);
        if (callback == null) {
          continue;
        }
        callback.applyTheme(false);
      }
    }
  }


  /**
   * In night theme the id is first swapped for its "night_" variant, if one exists. A load that
   * throws an Exception or OutOfMemoryError gives a transparent ColorDrawable, so the result is
   * never null.
   */
  public Drawable getThemeDrawable(Context context, int resId) {

    Drawable drawable;

    if (isNightTheme()) {
      resId = getNightResIdByNormalDrawableResId(context, resId);
    }
    try {
      drawable = context.getResources().getDrawable(resId);
    } catch (Exception e) {
      e.printStackTrace();
      drawable = null;
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      drawable = null;
    }

    if (drawable == null) {
      drawable = new ColorDrawable(Color.TRANSPARENT);
    }

    return drawable;
  }

  /**
   * Accepts either a color or a drawable id. A color becomes a ColorDrawable of the themed state
   * list's default color, and a drawable goes through getThemeDrawable. A null context, an id of 0
   * or less, or any other resource type gives null.
   */
  public Drawable getThemeDrawableExtra(Context context, int resId) {
    if (context != null && resId > 0) {
      String resType = getResType(context, resId);
      if (RES_TYPE_COLOR.equals(resType)) {
        return new ColorDrawable(getThemeColor(context, resId).getDefaultColor());
      } else if (RES_TYPE_DRAWABLE.equals(resType)) {
        return getThemeDrawable(context, resId);
      } else {
        return null;
      }
    }
    return null;
  }

  /**
   * Only the tint is themed: the base drawable is loaded by its original id with no night lookup.
   * SRC_ATOP keeps the drawable's shape and alpha and replaces its color. If the color lookup
   * throws after the drawable has loaded, the untinted drawable is returned.
   */
  public Drawable getThemeDrawableColorFilter(Context context, int resId, int colorResId) {

    Drawable drawable = null;

    try {
      drawable = context.getResources().getDrawable(resId);
      drawable.setColorFilter(context.getResources().getColor(getThemeColorResId(context, colorResId)),
          PorterDuff.Mode.SRC_ATOP);
    } catch (Exception e) {
      e.printStackTrace();
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    }

    if (drawable == null) {
      drawable = new ColorDrawable(Color.TRANSPARENT);
    }
    return drawable;
  }

  /**
   * Resolves the night variant when needed and falls back to a transparent ColorStateList if
   * loading throws.
   */
  public ColorStateList getThemeColor(Context context, int resId) {

    ColorStateList colorStateList = null;

    if (isNightTheme()) {
      resId = getNightResIdByNormalColorResId(context, resId);
    }

    try {
      colorStateList = context.getResources().getColorStateList(resId);
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (colorStateList == null) {
      colorStateList = ColorStateList.valueOf(Color.TRANSPARENT);
    }

    return colorStateList;
  }


  public void setViewBackground(View view, int resId) {
    if (view == null) {
      return;
    }

    // Padding is saved and restored because a new background drawable can replace the view's
    // padding with the drawable's own.
    int top = view.getPaddingTop();
    int left = view.getPaddingLeft();
    int right = view.getPaddingRight();
    int bottom = view.getPaddingBottom();
    // When getThemeDrawableExtra returns null, for example for a resource type that is neither
    // color nor drawable, the background is cleared.
    view.setBackgroundDrawable(getThemeDrawableExtra(view.getContext(), resId));
    view.setPadding(left, top, right, bottom);
  }

  public void setViewBackgroundColor(View view, int colorResId) {
    if (view == null) {
      return;
    }

    int top = view.getPaddingTop();
    int left = view.getPaddingLeft();
    int right = view.getPaddingRight();
    int bottom = view.getPaddingBottom();
    // Only the state list's default color is used, so pressed or disabled colors in the resource
    // are dropped.
    view.setBackgroundColor(getThemeColor(view.getContext(), colorResId).getDefaultColor());
    view.setPadding(left, top, right, bottom);
  }

  public void setViewBackgroundColor(Activity activity, int viewId, int colorResId) {
    // An id that is not found in the activity's views does nothing.
    View view = activity.findViewById(viewId);
    if (view != null) {
      setViewBackgroundColor(view, colorResId);
    }
  }

  public void setFrameLayoutForeground(FrameLayout view, int resId) {
    if (view != null && view instanceof FrameLayout) {
      view.setForeground(getThemeDrawable(view.getContext(), resId));
    }
  }

  public void setImageViewSrc(ImageView view, int resId) {
    if (view == null) {
      return;
    }
    view.setImageDrawable(getThemeDrawable(view.getContext(), resId));
  }

  public void setImageViewSrc(Activity activity, int viewId, int resId) {
    // The id must point to an ImageView or a subclass, otherwise the cast throws.
    ImageView imageView = (ImageView) activity.findViewById(viewId);
    if (imageView != null) {
      setImageViewSrc(imageView, resId);
    }
  }

  public void setImageViewColorFilter(ImageView view, int colorResId) {
    if (view == null) {
      return;
    }
    // Unlike getThemeColor there is no fallback here: a failed color lookup passes its exception
    // to the caller.
    view.setColorFilter(view.getContext().getResources().getColor(getThemeColorResId(view.getContext(), colorResId)));
  }

  public void setGridViewSelector(GridView view, int resId) {
    if (view == null) {
      return;
    }
    view.setSelector(getThemeDrawable(view.getContext(), resId));
  }

  public void setListViewSelector(ListView view, int resId) {
    if (view == null) {
      return;
    }
    view.setSelector(getThemeDrawable(view.getContext(), resId));
  }

  public void setListViewDivider(ListView view, int resId) {
    if (view == null) {
      return;
    }
    view.setDivider(getThemeDrawable(view.getContext(), resId));
  }

  public void setLinearLayoutCompatDivider(LinearLayoutCompat view, @DrawableRes int resId) {
    if (view != null && view instanceof LinearLayoutCompat) {
      view.setDividerDrawable(getThemeDrawable(view.getContext(), resId));
    }
  }

  public void setTextViewLinkColor(TextView view, int colorResId) {
    if (view == null) {
      return;
    }
    view.setLinkTextColor(getThemeColor(view.getContext(), colorResId));
  }

  public void setTextViewColor(TextView view, int colorResId) {
    if (view == null) {
      return;
    }
    view.setTextColor(getThemeColor(view.getContext(), colorResId));
  }

  public void setTextViewColor(Activity activity, int viewId, int colorResId) {
    // The id must point to a TextView or a subclass, otherwise the cast throws.
    TextView textView = (TextView) activity.findViewById(viewId);
    if (textView != null) {
      setTextViewColor(textView, colorResId);
    }
  }

  public void setTextViewCompoundDrawablesWithIntrinsicBounds(TextView view,
      int leftId, int topId, int rightId, int bottomId) {
    if (view == null) {
      return;
    }
    // An id of 0 means no drawable on that side. The other sides get themed drawables sized to
    // their intrinsic bounds.
    view.setCompoundDrawablesWithIntrinsicBounds(
        leftId == 0 ? null : getThemeDrawable(view.getContext(), leftId),
        topId == 0 ? null : getThemeDrawable(view.getContext(), topId),
        rightId == 0 ? null : getThemeDrawable(view.getContext(), rightId),
        bottomId == 0 ? null : getThemeDrawable(view.getContext(), bottomId));
  }

  public void setTextViewCompoundDrawables(TextView view, int padding,
      int leftId, int topId, int rightId, int bottomId) {
    if (view == null) {
      return;
    }
    // setCompoundDrawables draws only within bounds that are already set, so each drawable is
    // given its minimum size; a 24x24 icon gets bounds (0,0,24,24). The transparent fallback has
    // no intrinsic size and ends up 0x0.
    Drawable left = leftId == 0 ? null : getThemeDrawable(view.getContext(), leftId);
    if (left != null) {
      left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
    }
    Drawable top = topId == 0 ? null : getThemeDrawable(view.getContext(), topId);
    if (top != null) {
      top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
    }
    Drawable right = rightId == 0 ? null : getThemeDrawable(view.getContext(), rightId);
    if (right != null) {
      right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
    }
    Drawable bottom = bottomId == 0 ? null : getThemeDrawable(view.getContext(), bottomId);
    if (bottom != null) {
      bottom.setBounds(0, 0, bottom.getMinimumWidth(), bottom.getMinimumHeight());
    }
    view.setCompoundDrawables(left, top, right, bottom);
    view.setCompoundDrawablePadding(padding);
  }

  public void setTextViewCompoundDrawablesColorFilter(TextView view,
      int leftId, int topId, int rightId, int bottomId,
      int colorResId) {
    if (view == null) {
      return;
    }
    // Each base drawable keeps its day resource and is tinted with the same themed color.
    view.setCompoundDrawablesWithIntrinsicBounds(
        leftId == 0 ? null : getThemeDrawableColorFilter(view.getContext(), leftId, colorResId),
        topId == 0 ? null : getThemeDrawableColorFilter(view.getContext(), topId, colorResId),
        rightId == 0 ? null : getThemeDrawableColorFilter(view.getContext(), rightId, colorResId),
        bottomId == 0 ? null : getThemeDrawableColorFilter(view.getContext(), bottomId, colorResId));
  }

  public void setEditTextHintColor(EditText view, int colorResId) {
    if (view == null) {
      return;
    }
    view.setHintTextColor(getThemeColor(view.getContext(), colorResId));
  }

  public void setEditTextColor(EditText view, int colorResId) {
    if (view == null) {
      return;
    }
    view.setTextColor(getThemeColor(view.getContext(), colorResId));
  }

  public void setCheckBoxButton(CheckBox view, int resId) {
    if (view == null) {
      return;
    }
    view.setButtonDrawable(getThemeDrawable(view.getContext(), resId));
  }

  /**
   * Both caches stop at these sizes; once a cache is full, one entry is removed before each new
   * one is added.
   */
  private static final int MAX_RES_TYPE_CAPACITY = 2000;
  private static final int MAX_THEME_RES_CAPACITY = 5000;
  /**
   * Stores only successful night lookups, keyed by the original id. Ids with no night variant are
   * looked up again on every call.
   */
  private SparseArray<Integer> sThemeResMap = new SparseArray<>();
  private SparseArray<String> sResTypeMap = new SparseArray<>();

  /**
   * Returns resId unchanged for a null context, a non-positive id, a name lookup that throws, or
   * no night variant. For example, a drawable named "ic_play" maps to "night_ic_play" of type
   * drawable when that resource exists.
   */
  public int getNightResIdByNormalResId(final Context context, int resId, final String resType) {
    if (context == null || resId <= 0) {
      return resId;
    }

    // The cache is keyed by id alone and ignores resType; this relies on a resource id having a
    // single type.
    if (sThemeResMap.get(resId) != null) {
      return sThemeResMap.get(resId);
    }

    String resName;
    try {
      resName = context.getResources().getResourceEntryName(resId);
    } catch (Exception e) {
      e.printStackTrace();
      return resId;
    }

    final String nightRedName = NIGHT_THEME_RES_NAME_PREFIX + resName;
    // getIdentifier returns 0 when there is no resource with that name and type, and that leads to
    // the fallback below.
    int nightResId = context.getResources().getIdentifier(nightRedName, resType, context.getPackageName());

    if (nightResId > 0) {
      // SparseArray keeps its keys sorted, so removeAt(0) evicts the smallest id, not the oldest
      // entry.
      if (sThemeResMap.size() == MAX_THEME_RES_CAPACITY) {
        sThemeResMap.removeAt(0);
      }
      sThemeResMap.put(resId, nightResId);
      return nightResId;
    } else {
      return resId;
    }
  }

  /**
   * Returns a resource type name such as "color" or "drawable". Every call, whether a cache hit or
   * a miss, stores the type again, evicting the smallest key first if the map is full. A null
   * result is not cached, so failed lookups are retried.
   */
  public String getResType(Context context, int resId) {
    String resType = sResTypeMap.get(resId);
    if (resType == null) {
      resType = getResTypeInner(context, resId);
    }
    if (resType != null) {
      if (sResTypeMap.size() == MAX_RES_TYPE_CAPACITY) {
        sResTypeMap.removeAt(0);
      }
      sResTypeMap.put(resId, resType);
    }
    return resType;
  }

  private String getResTypeInner(Context context, int resId) {
    // An id of 0 passes this check; getResourceTypeName then throws, and the catch turns that into
    // null.
    if (context != null && resId >= 0) {
      try {
        return context.getResources().getResourceTypeName(resId);
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }
    return null;
  }


  @ColorRes
  public int getNightResIdByNormalColorResId(final Context context, @ColorRes int colorResId) {
    return getNightResIdByNormalResId(context, colorResId, RES_TYPE_COLOR);
  }


  /**
   * In the default theme the id is returned unchanged; in night theme it may be swapped for its
   * "night_" variant.
   */
  @ColorRes
  public int getThemeColorResId(final Context context, @ColorRes int colorResId) {
    if (isNightTheme()) {
      return getNightResIdByNormalColorResId(context, colorResId);
    }
    return colorResId;
  }


  @ColorInt
  public int getThemeColorValue(final Context context, @ColorRes int colorResId) {
    // There is no fallback: an invalid id makes getColor throw to the caller.
    return context.getResources().getColor(getThemeColorResId(context, colorResId));
  }


  @DrawableRes
  public int getThemeDrawableResId(final Context context, @DrawableRes int drawableResId) {
    if (isNightTheme()) {
      return getNightResIdByNormalDrawableResId(context, drawableResId);
    }
    return drawableResId;
  }


  @DrawableRes
  public int getNightResIdByNormalDrawableResId(final Context context,
      @DrawableRes
          int drawableResId) {
    return getNightResIdByNormalResId(context, drawableResId, RES_TYPE_DRAWABLE);
  }

  /**
   * Any value other than THEME_NIGHT switches to night, and night switches to THEME_DEFAULT.
   */
  public void toggleTheme() {
    if (isNightTheme()) {
      changeTheme(THEME_DEFAULT);
    } else {
      changeTheme(THEME_NIGHT);
    }
  }
}
