// Stand-in for the maker's free-data-card library class com.netease.freecrad.service.IntegratedQueryService: the operator's service is not reachable, so the query answers "not bound".
package com.netease.freecrad.service;

import android.content.Context;

import com.netease.freecrad.listener.QueryBindListener;

public class IntegratedQueryService {
    public static final String CODE_NOT_BOUND = "-1";
    private static final IntegratedQueryService INSTANCE = new IntegratedQueryService();

    public static IntegratedQueryService getInstance() {
        return INSTANCE;
    }

    public void queryUserStatus(Context context, QueryBindListener listener) {
        if (listener != null) {
            listener.onQueryFinished(CODE_NOT_BOUND, "free-flow query service not available");
        }
    }
}
