/*
 * Static helpers over SubsMediaManager storage, where rows are kept by a key string. Categories
 * are kept under DEFAULT_CATEGORY_ID and items under their category id. The two normalize methods
 * change parsed response lists in place: they drop unusable rows, stamp pid and tid, write the
 * rows to storage and return the same bean. They return null when the list is missing or empty.
 */
package com.netease.nr.biz.subscribe.cache;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.base.db.cache.SubsMediaManager;
import com.netease.nr.biz.subscribe.add.bean.AddSubsListBean;
import com.netease.nr.biz.subscribe.add.bean.SubsRequestWrapperBean;

import java.util.Iterator;
import java.util.List;

/**
 * Subscription cache helper
 */
public class SubsCacheHelper {

    /**
     * Key under which top-level categories are stored; normalizeSubCategories also writes it as
     * each category's pid.
     */
    static final String DEFAULT_CATEGORY_ID = "";

    public static String readDefaultColumnsTabInfo() {
        return StringUtils.readAssetFile("default_columns_tab_info.txt");
    }

    public static List<AddSubsListBean> getCachedSubs() {
        return SubsMediaManager.getSubs(DEFAULT_CATEGORY_ID);
    }

    public static List<AddSubsListBean> getCachedSubsByKey(String key) {
        return SubsMediaManager.getSubs(key);
    }

    public static void clearLocalCache() {
        // The delete of rows under "local" is queued on the core executor, so this returns before
        // the rows are gone.
        CoreContext.executor().runnable(new Runnable() {
            @Override
            public void run() {
                SubsMediaManager.deleteSubs("local");
            }
        }).enqueue();
    }

    public static void clearCacheByKey(String key) {
        // Runs on the caller's thread, unlike clearLocalCache.
        SubsMediaManager.deleteSubs(key);
    }

    /**
     * Drops invalid categories, fills in pid and tid and replaces the cached categories.
     */
    public static SubsRequestWrapperBean normalizeSubCategories(SubsRequestWrapperBean bean) {
        if (bean == null || bean.getSubCategories() == null || bean.getSubCategories().isEmpty()) {
            return null;
        }
        List<AddSubsListBean> categories = bean.getSubCategories();
        Iterator<AddSubsListBean> iterator = categories.iterator();
        while (iterator.hasNext()) {
            AddSubsListBean item = iterator.next();
            // A category is kept only if it is non-null, has a cname and has a cid or cKey.
            // Example: cid empty, cKey "k1", cname "X" gives a kept row with tid "k1".
            if (item == null || (TextUtils.isEmpty(item.getCid()) && TextUtils.isEmpty(item.getcKey())) ||
                    TextUtils.isEmpty(item.getCname())) {
                iterator.remove();
            } else {
                item.setPid(DEFAULT_CATEGORY_ID);
                if (!TextUtils.isEmpty(item.getCid())) {
                    item.setTid(item.getCid());
                } else {
                    item.setTid(item.getcKey());
                }
            }
        }
        // The stored categories are deleted before the new ones are inserted, so the whole set is
        // replaced. The bean is still returned even if every category was removed above.
        SubsMediaManager.deleteSubs(DEFAULT_CATEGORY_ID);
        SubsMediaManager.insertSubs(categories);
        return bean;
    }

    public static SubsRequestWrapperBean normalizeSubItems(SubsRequestWrapperBean bean, String cid) {
        // Rows without a tid are dropped and the rest get pid = cid. Earlier rows under that cid
        // are not deleted before the insert.
        if (bean == null || bean.getSubItems() == null || bean.getSubItems().isEmpty()) {
            return null;
        }
        List<AddSubsListBean> subs = bean.getSubItems();
        Iterator<AddSubsListBean> iterator = subs.iterator();
        while (iterator.hasNext()) {
            AddSubsListBean item = iterator.next();
            if (item == null || TextUtils.isEmpty(item.getTid())) {
                iterator.remove();
            } else {
                item.setPid(cid); // Add pid
            }
        }
        SubsMediaManager.insertSubs(subs);
        return bean;
    }
}
