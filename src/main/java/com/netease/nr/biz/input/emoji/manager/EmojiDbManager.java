/*
 * Converts between the Emoji and EmojiPackage beans and the greenDAO Emotion and EmotionList rows,
 * and routes every read, write and delete of those rows through the GreenDaoManager obtained from
 * CommonManager. EmojiCacheManager calls loadPackages, loadEmotions and the converters while
 * building its cache, and EmojiManager calls the save and delete methods. All methods are static
 * and keep no state beyond the class lock taken in loadPackages.
 */
package com.netease.nr.biz.input.emoji.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.table.Emotion;
import com.netease.newsreader.common.db.greendao.table.EmotionDao;
import com.netease.newsreader.common.db.greendao.table.EmotionList;
import com.netease.nr.biz.input.emoji.bean.Emoji;
import com.netease.nr.biz.input.emoji.bean.EmojiPackage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.WhereCondition;

public class EmojiDbManager {
    private static String TAG = "EmojiDBManager";

    //baseEmoji转换为Db中的Emoji
    static Emotion toEmotion(Emoji emoji) {
        Emotion result = new Emotion();
        // The name is trimmed only when present; an empty or null name leaves the row's name
        // unset.
        if (!TextUtils.isEmpty(emoji.getName())) {
            result.setName(emoji.getName().trim());
        }
        result.setUrl(emoji.getImage());
        result.setLocalPath(emoji.getFilePath());
        // The group string is parsed back into the list id, so it must be a decimal long such as
        // "-101"; any other text throws NumberFormatException.
        result.setListId(Long.parseLong(emoji.getGroup()));
        result.setUpdateTime(emoji.getAddTime());
        return result;
    }

    static Emoji toEmoji(Emotion emotion) {
        // A null row maps to null, and a null update time leaves the emoji's add time at its
        // default.
        if (emotion == null) {
            return null;
        }
        Emoji emoji = new Emoji();
        emoji.setId(emotion.getId());
        if (!TextUtils.isEmpty(emotion.getName())) {
            emoji.setName(emotion.getName().trim());
        }
        emoji.setImage(emotion.getUrl());
        emoji.setFilePath(emotion.getLocalPath());
        emoji.setGroup(emotion.getListId() + "");
        if (emotion.getUpdateTime() != null) {
            emoji.setAddTime(emotion.getUpdateTime());
        }
        return emoji;
    }

    //表情包转数据库实体
    static EmotionList toPackageEntity(EmojiPackage pkg) {
        EmotionList packageEntity = new EmotionList();

        // Bean fields go into columns whose names differ (path into description, checksum into
        // coverUrl, notice times into download and update time); toPackage reads each column back
        // into the same field, so a round trip keeps every value.
        packageEntity.setListId(pkg.getPackageId());
        packageEntity.setName(pkg.getTitle());
        packageEntity.setDescription(pkg.getPath());
        packageEntity.setIconUrl(pkg.getUrl());
        packageEntity.setCoverUrl(pkg.getChecksum());
        packageEntity.setCreateTime(pkg.getVersion());
        packageEntity.setThumbnailUrl(pkg.getIcon());
        packageEntity.setLocalPath(pkg.getIconPath());
        packageEntity.setVersion(pkg.getType());
        packageEntity.setEnabled(pkg.isSelect());
        packageEntity.setDownloadTime(pkg.getNoticeStartTime());
        packageEntity.setUpdateTime(pkg.getNoticeEndTime());

        return packageEntity;
    }

    //表情包数据库转本地实体
    static EmojiPackage toPackage(EmotionList pkg) {
        EmojiPackage entity = new EmojiPackage();

        // Exact inverse of the column mapping in toPackageEntity.
        entity.setPackageId(pkg.getListId());
        entity.setTitle(pkg.getName());
        entity.setPath(pkg.getDescription());
        entity.setUrl(pkg.getIconUrl());
        entity.setChecksum(pkg.getCoverUrl());
        entity.setVersion(pkg.getCreateTime());
        entity.setIcon(pkg.getThumbnailUrl());
        entity.setIconPath(pkg.getLocalPath());
        entity.setType(pkg.getVersion());
        entity.setSelect(pkg.isEnabled());
        entity.setNoticeStartTime(pkg.getDownloadTime());
        entity.setNoticeEndTime(pkg.getUpdateTime());

        return entity;
    }

    //保存表情包
    static void savePackage(EmotionList pkg) {
        // Null packages are ignored, while saveEmotions and saveEmotion pass their argument on
        // unchecked.
        if (pkg != null) {
            CommonManager.getInstance().getGreenDaoManager().insertOrReplace(pkg, (Uri) null);
        }
    }

    //批量保存表情
    static void saveEmotions(List<Emotion> emotions) {
        CommonManager.getInstance().getGreenDaoManager().insertOrReplaceList(emotions, (Uri) null);
    }

    static void saveEmotion(Emotion emotion) {
        CommonManager.getInstance().getGreenDaoManager().insertOrReplace(emotion, (Uri) null);
    }

    //返回所有表情包
    static List<EmotionList> loadPackages() {
        // The query runs outside the lock; only the deduplication below is synchronized on the
        // class.
        List<EmotionList> emotionLists = CommonManager.getInstance().getGreenDaoManager().queryAll(EmotionList.class);
        synchronized (EmojiDbManager.class) {
            if (!CollectionUtils.isEmpty(emotionLists)) {
                // Rows are deduplicated by list id, keeping the first seen: ids 7, 3, 7 yield the
                // rows for 7 and 3 in that order. Null rows are dropped, and an empty or null
                // query result is returned as it came.
                Set<Long> existIds = new HashSet<>();
                List<EmotionList> emotionListsTemp = new ArrayList<>();
                for (EmotionList emotionList : emotionLists) {
                    if (emotionList == null) {
                        continue;
                    }

                    if (existIds.contains(emotionList.getListId())) {
                        continue;
                    }

                    existIds.add(emotionList.getListId());
                    emotionListsTemp.add(emotionList);
                }
                return emotionListsTemp;
            }
            return emotionLists;
        }
    }

    //按照表情包返回表情
    static List<Emotion> loadEmotions(long packageId) {
        // Emotions are selected by package id, with addTime passed as the ordering property.
        WhereCondition condition = EmotionDao.Properties.packageId.eq(packageId);
        return CommonManager.getInstance().getGreenDaoManager().query(Emotion.class, true, EmotionDao.Properties.addTime, -1, condition);
    }

    public static void deleteEmotionByName(long pkgId, String localPath) {
        WhereCondition condition = EmotionDao.Properties.packageId.eq(pkgId);
        WhereCondition condition1 = EmotionDao.Properties.filePath.eq(localPath);
        // Filters only on package id and local file path.
        CommonManager.getInstance().getGreenDaoManager().delete(Emotion.class, Emotion.EmojiUri.uri, condition, condition1);
    }

    static void deleteAllPackages() {
        // Clears the package table; emotion rows are removed separately through
        // deleteEmotionsByGroup or deleteEmotionByName.
        CommonManager.getInstance().getGreenDaoManager().deleteAll(EmotionList.class, (Uri) null);
    }

    static void deleteEmotionsByGroup(long packageId) {
        WhereCondition condition = EmotionDao.Properties.packageId.eq(packageId);
        CommonManager.getInstance().getGreenDaoManager().delete(Emotion.class, Emotion.EmojiUri.uri, condition);
    }
}
