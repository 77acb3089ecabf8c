/*
 * Process-wide facade over one EmojiCacheManager: callers run load to fill the cache, then read
 * pages, packages and lookups through delegating getters, while the save and delete calls go to
 * EmojiDbManager without updating the cached collections. On top of the cache it renders emoji
 * markup in text as image spans, and it turns markup into four-space placeholders with image
 * positions for danmaku. It also builds per-group emoji data for web replies and answers
 * notice-window and package-selection queries.
 */
package com.netease.nr.biz.input.emoji.manager;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Pair;

import com.netease.meteor.Danmaku;
import com.netease.newsreader.common.db.greendao.table.Emotion;
import com.netease.newsreader.common.db.greendao.table.EmotionList;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.news.detailpage.bean.SettingBean;
import com.netease.newsreader.support.utils.date.ChineseConvertUtils;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.input.emoji.EmojiUtils;
import com.netease.nr.biz.input.emoji.bean.Emoji;
import com.netease.nr.biz.input.emoji.bean.EmojiPackage;
import com.netease.nr.biz.input.emoji.bean.EmojiPackageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {
    private final String TAG = "EmojiManager";

    private final EmojiCacheManager cacheManager = new EmojiCacheManager();

    //单例
    private static class InstanceHolder {
        /**
         * The holder class defers creating the instance until getInstance is first called, and
         * class initialization makes that creation happen once.
         */
        static final EmojiManager INSTANCE = new EmojiManager();
    }

    private EmojiManager() {
    }

    public static EmojiManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void load() {
        cacheManager.loadEmojis();
    }

    public List<EmojiPackageInfo> getPages() {
        return cacheManager.getPages();
    }

    public List<EmojiPackage> getPackages() {
        return cacheManager.getPackages();
    }

    public EmojiPackage findPackage(long packageId) {
        return cacheManager.findPackage(packageId);
    }

    public List<Emoji> getPackageEmojis(long packageId) {
        return cacheManager.getPackageEmojis(packageId);
    }

    public TreeMap<String, Emoji> getEmojiMap() {
        return cacheManager.getEmojiMap();
    }

    public ArrayList<Emoji> getSpecialEmojis() {
        return cacheManager.getSpecialEmojis();
    }

    public List<Emoji> getCustomEmojis() {
        return cacheManager.getCustomEmojis();
    }

    /**
     * Linear scan in name order returning the first emoji whose file path equals path; null when
     * nothing matches.
     */
    public Emoji findEmojiByPath(String path) {
        TreeMap<String, Emoji> map = cacheManager.getEmojiMap();
        for (String key : map.keySet()) {
            Emoji emoji = map.get(key);
            if (emoji != null && TextUtils.equals(path, emoji.getFilePath())) {
                return emoji;
            }
        }
        return null;
    }

    //tradConvert为true时返回本地化后的表情正则
    private String getPattern(boolean tradConvert) {
        // localizeText is applied to the whole regex string, brackets and separators included.
        if (tradConvert) {
            return ChineseConvertUtils.localizeText(cacheManager.getEmojiPattern()).toString();
        } else {
            return cacheManager.getEmojiPattern();
        }
    }

    public boolean hasPages() {
        return getPages() != null && getPages().size() > 0;
    }

    public boolean hasActiveNotice() {
        // Needs the config flag and at least one package whose notice window strictly contains
        // now: start 100 and end 200 is active at 150 but not at 100 or 200.
        if (!ConfigDefault.getTieEmojiRedDotShouldShow()) {
            return false;
        }
        List<EmojiPackage> packageList = getPackages();
        if (packageList == null || packageList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < packageList.size(); i++) {
            EmojiPackage pkg = packageList.get(i);
            if (pkg == null) {
                continue;
            }
            long curTime = System.currentTimeMillis();
            if (pkg.getNoticeStartTime() < curTime && pkg.getNoticeEndTime() > curTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same window test as hasActiveNotice, limited to packages whose icon path equals pkgIconPath
     * and without the config flag check.
     */
    public boolean isNoticeShowing(String pkgIconPath) {
        if (TextUtils.isEmpty(pkgIconPath)) {
            return false;
        }

        List<EmojiPackage> packageList = getPackages();
        if (!DataUtils.isNotEmpty(packageList)) {
            return false;
        }

        for (int i = 0; i < packageList.size(); i++) {
            EmojiPackage pkg = packageList.get(i);
            if (pkg == null || pkg.getIconPath() == null || !pkg.getIconPath().equals(pkgIconPath)) {
                continue;
            }

            long curTime = System.currentTimeMillis();
            if (pkg.getNoticeStartTime() < curTime && pkg.getNoticeEndTime() > curTime) {
                return true;
            }
        }
        return false;
    }

    public void selectPackage(String pkgIconPath) {
        if (pkgIconPath == null) {
            return;
        }
        List<EmojiPackage> packageList = getPackages();
        if (!DataUtils.isNotEmpty(packageList)) {
            return;
        }
        for (int i = 0; i < packageList.size(); i++) {
            EmojiPackage pkg = packageList.get(i);
            if (pkg == null || pkg.getIconPath() == null || !pkg.getIconPath().equals(pkgIconPath)) {
                continue;
            }
            // Only the first package with a matching icon path is marked; the flag is set on the
            // cached object and the whole package is written back to the database.
            pkg.setSelect(true);
            EmotionList entity = EmojiDbManager.toPackageEntity(pkg);
            EmojiDbManager.savePackage(entity);
            return;
        }
    }

    //显示表情
    public SpannableString toSpannable(@NonNull CharSequence text) {
        // The regex is compiled from the localized pattern; an empty pattern returns the text with
        // no spans.
        String emojiPattern = getPattern(true);
        Matcher matcher = Pattern.compile(emojiPattern).matcher(text);

        SpannableString spannableString = new SpannableString(text);
        // A match whose name is not in the map is skipped, and the scan goes on to later
        // emojis.
        if (TextUtils.isEmpty(emojiPattern)) {
            return spannableString;
        }
        while (matcher.find()) {
            Bitmap bitmap = null;
            String key = matcher.group(0);
            TreeMap<String, Emoji> map = getEmojiMap();
            if (map == null) {
                return spannableString;
            }

            // The map is looked up with the matched text itself, so a match gets a span only when
            // that text is also a map key.
            Emoji emoji = map.get(key);
            if (emoji == null) {
                continue;
            }

            // A bitmap is loaded only when the matched text also equals the emoji's localized
            // name; otherwise the match stays plain text.
            if (TextUtils.equals(key, ChineseConvertUtils.localizeText(emoji.getName()).toString())) {
                bitmap = EmojiUtils.loadEmojiBitmap(emoji);
            }

            if (bitmap != null) {
                // The span covers exactly the matched characters, leaving the underlying text
                // unchanged.
                ImageSpan imageSpan = new ImageSpan(EmojiUtils.createDrawable(bitmap, false), ImageSpan.ALIGN_BOTTOM);
                int start = matcher.start(0);
                int end = matcher.end(0);
                spannableString.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    //返回回贴需要的表情数据信息
    public Map<String, List<SettingBean.WebEmojiBean>> getWebEmojis() {
        // Each package whose icon file exists and that has emojis contributes one list, keyed by
        // the group of its first emoji with a file path; a later package with the same group
        // replaces the earlier list.
        Map<String, List<SettingBean.WebEmojiBean>> result = new HashMap<>();

        List<EmojiPackage> packages = getPackages();
        if (!DataUtils.isNotEmpty(packages)) {
            return result;
        }

        for (int i = 0; i < packages.size(); i++) {
            EmojiPackage pkg = packages.get(i);
            if (pkg == null || pkg.getIconPath() == null) {
                continue;
            }

            File file = new File(pkg.getIconPath());
            if (!file.exists()) {
                continue;
            }

            List<Emoji> emojis = pkg.getEmojis();
            if (!DataUtils.isNotEmpty(emojis)) {
                continue;
            }

            List<SettingBean.WebEmojiBean> infos = new ArrayList<>();
            for (Emoji emoji : emojis) {
                // Emojis without a file path are left out of both the list and the choice of key.
                if (emoji == null || TextUtils.isEmpty(emoji.getFilePath())) {
                    continue;
                }
                String image = emoji.getImage().replace(".png", "");//比如：ai.png转换为ai
                String name = emoji.getName().replace("[", "").replace("]", "");//比如：[爱]转换为爱
                SettingBean.WebEmojiBean info = new SettingBean.WebEmojiBean();
                info.setName(image);//名称：ai
                info.setText(name);//文字：爱
                infos.add(info);
            }

            for (Emoji emoji : emojis) {
                if (emoji == null || TextUtils.isEmpty(emoji.getFilePath())) {
                    continue;
                }
                result.put(emoji.getGroup(), infos);
                break;
            }
        }
        return result;
    }

    //将文本中的表情替换为占位空格，并返回各表情的位置和图片
    public Pair<String, List<Danmaku.DanmakuImage>> parseEmojiSpans(String originalContent) {
        // Text without an emoji tag comes back unchanged with a null image list.
        if (!EmojiUtils.hasEmojiTag(originalContent)) {
            return new Pair<>(originalContent, null);
        }

        List<Danmaku.DanmakuImage> result = new ArrayList<>();
        String text = originalContent;
        // Matching runs on the unchanged originalContent, so matcher offsets stay in original
        // coordinates while text is rewritten.
        Matcher matcher = Pattern.compile(getPattern(false)).matcher(originalContent);
        int subtractIndex = 0;
        while (matcher.find()) {
            Bitmap bitmap = null;
            String key = matcher.group(0);
            TreeMap<String, Emoji> map = getEmojiMap();
            if (map == null) {
                return new Pair<>(originalContent, null);
            }

            Emoji emoji = map.get(key);
            if (emoji != null && TextUtils.equals(key, emoji.getName())) {
                bitmap = EmojiUtils.loadEmojiBitmap(emoji);
            }

            if (bitmap != null) {
                int startIndex = matcher.start();
                // String.replace swaps every occurrence of key at once; later matches of the same
                // key still add their own image entry.
                text = text.replace(key, "    ");
                int position = matcher.end();
                Danmaku.DanmakuImage image = new Danmaku.DanmakuImage();
                // The index is shifted back by the length lost to earlier replacements: in
                // "hi[smile]x[ok]", [smile] at 2 gives index 2 and a shift of 3, then [ok] at 10
                // gives index 7, matching "hi    x    ". The position keeps the original end
                // offset.
                image.setIndex(startIndex - subtractIndex);
                image.setPosition(position);
                image.setUrl(key);
                image.setBitmap(bitmap);
                result.add(image);
                // A key shorter than four characters makes the shift negative, moving later
                // indexes right: "[a]" adds -1.
                subtractIndex += key.length() - "    ".length();
            }
        }
        return new Pair<>(text, result);
    }

    public void saveEmoji(Emoji emoji) {
        EmojiDbManager.saveEmotion(EmojiDbManager.toEmotion(emoji));
    }

    public void deleteEmojisByGroup(long groupId) {
        // Group 0 is never passed on to the database delete.
        if (groupId != 0) {
            EmojiDbManager.deleteEmotionsByGroup(groupId);
        }
    }

    public void saveEmojis(List<Emoji> emojis) {
        List<Emotion> emotions = new ArrayList<>();
        for (int i = 0; i < emojis.size(); i++) {
            Emoji emoji = emojis.get(i);
            // Emojis that are null or whose file is missing on disk are skipped, and nothing is
            // written when none remain.
            if (emoji != null && new File(emoji.getFilePath()).exists()) {
                emotions.add(EmojiDbManager.toEmotion(emoji));
            }
        }

        if (emotions.size() > 0) {
            EmojiDbManager.saveEmotions(emotions);
        }
    }

    public static void savePackage(EmojiPackage pkg) {
        if (pkg == null) {
            return;
        }

        EmotionList entity = EmojiDbManager.toPackageEntity(pkg);
        if (entity == null) {
            return;
        }

        EmojiDbManager.savePackage(entity);
    }

    public static void clearPackages() {
        EmojiDbManager.deleteAllPackages();
    }

    public static void deleteEmoji(long packageId, String localPath) {
        EmojiDbManager.deleteEmotionByName(packageId, localPath);
    }
}
