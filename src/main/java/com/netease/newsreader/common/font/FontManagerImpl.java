/*
 * Keeps the app-wide text size and typeface choice and applies it to views that implement
 * FontInterface. A lazily created singleton loads the saved size and font files in its
 * constructor. setFont, setFontSize and setFontTypeface then parse each view's style string, such
 * as "28_notfixed_B", look up a dimen resource for the size and pick the loaded regular or bold
 * typeface. changeFontSize and changeFontTypeface post their work to the Handler made in the
 * constructor, persist the choice through CommonConfigDefault and notify listeners. Typeface
 * changes also rewrite or delete two CSS files in the files directory through queued tasks.
 */
package com.netease.newsreader.common.font;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.FileUtils;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 字体管理器
 */
public class FontManagerImpl implements IFontManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference
     * before the constructor has finished.
     */
    private static volatile FontManagerImpl instance = null;

    /**
     * Starts at M until loadFontSizeSetting runs; afterwards it changes only through saveFontSize,
     * which also persists it.
     */
    private FontSize curFontSize = FontSize.M;
    /**
     * Either typeface stays null when no custom font path applies or its file fails to load;
     * applyTypeface then falls back to setting a style on the view's own typeface.
     */
    private Typeface regularTypeface;
    private Typeface boldTypeface;

    /**
     * Synchronized so that listeners can be added or removed from any thread; notifications run on
     * the handler's thread.
     */
    private List<FontChangeListener> fontChangeListeners;
    /**
     * Maps a dimen name such as "28_L" to its resource id. As a WeakHashMap it may drop an entry
     * once nothing else references the key string, and applyFontSize then simply resolves the id
     * again.
     */
    private Map<String, Integer> fontSizeDimenIds;

    private String packageName;
    /**
     * Created without a Looper argument, so it is bound to the thread that first calls
     * getInstance, and all posted font changes run on that thread.
     */
    private Handler handler;

    /**
     * The size is loaded before the font files because loadFontFiles also refreshes the CSS, and
     * that step reads the stored font name and paths.
     */
    private FontManagerImpl() {
        // 初始化成员
        fontChangeListeners = Collections.synchronizedList(new ArrayList<FontChangeListener>());
        fontSizeDimenIds = new WeakHashMap<>();
        packageName = CoreContext.getContext().getPackageName();
        handler = new Handler();

        // 加载字号设置
        loadFontSizeSetting();

        // 加载字体文件
        loadFontFiles();
    }

    /**
     * 获取单例
     */
    public static FontManagerImpl getInstance() {
        // The unsynchronized check keeps later calls lock-free; the second check inside the lock
        // stops two racing threads from each building an instance.
        if (null == instance) {
            synchronized (FontManagerImpl.class) {
                if (null == instance) {
                    instance = new FontManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Passes applyFontSize=true and check=true; check then stays true in applyFontStyle, so the
     * typeface is always applied, even when the style string does not parse.
     */
    @Override
    public void setFont(FontInterface fontInterface) {
        Logger.log("FontManager", "setFont: FontInterface(" + fontInterface + ")"
                + ", mCurFontSize(" + curFontSize.name() + ")");

        // 设置字体大小和样式
        applyFontStyle(fontInterface, fontInterface.isRegularTypeface2(), fontInterface.getFontStyle(), true, true);
    }

    /**
     * Passes check=false, so the size is applied but the typeface is applied only when the parsed
     * style flag differs from isRegularTypeface2(). A style string that does not parse applies
     * nothing at all.
     */
    @Override
    public void setFontSize(FontInterface fontInterface) {
        Logger.log("FontManager", "setFontSize: FontInterface(" + fontInterface + ")"
                + ", mCurFontSize(" + curFontSize.name() + ")");

        // 设置字体大小
        applyFontStyle(fontInterface, fontInterface.isRegularTypeface2(), fontInterface.getFontStyle(), true, false);
    }

    /**
     * Passes applyFontSize=false and check=true, so only the typeface is set and the text size is
     * left as it is.
     */
    @Override
    public void setFontTypeface(FontInterface fontInterface) {
        Logger.log("FontManager", "setFontTypeface: FontInterface(" + fontInterface + ")"
                + ", mCurFontSize(" + curFontSize.name() + ")");

        // 设置字体样式
        applyFontStyle(fontInterface, fontInterface.isRegularTypeface2(), fontInterface.getFontStyle(), false, true);
    }

    /**
     * The log reads curFontSize before the post; the comparison inside run reads it again on the
     * handler thread after earlier posted changes have run.
     */
    @Override
    public void changeFontSize(final FontSize fontSize) {
        Logger.log("FontManager", "changeFontSize: fontSize(" + fontSize + ")"
                + ", mCurFontSize(" + curFontSize.name() + ")");

        // 在Handler所在线程执行
        handler.post(new Runnable() {
            // An unchanged size returns early, so listeners are not notified. Otherwise the size
            // is saved first, so listeners that call getCurFontSize see the new value.
            @Override
            public void run() {
                // 如果字号相同则不修改
                if (TextUtils.equals(curFontSize.name(), fontSize.name())) {
                    return;
                }

                // 修改字号值
                saveFontSize(fontSize);

                // 通知监听者修改字号
                for (FontChangeListener listener : fontChangeListeners) {
                    // true tells listeners that the size changed rather than the typeface.
                    listener.onFontChanged(true);
                }
            }
        });
    }

    /**
     * An empty or null fontTitle resets to the system font; otherwise the two file names are
     * resolved under fontDir. Listeners always receive false afterwards, even if a font file
     * failed to load.
     */
    @Override
    public void changeFontTypeface(
            final String fontTitle,
            final String regularFontName,
            final String boldFontName) {
        Logger.log("FontManager", "changeFontTypeface: fontTitle(" + fontTitle + ")"
                + ", regularFontName(" + regularFontName + ")"
                + ", boldFontName(" + boldFontName + ")"
                + ", mCurFontSize(" + curFontSize.name() + ")");

        // 在Handler所在线程执行
        handler.post(new Runnable() {
            @Override
            public void run() {
                // TextUtils.isEmpty treats null the same as "".
                if (TextUtils.isEmpty(fontTitle)) {
                    // 重置到默认字体
                    resetToDefaultFont();
                } else {
                    // 加载自定义字体
                    applyCustomFont(fontTitle, regularFontName, boldFontName);
                }

                // 通知监听者修改字体
                for (FontChangeListener listener : fontChangeListeners) {
                    // Runs after the typeface fields have been reassigned, so a listener that
                    // calls setFont or setFontTypeface gets the new typeface.
                    listener.onFontChanged(false);
                }
            }
        });
    }

    @Override
    public void addFontChangeListener(FontChangeListener listener) {
        // Removing before adding keeps at most one entry per listener; an already registered
        // listener moves to the end of the notification order.
        if (CollectionUtils.isValid(listener)) {
            fontChangeListeners.remove(listener);
            fontChangeListeners.add(listener);
        }
    }

    @Override
    public void removeFontChangeListener(FontChangeListener listener) {
        if (CollectionUtils.isValid(listener)) {
            fontChangeListeners.remove(listener);
        }
    }

    @Override
    public void clear() {
        Logger.log("FontManager", "clear");
        if (null != fontChangeListeners) {
            fontChangeListeners.clear();
        }
        if (null != fontSizeDimenIds) {
            fontSizeDimenIds.clear();
        }
        // Passing null removes every pending runnable on the handler, so size or font changes that
        // were posted but have not run yet are dropped. The singleton itself stays alive.
        handler.removeCallbacksAndMessages(null);
    }

    @NonNull
    @Override
    public String getCurFontName() {
        Logger.log("FontManager", "getCurFontName");
        // Returns the stored font name, with defaultFontName passed as the fallback value.
        return CommonConfigDefault.getFontUsing(defaultFontName);
    }

    @NonNull
    @Override
    public IFontManager.FontSize getCurFontSize() {
        Logger.log("FontManager", "getCurFontSize");
        // Returns the in-memory value, which saveFontSize keeps in step with the stored one.
        return curFontSize;
    }

    @NonNull
    @Override
    public String[] getFontPaths() {
        Logger.log("FontManager", "getFontPaths");
        String fontPathStr = CommonConfigDefault.getFontUsingPath("");
        // The paths are stored comma-separated: "a.ttf,b.ttf" gives two entries. An empty stored
        // value gives [""], an array of length 1 holding an empty string.
        return fontPathStr.split(",");
    }

    /**
     * May return null; see the regularTypeface field.
     */
    public Typeface getRegularTypeface() {
        Logger.log("FontManager", "getRegularTypeface");
        return regularTypeface;
    }

    @Override
    public Typeface loadTypeface(Context context, int flags, String path) {
        // Delegates to the shared TypefaceCache, which keys typefaces by path only.
        return IFontManager.TypefaceCache.loadTypeface(context, flags, path);
    }

    @NonNull
    @Override
    public FontSize getFontSizeByIndex(int fontSizeIndex) {
        Logger.log("FontManager", "getFontSizeByIndex:index(" + fontSizeIndex + ")");
        // Index 0, 1, 2 and 3 map to S, M, L and XL by ordinal; any other index, such as 7 or -1,
        // falls back to M.
        FontSize fontSize = FontSize.M;
        if (fontSizeIndex == FontSize.S.ordinal()) {
            fontSize = FontSize.S;
        } else if (fontSizeIndex == FontSize.M.ordinal()) {
            fontSize = FontSize.M;
        } else if (fontSizeIndex == FontSize.L.ordinal()) {
            fontSize = FontSize.L;
        } else if (fontSizeIndex == FontSize.XL.ordinal()) {
            fontSize = FontSize.XL;
        }
        return fontSize;
    }

    @Override
    public FontField parseFontStyle(String fontStyleStr) {
        Logger.log("FontManager", "parseFontStyleStr:fontStyleStr(" + fontStyleStr + ")");
        FontField fontField = null;
        // "28_notfixed_B" yields size "28", changeable true and regular flag true, because the
        // third token is "B". A second token other than "notfixed" means a fixed size. A string
        // that does not split into exactly three parts, such as "28_fixed", returns null.
        if (CollectionUtils.isValid(fontStyleStr)) {
            String[] tmpStr = fontStyleStr.split("_");
            if (CollectionUtils.isValid(tmpStr) && tmpStr.length == 3) {
                fontField = new FontField();
                fontField.setFontSizeActual(tmpStr[0]);
                fontField.setFontSizeChangeable(TextUtils.equals("notfixed", tmpStr[1]));
                fontField.setRegularTypeface(TextUtils.equals("B", tmpStr[2]));
            }
        }
        return fontField;
    }

    @Override
    public boolean isSpecialFontLoaded() {
        // 专栏详情页字体已加载，且当前使用的是默认字体
        String fontName = getCurFontName();
        // True only when the column-page font flag is set and the current font is unnamed, the
        // default font or the default QiHei font.
        return CommonConfigDefault.getSpecialColumnDocPageSongFontLoaded()
                && (TextUtils.isEmpty(fontName)
                || defaultFontName.equals(fontName)
                || defaultQiheiFontName.equals(fontName));
    }

    /**
     * 加载字号设置
     */
    private void loadFontSizeSetting() {
        // An empty stored name means no size has been saved under this key yet. The size is then
        // taken from the old index setting, which getSavedFontSize also clears, and saved. An
        // unrecognised stored name is used as M in memory, but the stored value is left unchanged.
        String fontSizeStr = CommonConfigDefault.getFontSize("");
        if (TextUtils.isEmpty(fontSizeStr)) {
            // 未保存字号，读取设置中的文字大小
            saveFontSize(getSavedFontSize());
        } else {
            // 已保存的字号
            if (TextUtils.equals(FontSize.S.name(), fontSizeStr)) {
                curFontSize = FontSize.S;
            } else if (TextUtils.equals(FontSize.M.name(), fontSizeStr)) {
                curFontSize = FontSize.M;
            } else if (TextUtils.equals(FontSize.L.name(), fontSizeStr)) {
                curFontSize = FontSize.L;
            } else if (TextUtils.equals(FontSize.XL.name(), fontSizeStr)) {
                curFontSize = FontSize.XL;
            } else { // 未知字号
                curFontSize = FontSize.M;
            }
        }
    }

    /**
     * 读取并清除设置中保存的文字大小
     */
    private FontSize getSavedFontSize() {
        // Reading clears the old setting, so this migration happens once; when nothing was stored,
        // the returned index is mapped by getFontSizeByIndex, falling back to M.
        int fontSizeIndex = CommonConfigDefault.getAndClearSettingTextSize();
        return getFontSizeByIndex(fontSizeIndex);
    }

    /**
     * 保存字号
     */
    private void saveFontSize(FontSize fontSize) {
        // Persisted before the field is updated; both are needed so that the next launch and the
        // current session agree.
        CommonConfigDefault.setFontSize(fontSize.name());
        curFontSize = fontSize;
    }

    /**
     * 加载字体文件
     */
    private void loadFontFiles() {
        // Resolves the typeface paths from the stored font name and path and loads them. It then
        // refreshes the CSS, which rereads the stored paths when each task runs.
        String fontUsing = CommonConfigDefault.getFontUsing("");
        String fontUsingPath = CommonConfigDefault.getFontUsingPath("");
        boolean isDefaultFontLoaded = CommonConfigDefault.getDefaultFontLoaded();

        String regularFontPath = "";
        String boldFontPath = "";
        // When nothing is stored, the QiHei pair is used only if the default-font-loaded flag is
        // set. Its name and both paths are then persisted, so getFontPaths returns them from now
        // on.
        if (TextUtils.isEmpty(fontUsing)
                && TextUtils.isEmpty(fontUsingPath)) {
            // 默认字体
            if (isDefaultFontLoaded) {
                regularFontPath = qiheiFontPath;
                boldFontPath = qiheiBoldFontPath;
                CommonConfigDefault.setFontUsing(defaultQiheiFontName);
                CommonConfigDefault.setFontUsingPath(qiheiFontPaths);
            }
        } else {
            // A named font other than defaultFontName, with a stored path: one entry loads only
            // the regular face and two load regular and bold. Any other count loads nothing,
            // leaving both typefaces null.
            if (!TextUtils.isEmpty(fontUsing)
                    && !TextUtils.equals(defaultFontName, fontUsing)
                    && !TextUtils.isEmpty(fontUsingPath)) {
                String[] fontPathArr = getFontPaths();
                if (fontPathArr.length == 1) {
                    regularFontPath = fontPathArr[0];
                } else if (fontPathArr.length == 2) {
                    regularFontPath = fontPathArr[0];
                    boldFontPath = fontPathArr[1];
                }
            }
        }
        // If createFromFile throws, the exception is printed and the field stays null, so views
        // fall back to a style.
        try {
            if (CollectionUtils.isValid(regularFontPath)) {
                regularTypeface = Typeface.createFromFile(regularFontPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (CollectionUtils.isValid(boldFontPath)) {
                boldTypeface = Typeface.createFromFile(boldFontPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 刷新字体CSS文件
        refreshFontCss();
    }

    /**
     * 重置到默认字体
     */
    private void resetToDefaultFont() {
        // Storing an empty path makes getFontPaths return [""], and the next launch then loads no
        // file because the name equals defaultFontName. The system NORMAL and BOLD typefaces are
        // non-null, so applyTypeface sets them directly instead of only setting a style.
        CommonConfigDefault.setFontUsing(defaultFontName);
        CommonConfigDefault.setFontUsingPath("");
        try {
            regularTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 清空字体CSS文件
        clearFontCss();
    }

    /**
     * 应用自定义字体
     */
    private void applyCustomFont(
            String fontTitle,
            String regularFontName,
            String boldFontName) {
        // fontDir ends with "/", so "a.ttf" becomes the files directory plus "/a.ttf".
        String regularFontPath = fontDir + regularFontName;
        String boldFontPath = fontDir + boldFontName;

        CommonConfigDefault.setFontUsing(fontTitle);
        // Persisted as "regular,bold" before refreshFontCss, so the queued CSS task reads the new
        // pair through getFontPaths.
        CommonConfigDefault.setFontUsingPath(regularFontPath + "," + boldFontPath);

        // If loading throws, the field keeps the typeface from the previous font rather than
        // becoming null.
        try {
            if (CollectionUtils.isValid(regularFontPath)) {
                regularTypeface = Typeface.createFromFile(regularFontPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (CollectionUtils.isValid(boldFontPath)) {
                boldTypeface = Typeface.createFromFile(boldFontPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 刷新字体CSS文件
        refreshFontCss();
    }

    /**
     * 应用字体样式
     */
    private void applyFontStyle(FontInterface fontInterface,
                                boolean isBoldTypeface,
                                String fontStyleStr,
                                boolean applyFontSize,
                                boolean check) {
        // The parsed FontField can change both flags; if the style does not parse, check and
        // isBoldTypeface keep the values passed by the caller.
        FontField fontFeild = parseFontStyle(fontStyleStr);
        if (CollectionUtils.isValid(fontFeild)) {
            // check stays false only when it was passed as false and the provider flag equals the
            // parsed flag. Example: setFontSize with provider false and style "28_fixed_B" (parsed
            // true) sets check to true, so the typeface is applied.
            if (check == false && isBoldTypeface == fontFeild.isRegularTypeface()) {
                check = false;
            } else {
                check = true;
            }
            // The result is the OR of the two flags: the bold typeface is chosen if either the
            // provider or the third style token "B" asks for it.
            if (!isBoldTypeface && !fontFeild.isRegularTypeface()) {
                isBoldTypeface = false;
            } else {
                isBoldTypeface = true;
            }
            if (applyFontSize) {
                applyFontSize(fontInterface, fontFeild.getFontSizeActual(), fontFeild.isFontSizeChangeable());
            }
        }
        if (check) {
            applyTypeface(fontInterface, isBoldTypeface);
        }
    }

    /**
     * 应用字体大小
     */
    private void applyFontSize(FontInterface fontInterface,
                               String fontSizeActual,
                               boolean isFontSizeChangeable) {
        // A changeable size uses the current size name, so "28" at size L becomes "28_L". A fixed
        // size always uses "_M", whatever the user setting.
        String fontSizeStr = "";
        if (isFontSizeChangeable) {
            fontSizeStr = fontSizeActual + "_" + curFontSize.name();
        } else {
            fontSizeStr = fontSizeActual + "_" + FontSize.M.name();
        }
        int resId = 0;
        Integer cachedResId;
        // The containsKey check and the null check together cover an entry that the weak map has
        // cleared.
        if (fontSizeDimenIds.containsKey(fontSizeStr)
                && null != (cachedResId = fontSizeDimenIds.get(fontSizeStr))) {
            resId = cachedResId;
        }
        if (0 == resId) {
            // getIdentifier returns 0 when no such dimen exists. 0 is never cached, so a missing
            // name is looked up again on every call.
            resId = CoreContext.getContext().getResources().getIdentifier(fontSizeStr, "dimen", packageName);
            if (0 != resId) {
                fontSizeDimenIds.put(fontSizeStr, resId);
            }
        }
        if (0 != resId) {
            // getDimension returns pixels, which is why the unit passed is COMPLEX_UNIT_PX; when
            // no resource is found, the view's size is left unchanged.
            fontInterface.setTextSize2(TypedValue.COMPLEX_UNIT_PX,
                    CoreContext.getContext().getResources().getDimension(resId));
        }
    }

    /**
     * 应用字体样式(常规、加粗)
     */
    private void applyTypeface(FontInterface fontInterface,
                               boolean isBoldTypeface) {
        // When the matching typeface is not loaded, only the style is set on whatever typeface the
        // view already has.
        if (isBoldTypeface) {
            if (CollectionUtils.isValid(boldTypeface)) {
                fontInterface.setFontTypeface(boldTypeface);
            } else {
                fontInterface.setFontTypefaceStyle(Typeface.BOLD);
            }
        } else {
            if (CollectionUtils.isValid(regularTypeface)) {
                fontInterface.setFontTypeface(regularTypeface);
            } else {
                fontInterface.setFontTypefaceStyle(Typeface.NORMAL);
            }
        }
    }

    /**
     * 刷新字体CSS文件
     */
    private void refreshFontCss() {
        // 写入字体Css
        writeDefaultFontCss();
        // The special CSS is written only when isSpecialFontLoaded() is true at the moment of this
        // call, before any task is queued.
        writeSystemFontCss();
    }

    /**
     * 写入默认字体CSS文件
     */
    private void writeDefaultFontCss() {
        // getFontPaths is read when the task runs, not when it is queued, so it reflects the paths
        // persisted just before refreshFontCss.
        CoreContext.getTaskManager().withPriority(Priority.IMMEDIATE).call(new Runnable() {
            @Override
            public void run() {
                // 默认体字体路径
                String regularFontPath = "";
                String boldFontPath = "";

                String[] fontPathArr = getFontPaths();
                // An empty stored path gives [""], which leaves regularFontPath empty, so the file
                // is recreated with no content.
                if (fontPathArr.length == 1) {
                    regularFontPath = fontPathArr[0];
                } else if (fontPathArr.length == 2) {
                    regularFontPath = fontPathArr[0];
                    boldFontPath = fontPathArr[1];
                }

                try {
                    // 删除CSS文件
                    File cssFile = new File(fontCssPath);
                    // Deleting first lets createNewFile return true. If it still returns false,
                    // nothing is written, but the finished message is logged anyway.
                    if (cssFile.exists()) {
                        cssFile.delete();
                    }
                    cssFile = FileUtils.getFile(fontCssPath);
                    if (cssFile.createNewFile()) {

                        // 写入新CSS文件
                        StringBuilder builder = new StringBuilder();
                        // The regular @font-face rule is written only when the regular file exists
                        // on disk. A bold file that exists gets its own face with font-weight
                        // normal on b, strong and .bold; otherwise those elements just get
                        // font-weight bold.
                        if (!TextUtils.isEmpty(regularFontPath)) {
                            File tmpFile = new File(regularFontPath);
                            if (tmpFile.exists()) {
                                builder.append("@font-face{font-family:'normal';src:url('")
                                        .append(regularFontPath)
                                        .append("')}body {font-family: 'normal', 'sans-serif';}");

                                // 加粗字体
                                if (!TextUtils.isEmpty(boldFontPath)) {
                                    tmpFile = new File(boldFontPath);
                                    if (tmpFile.exists()) {
                                        builder.append("@font-face{font-family:'bold';src:url('")
                                                .append(boldFontPath)
                                                .append("')}b,strong,.bold{font-family:'bold','sans-serif';font-weight:normal}");
                                    } else {
                                        builder.append("b,strong,.bold{font-weight:bold}");
                                    }
                                } else {
                                    builder.append("b,strong,.bold{font-weight:bold}");
                                }
                            }
                        }
                        // Any exception from the file work is caught and printed, so a failed
                        // write leaves whatever file state it reached.
                        FileWriter fw = new FileWriter(fontCssPath);
                        fw.write(builder.toString());
                        fw.flush();
                        fw.close();
                    }

                    Logger.log("FontManager", "writeDefaultFontCss.finished");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).enqueue();
    }

    /**
     * 写入特殊字体CSS文件
     */
    private void writeSystemFontCss() {
        // Checked on the calling thread; when it is false, an existing SpecialFont.css is neither
        // rewritten nor deleted here.
        if (!isSpecialFontLoaded()) {
            return;
        }

        CoreContext.getTaskManager().withPriority(Priority.IMMEDIATE).call(new Runnable() {
            @Override
            public void run() {
                // 特殊字体路径
                String regularFontPath = IFontManager.regularFontPath;
                String boldFontPath = IFontManager.boldFontPath;

                try {
                    // 删除CSS文件
                    File cssFile = new File(specialFontCssPath);
                    if (cssFile.exists()) {
                        cssFile.delete();
                    }
                    cssFile = FileUtils.getFile(specialFontCssPath);
                    if (cssFile.createNewFile()) {

                        // 写入新CSS文件
                        StringBuilder builder = new StringBuilder();
                        if (!TextUtils.isEmpty(regularFontPath)) {
                            File tmpFile = new File(regularFontPath);
                            if (tmpFile.exists()) {
                                builder.append("@font-face{font-family:'normal';src:url('")
                                        .append(regularFontPath)
                                        .append("')}body {font-family: 'normal', 'sans-serif';}");

                                // 加粗字体
                                if (!TextUtils.isEmpty(boldFontPath)) {
                                    tmpFile = new File(boldFontPath);
                                    if (tmpFile.exists()) {
                                        builder.append("@font-face{font-family:'bold';src:url('")
                                                .append(boldFontPath)
                                                .append("')}b,strong,.bold{font-family:'bold','sans-serif';font-weight:normal}");
                                    } else {
                                        builder.append("b,strong,.bold{font-weight:bold}");
                                    }
                                } else {
                                    builder.append("b,strong,.bold{font-weight:bold}");
                                }
                            }
                        }
                        FileWriter fw = new FileWriter(specialFontCssPath);
                        fw.write(builder.toString());
                        fw.flush();
                        fw.close();
                    }

                    Logger.log("FontManager", "writeSYSTFontCss.finished");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).enqueue();
    }

    /**
     * 清空字体CSS文件
     */
    private void clearFontCss() {
        // 清空字体Css
        clearDefaultFontCss();
        // Both files are deleted, not emptied, so nothing in either CSS file overrides the page
        // fonts afterwards.
        clearSystemFontCss();
    }

    /**
     * 清空默认字体CSS文件
     */
    private void clearDefaultFontCss() {
        CoreContext.getTaskManager().withPriority(Priority.IMMEDIATE).call(new Runnable() {
            @Override
            public void run() {
                // Deletes the file only; no empty replacement is created.
                File cssFile = new File(fontCssPath);
                if (cssFile.exists()) {
                    cssFile.delete();
                }

                Logger.log("FontManager", "clearDefaultFontCss.finished");
            }
        }).enqueue();
    }

    /**
     * 清空特殊字体CSS文件
     */
    private void clearSystemFontCss() {
        CoreContext.getTaskManager().withPriority(Priority.IMMEDIATE).call(new Runnable() {
            @Override
            public void run() {
                // Unlike writeSystemFontCss, this runs whether or not isSpecialFontLoaded is true.
                File cssFile = new File(specialFontCssPath);
                if (cssFile.exists()) {
                    cssFile.delete();
                }

                Logger.log("FontManager", "clearSYSTFontCss.finished");
            }
        }).enqueue();
    }
}
