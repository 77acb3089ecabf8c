/*
 * Downloads news for a fixed set of channels for offline reading and keeps each channel's stored
 * list within 50 entries. startOffline2 registers with OfflineNotifier so that a cancel flips the
 * volatile flag. For each channel it then fetches up to 50 items, caches the full detail page of
 * each item not yet cached, and trims stored rows so old plus new stay at most 50. Finally it
 * saves all kept beans and reports their count. Progress reaches the caller only through Handler
 * messages: what 2 for each processed item, and what 1 once at the end.
 */
package com.netease.nr.biz.offline.newarch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.newarch.news.detailpage.DetailPageUtils;
import com.netease.newsreader.newarch.news.detailpage.bean.DetailPageBean;
import com.netease.nr.base.db.cache.OfflineNewsTable;
import com.netease.nr.biz.news.detailpage.DetailPageParams;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.netease.nr.biz.offline.newarch.repo.OfflineLocalDataSource;
import com.netease.nr.biz.offline.newarch.repo.OfflineNewsBean;

import java.util.ArrayList;
import java.util.List;

public class OfflineController implements OfflineNotifier.OfflineStateListener {

    /**
     * Ordered id and name pairs. This order sets both the download order and the order returned by
     * getChannelIds.
     */
    private static List<Pair<String, String>> channels = new ArrayList<>();

    static {
        channels.add(new Pair<String, String>("T1467284926140", "要闻"));
        channels.add(new Pair<String, String>("T1348648517839", "娱乐"));
        channels.add(new Pair<String, String>("T1348649079062", "体育"));
        channels.add(new Pair<String, String>("T1348648756099", "财经"));
        channels.add(new Pair<String, String>("T1348649580692", "科技"));
        channels.add(new Pair<String, String>("T1348654060988", "汽车"));
        channels.add(new Pair<String, String>("T1350383429665", "轻松一刻"));
        channels.add(new Pair<String, String>("T1348648141035", "军事"));
        channels.add(new Pair<String, String>("T1348650593803", "时尚"));
        channels.add(new Pair<String, String>("T1348650839000", "情感"));
    }

    public static String getChannelName(String columnId) {
        for (Pair<String, String> pair : channels) {
            if (pair.first.equals(columnId)) {
                return pair.second;
            }
        }
        // Ids outside the list, including null, give null.
        return null;
    }

    public static List<String> getChannelIds() {
        List<String> ids = new ArrayList<>();
        for (Pair<String, String> pair : channels) {
            ids.add(pair.first);
        }
        return ids;
    }

    public static void openDetail(Context context, String docId, String columnId) {
        Bundle args = new Bundle();
        args.putString("news_detail_from", "news_detail_offline");
        Intent intent = NewsPageActivity.createIntentFromParams(context, new DetailPageParams.DetailPageParamsBuilder(docId).columnId(columnId)
                .extras(args).build());
        // When no intent can be built, nothing is started.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    private volatile boolean cancelled;

    private OfflineNewsFetcher fetcher;

    public OfflineController() {
        fetcher = new OfflineNewsFetcher();
    }

    /**
     * Runs every download on the calling thread and returns only when done. A cancel stops further
     * work, but the beans gathered so far are still saved and counted in the final what 1 message,
     * whose arg1 is the bean count.
     */
    public void startOffline2(Handler handler) {
        OfflineNotifier.addStateListener(this);
        List<OfflineNewsBean> beans = downloadColumns(handler);
        OfflineNewsTable.saveOfflineNews(beans);
        OfflineNotifier.removeStateListener(this);
        handler.obtainMessage(1, beans.size(), 0).sendToTarget();
    }

    @NonNull
    private List<OfflineNewsBean> downloadColumns(Handler handler) {
        List<String> columnIds = getChannelIds();
        List<OfflineNewsBean> newsBeans = new ArrayList<>();
        for (String columnId : columnIds) {
            // Checked before each channel and, in filterNewsToSave, before each item, so a cancel
            // takes effect once the current item finishes.
            if (cancelled) {
                break;
            }
            List<OfflineNewsBean> list = loadNewsList(columnId);
            if (list == null || list.isEmpty()) {
                continue;
            }

            List<OfflineNewsBean> filtered = filterNewsToSave(list, columnId, handler);

            // Trimming runs before the new beans are saved, so the count read from the table
            // covers only rows stored before this run.
            trimOverflow(filtered, columnId);

            newsBeans.addAll(filtered);
        }
        return newsBeans;
    }

    private List<OfflineNewsBean> loadNewsList(String columnId) {
        return fetcher.fetchNewsList(columnId, 0, 50);
    }

    // Keeps at most 50 stored news per column by dropping the surplus
    private void trimOverflow(@NonNull List<OfflineNewsBean> newsBeans, String columnId) {
        int originalCount = OfflineNewsTable.countOfflineNews(columnId);
        int newCount = newsBeans.size();
        // For example, 40 stored plus 15 kept gives 5, so 5 doc ids are loaded, their cached
        // detail pages removed and 5 rows deleted. 30 plus 15 gives -5, and nothing is removed.
        int overCount = originalCount + newCount - 50;
        Logger.info("NR-----Offline----", "OfflineController--------- startOffline() ---------- overCount ----- : " + overCount);
        if (overCount > 0) {
            List<String> docIds = OfflineNewsTable.loadOfflineDocIds(columnId, overCount);
            deleteNews(docIds);
            OfflineNewsTable.deleteOfflineNews(columnId, overCount);
        }
    }

    private List<OfflineNewsBean> filterNewsToSave(@NonNull List<OfflineNewsBean> originList, String columnId, Handler handler) {
        int count = 0;
        List<OfflineNewsBean> newsBeans = new ArrayList<>();
        for (OfflineNewsBean bean : originList) {
            if (cancelled) {
                break;
            }
            String docId = bean.getDocId();
            // Only beans whose detail page was newly cached are kept. Beans already cached or
            // failing to download are dropped but still counted.
            if (shouldSave(docId)) {
                bean.setColumnId(columnId);
                bean.setUpdateTime(System.currentTimeMillis());
                newsBeans.add(bean);
            }
            count++;
            // arg1 is the running count of items processed in this channel, saved or not, and obj
            // is the channel id.
            handler.obtainMessage(2, count, 0, columnId).sendToTarget();
        }
        return newsBeans;
    }

    private void deleteNews(List<String> docIds) {
        if (docIds == null || docIds.isEmpty()) {
            return;
        }
        for (String docId : docIds) {
            OfflineLocalDataSource.getInstance().removeDetailPage(docId);
        }
    }

    private boolean shouldSave(String docId) {
        if (TextUtils.isEmpty(docId)) {
            return false;
        }

        // An already cached page means the item is neither fetched again nor added to the list to
        // save.
        if (OfflineLocalDataSource.getInstance().getDetailPage(docId) != null) {
            return false;
        }

        return fetchAndCacheDetail(docId);
    }

    private boolean fetchAndCacheDetail(String docId) {
        // An empty result counts as a failure and caches nothing.
        String json = DetailPageUtils.fetchPageContent(docId, "full");
        if (!TextUtils.isEmpty(json)) {
            DetailPageBean detailPageBean = new DetailPageBean();
            detailPageBean.setPageData(json);
            OfflineLocalDataSource.getInstance().saveDetailPage(docId, detailPageBean);
            return true;
        }
        return false;
    }

    @Override
    public void onCancel() {
        // Set from whichever thread calls OfflineNotifier.notifyCancel, hence volatile. Nothing
        // here resets it, so a cancelled controller cannot run again.
        cancelled = true;
    }

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onProgress(int progress) {

    }
}
