/*
 * Keeps the refresh card-collect state in ConfigDefault from the server config: active type,
 * switch and divider texts, period id, and an intro image per card id. applyServerCollectCard
 * resets the type, then runs applyCollectCardBean and applyRefreshPeriod on the server bean; the
 * predicates read the stored type back, and the image helpers check or fill the local image cache.
 */
package com.netease.nr.biz.active;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.image.utils.ImageCacheUtils;
import com.netease.newsreader.common.newsconfig.ConfigCollectCard;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.CollectCardCfgItem.CollectCardBean;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.base.config.ConfigDefault;

import java.io.File;

public class ActiveCollectCardHelper {

    public static int getRefreshActiveType() {
        return ConfigDefault.getRefreshActiveType(0);
    }

    /**
     * 设置中无刷新抽卡
     */
    public static boolean isRefreshActiveNone() {
        // Type 0 means no refresh activity and type 2 the lottery; any other value satisfies
        // neither check.
        return getRefreshActiveType() == 0;
    }

    /**
     * 设置中是刷新抽奖
     */
    public static boolean isRefreshActiveLottery() {
        return getRefreshActiveType() == 2;
    }

    /**
     * 抽卡图片是否已经缓存好了
     */
    public static boolean isCollectImageCached(@Nullable String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return false;
        }
        File imageFile = getCollectImageFile(imgUrl);
        // True only when the cache file exists and also decodes as an image, so a partial or
        // corrupt file counts as not cached.
        return !((imageFile == null) || (!imageFile.exists())) && NRSupport.getInstance().getUtils().getImageUtils().decodeFile(imageFile.getAbsolutePath()) != null;
    }

    /**
     * 开启缓存抽卡图片
     */
    public static void cacheCollectImage(@Nullable final String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        // The preload runs on a background task; this method returns at once and does not check
        // whether the download succeeded.
        CoreContext.getTaskManager().createTask(new Runnable() {
            @Override
            public void run() {
                CommonManager.getInstance().getImageManager().preload(imgUrl);
            }
        }).execute();
    }

    /**
     * 从服务器配置缓存下抽卡数据
     */
    public static void applyServerCollectCard() {
        // Reset first so that a missing server bean leaves the type at 0 rather than an older
        // value.
        ConfigDefault.setRefreshActiveType(0);
        CollectCardBean collectCard = ServerConfigManager2.getInstance().getCollectCard();
        if (collectCard != null) {
            ActiveCollectCardHelper.applyCollectCardBean(collectCard);
            ActiveCollectCardHelper.applyRefreshPeriod(collectCard);
        }
    }

    /**
     * 应用服务器抽卡数据
     */
    public static void applyCollectCardBean(CollectCardBean collectCard) {
        if (collectCard == null) return;
        // An offline card stores type 0, which turns the feature off while its name is still
        // saved.
        int refreshActiveType = collectCard.isOnline() ? collectCard.getType() : 0;
        ConfigDefault.setRefreshActiveType(refreshActiveType);
        ConfigDefault.setRefreshActiveSwitchText(collectCard.getName());

        int id = collectCard.getId();
        // A negative id stops here, after type and name are saved but before the divider text and
        // intro image.
        if (id < 0) {
            return;
        }
        ConfigDefault.setRefreshActiveHistoryDividerText(collectCard.getRefreshText());

        boolean hasOpened = ConfigCollectCard.getIntroductionStatus(id);
        boolean firstOpen = !hasOpened;
        // When the intro status for this id is false, the background image URL is recorded and
        // preloaded if not already cached.
        if (firstOpen) {
            String bgImage = collectCard.getBgImage();
            ConfigCollectCard.initIntroductionImgUrl(id, bgImage);
            boolean loaded = isCollectImageCached(bgImage);
            boolean needCache = !loaded;
            if (needCache) {
                cacheCollectImage(bgImage);
            }
        }
    }

    /**
     * 应用刷新抽卡配置
     */
    public static void applyRefreshPeriod(CollectCardBean collectCard) {
        if (collectCard == null) return;

        int oldId = ConfigDefault.getRefreshActivePeriod();
        int newId = collectCard.getId();

        // A higher card id turns the refresh setting back on: stored 3 and server 5 turns it on
        // and stores 5, while server 2 stores 2 and leaves the setting alone.
        boolean isCollectCardPeriodUpgraded = newId > oldId;
        if (isCollectCardPeriodUpgraded) {
            ConfigDefault.setSettingRefreshActive(true);
        }

        boolean isPeriodChanged = (newId != oldId);
        if (isPeriodChanged) {
            ConfigDefault.setRefreshActivePeriod(collectCard.getId());
        }
    }

    @Nullable
    public static File getCollectImageFile(@Nullable String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        return ImageCacheUtils.getCacheFile(imageUrl);
    }
}
