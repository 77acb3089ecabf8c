/*
 * Saves, deletes and looks up rolling video ads per live room through the GreenDAO manager,
 * converting between RollAdData and the LiveVideoAdTable row. The room id is the lookup key, so
 * save and delete ignore data without one. The conversions copy only room id, URL and time; the
 * numeric id is never written or read back, so loaded objects keep id 0.
 */
package com.netease.newsreader.common.player.ad;

import android.text.TextUtils;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.LiveVideoAdDao;
import com.netease.newsreader.common.db.greendao.table.LiveVideoAdTable;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class RollAdDbHelper {
    /**
     * 存储滚屏视频广告
     */
    public static void save(RollAdData adData) {
        if (adData == null || TextUtils.isEmpty(adData.getRoomId())) {
            return;
        }
        CommonManager.getInstance().getGreenDaoManager().insert(toDbEntity(adData), LiveVideoAdTable.TableInfo.URI);
    }

    /**
     * 删除滚屏视频广告
     */
    public static void delete(RollAdData adData) {
        if (adData == null || TextUtils.isEmpty(adData.getRoomId())) {
            return;
        }
        CommonManager.getInstance().getGreenDaoManager().delete(toDbEntity(adData), LiveVideoAdTable.TableInfo.URI);
    }

    /**
     * 加载指定直播间的滚屏视频广告
     */
    public static RollAdData loadByRoomId(String roomId) {
        if (TextUtils.isEmpty(roomId)) return null;
        WhereCondition condition = LiveVideoAdDao.Properties.RoomId.eq(roomId);
        // Several rows may share a room id; only the first one returned is used, and when the list
        // holds no rows null is returned.
        List<LiveVideoAdTable> tableList = CommonManager.getInstance().getGreenDaoManager().query(LiveVideoAdTable.class, condition);
        if (UriFactory.isNotEmpty(tableList)) {
            LiveVideoAdTable adTable =  tableList.get(0);
            return fromDbEntity(adTable);
        }
        return null;
    }

    /**
     * Returns null for null input, though both public callers already reject null before calling.
     */
    private static LiveVideoAdTable toDbEntity(RollAdData adData) {
        if (adData == null) return null;

        LiveVideoAdTable adTable = new LiveVideoAdTable();
        adTable.setRoomId(adData.getRoomId());
        adTable.setVideoAdUrl(adData.getVideoAdURL());
        adTable.setVideoAdTime(adData.getVideoAdTime());
        return adTable;
    }

    private static RollAdData fromDbEntity(LiveVideoAdTable adTable) {
        if (adTable == null) return null;

        RollAdData adData = new RollAdData();
        adData.setRoomId(adTable.getRoomId());
        adData.setVideoAdURL(adTable.getVideoAdUrl());
        adData.setVideoAdTime(adTable.getVideoAdTime());
        return adData;
    }
}
