package com.netease.nr.biz.plugin.searchnews.bean;

import android.text.TextUtils;

/**
 * One search request: the words, where the search was started (source), the position of the clicked
 * suggestion or hot word, the paging cursor and how the result is shown (loadType 0 new search,
 * 1 tab refresh, 2 load more). Immutable; change it through newBuilder.
 */
public class SearchData {

    private static final String SOURCE_SUGGESTION = "搜索建议";

    private final String keyWords;
    private final String source;
    private final int position;
    private final String suggestionId;
    private final String cursorMask;
    private final int loadType;
    private final String sessionId;
    private final int page;

    private SearchData(Builder builder) {
        this.keyWords = builder.keyWords;
        this.source = builder.source;
        this.position = builder.position;
        this.suggestionId = builder.suggestionId;
        this.cursorMask = builder.cursorMask;
        this.loadType = builder.loadType;
        this.sessionId = builder.sessionId;
        this.page = builder.page;
    }

    public static boolean valid(SearchData data) {
        return data != null && !TextUtils.isEmpty(data.keyWords);
    }

    /**
     * @param newSearch true to start the query again from its first page (cursor cleared), false
     *                  to keep the cursor as well
     */
    public Builder newBuilder(boolean newSearch) {
        Builder builder = new Builder(keyWords);
        builder.source = source;
        builder.position = position;
        builder.suggestionId = suggestionId;
        builder.loadType = loadType;
        builder.sessionId = sessionId;
        builder.page = page;
        if (!newSearch) {
            builder.cursorMask = cursorMask;
        }
        return builder;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public String getSource() {
        return source;
    }

    /**
     * Position (1-based) of the clicked suggestion, 0 when the search did not come from a suggestion.
     */
    public int getSuggestionClkPosition() {
        return SOURCE_SUGGESTION.equals(source) ? position : 0;
    }

    public String getSuggestionId() {
        return suggestionId;
    }

    /**
     * Position (1-based) of the clicked hot word, 0 when the search came from a suggestion.
     */
    public int getHotTagPosition() {
        return SOURCE_SUGGESTION.equals(source) ? 0 : position;
    }

    public String getCursorMask() {
        return cursorMask;
    }

    public int getLoadType() {
        return loadType;
    }

    public static class Builder {

        private String keyWords;
        private String source;
        private int position;
        private String suggestionId;
        private String cursorMask;
        private int loadType;
        private String sessionId;
        private int page;

        public Builder(String keyWords) {
            this.keyWords = keyWords;
        }

        public Builder setKeyWords(String keyWords) {
            this.keyWords = keyWords;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setSuggestionId(String suggestionId) {
            this.suggestionId = suggestionId;
            return this;
        }

        public Builder setCursor(String cursor) {
            this.cursorMask = cursor;
            return this;
        }

        public Builder setLoadType(int loadType) {
            this.loadType = loadType;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setPage(int page) {
            this.page = page;
            return this;
        }

        public SearchData build() {
            return new SearchData(this);
        }
    }
}
