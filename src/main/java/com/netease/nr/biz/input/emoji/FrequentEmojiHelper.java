/*
 * Keeps the user's favorite and recent emoji entries in EmojiManager under the group ids "-100"
 * and "-101", and builds the list shown as frequent emojis. addFavorite and addRecent stamp an add
 * time and a group before saving, and addRecent also trims the list to four entries. getAllEmojis
 * and isFavoriteListFull read the stored lists back, judging entries by whether their image file
 * still exists.
 */
package com.netease.nr.biz.input.emoji;

import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.nr.biz.input.emoji.manager.EmojiManager;
import com.netease.nr.biz.input.emoji.bean.Emoji;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FrequentEmojiHelper {

    public static void addFavorite(Emoji emoji) {
        // Null entries and those that EmojiUtils.isDeleteEmoji flags are dropped; "-100" is the
        // group EmojiDownloader.syncFrequent clears before re-adding.
        if (emoji == null || EmojiUtils.isDeleteEmoji(emoji)) {
            return;
        }
        emoji.setAddTime(System.currentTimeMillis());
        emoji.setGroup("-100");
        EmojiManager.getInstance().saveEmoji(emoji);
    }

    public static void addRecent(Emoji emoji) {
        if (emoji == null || EmojiUtils.isDeleteEmoji(emoji)) {
            return;
        }
        // Only emojis backed by an existing local file are recorded; an emoji with just a URL or
        // an asset returns here.
        if (TextUtils.isEmpty(emoji.getFilePath())) {
            return;
        } else {
            File file = new File(emoji.getFilePath());
            if (!file.exists()) {
                return;
            }
        }
        // Group and time are set on the result of emoji.clone(), not on the caller's object.
        Emoji emojiTemp = emoji.clone();
        emojiTemp.setAddTime(System.currentTimeMillis());
        emojiTemp.setGroup("-101");

        //如果是常用表情重复了，先删除原来的，然后再更新新表情。
        List<Emoji> recentEmojis;
        recentEmojis = EmojiManager.getInstance().getCustomEmojis();
        // Matching uses Emoji.equals; a match is removed from the list and from storage, keyed by
        // group -101 and file path, before the new copy is saved at the front.
        if(recentEmojis.contains(emojiTemp)){
            recentEmojis.remove(emojiTemp);
            EmojiManager.getInstance().deleteEmoji(Long.parseLong(emojiTemp.getGroup()), emojiTemp.getFilePath());
        }
        recentEmojis.add(0, emojiTemp);
        EmojiManager.getInstance().saveEmoji(emojiTemp);

        //进行排序并删除4个之外的表情
        Collections.sort(recentEmojis);
        // After sorting by Emoji's natural order, entries from index 4 on are deleted, which keeps
        // four: with six entries, indexes 5 then 4 go. Walking backwards keeps the indexes still
        // to visit stable, and an entry whose delete throws stays in the list.
        if(recentEmojis != null && recentEmojis.size() >= 4){
            for(int i=recentEmojis.size()-1; i>=4; i--){
                if(recentEmojis.get(i) != null){
                    try {
                        EmojiManager.getInstance().deleteEmoji(Long.parseLong(recentEmojis.get(i).getGroup()), recentEmojis.get(i).getFilePath());
                        recentEmojis.remove(i);
                    } catch (Exception e) {
                        Logger.logException("EmojiFequent", e);
                    }
                }
            }
        }
    }

    /**
     * 获取所有常用表情
     */
    public static List<Emoji> getAllEmojis() {
        List<Emoji> emojis = new ArrayList<>();

        //        ------------------------ custom emojis ------------------------
        List<Emoji> customEmojis = EmojiManager.getInstance().getCustomEmojis();
        // Custom then special lists are merged, skipping entries whose file is gone and duplicates
        // by equals; an exception from next() is printed and that step yields nothing.
        if(customEmojis != null && customEmojis.size() > 0){
            Iterator<Emoji> iterator = customEmojis.iterator();
            while (iterator.hasNext()) {
                Emoji temp;
                try {
                    temp = iterator.next();
                } catch (Exception e) {
                    e.printStackTrace();
                    temp = null;
                }
                if(temp != null && temp.getFilePath() != null && new File(temp.getFilePath()).exists()){
                    if(!emojis.contains(temp)){
                        emojis.add(temp);
                    }
                }
            }
        }

        //        ------------------------ special emojis ------------------------
        List<Emoji> specialEmojis = EmojiManager.getInstance().getSpecialEmojis();
        if(specialEmojis != null && specialEmojis.size() > 0){
            Iterator<Emoji> iterator = specialEmojis.iterator();
            while (iterator.hasNext()) {
                Emoji temp;
                try {
                    temp = iterator.next();
                } catch (Exception e) {
                    e.printStackTrace();
                    temp = null;
                }
                if(temp != null && temp.getFilePath() != null && new File(temp.getFilePath()).exists()){
                    if(!emojis.contains(temp)){
                        emojis.add(temp);
                    }
                }
            }
        }

        // The final order comes from Emoji's natural ordering, not from the order the lists were
        // merged in.
        Collections.sort(emojis);
        return emojis;
    }

    /**
     * 常用列表是否满了
     */
    public static boolean isFavoriteListFull() {
        return checkFavoriteListFull();
    }

    /**
     * 检查常用表情列表是否已经满了
     */
    private static boolean checkFavoriteListFull(){

        List<Emoji> recentEmojis = null;

        // Full means the special list has at least four entries and each has an existing file; one
        // null entry or missing file, or fewer than four entries, gives false.
        recentEmojis = EmojiManager.getInstance().getSpecialEmojis();
        if(recentEmojis != null && recentEmojis.size() >= 4){
            for(Emoji temp : recentEmojis){
                if(temp == null || temp.getFilePath() == null || !new File(temp.getFilePath()).exists()){
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

}
