/*
 * Applies the active app skin to views by setting colors, backgrounds and image sources. For the
 * two built-in skin types, a resource whose entry name starts with skin0_ is mapped to the
 * resource of the same name under the current skin's prefix, and the result is kept in a bounded
 * cache. For any other skin type, colors and drawables come from SkinModel, then from an
 * asynchronous image load by skin path, and finally from the default resource. The single enum
 * instance holds the current skin type and the day and night tint colors; ConfigDefault restores
 * them at construction, and changeSkin and dealImageThemeColorChange update and persist them.
 */
package com.netease.util.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.module.image.internal.BitmapResult;
import com.netease.cm.core.module.image.internal.BitmapTransformation;
import com.netease.cm.core.module.image.internal.ConditionalTransformation;
import com.netease.cm.core.module.image.internal.DrawableTarget;
import com.netease.cm.core.module.image.internal.ImageListener;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.SkinSettingCfgItem;
import com.netease.newsreader.common.utils.app.StatusBarUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.utils.compat.CompatHelper;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.skin.SkinModel;

import java.util.HashMap;
import java.util.Map;

public enum SkinSettingsHelper {
    INSTANCE;
    private static final String TAG = "SkinSettingsHelper";
    /**
     * 皮肤类型
     */
    public static final String SKIN_TYPE_DEFAULT = "skin0_";
    /**
     * The white skin and the default skin share the prefix skin0_, so the default skin counts as a
     * local skin and its resources are used unchanged.
     */
    public static final String SKIN_TYPE_WHITE = "skin0_";
    public static final String SKIN_TYPE_RED = "skin1_";
    /**
     * 皮肤名
     */
    public static final String SKIN_NAME_DEFAULT = "极简主义";
    public static final String SKIN_NAME_WHITE = "极简主义";
    public static final String SKIN_NAME_RED = "官方经典";
    /**
     * 状态栏皮肤类型
     */
    public static final String PARAM_STATUS_BAR_SKIN_TYPE = "status_bar_skin_type";
    /**
     * 皮肤图片的取色
     */
    private String sImageThemeColor;
    /**
     * Tint color strings for day and night, in a form Color.parseColor accepts. They are applied
     * only when a non-local skin's image cannot be loaded and tinting is requested; an empty value
     * means no tint.
     */
    private String sImageThemeColorNight;
    /**
     * 当前皮肤类型
     */
    private String sCurrentSkinType = SKIN_TYPE_DEFAULT;

    /**
     * Key:主工程默认资源id
     * <p>
     * Value:皮肤类型到皮肤资源id的映射
     */
    private SparseArray<Map<String, Integer>> sThemeResMap = new SparseArray<>();

    /**
     * Resource type names passed to Resources.getIdentifier when looking up the skinned resource.
     */
    private static final String RES_TYPE_COLOR = "color";
    private static final String RES_TYPE_DRAWABLE = "drawable";
    /**
     * Once the cache holds this many default resource ids, the entry at index 0 is evicted before
     * a new mapping is added.
     */
    private static final int MAX_THEME_RES_CAPACITY = 300;

    SkinSettingsHelper() {
        // The enum constant is built once, so the persisted skin type and tint colors are read
        // only at first access; later changes go through changeSkin and setImageThemeColor.
        sCurrentSkinType = ConfigDefault.getCurrentMainSkin(SKIN_TYPE_DEFAULT);
        sImageThemeColor = ConfigDefault.getServerSkinThemeColor("");
        sImageThemeColorNight = ConfigDefault.getServerSkinThemeColorNight("");
        Logger.debug(TAG, "sCurrentSkinType= " + sCurrentSkinType + ", sImageThemeColor="
                + sImageThemeColor);
    }


    /**
     * Only the two built-in prefixes count as local skins. Any other value, including null, makes
     * every lookup in this class go through SkinModel instead of app resources.
     */
    public boolean isLocalSkin(String skin) {
        return SKIN_TYPE_WHITE.equals(skin) ||
                SKIN_TYPE_RED.equals(skin);
    }

    public String getCurrentSkinType() {
        return sCurrentSkinType;
    }

    public String getCurrentSkinName() {
        switch (sCurrentSkinType) {
            case SKIN_TYPE_WHITE:
                return SKIN_NAME_WHITE;
            case SKIN_TYPE_RED:
                return SKIN_NAME_RED;
            default:
                // For a non-local skin the display name comes from the server skin setting; a
                // missing or empty name falls back to the default name.
                SkinSettingCfgItem.SkinSettingEntity curSkin = ServerConfigManager2.getInstance().getSkinSetting();
                if (curSkin != null && !TextUtils.isEmpty(curSkin.getName())) {
                    return curSkin.getName();
                } else {
                    return SKIN_NAME_DEFAULT;
                }
        }
    }

    public void setViewBackgroundColor(View view, String skinResName, @ColorRes int defResId) {
        if (view != null) {
            // Only the default color of the resolved ColorStateList is used, so state-dependent
            // colors are lost for backgrounds.
            view.setBackgroundColor(getSkinColor(view.getContext(), skinResName, defResId).getDefaultColor());
        }
    }

    public void setViewBackgroundDrawable(final View view, String skinResName, @DrawableRes final int defResId) {
        if (view != null) {
            if (!isLocalSkin(sCurrentSkinType)) {
                // A drawable that SkinModel can return at once is applied synchronously. Otherwise
                // the view keeps its current background until the async load reports back.
                Drawable drawable = SkinModel.getSkinDrawable(skinResName);
                if (drawable != null) {
                    CompatHelper.getBackgroundSetter().setBackground(view, drawable);
                } else {
                    getSkinDrawableAsync(BaseApplication.getInstance(), skinResName, new DrawableTarget() {
                        @Override
                        public void onDrawableReady(Drawable drawable) {
                            if (drawable != null) {
                                CompatHelper.getBackgroundSetter().setBackground(view, drawable);
                            } else {
                                // The async load reports null on failure, so the default resource
                                // is used only after the skin image has failed to load.
                                CommonManager.getInstance().getDeviceManager().setViewBackground(view, defResId);
                            }
                        }
                    });
                }
            } else {
                // For local skins, defResId goes through the skin0_ name mapping, so a resource
                // named skin0_x becomes skin1_x under the red skin if that resource exists.
                CompatHelper.getBackgroundSetter().setBackground(view, getSkinDrawableLocal(view.getContext(), defResId));
            }
        }
    }

    public void setTextViewColor(TextView TextView, String skinResName, @ColorRes int defResId) {
        if (TextView != null) {
            TextView.setTextColor(getSkinColor(TextView.getContext(), skinResName, defResId));
        }
    }

    public void setImageViewSrc(final ImageView imageView, String skinResName, @DrawableRes final int defResId) {
        setImageViewSrc(imageView, skinResName, defResId, false);
    }

    public void setImageViewSrc(final ImageView imageView, String skinResName, @DrawableRes final int defResId, final boolean needTint) {
        if (imageView != null) {
            if (!isLocalSkin(sCurrentSkinType)) {
                Drawable drawable = SkinModel.getSkinDrawable(skinResName);
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                } else {
                    getSkinDrawableAsync(BaseApplication.getInstance(), skinResName, new DrawableTarget() {
                        @Override
                        public void onDrawableReady(Drawable drawable) {
                            if (drawable != null) {
                                imageView.setImageDrawable(drawable);
                            } else {
                                Drawable defalutDrawable = CommonManager.getInstance().getDeviceManager().getDrawable(imageView.getContext(), defResId);
                                Drawable wrapper = DrawableCompat.wrap(defalutDrawable);
                                if (needTint) {
                                    // The tint follows the device manager's night flag when the
                                    // callback runs, not when the call was made.
                                    String tintColor = CommonManager.getInstance().getDeviceManager().isNightTheme() ? sImageThemeColorNight : sImageThemeColor;
                                    if (!TextUtils.isEmpty(tintColor)) {
                                        try {
                                            // A color string that fails to parse leaves the
                                            // fallback drawable untinted; the exception is
                                            // swallowed.
                                            DrawableCompat.setTintList(wrapper, ColorStateList.valueOf(Color.parseColor(tintColor)));
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                                imageView.setImageDrawable(wrapper);
                            }
                        }
                    });
                }
            } else {
                imageView.setImageDrawable(getSkinDrawableLocal(imageView.getContext(), defResId));
            }
            // This runs right after the request is issued, even while an async load is still
            // pending, so a placeholder never covers the wait.
            if (imageView instanceof NTESImageView2) {
                ((NTESImageView2) imageView).setNoPlaceholder();
            }
        }
    }

    public void setStatusBarTheme(Activity activity, String paramSkinType) {
        if (!TextUtils.isEmpty(paramSkinType)) {
            // Every skin type, and an empty one, currently ends in the same call to apply the
            // status bar type.
            switch (paramSkinType) {
                default:
                    StatusBarUtils.applyStatusBarType(activity);
                    break;
            }
        } else {
            StatusBarUtils.applyStatusBarType(activity);
        }
    }

    /**
     * 设置主页搜索框背景
     *
     * @param defResId 默认背景资源id
     */
    public void setMainSearchBackground(View mainSearch, @DrawableRes int defResId) {
        if (mainSearch != null) {
            if (!isLocalSkin(sCurrentSkinType)) {
                GradientDrawable bgDrawable = new GradientDrawable();

                ColorStateList strokeColor = null;
                // The border is drawn only if the skin supplies a parseable color; otherwise the
                // background has no stroke.
                String strokeColorStr = SkinModel.getSkinColor("skin_search_bar_border_color");
                if (!TextUtils.isEmpty(strokeColorStr)) {
                    try {
                        strokeColor = ColorStateList.valueOf(Color.parseColor(strokeColorStr));
                    } catch (Exception e) {
                    }
                }
                if (strokeColor != null) {
                    // The stroke is 1dp wide. Its color is read again through getSkinColor, which
                    // parses the same SkinModel string that was just checked.
                    bgDrawable.setStroke((int) DisplayUtils.dpToPx(mainSearch.getResources(), 1),
                            getSkinColor(mainSearch.getContext(), "skin_search_bar_border_color", 0).getDefaultColor());
                }
                // A radius much larger than any search bar height rounds both ends fully into a
                // pill shape.
                bgDrawable.setCornerRadius(1000);

                // If the skin has no parseable fill color, getSkinColor falls back to resource id
                // 0.
                bgDrawable.setColor(getSkinColor(mainSearch.getContext(), "skin_search_bar_bg_color", 0).getDefaultColor());

                CompatHelper.getBackgroundSetter().setBackground(mainSearch, bgDrawable);
            } else {
                CompatHelper.getBackgroundSetter().setBackground(mainSearch, getSkinDrawableLocal(mainSearch.getContext(), defResId));
            }
        }
    }

    public ColorStateList getSkinColor(Context context, String skinResName, @ColorRes int defResId) {
        if (!isLocalSkin(sCurrentSkinType)) {
            try {
                // A null, missing or malformed color string from SkinModel throws inside
                // parseColor, and the catch falls back to the default resource.
                return ColorStateList.valueOf(Color.parseColor(SkinModel.getSkinColor(skinResName)));
            } catch (Exception e) {
                return CommonManager.getInstance().getDeviceManager().getColorStateList(context, defResId);
            }
        } else {
            // Local skins never read SkinModel; the color comes only from app resources after the
            // prefix mapping.
            defResId = getSkinResIdByDefaultSkinResId(context, defResId, RES_TYPE_COLOR);
            return CommonManager.getInstance().getDeviceManager().getColorStateList(context, defResId);
        }
    }

    private Drawable getSkinDrawableLocal(Context context, @DrawableRes int defResId) {
        defResId = getSkinResIdByDefaultSkinResId(context, defResId, RES_TYPE_DRAWABLE);
        return CommonManager.getInstance().getDeviceManager().getDrawable(context, defResId);
    }

    /**
     * 异步获取皮肤工程的drawable
     */
    private void getSkinDrawableAsync(Context context, String skinDrawableUrl, final DrawableTarget target) {
        // A new ImageManager is created for each call, with the application context supplied by
        // the callers.
        ImageManager imageManager = new ImageManager(context);
        // skinDrawableUrl is a skin resource name; SkinModel turns it into the path that the
        // request manager loads.
        String path = SkinModel.getSkinPath(skinDrawableUrl);
        imageManager.getRequestManager()
                .load(path)
                .priority(Priority.IMMEDIATE)
                .transform(new BitmapTransformation[]{new ConditionalTransformation() {
                    @Override
                    public boolean isCacheable() {
                        // Always false here, so the transformed bitmap is reported as not
                        // cacheable.
                        return useBitmapPoolInGlide();
                    }

                    @Override
                    public BitmapResult transform(Bitmap bitmap, int outWidth, int outHeight) {
                        // Fixed the outSize to the original bitmap's size if the stub parameters are specified.
                        final int width = outWidth == Integer.MIN_VALUE ? bitmap.getWidth() : outWidth;
                        // Integer.MIN_VALUE for either side means no target size, so that side
                        // keeps the source bitmap's dimension; for example, a 90x60 image loaded
                        // with both stubs stays 90x60.
                        final int height = outHeight == Integer.MIN_VALUE ? bitmap.getHeight() : outHeight;
                        return new BitmapResult(width, height);
                    }

                    @Override
                    public void reuseBitmap(Bitmap inBitmap, Bitmap outBitmap) {
                        if (inBitmap != null && outBitmap != null) {
                            Canvas canvas = new Canvas(outBitmap);
                            // The source is copied unscaled to the top-left of the output bitmap.
                            canvas.drawBitmap(inBitmap, 0, 0, null);
                            // xxhdpi
                            outBitmap.setDensity(480);
                        }
                    }

                    @Override
                    public String getKey() {
                        // A constant key, so every load made through this helper shares one
                        // transformation identity.
                        return "SkinSettingsHelper transformation";
                    }
                }})
                .listener(new ImageListener() {
                    @Override
                    public void onLoadStarted() {
                    }

                    @Override
                    public boolean onLoadFailed(Object o, DrawableTarget drawableTarget, Failure failure) {
                        // 加载失败，回调空drawable
                        return handleFailure((String) o, drawableTarget, failure);
                    }

                    @Override
                    public boolean onLoadSuccess(Object o, DrawableTarget drawableTarget, boolean fromCache) {
                        return handleSuccess((String) o, drawableTarget, fromCache);
                    }

                    public boolean handleFailure(String str, DrawableTarget drawableTarget, Failure failure) {
                        // Failure is reported through the caller's target with null, which is the
                        // signal the callers use to fall back to defResId.
                        target.onDrawableReady(null);
                        return false;
                    }

                    public boolean handleSuccess(String str, DrawableTarget drawableTarget, boolean stub) {
                        return false;
                    }
                }).into(target);
    }

    /**
     * 获取该资源ID在当前选中皮肤下对应的皮肤资源ID
     * <p>
     * 如获取不到，返回默认值
     *
     * @param defResId 默认的资源ID
     * @param type     color||drawable
     */
    private int getSkinResIdByDefaultSkinResId(Context context, int defResId, String type) {
        // A null context or a non-positive id returns defResId with no lookup and no caching.
        if (context != null && defResId > 0) {
            if (sCurrentSkinType.equals(SKIN_TYPE_DEFAULT)) {
                // The default skin already uses the skin0_ resources, so no name mapping is
                // needed.
                return defResId;
            }
            if (sThemeResMap.get(defResId) != null && sThemeResMap.get(defResId).get(sCurrentSkinType) != null) {
                int cachedResId = sThemeResMap.get(defResId).get(sCurrentSkinType);
                // A cached 0 means an earlier lookup found no skinned resource, so defResId is
                // returned without calling getIdentifier again.
                return cachedResId == 0 ? defResId : cachedResId;
            }
            String resName;
            try {
                resName = context.getResources().getResourceEntryName(defResId);
            } catch (Exception e) {
                e.printStackTrace();
                // Ids that have no resource entry are returned unchanged and are not cached, so
                // they are looked up again on each call.
                return defResId;
            }
            if (!resName.startsWith(SKIN_TYPE_DEFAULT)) {
                // 只对主工程中以“skin0_”为前缀的资源进行创建映射
                return defResId;
            }
            // 获取该资源在皮肤工程中的资源名
            resName = resName.substring(SKIN_TYPE_DEFAULT.length());
            // For example, with skin1_ current, skin0_title_bg becomes title_bg and then
            // skin1_title_bg, looked up as the given type in the app package.
            resName = sCurrentSkinType + resName;
            // 皮肤包中对应的资源id
            int skinResId = context.getResources().getIdentifier(resName, type, context.getPackageName());
            if (skinResId <= 0) {
                skinResId = 0;
            }

            // 缓存映射关系
            if (sThemeResMap.size() == MAX_THEME_RES_CAPACITY) {
                // SparseArray keeps its keys sorted, so this evicts the smallest resource id, not
                // the oldest entry.
                sThemeResMap.removeAt(0);
            }
            Map<String, Integer> skinResMap = sThemeResMap.get(defResId);
            if (skinResMap == null) {
                skinResMap = new HashMap<String, Integer>();
                sThemeResMap.put(defResId, skinResMap);
            }
            // Entries are stored per skin type, so switching skins needs no cache reset. A miss is
            // stored as 0, so later calls skip the lookup.
            skinResMap.put(sCurrentSkinType, skinResId);
            return skinResId == 0 ? defResId : skinResId;
        }
        return defResId;
    }

    /**
     * 处理主题色更新
     */
    public void dealImageThemeColorChange(String skinId, String colorDay, String colorNight) {
        // An update is ignored unless it targets the stored server skin id and supplies both
        // colors.
        if (ConfigDefault.getServerSkinId().equals(skinId) &&
                !TextUtils.isEmpty(colorDay) &&
                !TextUtils.isEmpty(colorNight)) {
            setImageThemeColor(colorDay, colorNight);
            // Only a non-local skin uses these colors, so the update notification is posted only
            // while such a skin is active.
            if (!isLocalSkin(sCurrentSkinType)) {
                // 发送主题色变化的通知
                NRSupport.getInstance().getCache().post("key_image_theme_color_updated", null);
            }
            // The new colors are persisted after the in-memory update and notification, so the
            // constructor restores them on the next start.
            ConfigDefault.setServerSkinThemeColor(colorDay);
            ConfigDefault.setServerSkinThemeColorNight(colorNight);
        }
    }

    /**
     * Updates only the in-memory colors. Unlike dealImageThemeColorChange, it neither persists
     * them nor sends a notification.
     */
    public void setImageThemeColor(String colorDay, String colorNight) {
        sImageThemeColor = colorDay;
        sImageThemeColorNight = colorNight;
    }

    /**
     * 切换皮肤
     * targetSkinType为空或者和当前皮肤一致，则不做切换
     */
    public void changeSkin(String targetSkinType) {
        if (TextUtils.isEmpty(targetSkinType)) {
            return;
        }
        Logger.debug(TAG, "changeSkin: sCurrentSkinType=" + sCurrentSkinType + ", targetSkinType=" + targetSkinType);
        // Reapplying the current skin is a no-op, so no save or theme-change notification happens.
        if (targetSkinType.equals(sCurrentSkinType)) {
            return;
        } else {
            sCurrentSkinType = targetSkinType;
            // The new type is stored both by SkinModel and in ConfigDefault before listeners are
            // notified, so anything that reacts to the notification already sees the new type.
            SkinModel.saveLastLocalSkin(sCurrentSkinType);
            ConfigDefault.setCurrentMainSkin(sCurrentSkinType);
            CommonManager.getInstance().getDeviceManager().notifyThemeChanged();
        }
    }

    private boolean useBitmapPoolInGlide() {
        return false;
    }

}
