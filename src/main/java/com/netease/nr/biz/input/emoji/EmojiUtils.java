/*
 * Static helpers that turn an Emoji into a bitmap, trying its downloaded file path first and then
 * a bundled asset at emoji/<group>/<image>. createEmojiSpan wraps that bitmap in a 20dp ImageSpan
 * laid over the emoji's name, so text shows the picture in its place. Bracket formatting
 * identifies the delete key, and hasEmojiTag is a cheap test that gates the full conversion done
 * by EmojiManager.
 */
package com.netease.nr.biz.input.emoji;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.input.emoji.manager.EmojiManager;
import com.netease.nr.biz.input.emoji.bean.Emoji;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class EmojiUtils {

    public static String logTag = "EmojiUtils";
    /**
     * Example: group "default" and image "a.png" give "emoji/default/a.png", relative to the
     * assets root.
     */
    public static String imagePathFormat = "emoji/%s/%s";
    public static String defaultGroup = "default";
    public static String bracketFormat = "[%s]";
    public static String bracketRegex = "\\[%s\\]";
    public static String separator= "|";
    public static String deleteKey ="delete";

    /*
    display size of emoji icon
     */
    private static final int iconWidth = (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 20);
    private static final int iconHeight = (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 20);

    public static boolean fileExists(String filePath) {
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    public static String getImagePath(@NonNull Emoji emoji) {
        // Returns null when the group or image is empty; loadAssetBitmap then returns null without
        // opening anything.
        if (emoji == null || TextUtils.isEmpty(emoji.getGroup()) || TextUtils.isEmpty(emoji.getImage())) return null;
        return String.format(imagePathFormat, emoji.getGroup(), emoji.getImage());
    }

    public static String wrapWithBrackets(String name) {
        return String.format(bracketFormat, name);
    }

    /**
     * Returns null when neither the file nor the asset decodes. The span covers the whole name, so
     * the picture is drawn in place of the name text.
     */
    public static SpannableString createEmojiSpan(Emoji emoji,boolean dimmed) {

        Bitmap bitmap = loadEmojiBitmap(emoji);

        if (bitmap == null) return null;

        Drawable drawable = createDrawable(bitmap,dimmed);
        ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
        SpannableString emojiString = new SpannableString(emoji.getName());
        emojiString.setSpan(span, 0, emojiString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return emojiString;
    }

    public static boolean hasEmojiTag(CharSequence text) {
        if (TextUtils.isEmpty(text)) return false;
        String testString = text.toString();
        // True when the first '[' comes before the last ']'. For example, "x[a]" gives 1 < 3 and
        // is true, while "a]b[" gives 3 < 1 and is false. When there is no '[', indexOf gives -1,
        // so any ']' makes the result true; EmojiManager does the full parse.
        return testString.indexOf("[") < testString.lastIndexOf("]");
    }

    public static Bitmap loadAssetBitmap(Context ctx, String assetPath) {

        if (TextUtils.isEmpty(assetPath)) return null;

        Bitmap bitmap = null;

        AssetManager assets = ctx.getResources().getAssets();
        InputStream ims = null;

        try {
            // A missing or unreadable asset throws IOException, which is printed, and the method
            // returns null.
            ims = assets.open(assetPath);
            bitmap = BitmapFactory.decodeStream(ims);
            ims.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap loadFileBitmap(Context ctx, String filePath) {

        if (TextUtils.isEmpty(filePath)) return null;

        File file = new File(filePath);

        try {
            // decodeFile returns null for data it cannot decode. An OutOfMemoryError while
            // decoding is logged and also yields null.
            if (file.exists()) {
                return BitmapFactory.decodeFile(filePath);
            }
        } catch (OutOfMemoryError err) {
            Logger.d(logTag, err.getMessage());
        }

        return null;
    }

    public static String getEmojiRootPath() {
        EmojiDownloader downloader = EmojiDownloader.getInstance();
        String downloadDir = downloader.getRootDir();
        return downloadDir;
    }

    public static boolean isDeleteEmoji(Emoji emoji) {
        // The delete key is an emoji whose name is exactly "[delete]".
        return emoji != null && !TextUtils.isEmpty(emoji.getName()) && TextUtils.equals(EmojiUtils.wrapWithBrackets(EmojiUtils.deleteKey), emoji.getName());
    }

    public static Bitmap loadEmojiBitmap(Emoji emoji) {

        if (emoji == null) return null;

        BaseApplication ctx = BaseApplication.getInstance();

        // A downloaded file takes priority, and the bundled asset is tried only when the file
        // gives no bitmap.
        Bitmap bitmap = loadFileBitmap(ctx, emoji.getFilePath());

        if (bitmap != null) return bitmap;

        bitmap = loadAssetBitmap(ctx,getImagePath(emoji));

        return bitmap;
    }

    public static Drawable createDrawable(Bitmap bitmap,boolean dimmed) {
        Drawable drawable = new BitmapDrawable(bitmap);
        if (CommonManager.getInstance().getDeviceManager().isNightTheme() || dimmed) {
            // 127 is about half of 255, which matches the 0.5 alpha used in the grid for night or
            // dimmed mode.
            drawable.setAlpha(127);
        }
        // ImageSpan sizes itself from these bounds, so every emoji draws 20dp square.
        drawable.setBounds(0, 0, iconWidth > 0 ? iconWidth : 0, iconHeight > 0 ? iconHeight : 0);
        return drawable;
    }

    public static CharSequence parseEmojiText(CharSequence text) {
        // Text with no bracket pair is returned unchanged and EmojiManager is never called.
        if (!hasEmojiTag(text)) return text;
        return EmojiManager.getInstance().toSpannable(text);
    }

}
