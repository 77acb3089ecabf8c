/*
 * Returns the recommend list from the server config item obtained through ServerConfigManager2,
 * selected by an int type.
 */
package com.netease.nr.biz.reader.common;

import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.YuedujiaRefreshDocumentItem;

import java.util.List;

/**
 * 描述：从服务端配置中获取下发的推荐列表
 */
public class RefreshDocumentHelper {

    /**
     * @param type 业务字段
     */
    public static List<String> getRecommendList(int type) {
        YuedujiaRefreshDocumentItem.RefreshDocumentData refreshDocumentData = ServerConfigManager2.getInstance().getYueduJiaRefreshDocument();
        // Only type 0 is mapped. Any other type, a missing config or a missing inner item returns
        // null, so callers must check for null.
        if (refreshDocumentData != null && refreshDocumentData.getefreshdocument() != null) {
            switch (type) {
                case 0:
                    return refreshDocumentData.getefreshdocument().getRecomlist();
            }
        }
        return null;
    }
}
