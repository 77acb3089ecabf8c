package com.netease.nr.biz.pc.wallet.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * The entries of the wallet page. special 1 marks an entry only shown when the app supports its
 * id; tag and tagTime give an optional badge that shows until tagTime.
 */
public class WalletItemBean implements IGsonBean, IPatchBean {

    private List<WalletItemListEntity> wallet_itemList;

    public List<WalletItemListEntity> getWallet_itemList() {
        return wallet_itemList;
    }

    public static class WalletItemListEntity implements IGsonBean, IPatchBean {
        private String id;
        private String title;
        private String url;
        private String imgsrc;
        private String tag;
        private String tagTime;
        private int special;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getImgsrc() {
            return imgsrc;
        }

        public String getTag() {
            return tag;
        }

        public String getTagTime() {
            return tagTime;
        }

        public int getSpecial() {
            return special;
        }
    }
}
