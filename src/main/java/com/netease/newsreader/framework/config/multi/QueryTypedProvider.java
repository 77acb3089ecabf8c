/*
 * Answers a query for one typed preference value described by the extra Bundle: "in_value_key"
 * names the preference, "in_value_type" picks the getter and "in_value_default" supplies the
 * fallback. The result Bundle echoes the type under "out_query_result_type" and carries the value
 * under "out_query_result". A null or empty extra, or one lacking both keys, yields null.
 */
package com.netease.newsreader.framework.config.multi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.netease.cm.core.log.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

class QueryTypedProvider extends BaseHandler {

    public QueryTypedProvider(Context context, String appId) {
        super(context, appId);
    }

    @Override
    Bundle handle(@NonNull SharedPreferences sp, String key, Bundle extra) {
        if (extra == null || extra.isEmpty()) {
            return null;
        }
        if (!extra.containsKey("in_value_key") && !extra.containsKey("in_value_type")) {
            Logger.warn(MultiSharedPreferenceConfig.TAG, "query --: args don't contain key 'in_value_key' and 'in_value_type'");
            return null;
        }
        String keyS = extra.getString("in_value_key");
        // Type codes: 1 boolean, 2 float, 3 int, 4 long, 5 string, 6 string set. Any other code
        // returns a Bundle holding only the type entry.
        int type = extra.getInt("in_value_type");
        Bundle dataExtra = new Bundle();
        dataExtra.putInt("out_query_result_type", type);
        switch (type) {
            case 2:
                dataExtra.putFloat("out_query_result", sp.getFloat(keyS, extra.getFloat("in_value_default",
                        0f)));
                break;
            case 3:
                dataExtra.putInt("out_query_result", sp.getInt(keyS, extra.getInt("in_value_default",
                        0)));
                break;
            case 4:
                dataExtra.putLong("out_query_result", sp.getLong(keyS, extra.getLong("in_value_default",
                        0l)));
                break;
            case 1:
                dataExtra.putBoolean("out_query_result", sp.getBoolean(keyS, extra.getBoolean("in_value_default",
                        false)));
                break;
            case 5:
                dataExtra.putString("out_query_result", sp.getString(keyS, extra.getString("in_value_default",
                        "")));
                break;
            case 6:
                // String sets travel as ArrayList because Bundle has no Set putter; an absent or
                // empty default list is passed as a null default.
                ArrayList<String> set = extra.getStringArrayList("in_value_default");
                Set<String> stringSet = sp.getStringSet(keyS, set == null || set.size() <= 0 ? null : new HashSet<>(set));
                // An empty or missing set leaves "out_query_result" unset, so the caller sees only
                // the type entry.
                if (stringSet != null && stringSet.size() > 0) {
                    dataExtra.putStringArrayList("out_query_result", new ArrayList<>(stringSet));
                }
                break;
        }
        return dataExtra;
    }
}
