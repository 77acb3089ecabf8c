/*
 * Maps the current column id to the channel id used for ads. While navi_video is the default tab,
 * ids only lose their underscores; otherwise one fixed column id maps to "FOCUS2" and the rest go
 * through ColumnIdMapper.
 */
package com.netease.newsreader.newarch.ad;

import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.news.column.ColumnIdMapper;
import com.netease.nr.biz.navi.NavigationModel;

public class ChannelIdUtils {
    public static String getCurrentChannelId() {
        String cid = ColumnState.getColumnId();
        return resolveChannelId(cid);
    }

    public static String resolveChannelId(String cid) {
        // This check comes first, so under the video tab the fixed id is not turned into "FOCUS2"
        // and the mapper is skipped.
        if (NavigationModel.isDefaultTab("navi_video")) {
            return stripUnderscores(cid);
        }
        if ("T1348647909107".equals(cid)) {
            return "FOCUS2";
        }
        return ColumnIdMapper.mapToOldId(cid);
    }

    public static String stripUnderscores(String cid) {
        // Removes every underscore: "T_1_2" gives "T12". A value DataUtils reports as empty is
        // returned unchanged.
        return DataUtils.isNotEmpty(cid) ? cid.replace("_", "") : cid;
    }

    public static String getLiveChannelId() {
        // Prefixes the resolved id with "LIVE"; a null id gives "LIVEnull" through String.format.
        return String.format("LIVE%s", getCurrentChannelId());
    }
}
