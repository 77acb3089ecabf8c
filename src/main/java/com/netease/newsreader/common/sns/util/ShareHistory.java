/*
 * Keeps a process-wide, lazily loaded stack of recently used share types, stored as JSON through
 * the web bridge's value provider. getHistory loads the stack on demand, and recordShare pushes a
 * type and then writes the whole stack back, so reads and writes go through the one static field.
 */
package com.netease.newsreader.common.sns.util;

import android.text.TextUtils;

import com.netease.newsreader.common.bridge.WebBridgeHolder;
import com.netease.newsreader.framework.network.GsonUtils;

public class ShareHistory {
    private static SetStack<String> history;

    public static void recordShare(String type) {
        SetStack<String> his = getHistory();
        his.push(type);

        String value = GsonUtils.toJson(getHistory());
        saveHistory(value);
    }

    /**
     * Reloads whenever the cached stack is null or empty. A missing, unparsable or empty stored
     * value falls back to a seed of the two WeChat types, so getHistory never returns null.
     */
    protected static void ensureLoaded() {
        if (history != null && !history.isEmpty()) {
            return;
        }
        String json = loadHistory();
        if (!TextUtils.isEmpty(json)) {
            try {
                history = GsonUtils.fromJson2(json, SetStack.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (history == null || history.isEmpty()) {
            history = new SetStack<>();
            history.push("weixin");
            history.push("weixin_timeline");
        }
    }

    private static void saveHistory(String jsonBean) {
        WebBridgeHolder.getInstance().getValueProvider().setValue(jsonBean);
    }

    private static String loadHistory() {
        return WebBridgeHolder.getInstance().getValueProvider().getValue();
    }

    public static SetStack<String> getHistory() {
        ensureLoaded();
        return history;
    }
}
