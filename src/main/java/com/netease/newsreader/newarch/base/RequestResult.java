package com.netease.newsreader.newarch.base;

import java.util.List;

/**
 * Holds a loaded item list together with one extra data object, both set only in the constructor.
 */
public class RequestResult<T, D> {

    private List<T> items;
    private D data;

    public RequestResult(List<T> items, D data) {
        this.items = items;
        this.data = data;
    }

    public List<T> getItems() {
        return items;
    }

    public D getData() {
        return data;
    }
}
