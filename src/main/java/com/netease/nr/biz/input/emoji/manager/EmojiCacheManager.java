/*
 * Builds the in-memory emoji catalogue from the database. loadEmojis reads each package row
 * through EmojiDbManager, turns its emotions into Emoji objects with parseEmojis, and records them
 * in emojiMap, packages and 20-per-page pages, while growing one alternation regex over all emoji
 * names. After the packages, the special and custom rows are matched by local file path against
 * emojiMap, so they can only resolve to emojis already loaded from a package. The getters return
 * the live fields rather than copies, and EmojiManager holds one instance and calls loadEmojis
 * through load.
 */
package com.netease.nr.biz.input.emoji.manager;

import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.db.greendao.table.Emotion;
import com.netease.newsreader.common.db.greendao.table.EmotionList;
import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.nr.biz.input.emoji.EmojiUtils;
import com.netease.nr.biz.input.emoji.bean.Emoji;
import com.netease.nr.biz.input.emoji.bean.EmojiPackage;
import com.netease.nr.biz.input.emoji.bean.EmojiPackageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public class EmojiCacheManager {
    private final String TAG = "EmojiCacheManager";

    //默认表情组
    public static String PATH_FORMAT = "emoji/%s/%s";
    public static String DEFAULT_GROUP = "default";

    //表情名字格式: [名字]
    public static String NAME_FORMAT = "[%s]";
    //表情正则
    public static String PATTERN_FORMAT = "\\[%s\\]";
    //分隔符
    public static String SEPARATOR = "|";
    //删除键表情约定名称
    public static String DELETE_KEY = "delete";

    //key是表情名，value是emoji
    private final TreeMap<String, Emoji> emojiMap = new TreeMap<>();
    //表情包表情分页列表
    private final List<EmojiPackageInfo> pages = new ArrayList<>();
    //表情包列表
    private final List<EmojiPackage> packages = new ArrayList<>();
    //表情的正则，各表情以|分隔
    private String emojiPattern = "";
    //特殊表情
    private final ArrayList<Emoji> specialEmojis = new ArrayList<>();
    //用户自定义表情
    private final LinkedList<Emoji> customEmojis = new LinkedList<>();

    //初始化表情数据
    void loadEmojis() {
        // Returns at once when pages already has entries, so the load runs once; if an earlier
        // load produced no pages, a later call runs everything again, including the special and
        // custom passes.
        if (pages.size() > 0) {
            return;
        }

        List<EmotionList> emotionLists = EmojiDbManager.loadPackages();
        if (emotionLists != null && emotionLists.size() > 0) {
            //获取所有表情包
            for (int i = 0; i < emotionLists.size(); i++) {
                EmotionList emotionList = emotionLists.get(i);
                // Rows that are null, or whose local path does not exist on disk, are skipped
                // before any conversion, so such a package never reaches packages, pages or
                // emojiMap.
                if (emotionList == null || !EmojiUtils.fileExists(emotionList.getLocalPath())) {
                    continue;
                }

                //设置表情数据，并且将表情添加成pages，用于分页显示
                EmojiPackage emojiPackage = EmojiDbManager.toPackage(emotionList);
                List<Emoji> emojiList = parseEmojis(emotionList.getEmojis());
                // A package is kept only when at least one of its emotions survived parseEmojis,
                // which returns null for an empty input; every page built here gets state 0.
                if (emojiList != null && !emojiList.isEmpty()) {
                    emojiPackage.setEmojis(emojiList);
                    packages.add(emojiPackage);
                    addPages(emojiList, emotionList, 0);
                }
            }
        }

        //加载特殊表情并添加到specialEmojis里面
        List<Emotion> special = EmojiDbManager.loadEmotions(-100L);
        if (special != null && special.size() > 0) {
            for (int i = 0; i < special.size(); i++) {
                Emotion emotion = special.get(i);
                if (emotion == null) {
                    continue;
                }

                // Each special row is resolved by a linear scan over emojiMap for the first emoji
                // whose file path equals the row's local path; rows with no match are dropped.
                for (String key : emojiMap.keySet()) {
                    Emoji emoji = emojiMap.get(key);
                    if (emoji != null && TextUtils.equals(emotion.getLocalPath(), emoji.getFilePath())) {
                        // The id, add time and group are set on the clone, not on the emoji held
                        // in emojiMap and its package; the group becomes the string "-100".
                        emoji = emoji.clone();
                        emoji.setId(emotion.getId());
                        emoji.setAddTime(emotion.getUpdateTime());
                        emoji.setGroup(String.valueOf(-100));
                        specialEmojis.add(emoji);
                        break;
                    }
                }
            }
        }

        //加载customEmoji并添加到customEmojis
        List<Emotion> customs = EmojiDbManager.loadEmotions(-101L);
        if (customs != null && customs.size() > 0) {
            for (int i = 0; i < customs.size(); i++) {
                Emotion emotion = customs.get(i);
                if (emotion == null) {
                    continue;
                }

                // Same file-path match as for the special rows, with the clone's group set to
                // "-101".
                for (String key : emojiMap.keySet()) {
                    Emoji emoji = emojiMap.get(key);
                    if (emoji != null && TextUtils.equals(emotion.getLocalPath(), emoji.getFilePath())) {
                        emoji = emoji.clone();
                        emoji.setId(emotion.getId());
                        emoji.setAddTime(emotion.getUpdateTime());
                        emoji.setGroup(String.valueOf(-101));
                        customEmojis.add(emoji);
                        break;
                    }
                }
                // Sorting uses Emoji's own ordering and runs after each row is handled, so the
                // list is sorted when the loop ends.
                Collections.sort(customEmojis);
            }
        }
    }

    //返回表情{key: emojiName, value: emoji}
    TreeMap<String, Emoji> getEmojiMap() {
        return emojiMap;
    }

    //返回表情, 分页list
    List<EmojiPackageInfo> getPages() {
        return pages;
    }

    //返回所有表情包
    List<EmojiPackage> getPackages() {
        return packages;
    }

    //返回特殊分组的表情
    ArrayList<Emoji> getSpecialEmojis() {
        return specialEmojis;
    }

    public List<Emoji> getCustomEmojis() {
        return customEmojis;
    }

    EmojiPackage findPackage(long packageId) {
        if (packages == null || packages.size() <= 0) {
            return null;
        }
        for (int i = 0; i < packages.size(); i++) {
            EmojiPackage emojiPackage = packages.get(i);
            // getPackageId is checked for null first because comparing it with a long unboxes it,
            // which would throw on null.
            if (emojiPackage != null && emojiPackage.getPackageId() != null && emojiPackage.getPackageId() == packageId) {
                return emojiPackage;
            }
        }
        return null;
    }

    //返回多套表情的某一套
    List<Emoji> getPackageEmojis(long packageId) {
        if (packages != null && packages.size() > 0) {
            for (int i = 0; i < packages.size(); i++) {
                EmojiPackage emojiPackage = packages.get(i);
                if (emojiPackage != null && emojiPackage.getPackageId() != null && emojiPackage.getPackageId() == packageId) {
                    return emojiPackage.getEmojis();
                }
            }
        }
        // An unknown id yields a fresh empty list rather than null, so callers can iterate without
        // a check.
        return new ArrayList<>();
    }

    String getEmojiPattern() {
        if (TextUtils.isEmpty(emojiPattern)) {
            return "";
        }
        // emojiPattern ends with the SEPARATOR appended in parseEmojis, so dropping the last char
        // turns "\[a\]|\[b\]|" into "\[a\]|\[b\]".
        return emojiPattern.substring(0, emojiPattern.length() - 1);
    }

    List<Emoji> parseEmojis(List<Emotion> emotions) {
        if (emotions == null || emotions.size() <= 0) {
            return null;
        }

        List<Emoji> emojis = new ArrayList<>();
        final StringBuilder emptyPrefix = new StringBuilder();
        for (int i = 0; i < emotions.size(); i++) {
            Emotion emotion = emotions.get(i);
            //本地存放地址要存在
            if (emotion != null && !TextUtils.isEmpty(emotion.getLocalPath()) && EmojiUtils.fileExists(emotion.getLocalPath())) {
                // Brackets are stripped so the regex piece can add its own escaped ones: "[ok]"
                // becomes "ok", then the piece "\[ok\]|".
                String name = emotion.getName().replace("[", "").replace("]", "");
                //拼装正则表达式，用于判断文内是否包含表情
                emptyPrefix.append(String.format(PATTERN_FORMAT, name));
                emptyPrefix.append(SEPARATOR);
                // Only the stored name is trimmed and rewrapped; the regex piece above was built
                // from the untrimmed name.
                if (!TextUtils.isEmpty(name)) {
                    emotion.setName(EmojiUtils.wrapWithBrackets(name.trim()));
                }
                Emoji emoji = EmojiDbManager.toEmoji(emotion);
                emojis.add(emoji);
                // emojiMap is keyed by the converted emoji's name, so a later emoji with the same
                // name replaces the earlier map entry while both stay in their package lists.
                emojiMap.put(emoji.getName(), emoji);
            }
        }

        // The pattern grows across calls: each package's pieces are appended after those of the
        // packages parsed before it.
        if (!TextUtils.isEmpty(emptyPrefix.toString())) {
            emojiPattern = emojiPattern + emptyPrefix.substring(0, emptyPrefix.length());
            Logger.i(TAG, "initEmojiData emojiPattern :" + emojiPattern);
        }
        return emojis;
    }

    //添加表情到分页list
    private void addPages(List<Emoji> emojis, EmotionList emotionList, int state) {
        if (emojis == null && emojis.size() <= 0) {
            return;
        }

        // Ceiling of size/20: 45 emojis give 44/20 + 1 = 3 pages covering [0,20), [20,40) and
        // [40,45).
        int count = (emojis.size() - 1) / 20 + 1;
        //所有表情分页
        for (int j = 0; j < count; j++) {
            //取20个表情
            int from = j * 20;
            int to = (j + 1) * 20;
            if (to >= emojis.size()) {
                to = emojis.size();
            }
            // subList is a view backed by the package's own list; padEmojis copies it into a new
            // list before adding entries.
            List<Emoji> list = emojis.subList(from, to);
            //创建当前页
            EmojiPackageInfo emojiPackageInfo = createPage(j, j, count, list, emotionList, state);

            if (list == null && list.size() <= 0) {
                break;
            }

            pages.add(emojiPackageInfo);
        }
    }

    //创建表情分页
    private EmojiPackageInfo createPage(int position, int type, int totalpage, List<Emoji> emojis, EmotionList emotionList, int state) {
        // An empty slice yields null; each page records its index as both order and type, plus the
        // total page count.
        if (emojis != null && emojis.size() > 0) {
            EmojiPackageInfo page = new EmojiPackageInfo();
            page.setOrder(position);
            page.setType(type);
            page.setCount(totalpage);
            page.setEmojis(padEmojis(emojis));
            page.setState(state);
            if (emotionList != null) {
                page.setUpdateTime(emotionList.getId());
                page.setPackageId(emotionList.getLocalPath());
            }
            return page;
        }
        return null;
    }

    //补齐一页表情并追加删除键
    private List<Emoji> padEmojis(List<Emoji> emojis) {
        // Empty input throws when DebugFlags.DEBUG is set; otherwise it only logs and returns an
        // empty list.
        if (!DataUtils.isNotEmpty(emojis)) {
            if (DebugFlags.DEBUG) {
                throw new IllegalArgumentException("表情数据不能为空！");
            } else {
                Logger.d(TAG, "表情数据不能为空！");
                return Collections.emptyList();
            }
        }

        List<Emoji> result = new ArrayList<>(emojis);
        //创建删除键
        Emoji mDeleteEmoji = new Emoji(EmojiUtils.wrapWithBrackets(DELETE_KEY), DEFAULT_GROUP, "base_emoji_delete.png");
        // Given 1 to 20 emojis the page ends with 21 entries: 5 emojis get 15 blank Emoji
        // placeholders and then the delete key, while exactly 20 get only the delete key; more
        // than 20 are returned unchanged.
        if (result.size() == 20) {
            result.add(mDeleteEmoji);
        } else if (result.size() < 20) {
            int start = result.size();
            for (int i = start; i < 20; i++) {
                // Every blank is inserted at the same index start, which still leaves the real
                // emojis first because every inserted item is a blank.
                result.add(start, new Emoji());
            }
            result.add(mDeleteEmoji);
        }
        return result;
    }
}
