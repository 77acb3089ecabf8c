/*
 * Keeps the ad state for one news list. It registers itself with the shared ad reporter for a
 * category and a joined set of locations, starts cache or server loads, and receives results in
 * onUpdate. Each load records an action type under its event key; onUpdate looks that type up by
 * the provider's source to choose between a replace path and a full refresh that rebuilds header
 * ads for locations 10 and 11 and flow ads for 20 to 29. Results go to a single AdCallback
 * listener. Static helpers merge flow ads into a news list by their loc and rewrite ad refresh ids
 * to follow neighbouring news items.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.gotg.GotGManager;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdEventReporter;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.constants.AdLogTags;
import com.netease.newsreader.newarch.bean.NewsHeaderFillerItemBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewsListAdModel implements AdProvider.Callback {
    private String category;
    private String adLocation;
    protected AdCallback listener;

    /**
     * Rebuilt on each full update; addFlowAd keeps it free of duplicate loc values and of loc at
     * or below zero, and notifyFlowAds sorts it by loc before the listener sees it.
     */
    protected List<AdItemBean> listFlowAds = new ArrayList<>(); //列表流ads
    /**
     * Index 0 holds the location 10 ad and index 1 the location 11 ad; missing slots are padded
     * with null.
     */
    protected List<AdItemBean> headerAds = new ArrayList<>();   //头部ads

    /**
     * Held weakly and used only for the class name passed to the GotGManager timing calls; destroy
     * nulls it, after which those calls are skipped.
     */
    protected WeakReference<Fragment> fragmentRef;
    /**
     * Maps a load event key to the kind of load that started it; a later load with the same key
     * overwrites the entry, and entries are not removed.
     */
    private Map<Integer, AdActionType> actionTypes = new HashMap<>();

    /**
     * adLocation is built here from overridable methods, so a subclass's overrides of them run
     * before that subclass's own fields are initialised.
     */
    public NewsListAdModel(Fragment fragment, String category) {
        fragmentRef = new WeakReference<>(fragment);
        this.category = category;
        adLocation = buildAdLocations();
    }


    public void registerAd(AdCallback adCallback) {
        registerAdAt(adCallback, getAdLocation());
    }


    public void registerAdAt(final AdCallback adCallback, String location) {
        // All three must be present; the listener is stored even when the reporter is unavailable,
        // though the model is then not registered with it.
        if (!TextUtils.isEmpty(getCategory()) && !TextUtils.isEmpty(location) && adCallback != null) {
            this.listener = adCallback;
            AdEventReporter adEventReporter = CommonManager.getInstance().getAdManager();
            if (adEventReporter != null) {
                adEventReporter.addAdListener(getCategory(), location, this);
                Logger.debug(AdLogTags.newsListTag, "registerAd : category=" + getCategory() + " location=" + location);
            }
        }
    }


    public void unregisterCurrentAd() {
        unregisterAd(getAdLocation());
    }


    public void unregisterAd(String location) {
        if (!TextUtils.isEmpty(getCategory()) && !TextUtils.isEmpty(location)) {
            AdEventReporter reporter = CommonManager.getInstance().getAdManager();
            if (reporter != null) {
                // The pending load is cancelled before the listener is removed for the same
                // category and location.
                reporter.cancelAd(getCategory(), location);
                reporter.removeAdListener(getCategory(), location, this);
                Logger.debug(AdLogTags.newsListTag, "unregisterAd : category=" + getCategory() + " location=" + location);
            }
        }
    }

    public void unregisterAds(Collection<String> locations) {
        String category = getCategory();
        AdEventReporter reporter = CommonManager.getInstance().getAdManager();
        if (TextUtils.isEmpty(category) || reporter == null) {
            return;
        }
        // Empty location entries are skipped; cancel and remove are applied to each of the rest.
        for (String l : locations) {
            if (TextUtils.isEmpty(l)) continue;
            reporter.cancelAd(category, l);
            reporter.removeAdListener(category, l, this);
        }
    }

    public void destroy() {
        unregisterCurrentAd();
        listener = null;
        fragmentRef = null;
    }


    /**
     * 缓存广告
     */
    protected void cacheAd(int event) {
        if (TextUtils.isEmpty(getCategory()) || TextUtils.isEmpty(getAdLocation())) {
            return;
        }
        AdEventReporter adEventReporter = CommonManager.getInstance().getAdManager();
        if (adEventReporter != null) {
            // The CACHE type is stored before loading so that onUpdate can pair the result with
            // the matching endCacheAdRequest call.
            setActionType(event, AdActionType.CACHE);
            adEventReporter.loadCacheAd(getCategory(), getAdLocation(), event);
            if (fragmentRef != null && fragmentRef.get() != null) {
                GotGManager.startCacheAdRequest(fragmentRef.get().getClass().getSimpleName());
            }

        }
    }


    /**
     * 请求广告
     */
    public void requestAd(String category, int event, AdActionType actionType, Map<String, Object> params) {
        // The string parameter goes to loadServerAd as its second argument, after this model's own
        // category; both must be non-empty or nothing is requested.
        if (TextUtils.isEmpty(getCategory()) || TextUtils.isEmpty(category)) {
            return;
        }
        AdEventReporter reporter = CommonManager.getInstance().getAdManager();
        if (reporter != null) {
            setActionType(event, actionType);
            reporter.loadServerAd(getCategory(), category, true, params, event);
            if (fragmentRef != null && fragmentRef.get() != null) {
                GotGManager.startNetAdRequest(fragmentRef.get().getClass().getSimpleName());
            }

        }
    }

    protected int getAdCount(){
        return 2;
    }

    /**
     * Joins header, extra and flow locations in that order; getExtraLocation adds nothing here,
     * and subclasses add locations by overriding it.
     */
    protected String buildAdLocations() {
        return AdItemUtils.join(getHeaderLocations(), getExtraLocation(), getFlowLocations());
    }

    protected String getExtraLocation() {
        return "";
    }

    protected String getHeaderLocations() {
        return AdItemUtils.join("10", "11");
    }


    protected String getFlowLocations() {
        return AdItemUtils.join("20", "21", "22", "23", "24", "25", "26", "27", "28", "29");
    }


    protected void setActionType(int event, AdActionType actionType) {
        if (null != actionTypes) {
            actionTypes.put(event, actionType);
        }
    }


    // 取广告操作类型
    protected AdActionType getActionType(int event) {
        if (null != actionTypes && actionTypes.containsKey(event)) {
            return actionTypes.get(event);
        }
        return AdActionType.NONE;
    }


    public void updateAdData(String detailMessage, String event) {
        // Forwards the extra parameters for this model's own category and location; nothing is
        // sent when any of the four strings is empty.
        if (TextUtils.isEmpty(detailMessage) || TextUtils.isEmpty(event)) {
            return;
        }

        if (TextUtils.isEmpty(getCategory()) || TextUtils.isEmpty(getAdLocation())) {
            return;
        }
        AdEventReporter reporter = CommonManager.getInstance().getAdManager();
        if (reporter != null) {
            reporter.updateAdParams(getCategory(), getAdLocation(), detailMessage, event);
        }
    }

    /**
     * 加入广告信息
     */
    @Override
    public void onUpdate(AdProvider adProvider) {
        if (adProvider == null) {
            Logger.debug(AdLogTags.newsListTag, " onAdUpdate: controller is null");
            return;
        }


        // The provider's source is the event key stored by cacheAd or requestAd, so an unknown
        // source yields NONE, which gets neither GotG end call but still the full refresh below.
        AdActionType actionType = getActionType(adProvider.getSource());
        if (fragmentRef != null && fragmentRef.get() != null) {
            if (actionType == AdActionType.CACHE) {
                GotGManager.endCacheAdRequest(fragmentRef.get().getClass().getSimpleName());
            } else if (actionType == AdActionType.REFRESH) {
                GotGManager.endNetAdRequest(fragmentRef.get().getClass().getSimpleName());
            }
        }
        // BACK_REPLACE passes the provider's items straight to onFlowAdsReplaced and leaves the
        // header and flow lists untouched.
        if (AdActionType.BACK_REPLACE == actionType) {
            notifyReplaceAds(adProvider.getAdItems());
            return;
        }

        // 刷新头部广告
        updateHeaderAds(adProvider);

        // 刷新列表流广告
        onFlowAdsUpdated(adProvider);
        // The hook above runs while listFlowAds still holds the previous batch; clearing here
        // means the new list holds only ads from this provider, and it is then reported as a
        // refresh.
        listFlowAds.clear();
        updateFlowAds(adProvider);

        notifyFlowAds(listFlowAds, true);
    }

    protected void onFlowAdsUpdated(AdProvider adProvider) {
    }

    protected void notifyFlowAds(List<AdItemBean> listFlowAds, boolean refresh) {

        if (null != listFlowAds && !listFlowAds.isEmpty()) {
            // Sorting by ascending loc matters because composeListWithAds places ads in the given
            // order and only moves forward through the news items.
            Collections.sort(listFlowAds, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareLoc((AdItemBean) o1, (AdItemBean) o2);
                }

                public int compareLoc(AdItemBean p1, AdItemBean p2) {
                    return p1.getLoc() - p2.getLoc();
                }
            });
        }

        if (null != listener) {
            listener.onFlowAdsChanged(listFlowAds, refresh);
        }
    }

    protected void notifyReplaceAds(List<AdItemBean> adItemBeans) {
        if (null != listener) {
            listener.onFlowAdsReplaced(adItemBeans);
        }
    }


    /**
     * 刷新头部广告数据
     *
     * @param adProvider 广告控制器
     */
    protected void updateHeaderAds(AdProvider adProvider) {
        if (adProvider == null || headerAds == null) {
            return;
        }
        // Cleared first so that header slots from an earlier update do not survive when the
        // provider no longer has that location.
        headerAds.clear();
        addHeaderAdsFromController(adProvider);
        if (null != listener) {
            listener.onHeaderAdsChanged(headerAds);
        }
    }

    protected void updateFlowAds(AdProvider adProvider) {
        // A provider for a different category is ignored, which leaves listFlowAds empty after the
        // clear in onUpdate.
        if (adProvider == null || TextUtils.isEmpty(getCategory()) || !getCategory().equals(adProvider.getCategory())) {
            return;
        }
        // Locations are added in ascending order, so when two carry the same loc the lower
        // location wins.
        addFlowAd(adProvider.getAdItem("20"));
        addFlowAd(adProvider.getAdItem("21"));
        addFlowAd(adProvider.getAdItem("22"));
        addFlowAd(adProvider.getAdItem("23"));
        addFlowAd(adProvider.getAdItem("24"));
        addFlowAd(adProvider.getAdItem("25"));
        addFlowAd(adProvider.getAdItem("26"));
        addFlowAd(adProvider.getAdItem("27"));
        addFlowAd(adProvider.getAdItem("28"));
        addFlowAd(adProvider.getAdItem("29"));
    }

    protected void addFlowAd(AdItemBean adInfo) {
        if (adInfo == null)
            return;
        int loc = adInfo.getLoc();
        boolean isExists = false;
        // Linear scan for an ad already holding this loc; the first one kept wins and later
        // duplicates are dropped.
        for (AdItemBean info : listFlowAds) {
            if (info != null && info.getLoc() == loc) {
                isExists = true;
                break;
            }
        }
        if (isExists) {
            return;
        }
        // A loc of zero or below is not kept, matching composeListWithAds, which would skip it
        // anyway.
        if (loc > 0) {
            listFlowAds.add(adInfo);
            Logger.debug(AdLogTags.newsListTag, "addListFlowAd adInfo: " + adInfo.toString());
        }
    }

    protected void addHeaderAdsFromController(AdProvider adProvider) {
        if (adProvider == null || TextUtils.isEmpty(category) || !category.equals(adProvider.getCategory())) {
            return;
        }
        addHeaderAd(adProvider.getAdItem("10"));
        addHeaderAd(adProvider.getAdItem("11"));
    }

    protected void addHeaderAd(AdItemBean adInfo) {
        // An index below zero (null ad, another category, or a location other than 10 or 11)
        // leaves the list unchanged.
        int indexOfList = getHeaderIndex(adInfo);
        if (indexOfList < 0)
            return;
        // Pads with null up to the index, so an update that has only location 11 yields [null,
        // ad11] and the listener must accept null slots.
        while (headerAds.size() <= indexOfList) {
            headerAds.add(null);
        }
        headerAds.set(indexOfList, adInfo);
        Logger.debug(AdLogTags.newsListTag, "addHeaderAd adInfo: " + ((adInfo == null) ? "" : adInfo.toString()));
    }

    protected int getHeaderIndex(AdItemBean adInfo) {
        if (adInfo == null || TextUtils.isEmpty(category) || !category.equals(adInfo.getCategory())) {
            return -1;
        }
        String loc = adInfo.getLocation();
        if ("10".equals(loc)) {
            return 0;
        } else if ("11".equals(loc)) {
            return 1;
        }
        return -1;
    }

    protected AdCallback getListener() {
        return listener;
    }

    protected String getCategory() {
        return category;
    }

    public String getAdLocation() {
        return adLocation;
    }

    /**
     * 广告请求操作类型
     */
    public enum AdActionType {
        NONE,
        CACHE,
        REFRESH,
        WAVE,
        BACK_REPLACE,
        SWIPE_REPLACE;
    }

    public interface AdCallback {
        void onHeaderAdsChanged(List<AdItemBean> adItemBeans);
        void onHeaderAdChanged(AdItemBean adItemBean);
        void onHeaderAdReplaced(AdItemBean adItemBean);
        void onFlowAdsChanged(List<AdItemBean> items, boolean isRefresh);
        void onFlowAdsReplaced(List<AdItemBean> adItemBeans);
    }


    /**
     * 广告Item配置样式
     *
     * @param adItemBean 广告Item数据
     * @return item类型，adItemBean为null时返回-1
     */
    public static int getAdStyleType(AdItemBean adItemBean) {
        if (adItemBean == null) {
            return -1;
        }
        // Maps the ad's normal style code to a list item type; 10 and 18 share one type and any
        // unlisted style falls to 101.
        switch (adItemBean.getNormalStyle()) {
            case 10:
            case 18:
                return 102;
            case 11:
                return 103;
            case 13:
                return 104;
            case 19:
                return 105;
            case 20:
                return 106;
            case 21:
                return 110;
            case 22:
                return 107;
            case 23:
                return 108;
            case 24:
                return 109;
            default:
                return 101;
        }
    }


    /**
     * Puts the header first, then fills isHeader slots: each slot takes the ad at the same index
     * in adList, or the next unused filler when that ad is missing. For example, isHeader 2,
     * adList [null, a] and fillers [f1, f2] give [header, f1, a]. A slot with neither an ad nor a
     * filler is skipped, so the result can be shorter than isHeader plus one; a null header
     * returns null.
     */
    public static List<IListBean> composeHeadedList(IListBean headerItem, List<NewsHeaderFillerItemBean> list, List<AdItemBean> adList,int isHeader) {
        if (null == headerItem) {
            return null;
        }
        List<IListBean> mmm = new ArrayList<>();
        mmm.add(headerItem);

        int fillerIndex = 0;

        for (int i = 0; i < isHeader; i++) {
            IListBean adItem = null;
            if (adList != null && i < adList.size()) {
                adItem = adList.get(i);
            }
            if (adItem == null && list != null && fillerIndex < list.size()) {
                adItem = list.get(fillerIndex++);
            }
            if (null != adItem) {
                mmm.add(adItem);
            }
        }
        return mmm;
    }



    /**
     * 把广告插入列表指定位置，返回最新列表
     *
     * @param oldList  列表数据
     * @param adList   广告数据
     * @param isHeader 列表第一项是否为头部，是则去掉
     * @return 重新组合的列表数据
     */
    public static List<IListBean> composeList(List<IListBean> oldList, List<AdItemBean> adList, boolean isHeader) {
        return composeListWithAds(oldList, adList, isHeader, 0);
    }

    /**
     * Merges flow ads into a copy of oldList so that an ad with loc n (plus offset) ends up as the
     * n-th counted item. For each ad, news items move from resultList into newList until n minus
     * one counted items precede it, then the ad is appended; leftover items follow at the end.
     * Example: oldList [H, A, B, C] with isHeader true and one ad at loc 2 gives [A, ad, B, C]. A
     * null or empty oldList returns null.
     */
    public static List<IListBean> composeListWithAds(List<IListBean> oldList, List<AdItemBean> adList, boolean isHeader, int offset) {
        if (null == oldList || oldList.isEmpty()) {
            return null;
        }
        List<IListBean> resultList = new ArrayList<>();
        resultList.addAll(oldList);
        //如果有头部，去掉resultList的头部数据
        if (isHeader) {
            Logger.debug(AdLogTags.newsListTag, "composeListNewsAndListAds List has head...");
            resultList.remove(0);
        }

        //如果有广告数据，把广告数据加入到指定位置
        if (null != adList && !adList.isEmpty()) {
            //最终返回的数据列表
            List<IListBean> newList = new ArrayList<>();

            // Counts album start rows already placed; it is subtracted from newList's size so that
            // a start row does not count toward ad positions.
            int headOffset = 0;
            //遍历广告数据，插入指定位置
            for (int i = 0; i < adList.size(); i++) {
                AdItemBean adItem = adList.get(i);
                if (adItem == null) {
                    //广告数据不存在，跳过
                    Logger.debug(AdLogTags.newsListTag, "composeListNewsAndListAds Ad is null...");
                    continue;
                }
                // offset shifts every loc; a result of zero or below is skipped.
                int adLoc = adItem.getLoc() + offset;
                if (adLoc <= 0) {
                    //loc不大于0不展示
                    Logger.debug(AdLogTags.newsListTag, "composeListNewsAndListAds Ad loc: " + adLoc + ", is unavaiable");
                    continue;
                }
                // Once all news items are used, an ad is appended only if it lands on the next
                // position: with 3 counted items, loc 4 is appended, while loc 6 stops the loop
                // and drops it and every later ad.
                if (resultList.isEmpty()) {
                    //resultList已经移除完，广告都加入到newList最后
                    if (adLoc > newList.size() - headOffset + 1) {
                        //newList长度不够，跳出循环
                        break;
                    }
                    Logger.debug(AdLogTags.newsListTag, "composeListNewsAndListAds Insert ad at last pos: " + adLoc);
                    newList.add(adItem);
                    continue;
                }
                Iterator<IListBean> iterator = resultList.iterator();
                // Stops as soon as n minus one counted items are in newList or resultList runs
                // out; items passed over stay in resultList and are seen again on the next ad's
                // pass.
                while (iterator.hasNext() && newList.size() - headOffset < adLoc - 1) {
                    IListBean listItem = iterator.next();
                    //列表的item是空对象，移除
                    if (listItem == null) {
                        iterator.remove();
                        continue;
                    }
                    //list数据是普通新闻类型
                    if (listItem instanceof NewsItemBean) {
                        NewsItemBean itemBean = (NewsItemBean) listItem;
                        String extra = itemBean.getExtra();
                        //专辑组，start项不计入广告位置
                        if (!TextUtils.isEmpty(extra) && extra.startsWith("start|")) {
                            // The group size defaults to 4 when the text after "start|" is not a
                            // number.
                            int len = 4;
                            try {
                                len = Integer.parseInt(extra.substring("start|".length()));
                            } catch (NumberFormatException e) {
                            }
                            //专辑组整体放在广告位之前时才加入
                            if (newList.size() - headOffset + len < adLoc) {
                                newList.add(itemBean);
                                iterator.remove();
                                headOffset++;
                                for (int j = len; iterator.hasNext() && j > 0; j--) {
                                    newList.add(iterator.next());
                                    iterator.remove();
                                }
                            } else {
                                continue;
                            }
                        } else if (!TextUtils.isEmpty(extra) && extra.startsWith("item|")) {
                            //专辑组的item跳过
                            continue;
                        } else if (!TextUtils.isEmpty(extra) && extra.startsWith("end|")) {
                            //专辑组的end跳过
                            continue;
                        } else {
                            //as "normal|"
                            newList.add(itemBean);
                            iterator.remove();
                        }
                    } else {
                        //list数据不是普通新闻类型，直接加入
                        newList.add(listItem);
                        iterator.remove();
                    }
                }

                //已到达广告位，插入广告
                if (newList.size() - headOffset >= adLoc - 1) {
                    Logger.debug(AdLogTags.newsListTag, "composeListNewsAndListAds Insert ad at pos: " + adLoc);
                    newList.add(adItem);
                    continue;
                }
            }
            //resultList中还有剩余数据没有插入
            Iterator<IListBean> iterator = resultList.iterator();
            // Remaining items, including deferred album rows, are appended in their original
            // order, with nulls left out.
            while (iterator.hasNext()) {
                IListBean listItem = iterator.next();
                if (listItem != null) {
                    newList.add(listItem);
                }
                iterator.remove();
            }

            //最终处理newList，用ad前一个NewsItemBean的refreshId作为ad的refreshId前缀
            for (int i = 0; i < newList.size(); i++) {
                // Each ad's refresh id becomes the nearest preceding news item's refresh id (or
                // the current time in milliseconds when that is empty), an underscore, and the
                // part after the ad's last underscore; for example, news "r5" and ad "old_7" give
                // "r5_7". Ads with no news item before them keep their id.
                IListBean listItem = newList.get(i);
                if (listItem instanceof AdItemBean) {
                    for (int j = i - 1; j >= 0; j--) {
                        IListBean front = newList.get(j);
                        if (front instanceof NewsItemBean) {
                            String adId = TextUtils.isEmpty(((NewsItemBean) front).getRefreshId()) ? System.currentTimeMillis() + "" : ((NewsItemBean) front).getRefreshId();
                            String frontId = adId;
                            String listId = ((AdItemBean) listItem).getRefreshId().contains("_") ? ((AdItemBean) listItem).getRefreshId().substring(((AdItemBean) listItem).getRefreshId().lastIndexOf("_") + 1) : ((AdItemBean) listItem).getRefreshId();
                            ((AdItemBean) listItem).setRefreshId(frontId + "_" + listId);
                            break;
                        }
                    }
                }
            }
            return new ArrayList<>(newList);
        }
        Logger.debug(AdLogTags.newsListTag, "composeListNewsAndListAds Has no ad...");
        // Without ads, the copy minus any header is returned as it is, so any nulls in it are
        // kept.
        return resultList;
    }

    /**
     * Takes the text before the first underscore of from's id and the text after the last
     * underscore of to's id; for example, "r5_3" and "x_9" make to's id "r5_9". Nothing changes
     * when from's id has no underscore or when either part is empty.
     */
    public static void copyRefreshIdPrefix(AdItemBean from, AdItemBean to) {
        if (null == from || null == to) {
            return;
        }
        final String refreshId = from.getRefreshId();
        if (TextUtils.isEmpty(refreshId) || !refreshId.contains("_")) {
            return;
        }
        String prefix = refreshId.substring(0, refreshId.indexOf("_"));
        if (TextUtils.isEmpty(prefix)) return;

        String idSlice;
        if (to.getRefreshId().contains("_")) {
            idSlice = to.getRefreshId().substring(to.getRefreshId().lastIndexOf("_") + 1);
        } else {
            idSlice = to.getRefreshId();
        }
        if (TextUtils.isEmpty(idSlice)) return;

        to.setRefreshId(prefix + "_" + idSlice);
    }

}
