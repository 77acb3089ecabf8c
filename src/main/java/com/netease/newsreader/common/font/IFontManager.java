/*
 * Declares the font manager contract that FontManagerImpl fulfils, together with the pieces it
 * shares: path and name constants resolved from the application context, the FontField parsed from
 * a style string, the FontSize levels, the listener callback and a path-keyed Typeface cache.
 * Default methods add aliases for the current size, font name and typeface loading, plus
 * clearExternalFonts, which deletes .ttf files in fontDir that are not the stored paths from
 * getFontPaths or one of the fixed font files.
 */
package com.netease.newsreader.common.font;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.resource.ResourceIds;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 字体管理器接口
 */
public interface IFontManager {

    /**
     * Interface fields are static final and computed once, when the interface is initialised, so
     * CoreContext must already hold a context by then. The trailing "/" lets file names be
     * appended directly, as in fontDir + "HYQiHei.ttf".
     */
    String fontDir = CoreContext.getContext().getFilesDir() + "/";
    String defaultFontName = CoreContext.getContext().getString(ResourceIds.StringIds.biz_default_font);
    String defaultQiheiFontName = CoreContext.getContext().getString(ResourceIds.StringIds.biz_default_qihei_font);
    String qiheiFontPath = fontDir + "HYQiHei.ttf";
    String qiheiBoldFontPath = fontDir + "HYQiHei_Bold.ttf";
    /**
     * Uses the same comma-separated form that getFontPaths splits, so once stored it yields the
     * regular and bold paths as entries 0 and 1.
     */
    String qiheiFontPaths = qiheiFontPath + "," + qiheiBoldFontPath;
    String fontCssPath = fontDir + "Font.css";
    /**
     * Fixed file names used for the special column font CSS, independent of the font the user
     * picked.
     */
    String regularFontPath = fontDir + "regular.ttf";
    String boldFontPath = fontDir + "bold.ttf";
    String specialFontCssPath = fontDir + "SpecialFont.css";

    /**
     * 设置字体，包括大小和样式
     */
    void setFont(FontInterface fontInterface);

    /**
     * 设置字体大小
     */
    void setFontSize(FontInterface fontInterface);

    /**
     * 设置字体样式（常规体/加粗体）
     */
    void setFontTypeface(FontInterface fontInterface);

    /**
     * 修改字体大小
     */
    void changeFontSize(FontSize fontSize);

    /**
     * 修改字体样式
     *
     * @param fontTitle         字体样式名，空为使用系统默认字体
     */
    void changeFontTypeface(String fontTitle, String regularFontName, String boldFontName);

    /**
     * 添加字体改变监听器
     */
    void addFontChangeListener(FontChangeListener listener);

    /**
     * 移除字体改变监听器
     */
    void removeFontChangeListener(FontChangeListener listener);

    /**
     * 清理
     */
    void clear();

    /**
     * 清理包外字体: deletes the downloaded font files (.ttf in fontDir) other than those of the font
     * in use, its regular/bold copies and the QiHei pair.
     */
    default void clearExternalFonts() {
        // listFiles returns null when fontDir cannot be listed, and then nothing is deleted.
        java.io.File[] files = new java.io.File(fontDir).listFiles();
        if (files == null) {
            return;
        }
        java.util.List<String> inUse = java.util.Arrays.asList(getFontPaths());
        for (java.io.File file : files) {
            String path = file.getAbsolutePath();
            // Matching compares exact path strings, so a .ttf file is kept only when its absolute
            // path equals a stored path or one of the four fixed ones.
            if (file.getName().endsWith(".ttf") && !inUse.contains(path)
                    && !path.equals(regularFontPath) && !path.equals(boldFontPath)
                    && !path.equals(qiheiFontPath) && !path.equals(qiheiBoldFontPath)) {
                file.delete();
            }
        }
    }

    /**
     * 获取当前字体名字
     */
    @NonNull
    String getCurFontName();

    /**
     * 获取当前字体大小
     */
    @NonNull
    FontSize getCurFontSize();

    /**
     * 获取字体文件路径
     */
    @NonNull
    String[] getFontPaths();

    /**
     * 获取特殊情况（专栏详情页字体）的字体是否得到了下载加载
     */
    boolean isSpecialFontLoaded();

    /**
     * 从缓存加载字体文件
     */
    Typeface loadTypeface(Context context, int type, String path);

    /**
     * These aliases forward to the abstract getters, so an implementation only has to supply
     * getCurFontSize, getCurFontName and loadTypeface.
     */
    default FontSize getFontSize() {
        return getCurFontSize();
    }

    default FontSize getCurrentFont() {
        return getCurFontSize();
    }

    default String getFontName() {
        return getCurFontName();
    }

    default String getCurrentFontName() {
        return getCurFontName();
    }

    default Typeface getTypeface(Context context, int type, String path) {
        return loadTypeface(context, type, path);
    }

    /**
     * 根据索引获取字体大小
     */
    @NonNull
    FontSize getFontSizeByIndex(int index);

    /**
     * 字体字段
     */
    class FontField implements Serializable {
        static final long serialVersionUID = 5404051310097003965L;

        private String fontSizeActual;
        private boolean isFontSizeChangeable;
        /**
         * parseFontStyle sets this to true when the style's third token is "B".
         */
        private boolean isRegularTypeface;

        public String getFontSizeActual() {
            return fontSizeActual;
        }

        public void setFontSizeActual(String fontSizeActual) {
            this.fontSizeActual = fontSizeActual;
        }

        public boolean isFontSizeChangeable() {
            return isFontSizeChangeable;
        }

        public void setFontSizeChangeable(boolean fontSizeChangeable) {
            isFontSizeChangeable = fontSizeChangeable;
        }

        public boolean isRegularTypeface() {
            return isRegularTypeface;
        }

        public void setRegularTypeface(boolean regularTypeface) {
            isRegularTypeface = regularTypeface;
        }
    }

    /**
     * 解析字体样式
     */
    FontField parseFontStyle(String fontStyleStr);

    /**
     * 字体大小
     */
    enum FontSize {

        /**
         * Declaration order fixes the ordinals S=0, M=1, L=2 and XL=3 used by getFontSizeByIndex.
         * The names are what gets persisted and appended to dimen names, as in "28_L".
         */
        S("小"), M("标准"), L("大"), XL("超大");

        private String label;

        private FontSize(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        /**
         * This changes the label on the shared enum constant, so every reader of that size sees
         * the new label.
         */
        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * 字体改变监听器
     */
    interface FontChangeListener {
        /**
         * FontManagerImpl passes true after a size change and false after a typeface change.
         */
        void onFontChanged(boolean isFontSizeChanged);
    }

    /**
     * Typeface缓存
     */
    static class TypefaceCache {
        /**
         * Keyed by path alone, so the flags argument is not part of the key; every access
         * synchronizes on the map.
         */
        private static final Map<String, Typeface> typefaceCache = new HashMap<>();

        static Typeface loadTypeface(Context context, int flags, String path) {
            if (TextUtils.isEmpty(path)) {
                return null;
            } else {
                synchronized (typefaceCache) {
                    Typeface typeFace = typefaceCache.get(path);
                    if (typeFace != null) {
                        return typeFace;
                    } else {
                        // Only flags 0 creates a typeface, loading it from the application's
                        // assets. Any other flags value returns null unless the path is already
                        // cached, and null results are never stored.
                        if (flags == 0) {
                            typeFace = Typeface.createFromAsset(context.getApplicationContext().getAssets(), path);
                        }

                        if (typeFace != null) {
                            typefaceCache.put(path, typeFace);
                        }

                        return typeFace;
                    }
                }
            }
        }
    }
}
