/*
 * Turns a comment-column JSON response into list items and prepares them for display.
 * parseCommentColumn reads up to two head news items from headlist and builds one
 * NewCommentColumnItemBean per doc/comment-id entry in commentlist, looking documents and comments
 * up in the response's maps, sorting each thread by build level and folding the middle of long
 * threads. formatList then runs on those items before they reach the adapter: on load-more it
 * drops items the adapter already holds, and it rewrites doc titles and comment text once each,
 * guarded by the beans' formatted flags. The cache write and reportExposure use the same fixed
 * column key, and getLastComment gives CommentShareHelper the last comment of a thread.
 */
package com.netease.newsreader.newarch.news.list.comment;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.newarch.base.RequestResult;
import com.netease.newsreader.newarch.bean.ArrayDataBean;
import com.netease.newsreader.newarch.bean.NewCommentColumnCommentBean;
import com.netease.newsreader.newarch.bean.NewCommentColumnDataBean;
import com.netease.newsreader.newarch.bean.NewCommentColumnItemBean;
import com.netease.newsreader.newarch.bean.NewCommentColumnOriginDocBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewsListProcessor;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.util.scheme.UrlRouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentColumnParser {

    /**
     * Returns null only when the try block ends in a JSONException; otherwise both lists are
     * returned, and either may be empty, so callers must check for null before reading them.
     */
    @Nullable
    public static RequestResult<IListBean, List<NewsItemBean>> parseCommentColumn(String requestResponse, boolean isCache, final ParamsCommentsArgsBean argsBean) {
        List<IListBean> dataList = new ArrayList<>();
        List<NewsItemBean> headsList = new ArrayList<>();

        try {
            JSONObject object = new JSONObject(requestResponse);

            JSONArray headArray = object.optJSONArray("headlist");
            if (headArray != null) {

                int totalCount = headArray.length();
                // At most two head items are shown: 5 entries give 2 and 1 entry gives 1. Entries
                // that fail to parse are skipped, so headsList can end up shorter than showCount.
                int showCount = totalCount > 2 ? 2 : totalCount;

                for (int i = 0; i < showCount; i++) {
                    String conetnt = headArray.optString(i);
                    NewsItemBean item = GsonUtils.fromJson2(conetnt, NewsItemBean.class);

                    if (item != null) {
                        headsList.add(item);
                    }
                }

                // The whole raw response is cached, not just the head part, and only when headlist
                // is present and isCache is set.
                if (isCache) {
                    FileCacheUtils.saveCache(BaseApplication.getInstance(), "T1419315959525", requestResponse);
                }
            }

            // optString yields an empty string when commentlist is absent, and the null check
            // below covers a bean that could not be built from it.
            NewCommentColumnDataBean columnDataBean = GsonUtils.fromJson2(object.optString("commentlist"), NewCommentColumnDataBean.class);

            // All three parts must be present and non-empty; otherwise dataList stays empty while
            // the head items are still returned.
            if (DataUtils.isNotNull(columnDataBean)
                    && DataUtils.isNotEmpty(columnDataBean.getCommentIdsAndDocId())
                    && DataUtils.isNotEmpty(columnDataBean.getDocMap())
                    && DataUtils.isNotEmpty(columnDataBean.getCommentMap())) {

                Map<String, NewCommentColumnOriginDocBean> columnOriginDocBeanMap = columnDataBean.getDocMap();
                Map<String, NewCommentColumnCommentBean> columnCommentBeanMap = columnDataBean.getCommentMap();

                for (NewCommentColumnDataBean.DocAndCommentId idsAndDoc : columnDataBean.getCommentIdsAndDocId()) {
                    if (idsAndDoc == null) {
                        continue;
                    }
                    String docId = idsAndDoc.getDocId();
                    String commentIds = idsAndDoc.getCommentIds();

                    NewCommentColumnOriginDocBean docBean = columnOriginDocBeanMap.get(docId);

                    // An entry is skipped when its doc id or id string is empty or when docMap has
                    // no document for it, so only threads with a known document become items.
                    if (TextUtils.isEmpty(docId) || TextUtils.isEmpty(commentIds) || !DataUtils.isNotNull(docBean)) {
                        continue;
                    }

                    // commentIds is a comma-separated list, and each comment is found under the
                    // key docId_id: doc "D1" with ids "11,12" looks up "D1_11" and "D1_12". Ids
                    // with no match are dropped, and every comment found starts out expanded.
                    String[] array = commentIds.split(",");
                    List<NewCommentColumnCommentBean> beans = new ArrayList<>(array.length);

                    for (String id : array) {
                        NewCommentColumnCommentBean columnCommentBean = columnCommentBeanMap.get(String.format("%s_%s", docId, id));
                        if (DataUtils.isNotNull(columnCommentBean)) {
                            columnCommentBean.setContentExpand(true);
                            beans.add(columnCommentBean);
                        }
                    }

                    // Sorts by ascending build level; Collections.sort is stable, so comments with
                    // equal levels keep their order from the id string.
                    Collections.sort(beans, new Comparator<NewCommentColumnCommentBean>() {
                        @Override
                        public int compare(NewCommentColumnCommentBean lhs, NewCommentColumnCommentBean rhs) {
                            return lhs.getBuildLevel() - rhs.getBuildLevel();
                        }
                    });

                    int listSize = beans.size();

                    // Collapse the middle of long threads: keep the first and last comments, fold the rest
                    if (argsBean != null && listSize > argsBean.getDisplayInitNum()) {
                        // Worked case with 8 comments c0..c7, displayBeforeNum 2, displayAfterNum
                        // 2 and displayInitNum 5: c0 and c1 are kept, c2 is kept but collapsed,
                        // c3, c4 and c5 are removed, and c6 and c7 are kept, leaving c0, c1, c2,
                        // c6, c7.
                        Iterator<NewCommentColumnCommentBean> iter = beans.iterator();
                        int position = 0;
                        while (iter.hasNext()) {
                            NewCommentColumnCommentBean bean = iter.next();
                            // The comment at index displayBeforeNum stays in the list with its
                            // content collapsed and marks where comments were folded away.
                            if (position == argsBean.getDisplayBeforeNum()) {
                                bean.setContentExpand(false);
                                position++;
                                continue;
                            }
                            // position is not advanced on a removal and beans.size() shrinks
                            // instead, so removal stops once exactly displayAfterNum comments
                            // remain after the current one.
                            if (position > argsBean.getDisplayBeforeNum() && (beans.size() - position) > argsBean.getDisplayAfterNum()) {
                                iter.remove();
                            } else {
                                position++;
                            }
                        }
                    }

                    // The item keeps the raw id string, which removeDuplicates later uses in its
                    // key.
                    dataList.add(new NewCommentColumnItemBean(commentIds, docBean, beans));
                }
            }

        } catch (JSONException e) {
            return null;
        }
        return new RequestResult<>(dataList, headsList);
    }

    public static void reportExposure(List<NewsItemBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        NewsListProcessor.updateColumnExtras("T1419315959525", list.get(0), true, true);
    }

    /**
     * Returns the same list it was given after changing its items in place. A refresh keeps every
     * item; a load-more with an adapter first drops duplicates, and other kinds of IListBean pass
     * through untouched.
     */
    public static List<IListBean> formatList(List<IListBean> requestList, boolean isRefresh, ListAdapter2<IListBean, CommonHeaderData<ArrayDataBean<NewsItemBean.WapPortalEntity>>> adapter) {

        List<IListBean> list = requestList;

        if (!isRefresh && adapter != null) {
            list = removeDuplicates(requestList, adapter.getItems());
        }

        if (list == null || list.isEmpty()) {
            return list;
        }

        for (IListBean bean : list) {
            if (bean instanceof NewCommentColumnItemBean) {
                NewCommentColumnItemBean columnItemBean = (NewCommentColumnItemBean) bean;

                NewCommentColumnOriginDocBean docBean = columnItemBean.getDocBean();

                // The formatted flags stop a bean that passes through again from getting a second
                // label prefix or a second decode.
                if (docBean != null && !docBean.isFormatted()) {
                    docBean.setTitle(buildDocTitle(docBean));
                    docBean.setFormatted(true);
                }

                List<NewCommentColumnCommentBean> commentBeans = columnItemBean.getCommentBeans();

                for (NewCommentColumnCommentBean commentBean : commentBeans) {
                    if (commentBean != null && !commentBean.isFormatted()) {
                        commentBean.setContent(formatContent(commentBean.getContent()));
                        commentBean.setFormatted(true);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Removes items from requestList in place whose doc id and comment-id string repeat an item in
     * adapterList or an earlier one in requestList. requestList must be modifiable because
     * Iterator.remove is used.
     */
    private static List<IListBean> removeDuplicates(List<IListBean> requestList, List<IListBean> adapterList) {
        if (requestList == null || requestList.isEmpty()) {
            return requestList;
        }

        Iterator<IListBean> iter = requestList.iterator();

        Map<String, NewCommentColumnItemBean> items = new HashMap<>();

        if (adapterList != null) {
            for (IListBean adapterBean : adapterList) {
                if (adapterBean instanceof NewCommentColumnItemBean) {
                    NewCommentColumnItemBean adapterItem = (NewCommentColumnItemBean) adapterBean;
                    // Key is docId_commentIds, for example doc "D1" with ids "11,12" gives
                    // "D1_11,12"; a missing doc bean gives "_11,12".
                    items.put(String.format("%s_%s", adapterItem.getDocBean() == null ? "" : adapterItem.getDocBean().getDocId(), adapterItem.getCommentIds()), adapterItem);
                }
            }
        }

        while (iter.hasNext()) {
            IListBean bean = iter.next();

            if (bean instanceof NewCommentColumnItemBean) {
                NewCommentColumnItemBean columnItemBean = (NewCommentColumnItemBean) bean;
                String id = String.format("%s_%s", columnItemBean.getDocBean() == null ? "" : columnItemBean.getDocBean().getDocId(), columnItemBean.getCommentIds());

                // The first occurrence is kept and later repeats are removed, whether the first
                // came from the adapter or from earlier in requestList.
                if (items.containsKey(id)) {
                    iter.remove();
                } else {
                    items.put(id, columnItemBean);
                }
            }
        }

        return requestList;
    }

    /**
     * Any exception while decoding yields an empty string, so content that cannot be decoded is
     * blanked rather than left raw.
     */
    private static String formatContent(String content) {
        String result = "";
        try {
            result = UrlUtils.decode(content);
        } catch (Exception e) {

        }
        return result;
    }

    private static String buildDocTitle(NewCommentColumnOriginDocBean bean) {

        if (bean == null) {
            return "";
        }

        String url = bean.getUrl();

        String label = "原文：";

        // The photo-set check runs first and wins if a URL matches both tests; an empty URL keeps
        // the default label.
        if (!TextUtils.isEmpty(url)) {
            if (UrlRouter.isPhotoSetUrl(url)) {
                label = "原图：";
            } else if (UrlRouter.isVideoUrl(url)) {
                label = "原视频：";
            }
        }

        return label + bean.getTitle();
    }

    @Nullable
    public static NewCommentColumnCommentBean getLastComment(@Nullable NewCommentColumnItemBean bean) {
        if (bean == null) {
            return null;
        }
        List<NewCommentColumnCommentBean> list = bean.getCommentBeans();

        if (DataUtils.isNotEmpty(list)) {
            return list.get(list.size() - 1);
        } else {
            return null;
        }
    }
}
