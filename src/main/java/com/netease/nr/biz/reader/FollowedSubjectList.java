/*
 * Loads the signed-in user's followed subjects from the motif follow-list API and keeps up to
 * pageSize of them in a local list. load builds a cursor request, parses the body through
 * parseResponse, and lets a post-processor hand the parsed list to replaceItems; the response
 * listener then reports the outcome to the single LoadListener. The truncated and loadFailed flags
 * are state that callers read after onResult. Requests are tagged with this instance, so cancel
 * can drop any still queued.
 */
package com.netease.nr.biz.reader;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.constants.ApiUrls;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.base.request.gateway.reader.motif.NGReaderFollowedMotifResponse;
import com.netease.nr.biz.reader.subject.bean.SubjectItemBean;

import java.util.ArrayList;
import java.util.List;

public class FollowedSubjectList {
    /**
     * Live list that getItems hands out; replaceItems holds a lock on this object while it clears
     * and refills it.
     */
    private final List<SubjectItemBean> items = new ArrayList<>();
    /**
     * Cap on how many items replaceItems keeps: a response of 20 beans keeps the first 15 and sets
     * truncated.
     */
    public final int pageSize = 15;

    /**
     * Cursor sent with the request; parseResponse moves it to the last parsed bean's cursor, but
     * load resets it to 0 before every request.
     */
    private long cursor = 0;

    private boolean truncated;//数据是否被截断
    /**
     * Only changed through setHasMore; load never sets it.
     */
    private boolean hasMore;
    /**
     * Set to false on success or when not logged in, and to true only on a request error.
     */
    private boolean loadFailed;

    private LoadListener listener;

    public void load(final boolean refresh) {
        // Without a login no request is sent, and the listener gets success and error both false,
        // which differs from a network error (error true).
        if (!CommonManager.getInstance().getAccountManager().isLogin()) {
            setLoadFailed(false);
            if (listener != null) {
                listener.onResult(refresh, false, false);
            }
            return;
        }
        // Each load replaces the whole list, so it asks for the first page again.
        cursor = 0;
        Request2 request = RequestBuilder.buildCursorListByNameRequest(cursor, ApiUrls.MotifApi.myFollowMotifListUrl, true);
        VolleyRequest volleyRequest = new ConfigRequest<>(request, new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String response) {
                return parseResponse(response);
            }
        });

        // Tags the request with this instance only when it has no tag, so that cancel() can find
        // it through VolleyManager.cancelByTag.
        if (volleyRequest.getTag() == null) {
            volleyRequest.setRequestTag(this);
        }

        volleyRequest.setPostProcessor(new VolleyRequest.ResponseProcessor() {
            @Override
            public Object process(Object parsedResponse) {
                // The parser returns either a list or null; a null list reaches replaceItems,
                // which then only empties the stored items.
                List<SubjectItemBean> beans = (List<SubjectItemBean>) parsedResponse;
                replaceItems(beans);
                return beans;
            }
        });
        volleyRequest.setListener(new ResponseListener<List<SubjectItemBean>>() {
            @Override
            public void onResponse(int reqId, List<SubjectItemBean> bean) {
                // Clears any failure flag left by an earlier error before notifying the listener.
                setLoadFailed(false);
                if (listener != null) {
                    listener.onResult(refresh, true, false);
                }

            }

            @Override
            public void onError(int reqId, VolleyError error) {
                setLoadFailed(true);
                if (listener != null) {
                    listener.onResult(refresh, false, true);
                }
            }
        });
        VolleyManager.add((Request) volleyRequest);
    }

    public void cancel() {
        VolleyManager.cancelByTag(this);
    }

    /**
     * Returns null for an empty body, a missing response or data, a code other than "0", an empty
     * list, or any exception during parsing. Otherwise it moves cursor to the last bean's cursor,
     * stamps every bean with one shared refresh id, and returns the list.
     */
    protected List<SubjectItemBean> parseResponse(String response) {
        if (!DataUtils.isNotEmpty(response)) {
            return null;
        }
        try {
            NGReaderFollowedMotifResponse followedMotifResponse = GsonUtils.fromJsonType(response, new TypeToken<NGReaderFollowedMotifResponse>() {
            });
            if (!DataUtils.isNotNull(followedMotifResponse)
                    || !DataUtils.isNotNull(followedMotifResponse.getData())
                    || !"0".equals(followedMotifResponse.getCode())) {
                return null;
            } else {
                NGReaderFollowedMotifResponse.NGFollowedMotifListData data = followedMotifResponse.getData();
                List<SubjectItemBean> finalBeans = data.getDataList();

                //空数据
                if (finalBeans == null || finalBeans.isEmpty()) {
                    return null;
                }
                // A null last element leaves cursor at its previous value.
                final SubjectItemBean lastBean = finalBeans.get(finalBeans.size() - 1);
                if (lastBean != null) {
                    cursor = lastBean.getCursor();
                }

                // One timestamp for the whole batch, so every bean from the same response carries
                // the same refreshId.
                long refreshId = System.currentTimeMillis();//标识是同一批
                for (SubjectItemBean bean : finalBeans) {
                    bean.setRefreshId(refreshId);
                }

                return finalBeans;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always clears the stored items first, so a null or empty input leaves the list empty and
     * truncated unchanged.
     */
    public void replaceItems(List<SubjectItemBean> beans) {
        if (items == null) {
            return;
        }
        synchronized (items) {
            //先清空
            items.clear();

            if (!DataUtils.isNotEmpty(beans)) {
                return;
            }

            //只保留15条
            if (beans.size() > pageSize) {
                truncated = true;
                items.addAll(beans.subList(0, pageSize));
            } else {
                truncated = false;
                items.addAll(beans);
            }

        }
    }

    /**
     * Returns the internal list itself, not a copy, so later replaceItems calls change what
     * callers hold.
     */
    public List<SubjectItemBean> getItems() {
        return items;
    }

    public boolean getTruncated() {
        return truncated;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean getLoadFailed() {
        return loadFailed;
    }

    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public interface LoadListener {
        /**
         * isRefresh echoes load's argument. The pairs sent are (false,false) when not logged in,
         * (true,false) on a response, and (false,true) on an error.
         */
        public void onResult(boolean isRefresh, boolean success, boolean error);
    }
}
