/*
 * Declares a server config item whose typed value is RefreshDocumentData, which holds one
 * RefreshDocumentBean with a recomlist of strings; getValueType hands that class to the
 * BaseCfgItem base.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class YuedujiaRefreshDocumentItem
        extends BaseCfgItem<YuedujiaRefreshDocumentItem.RefreshDocumentData> {
    static final long serialVersionUID = -2670271415633149820L;

    @Override
    public Class<RefreshDocumentData> getValueType() {
        return RefreshDocumentData.class;
    }

    public static class RefreshDocumentData
            implements IGsonBean, IPatchBean {
        static final long serialVersionUID = 6135727057312944976L;

        /**
         * Public and also reachable through the accessors; it stays null until set.
         */
        public RefreshDocumentBean refreshDocument;

        public RefreshDocumentBean getefreshdocument() {
            return refreshDocument;
        }

        public void setRefreshdocument(RefreshDocumentBean refreshdocument) {
            this.refreshDocument = refreshdocument;
        }
    }

    public static class RefreshDocumentBean implements IGsonBean, IPatchBean {
        private static final long serialVersionUID = 8059125849266170113L;

        /**
         * The getter and setter pass the list reference itself, so later changes through either
         * side show in this bean; it may be null.
         */
        public List<String> recomlist;

        public List<String> getRecomlist() {
            return recomlist;
        }

        public void setRecomlist(List<String> recomlist) {
            this.recomlist = recomlist;
        }
    }


}
