package com.netease.nr.biz.plugin.searchnews.bean;

import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.nr.biz.plugin.searchnews.adapter.MiddlePageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the search middle page (shown before any result): the search history (type 1), the hot
 * columns (type 2, "更多"), the hot word header (type 3) and the hot words (type 4, two per line).
 */
public class MiddlePage {

    public static final int TYPE_HISTORY = 1;
    public static final int TYPE_MORE = 2;
    public static final int TYPE_HOT_HEADER = 3;
    public static final int TYPE_HOT_ITEM = 4;

    public static abstract class BaseMiddlePageBean implements IListBean {

        /**
         * Item view type of the row, see MiddlePageAdapter.
         */
        public abstract int getType();

        /**
         * How many of these rows share one line: 1 or 2.
         */
        public int getCountInSingleLine() {
            return 1;
        }
    }

    /**
     * A row of capsules (search history or hot columns).
     */
    public static class BaseSearchBean extends BaseMiddlePageBean {

        private final int type;
        private List<HotWordBean.BaseSearchWordBean> capsuleList;

        public BaseSearchBean(int type, List<HotWordBean.BaseSearchWordBean> capsuleList) {
            this.type = type;
            this.capsuleList = capsuleList;
        }

        @Override
        public int getType() {
            return type;
        }

        public List<HotWordBean.BaseSearchWordBean> getCapsuleList() {
            return capsuleList;
        }
    }

    public static class SearchHotHeaderBean extends BaseMiddlePageBean {

        private String freqInfo; // 热词更新频率提示
        private HotWordBean.BaseSearchWordBean entranceInfo; // 热榜入口

        public SearchHotHeaderBean(String freqInfo, HotWordBean.BaseSearchWordBean entranceInfo) {
            this.freqInfo = freqInfo;
            this.entranceInfo = entranceInfo;
        }

        @Override
        public int getType() {
            return TYPE_HOT_HEADER;
        }

        public String getFreqInfo() {
            return freqInfo;
        }

        public HotWordBean.BaseSearchWordBean getEntranceInfo() {
            return entranceInfo;
        }
    }

    /**
     * Place of a hot word in the hot word list.
     */
    public static class ChildInfo implements IListBean {

        private int index;

        public ChildInfo(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * A hot word (from the server, or an ad shown as a hot word).
     */
    public static class SearchHotItemBean extends BaseMiddlePageBean {

        private String hotWord; // 显示的热词
        private String searchWord; // 点击后搜索的词
        private String exp; // 热度
        private String trend; // 1 上升, 0 持平, -1 下降
        private String tagUrl; // 标签图片
        private String refreshId;
        private AdItemBean adItemBean;
        private ChildInfo childInfo = new ChildInfo(0);

        public SearchHotItemBean(String word) {
            this.hotWord = word;
            this.searchWord = word;
        }

        public SearchHotItemBean(AdItemBean adItemBean) {
            this.adItemBean = adItemBean;
            if (adItemBean != null) {
                this.hotWord = adItemBean.getTitle();
                this.searchWord = adItemBean.getTitle();
            }
        }

        @Override
        public int getType() {
            return TYPE_HOT_ITEM;
        }

        @Override
        public int getCountInSingleLine() {
            return 2;
        }

        public String getHotWord() {
            return hotWord;
        }

        public void setHotWord(String hotWord) {
            this.hotWord = hotWord;
        }

        public String getSearchWord() {
            return searchWord;
        }

        public String getExp() {
            return exp;
        }

        public String getTrend() {
            return trend;
        }

        public String getTagUrl() {
            return tagUrl;
        }

        public String getRefreshId() {
            return refreshId;
        }

        /**
         * One-based place of the word in the list, for the galaxy list event.
         */
        public int getOffset() {
            return getChildInfo().getIndex() + 1;
        }

        public boolean isAdHotWord() {
            return adItemBean != null;
        }

        public AdItemBean getAdItemBean() {
            return adItemBean;
        }

        public ChildInfo getChildInfo() {
            if (childInfo == null) {
                childInfo = new ChildInfo(0);
            }
            return childInfo;
        }

        public void setChildInfo(ChildInfo childInfo) {
            this.childInfo = childInfo;
        }
    }

    /**
     * Keeps the history and the hot words and builds the rows of the middle page from them:
     * history, hot columns, the hot word header and the hot words.
     */
    public static class MiddlePageHelper {

        private List<HotWordBean.BaseSearchWordBean> history;
        private HotWordBean hotWord;

        public MiddlePageHelper setHistory(List history) {
            this.history = history;
            return this;
        }

        public MiddlePageHelper setHotWord(HotWordBean hotWord) {
            this.hotWord = hotWord;
            return this;
        }

        public boolean hasHistory() {
            return history != null && !history.isEmpty();
        }

        public List<BaseMiddlePageBean> build() {
            List<BaseMiddlePageBean> rows = new ArrayList<>();
            if (hasHistory()) {
                rows.add(new BaseSearchBean(TYPE_HISTORY, new ArrayList<>(history)));
            }
            if (hotWord != null) {
                if (hotWord.getColumnList() != null && !hotWord.getColumnList().isEmpty()) {
                    rows.add(new BaseSearchBean(TYPE_MORE, new ArrayList<>(hotWord.getColumnList())));
                }
                List<SearchHotItemBean> hotItems = hotWord.getHotWordList();
                if (hotItems != null && !hotItems.isEmpty()) {
                    rows.add(new SearchHotHeaderBean(hotWord.getFreqInfo(), hotWord.getEntranceInfo()));
                    for (int i = 0; i < hotItems.size(); i++) {
                        SearchHotItemBean item = hotItems.get(i);
                        if (item != null) {
                            item.setChildInfo(new ChildInfo(i));
                            rows.add(item);
                        }
                    }
                }
            }
            return rows;
        }

        public void applyTo(MiddlePageAdapter adapter) {
            if (adapter != null) {
                adapter.setData(build(), true);
            }
        }
    }
}
