/*
 * Carries a typed list as an IEventData payload; the list reference is stored and returned exactly
 * as given.
 */
package com.netease.newsreader.common.base.event;

import java.util.List;

public class ListEventData<T> implements IEventData {

    static final long serialVersionUID = -7976069908680088816L;

    private List<T> mData;

    public ListEventData(List<T> data) {
        mData = data;
    }

    public List<T> getData() {
        return mData;
    }


}
