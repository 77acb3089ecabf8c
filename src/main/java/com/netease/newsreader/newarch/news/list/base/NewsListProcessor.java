/*
 * Prepares a column's freshly fetched news items for display and storage. processNewsList is the
 * entry point. It first uses the response's first item to store column flags, ads and the program
 * value. It then drops duplicates against the response itself and the cached list, removes
 * single-document top items, and expands special-topic items into header, child and end rows.
 * Last, it filters each item by its source marker, fills in titles and image lists, and stamps
 * order and refresh ids. The static program and enabled fields are shared state that updateProgram
 * writes and the getters read.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.json.JsonArrayBuilder;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.bean.NewsHeaderFillerItemBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.newsreader.newarch.news.list.maintop.util.MainTopHelper;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.cache.NewsDbHelper;
import com.netease.nr.biz.city.CityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Description : 新闻数据处理公共类
 */

public class NewsListProcessor {

    /**
     * Holds the last program value adopted by updateProgram; a value ending in digits only
     * replaces it when the update is forced.
     */
    private static String program;
    /**
     * Starts true and is set back to true by every forced updateProgram call.
     */
    private static boolean enabled = true;

    public static String getProgram() {
        return program;
    }

    /**
     * Returns early only when both values are empty. It stores the two values as a JSON map in
     * ConfigDefault. It then builds a list of key/value pieces from them, from every non-empty
     * pair in the server's extra data, and from the stored video program. That list goes to
     * GalaxyManager only if at least one piece was added.
     */
    public static void processGalaxyProg(String prog, String recProg) {
        if (TextUtils.isEmpty(prog) && TextUtils.isEmpty(recProg)) {
            return;
        }
        Logger.info("NewsListModel", "processGalaxyProg prog: " + prog + " ,recProg: " + recProg);

        // Both keys are written even when one value is empty, so the stored map always carries
        // both names.
        Map<String, String> progMap = new HashMap<>(2);
        progMap.put("PROG", prog);
        progMap.put("recprog", recProg);
        ConfigDefault.setNewsListProgValue(GsonUtils.toJson(progMap));

        JsonArrayBuilder streamProg = new JsonArrayBuilder();
        if (!TextUtils.isEmpty(prog)) {
            streamProg.addValue("PROG:").addValue(prog).appendSeparator();
        }
        if (!TextUtils.isEmpty(recProg)) {
            streamProg.addValue("recprog:").addValue(recProg).appendSeparator();
        }

        // Only entries whose key and value are both non-empty are added; an OutOfMemoryError while
        // building is printed and the pieces added so far are still sent.
        Map<String, String> otherProgData = ServerConfigManager2.getInstance().getGalaxyProgData();
        if (otherProgData != null && otherProgData.size() > 0) {
            Set<Map.Entry<String, String>> entrySet = otherProgData.entrySet();
            try {
                for (Map.Entry<String, String> en : entrySet) {
                    String key = en.getKey();
                    String value = en.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        streamProg.addValue(key).addValue(":").addValue(value).appendSeparator();
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        String videoProg = ConfigDefault.getVideoRecommendListProgValue();
        if (!TextUtils.isEmpty(videoProg)) {
            streamProg.addValue("video_program").addValue(":").addValue(videoProg).appendSeparator();
        }
        Logger.info("NewsListModel","processGalaxyProg videoProg: " + videoProg);

        if (!streamProg.isEmpty()) {
            GalaxyManager.updateProgramProperties(streamProg.build());
        }
    }

    /**
     * The new value is always written to ConfigDefault, before the comparison, so oldProgram must
     * be read first.
     */
    public static void updateProgram(String newProgram,boolean force) {
        String oldProgram = ConfigDefault.getProgram("");
        ConfigDefault.setProgram(newProgram);

        // A program ending in digits, such as "abc12", is stored but not adopted into the field
        // unless forced. "abc" is adopted.
        if (!(Pattern.compile("\\d+$").matcher(newProgram).find()) || force) {
            program = newProgram;
            // && binds tighter than ||, so the event fires when the value is non-empty and differs
            // from the stored one, or whenever forced. The value "base" never fires it.
            if (!TextUtils.isEmpty(newProgram) && !newProgram.equals(oldProgram) || force) {
                if (!"base".equals(newProgram)) {
                    GalaxyEventSender.sendProgramEvent("头条_" + newProgram);
                }
            }
        }

        if (force) {
            setEnabled(true);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        NewsListProcessor.enabled = enabled;
    }

    /**
     * Only called for a pull refresh that saves, and never for sticky. It relabels cached items in
     * memory and hides the column's stored news off the calling thread.
     */
    private static void markInterestAndSave(List<NewsItemBean> blocks, final String columnId) {
        if (blocks == null || blocks.isEmpty()) {
            return;
        }

        for (NewsItemBean bean : blocks) {
            if (bean != null && "S".equals(bean.getInterest())) {
                bean.setInterest("XS");
            }
        }

        CoreContext.getExecutor().newTask(new Runnable() {
            @Override
            public void run() {
                NewsDbHelper.hideNewsInColumn(columnId);
            }
        }).enqueue();
    }

    /**
     * Counts items that have a docid and an interest of "S" or "M+". For example, [S with docid,
     * M+ without docid, XS with docid] gives 1.
     */
    public static int countInterestNews(List<NewsItemBean> list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }

        int count = 0;
        for (NewsItemBean bean : list) {
            if (bean != null && !TextUtils.isEmpty(bean.getDocid())) {
                if ("S".equals(bean.getInterest()) || "M+".equals(bean.getInterest())) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns null for an empty column id or response. Otherwise the order of steps matters: ads
     * and the program are read from the raw first item before any item is removed. Duplicates are
     * dropped before the cache is relabeled, because removeDuplicates also removes matched entries
     * from the cache list.
     */
    public static List<NewsItemBean> processNewsList(String columnId, List<NewsItemBean> talks, List<NewsItemBean> cache, boolean isSticky, boolean isRefresh, boolean anchorFlag, boolean save) {
        if (TextUtils.isEmpty(columnId) || talks == null || talks.isEmpty()) {
            return null;
        }
        List<NewsItemBean> newsItemList = new LinkedList<>(talks);
        if (newsItemList.isEmpty()) {
            return null;
        }

        processAds(columnId, newsItemList.get(0), isSticky, isRefresh);
        removeDuplicates(columnId, newsItemList, cache, isSticky, isRefresh, anchorFlag, save);
        if (save && isRefresh && !isSticky) {
            markInterestAndSave(cache, columnId);
        }
        removeTopItems(newsItemList);
        // The returned list is a new ArrayList built here, not the caller's list or the LinkedList
        // copy.
        List<NewsItemBean> list = expandSpecialItems(columnId, newsItemList);
        assignListOrder(columnId, list, isSticky, isRefresh, save);
        return list;
    }

    /**
     * Drops items from the new list in place. On a saving pull refresh it also edits the cached
     * list and deletes matching database rows.
     */
    private static void removeDuplicates(final String columnId, List<NewsItemBean> newNewsItemList, List<NewsItemBean> oldNewsItemList, boolean isSticky, boolean isRefresh, boolean anchorFlag, boolean save) {
        if (TextUtils.isEmpty(columnId) || newNewsItemList == null || newNewsItemList.isEmpty()) {
            return;
        }
        // idSet holds docids already kept from this response. cachedRecordSet holds cached docids
        // and stays empty for sticky loads, so sticky data is only deduplicated within itself.
        Set<String> idSet = new HashSet<>();
        Set<String> cachedRecordSet = new HashSet<>();
        if (!isSticky && oldNewsItemList != null && !oldNewsItemList.isEmpty()) {
            for (NewsItemBean bean : oldNewsItemList) {
                if (bean != null && !TextUtils.isEmpty(bean.getDocid())) {
                    cachedRecordSet.add(bean.getDocid());
                }
            }
        }

        Iterator<NewsItemBean> iterator = newNewsItemList.iterator();
        while (iterator.hasNext()) {
            NewsItemBean bean = iterator.next();
            // A null item gets an empty docid, so it is removed by the check below like an item
            // without a docid.
            final String docid = bean == null ? "" : bean.getDocid();
            if (TextUtils.isEmpty(docid) || idSet.contains(docid)) {
                //在本次返回中重复
                iterator.remove();
                Logger.info("NewsListModel", "Process data, remove net duplicated data: " + docid);
                continue;
            }

            if (cachedRecordSet.contains(docid)) { //缓存中有相同的
                // On load more, any item already in the cache is dropped and the cached copy is
                // kept.
                if (!isRefresh) {
                    iterator.remove();
                    Logger.info("NewsListModel", "Process data, load more, remove net duplicated data: " + docid);
                    continue;
                } else if (save && !anchorFlag) {
                    // indexOf relies on NewsItemBean.equals, so the match may differ from the
                    // docid match found through the set.
                    int indexInCache = oldNewsItemList != null ? oldNewsItemList.indexOf(bean) : -1;
                    if (indexInCache != -1) {
                        NewsItemBean old = oldNewsItemList.get(indexInCache);
                        // A cached row whose extra starts with "start|" is a special-topic header
                        // marked by expandSpecialItems. Both copies are kept, and the docid is
                        // still recorded so later repeats are dropped.
                        if (!TextUtils.isEmpty(old.getExtra())
                                && old.getExtra().startsWith("start|")) {
                            idSet.add(docid);
                            Logger.info("NewsListModel", "Process data, pull refresh, duplicated stashed block special: " + docid + ", do not remove");
                            continue;
                        }

                        // The cached list position is carried over to the new item, so a refreshed
                        // item keeps its place; a negative order is not copied.
                        int order = old.getListModeOrder();
                        if (order >= 0) {
                            bean.setListModeOrder(order);
                        }
                        oldNewsItemList.remove(indexInCache);
                        Logger.info("NewsListModel", "Process data, pull refresh, remove stashed duplicated news: " + docid);
                    }

                    // The database delete is queued even when indexOf found no cached entry.
                    CoreContext.getExecutor().newTask(new Runnable() {
                        @Override
                        public void run() {
                            NewsDbHelper.deleteByKeys(columnId, docid);
                        }
                    }).enqueue();
                }
            }

            idSet.add(docid);
        }
    }

    //过滤掉置顶的item（符合保留条件的除外）
    public static void removeTopItems(List<NewsItemBean> news) {
        if (news == null || news.isEmpty()) {
            return;
        }
        // An item that MainTopHelper treats as today's news is removed unless it holds several
        // documents.
        Iterator<NewsItemBean> iterator = news.iterator();
        while (iterator.hasNext()) {
            NewsItemBean bean = iterator.next();
            if (MainTopHelper.isTodayNews(bean)) {
                if (MainTopHelper.hasMultipleDocs(bean)) {
                    continue;
                }
                iterator.remove();
            }
        }
    }

    /**
     * Column extras are stored before anything else. The program is applied only when refreshing
     * the column whose id the code compares here. Ads are saved only for sticky data.
     */
    private static void processAds(String columnId, NewsItemBean first, boolean isSticky, boolean isRefresh) {
        updateColumnExtras(columnId, first, isSticky, isRefresh);
        if (isRefresh && "T1348647909107".equals(columnId)) { //头条
            applyProgram(columnId, first);
        }

        if (isSticky) {
            if ("T1351840906470".equals(columnId)) { //本地
                // For the local column the ads come from getAd and are copied into setAds, so
                // later getAds reads see the same list.
                saveAdsByColumn(columnId, first != null ? first.getAd() : null);
                if (first != null) {
                    first.setAds(first.getAd());
                }
            } else {
                saveAdsByColumn(columnId, first != null ? first.getAds() : null);
            }
        }
    }

    //保存频道级别的附加信息
    public static void updateColumnExtras(String columnId, NewsItemBean first,boolean isSticky, boolean isRefresh) {
        // A null first item or empty column id stores nothing.
        if (TextUtils.isEmpty(columnId) || first == null) {
            return;
        }

        if (isSticky) {
            NewsColumnModel.updateHasAd(columnId, first.getHasAD() + "");
        }

        if(isRefresh) {
            // When cityType is 1, the city type replaces hasHead as the stored head flag. For
            // example, cityType 1 with hasHead 0 stores "1".
            boolean isCitychange = 1 == first.getCityType() ? true : false;
            NewsColumnModel.updateHasHead(columnId, (isCitychange ? first.getCityType() : first.getHasHead()) + "", isSticky);
        }

    }

    private static void applyProgram(String columnId, NewsItemBean first) {
        if (TextUtils.isEmpty(columnId) || first == null) {
            return;
        }
        // A null program becomes "", and the update is not forced. getProgram below can therefore
        // still return the previous value when the new one ends in digits.
        updateProgram(first.getProgram() == null ? "" : first.getProgram(),false);
        try {
            NewsListProcessor.processGalaxyProg(getProgram(), first.getRecprog());
        } catch (OutOfMemoryError e) {
            Logger.error("NewsListModel", "processGalaxyProg: " + e);
        }
    }

    //处理专题
    private static List<NewsItemBean> expandSpecialItems(String columnId, List<NewsItemBean> newsItemList) {
        if (newsItemList == null || newsItemList.isEmpty()) {
            return newsItemList;
        }

        // Builds a new list. Null items are dropped; non-special items and special items that are
        // not expanded are copied as they are.
        List<NewsItemBean> list = new ArrayList<>();
        List<NewsItemBean> specialList = null;

        for (NewsItemBean bean : newsItemList) {
            if (bean == null) {
                continue;
            }

            if ("special".equals(bean.getSkipType())) {
                if ("T1351840906470".equals(columnId)) { //本地
                    specialList = bean.getLocalSpecialExtra();
                } else {
                    specialList = bean.getSpecialextra();
                }
                // A special item stays a single row when it has no children or its unfold mode is
                // 1 or 2.
                if (specialList == null || specialList.isEmpty() || bean.getUnfoldMode() == 1 || bean.getUnfoldMode() == 2 ) {
                    list.add(bean);
                    continue;
                }

                // Children without a docid are removed from the bean's own list, so this mutates
                // the input item.
                Iterator<NewsItemBean> iterator = specialList.iterator();
                while (iterator.hasNext()) {
                    NewsItemBean item = iterator.next();
                    //去掉无docid的item
                    if (item == null || TextUtils.isEmpty(item.getDocid())) {
                        iterator.remove();
                    }
                }

                // If every child was removed, the header itself is dropped from the result.
                if (specialList == null || specialList.isEmpty()) {
                    continue;
                }

                // Example: three children and skip id X give the rows start|3, item|X, item|X,
                // end|X. The last row also receives the header's special tip.
                bean.setExtra("start|" + specialList.size());
                list.add(bean);

                for (int i = 0; i < specialList.size(); i++) {
                    NewsItemBean specItem = specialList.get(i);

                    if (i == specialList.size() - 1) {
                        specItem.setExtra("end|" + bean.getSkipID());
                        specItem.setSpecialtip(bean.getSpecialtip());
                    } else {
                        specItem.setExtra("item|" + bean.getSkipID());
                    }
                    list.add(specItem);
                }
            } else {
                list.add(bean);
            }
        }

        return list;
    }

    /**
     * Removes skipped items in place and numbers the rest consecutively. Removed items do not
     * consume a number, so orders have no gaps.
     */
    private static void assignListOrder(String columnId, List<NewsItemBean> newsItemList, boolean isSticky, boolean isRefresh, boolean save) {
        if (TextUtils.isEmpty(columnId) || newsItemList == null || newsItemList.isEmpty()) {
            return;
        }

        NewsItemBean first = newsItemList.get(0);
        // Every item without its own refresh id shares the first item's id, or the current time in
        // milliseconds when the first item has none.
        String refreshId = first != null && !TextUtils.isEmpty(first.getRefreshId()) ? first.getRefreshId() :
                String.valueOf(System.currentTimeMillis());
        boolean isCityMode = CityHelper.isCityMode();

        // A refresh starts at 0. Load more continues after the stored count, so a count of 19
        // gives orders 20, 21 and so on.
        int listModeOrder = isRefresh ? 0 : NewsDbHelper.getFirstCount(columnId) + 1;
        int flowModeOrder = 0;
        Iterator<NewsItemBean> iterator = newsItemList.iterator();

        while (iterator.hasNext()) {
            NewsItemBean bean = iterator.next();
            if (shouldSkipBean(bean, isCityMode)) {
                iterator.remove();
                continue;
            }
            decorateItem(columnId, bean, listModeOrder + flowModeOrder, isSticky, isRefresh, refreshId);
            flowModeOrder++;
        }
    }


    /**
     * Returns true when the item must be skipped. In city mode "$" marks accepted sources and "#"
     * rejected ones; outside city mode the roles swap.
     */
    private static <T extends NewsItemBean> boolean stripSourceMarker(T bean, boolean isCityMode) {
        if (bean == null) {
            return true;
        }
        String source = bean.getSource();
        String entry = isCityMode ? "$" : "#";
        String exit = isCityMode ? "#" : "$";

        // In normal mode "abc$" or "$abc" is skipped, because a marker at either end means the
        // data belongs to the other mode.
        if (!TextUtils.isEmpty(source)
                && (source.startsWith(exit) || source.endsWith(exit))
                ) { //返回非本频道数据则跳过
            return true;
        }

        //去除「$」或「#」
        if (!TextUtils.isEmpty(source)
                && source.startsWith(entry)
                && source.length() > 1) {
            // Only one marker is stripped, leading first: "#abc" becomes "abc". A source that is
            // just the marker is left unchanged.
            bean.setSource(source.substring(1));
        } else if (!TextUtils.isEmpty(source)
                && source.endsWith(entry)
                && source.length() > 1) {
            bean.setSource(source.substring(0, source.length() - 1));
        }
        return false;
    }

    private static <T extends NewsItemBean> void resolveTitle(T bean) {
        if (bean == null) {
            return;
        }
        String ltitle = bean.getLtitle();
        // ltitle, when present, replaces the title.
        bean.setTitle(TextUtils.isEmpty(ltitle) ? bean.getTitle() : ltitle);
        String replaceName = bean.getReplaceName();

        // A replaceName containing the nickname placeholder replaces the whole title, with the
        // placeholder filled by the current profile's display nickname.
        if (!TextUtils.isEmpty(replaceName) && replaceName.contains("${user.nickname}")) {
            bean.setTitle(replaceName.replace("${user.nickname}", CommonManager.getInstance().getProfileManager().getData().getShowNickname(true)));
        }
    }

    private static <T extends NewsItemBean> void joinImageUrls(T bean) {
        if (bean == null) {
            return;
        }
        // Falls back to imgnewextra only when imgextra is null or empty.
        List<NewsItemBean.ImgextraBean> urlList = bean.getImgextra();
        if (urlList == null || urlList.isEmpty()) {
            urlList = bean.getImgnewextra();
        }
        if (urlList == null || urlList.isEmpty()) {
            return;
        }

        // The bean's main image comes first. For example, imgsrc "a" with extras "b" and "c" gives
        // "a,b,c"; empty extras are skipped.
        String urls = bean.getImgsrc();
        urls = TextUtils.isEmpty(urls) ? "" : (urls + ",");
        for (int i = 0; i < urlList.size(); i++) {
            String imgsrcTemp = urlList.get(i).getImgsrc();
            if (TextUtils.isEmpty(imgsrcTemp)) {
                continue;
            } else {
                if (i == urlList.size() - 1) {
                    urls += imgsrcTemp;
                } else {
                    urls += imgsrcTemp + ",";
                }
            }
        }
        if (!TextUtils.isEmpty(urls)) {
            bean.setImgsetUrls(urls);
        }
    }

    private static void decorateItem(String columnId, NewsItemBean bean, int order, boolean isSticky, boolean isRefresh, String refreshId) {
        if (TextUtils.isEmpty(columnId) || bean == null) {
            return;
        }
        // The list order is set only for sticky data, while the flow order is always set, so
        // non-sticky items keep a list order carried over in removeDuplicates.
        if (isSticky) {
            bean.setListModeOrder(order);
        }
        bean.setFlowModeOrder(order);

        if (!isRefresh) {
            bean.setLoadMore("1");
        }
        bean.setColumnId(columnId);
        // An item's own refresh id wins, and the resulting id is copied into its video info.
        bean.setRefreshId(!TextUtils.isEmpty(bean.getRefreshId()) ? bean.getRefreshId() : refreshId);
        // 将 refreshId 带入到 videoinfo 中
        if(null != bean.getVideoinfo()) {
            bean.getVideoinfo().setRefreshId(bean.getRefreshId());
        }


    }

    public static void saveAdsByColumn(String columnId, List<NewsHeaderFillerItemBean> itemBeen) {
        if(TextUtils.isEmpty(columnId)) {
            return;
        }

        // Stored ads are always cleared first, so a null or empty list leaves the column with no
        // saved ads.
        ConfigDefault.removeNewsAdByColumnId(columnId);
        if (!CollectionUtils.isEmpty(itemBeen)) {
            for (NewsHeaderFillerItemBean fillerItemBean : itemBeen) {
                fillerItemBean.setColumnId(columnId);
            }
            String s = GsonUtils.toJson(CollectionUtils.toArray(itemBeen, NewsHeaderFillerItemBean.class));
            if (!TextUtils.isEmpty(s)) {
                ConfigDefault.setNewsAdByColumnId(columnId, s);
            }

        }
    }

    public static List<NewsHeaderFillerItemBean> loadAdsByColumn(String columnId) {
        if (TextUtils.isEmpty(columnId)) {
            return null;
        }

        // Reads back the JSON array written by saveAdsByColumn, using an empty string as the
        // default.
        String s = ConfigDefault.getNewsAdByColumnId(columnId, "");
        return CollectionUtils.asList(GsonUtils.fromJson(s, NewsHeaderFillerItemBean[].class));
    }

    public static String[] splitByspace(String replaceName) {
        if (TextUtils.isEmpty(replaceName)) {
            return null;
        }
        try {
            // Splits on single spaces after trimming, so "a  b" gives ["a", "", "b"]. Any
            // exception yields null.
            return replaceName.trim().split(" ");
        } catch (Exception e) {
        }
        return null;
    }

    public static String selectTrimmed(String[] strings) {
        if (strings == null || strings.length == 0) {
            return null;
        }
        // The second element is preferred: ["x", "y"] gives "y", while ["a", "", "b"] falls back
        // to "a".
        if (strings.length > 1 && !TextUtils.isEmpty(strings[1])) {
            return strings[1].trim();
        } else if (!TextUtils.isEmpty(strings[0])) {
            return strings[0].trim();
        }
        return null;
    }

    /**
     * Returns the column name currently held by ColumnState.
     */
    public static String getCurrentChannel(){
        String columnName = ColumnState.getColumnName();
        return columnName;
    }

    /**
     * Mutates the bean. The title and image fields are filled only when the source check keeps the
     * item, and a null bean is always skipped.
     */
    public static <T extends NewsItemBean> boolean shouldSkipBean(T bean, boolean isCityMode) {
        if (bean == null) {
            return true;
        }
        if (stripSourceMarker(bean, isCityMode)) {
            return true;
        }
        resolveTitle(bean);
        joinImageUrls(bean);
        return false;
    }
}
