/*
 * Answers a query for every stored preference, ignoring key and extra: it returns the whole
 * SharedPreferences map, serialized under "out_query_result", or the shared empty Bundle when
 * nothing is stored.
 */
package com.netease.newsreader.framework.config.multi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Map;

class QueryAllProvider extends BaseHandler {

    public QueryAllProvider(Context context, String appId) {
        super(context, appId);
    }

    @Override
    Bundle handle(@NonNull SharedPreferences sp, String key, Bundle extra) {
        Map all = sp.getAll();
        // Bundle.EMPTY is shared and cannot be written to, so it is replaced with a new Bundle
        // only when there is data to put.
        Bundle bundle = Bundle.EMPTY;
        if (all != null && !all.isEmpty()) {
            bundle = new Bundle();
            bundle.putSerializable("out_query_result", (Serializable) all);
        }
        return bundle;
    }
}
