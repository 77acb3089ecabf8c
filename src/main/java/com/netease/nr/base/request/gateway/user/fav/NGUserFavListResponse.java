/*
 * Holds one page of the user's favorites from the gateway. The base data bean's payload is a
 * FavListData, whose records list holds the page's FavoriteBean entries.
 */
package com.netease.nr.base.request.gateway.user.fav;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.nr.biz.pc.favorit.newarch.FavoriteBean;

import java.util.List;

/**
 * Gateway response of one page of the user's favorites.
 */
public class NGUserFavListResponse extends NGBaseDataBean<NGUserFavListResponse.FavListData> {

    public static class FavListData implements IGsonBean, IPatchBean {
        /**
         * Stays null until setRecords is called or the field is filled, so readers must handle
         * null.
         */
        private List<FavoriteBean> records;

        public List<FavoriteBean> getRecords() {
            return records;
        }

        public void setRecords(List<FavoriteBean> records) {
            this.records = records;
        }
    }
}
