package com.netease.nr.biz.plugin.searchnews;

import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.nr.biz.plugin.searchnews.bean.HotWordBean;
import com.netease.nr.biz.plugin.searchnews.bean.MiddlePage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the hot words of the search box: the words the banner rolls (hotWords), the ones the user
 * has already searched and that give up their place at the next refresh (pendingWords), and the
 * spare words beyond the shown ten that refill the banner (remainingWords). Also builds the search
 * history string (a JSON list of words, newest first).
 */
public class SearchHistoryManager {

    private static final int MAX_HISTORY = 10;

    private static final List<MiddlePage.SearchHotItemBean> hotWords = new ArrayList<>();
    private static final List<MiddlePage.SearchHotItemBean> pendingWords = new ArrayList<>();
    private static final List<MiddlePage.SearchHotItemBean> remainingWords = new ArrayList<>();

    public static synchronized void init() {
        hotWords.clear();
        pendingWords.clear();
        remainingWords.clear();
    }

    public static List<MiddlePage.SearchHotItemBean> getHotWords() {
        return hotWords;
    }

    public static List<MiddlePage.SearchHotItemBean> getPendingWords() {
        return pendingWords;
    }

    public static synchronized void saveWords(List<MiddlePage.SearchHotItemBean> words) {
        List<MiddlePage.SearchHotItemBean> copy = new ArrayList<>(words);
        hotWords.clear();
        hotWords.addAll(copy);
    }

    public static synchronized void saveRemainingHotWords(List<MiddlePage.SearchHotItemBean> words) {
        remainingWords.clear();
        if (words != null) {
            remainingWords.addAll(words);
        }
    }

    /**
     * Takes up to count spare words, which are then no longer spare.
     */
    public static synchronized List<MiddlePage.SearchHotItemBean> takeWords(int count) {
        List<MiddlePage.SearchHotItemBean> taken = new ArrayList<>();
        Iterator<MiddlePage.SearchHotItemBean> iterator = remainingWords.iterator();
        while (iterator.hasNext() && taken.size() < count) {
            MiddlePage.SearchHotItemBean word = iterator.next();
            iterator.remove();
            if (!hotWords.contains(word)) {
                taken.add(word);
            }
        }
        return taken;
    }

    /**
     * A searched word that the banner shows is marked pending, so it leaves the banner at the next refresh.
     */
    public static synchronized void recordSearchItem(MiddlePage.SearchHotItemBean item) {
        if (item == null || TextUtils.isEmpty(item.getSearchWord())) {
            return;
        }
        for (MiddlePage.SearchHotItemBean word : hotWords) {
            if (word != null && !word.isAdHotWord() && TextUtils.equals(word.getSearchWord(), item.getSearchWord())
                    && !pendingWords.contains(word)) {
                pendingWords.add(word);
            }
        }
    }

    /**
     * The hot words of a search tab's page; null when the response holds none, so the page keeps its words.
     */
    public static HotWordBean resolveHotWords(HotWordBean result, String tabName) {
        if (result == null || result.getHotWordList() == null || result.getHotWordList().isEmpty()) {
            return null;
        }
        return result;
    }

    /**
     * Puts keyword first in the history (a JSON list of words), without repeats, keeping at most
     * MAX_HISTORY words; returns the new history.
     */
    public static String appendKeyWord(String history, String keyword) {
        List<HotWordBean.BaseSearchWordBean> words = null;
        if (!TextUtils.isEmpty(history)) {
            words = GsonUtils.fromJson(history, new TypeToken<List<HotWordBean.BaseSearchWordBean>>() {
            });
        }
        if (words == null) {
            words = new ArrayList<>();
        }
        String word = formatWord(keyword);
        if (TextUtils.isEmpty(word)) {
            return history;
        }
        Iterator<HotWordBean.BaseSearchWordBean> iterator = words.iterator();
        while (iterator.hasNext()) {
            HotWordBean.BaseSearchWordBean bean = iterator.next();
            if (bean == null || TextUtils.equals(bean.getSearchWord(), word)) {
                iterator.remove();
            }
        }
        HotWordBean.BaseSearchWordBean bean = new HotWordBean.BaseSearchWordBean();
        bean.setSearchWord(word);
        bean.setHotWord(word);
        words.add(0, bean);
        while (words.size() > MAX_HISTORY) {
            words.remove(words.size() - 1);
        }
        return GsonUtils.toJson(words);
    }

    /**
     * The plain word of a suggestion: the highlight marks (<em>, </em>) removed and the ends trimmed.
     */
    public static String formatWord(String word) {
        if (word == null) {
            return null;
        }
        return word.replace("<em>", "").replace("</em>", "").trim();
    }

    public static void setTagText(TextView tagView, String tag) {
        if (tagView != null) {
            tagView.setText(tag);
        }
    }
}
