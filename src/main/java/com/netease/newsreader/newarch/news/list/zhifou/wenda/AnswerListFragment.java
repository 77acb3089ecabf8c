/*
 * Loads and shows one tab's page of answers to a single question. onViewCreated copies the
 * question id, name, top recommend id and list type out of the fragment arguments. buildRequest
 * turns them into a paged request whose cursor is the timestamp of the first loaded item on
 * refresh or the last one on load-more. The parser unwraps the response's data.dataList into
 * NewsItemBean items. Clicks on answer items with the code 8002 open a share of that answer
 * labelled with the question name; every other click goes to the base list handler.
 */
package com.netease.newsreader.newarch.news.list.zhifou.wenda;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.base.stragety.refresh.StrategyFactory;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.newarch.news.list.zhifou.wenda.share.ShareBean2;
import com.netease.newsreader.newarch.news.list.zhifou.wenda.share.ShareHelper;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseDataBean;
import com.netease.nr.base.request.RequestBuilder;

import java.util.List;

/**
 * 回答列表的fragment
 */
public class AnswerListFragment extends NewarchNewsListFragment<CommonHeaderData> {

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected ListAdapter2 provideAdapter() {
        return createListAdapter();
    }

    private String questionName;
    private String questionId;
    private String topRecommendId;
    private String answerListType;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The fields are filled before super.onViewCreated so they already hold their values when
        // the base setup runs. The argument keys match the ones WendaDetailFragment's TabAdapter
        // writes.
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        questionId = args.getString("questionId");
        questionName = args.getString("questionName");
        topRecommendId = args.getString("topRecommendId");
        answerListType = args.getString("answer_list_type");

        super.onViewCreated(view, savedInstanceState);
        // This runs after the base setup, so pull-to-refresh stays off even if that setup enabled
        // it.
        setPullRefreshEnabled(false);
    }

    /**
     * The value goes to buildQuestionListRequest as the last argument: "1" for a refresh and "2"
     * for a load-more.
     */
    protected String getRequestType(boolean refresh) {
        return refresh ? "1" : "2";
    }

    @Override
    public VolleyRequest<List<NewsItemBean>> buildRequest(boolean isRefresh) {
        // The request carries the question id, the tab's list type, the cursor timestamp, the top
        // recommend id and the refresh/load-more flag. The fragment itself is set as the request
        // tag and as the post-processor.
        ConfigRequest<List<NewsItemBean>> request = new ConfigRequest<List<NewsItemBean>>(
                RequestBuilder.buildQuestionListRequest(questionId, answerListType,
                        getCursorTime(isRefresh), topRecommendId, getRequestType(isRefresh)), new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String response) {
                return parseList(response);
            }

            // Returns null at the first missing level: no parsed envelope, no data object, or a
            // dataList that is absent or empty. For example, {"data":{"dataList":[]}} yields null,
            // not an empty list. Only a non-empty array is deserialized into NewsItemBean items.
            public List<NewsItemBean> parseList(String response) {
                BaseDataBean<JsonObject> result = GsonUtils.fromJsonType(response, new TypeToken<BaseDataBean<JsonObject>>() {
                });
                if (!CollectionUtils.isValid(result)) {
                    return null;
                }
                JsonObject jsonObject = result.getData();
                if (!CollectionUtils.isValid(jsonObject)) {
                    return null;
                }
                JsonArray array = jsonObject.getAsJsonArray("dataList");
                if (array == null || array.size() == 0) {
                    return null;
                }
                return GsonUtils.fromJsonElementType(array, new TypeToken<List<NewsItemBean>>() {
                });
            }
        });
        request.setRequestTag(this);
        request.setPostProcessor(this);
        return request;
    }

    @Override
    protected void loadOnUserVisible() {

    }

    @Override
    protected List<NewsItemBean> loadLocalNews() {
        return null;
    }

    /**
     * An empty list always gives cursor 0, whatever the direction. Otherwise, with items whose
     * timestamps are 500, 300 and 100 in list order, a refresh sends 500 and a load-more sends
     * 100.
     */
    protected long getCursorTime(boolean isRefresh) {
        long cursorTime = 0;
        if (CollectionUtils.isEmpty(getDataList2())) {
            cursorTime = 0;
        } else {
            if (isRefresh) {
                cursorTime = getFirstItemTimestamp();
            } else {
                cursorTime = getLastItemTimestamp();
            }
        }
        return cursorTime;
    }

    /**
     * Both helpers index into getDataList2 directly, so they rely on getCursorTime having already
     * checked that the list is not empty.
     */
    protected long getFirstItemTimestamp() {
        return getDataList2().get(0).getTimestamp();
    }

    protected long getLastItemTimestamp() {
        return getDataList2().get(getDataList2().size() - 1).getTimestamp();
    }

    @Override
    protected NewsListAdapter<CommonHeaderData<CommonHeaderData>> createListAdapter() {
        return new NewsListAdapter<>(getImageLoader());
    }

    @Override
    protected ListStrategy createCacheStrategy(String fileName) {
        return StrategyFactory.createDefault();
    }

    /**
     * The share path is taken only when all of these hold: the holder is a ListItemHolder, its
     * data is a NewsItemBean, isAnswerItem accepts that bean, and the position code equals 8002.
     * In that case the answer is shared through ShareHelper with the question name, and the method
     * returns without calling super. Every other combination is handled by the base class.
     */
    @Override
    public void onItemClick3(BaseViewHolder holder, int position) {
        if (holder instanceof ListItemHolder) {
            Object data = (holder).getData3();
            if (data instanceof NewsItemBean) {
                NewsItemBean newsBean = ((NewsItemBean) data);
                if (isAnswerItem(newsBean)) {
                    if (position == 8002) {
                        ShareBean2 bean = ShareHelper.fromNewsItem(newsBean, questionName);
                        ShareHelper.share(getActivity(), bean, "feed_share", "列表分享");
                        return;
                    }
                }
            }
        }
        super.onItemClick3(holder, position);
    }

    /**
     * Returns true only for skip type "rec_answer" or "longtext_answer". An invalid bean or any
     * other skip type, null included, gives false.
     */
    private boolean isAnswerItem(NewsItemBean newsBean) {
        if (!CollectionUtils.isValid(newsBean)) {
            return false;
        }
        String skipType = newsBean.getSkipType();
        if (!("rec_answer".equals(skipType) || "longtext_answer".equals(skipType))) {
            return false;
        }
        return true;
    }
}
