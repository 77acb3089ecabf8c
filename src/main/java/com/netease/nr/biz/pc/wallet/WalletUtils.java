/*
 * Prepares wallet item lists. filterItems prunes the bean's own list in place, removing null
 * entries, entries flagged special (value 1) whose id is not in supportedIds, and "wycp" entries
 * (any letter case) while "NeteaseLottery" is shielded. loadCache reads the object stored in the
 * file cache under "wallet_list".
 */
package com.netease.nr.biz.pc.wallet;

import android.text.TextUtils;

import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.pc.shiled.ShiledManager;
import com.netease.nr.biz.pc.wallet.bean.WalletItemBean;
import com.netease.nr.biz.pc.wallet.bean.WalletItemBean.WalletItemListEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WalletUtils {

    /**
     * Whitelist of special ids; an entry counts as supported when the lookup returns a non-empty
     * value, and only "wdzs" is present.
     */
    private static final Map<String, String> supportedIds = new HashMap<>();

    static {
        supportedIds.put("wdzs", "wdzs");
    }

    public static void filterItems(WalletItemBean bean){
        if (bean == null || bean.getWallet_itemList() == null || bean.getWallet_itemList().isEmpty()){
            return;
        }
        // Shield state is read once before the loop, so every entry is judged against the same
        // value.
        final boolean lotteryShielded = ShiledManager.isShielded("NeteaseLottery");
        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // list.
        Iterator<WalletItemListEntity> iterator = bean.getWallet_itemList().iterator();
        while (iterator.hasNext()){
            WalletItemListEntity itemListEntity = iterator.next();
            if(itemListEntity == null){
                iterator.remove();
                continue;
            }
            // Example: a special entry with id "wdzs" is kept, while one with any other id, or a
            // null id (HashMap returns null), is removed.
            if(itemListEntity.getSpecial() == 1 && (TextUtils.isEmpty(supportedIds.get(itemListEntity.getId())))){
                iterator.remove();
                continue;
            }
            if(lotteryShielded && "wycp".equalsIgnoreCase(itemListEntity.getId())){
                iterator.remove();
            }
        }
    }

    public static WalletItemBean loadCache() {
        return FileCacheUtils.readObject(BaseApplication.getInstance(), "wallet_list",WalletItemBean.class);
    }

}
