/*
 * Turns reason data into beans and shows them in one popup anchored to a view. parse accepts a
 * JSON string, or any other object, which it first serializes through GsonUtils. It keeps only the
 * titled entries of a top-level array and links each sub-reason to its parent. show replaces any
 * earlier popup, and the new popup's listener closes it before handing the chosen bean to the
 * caller's Callback.
 */
package com.netease.nr.biz.taste.uninterest;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.newsreader.framework.network.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 不感兴趣弹窗的入口。理由数据可以是json串，也可以是已解析的列表；每一项可以是对象或只有标题的字符串。
 */
public class UninterestController {

    private static final String DEFAULT_REASON = "不感兴趣";

    /**
     * Latest popup; show overwrites it, so dismiss reaches only the most recent one.
     */
    private UninterestPopup popup;

    /**
     * 在理由前补一条默认理由"不感兴趣"
     */
    public void showWithDefault(Activity activity, View anchor, Object data, Callback callback) {
        List<UninterestDataItemBean> items = new ArrayList<>();
        UninterestDataItemBean defaultItem = new UninterestDataItemBean();
        defaultItem.setTitle(DEFAULT_REASON);
        defaultItem.setDefault(true);
        // The default row always comes first and keeps the list non-empty, so the popup shows even
        // when data parses to nothing.
        items.add(defaultItem);
        items.addAll(parse(data));
        show(activity, anchor, items, callback);
    }

    public void showWithoutDefault(Activity activity, View anchor, Object data, Callback callback) {
        show(activity, anchor, parse(data), callback);
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    private void show(Activity activity, View anchor, List<UninterestDataItemBean> items, final Callback callback) {
        // An empty list returns here without a popup, which is what showWithoutDefault gets for
        // null or unparsable data.
        if (activity == null || activity.isFinishing() || anchor == null || items.isEmpty()) {
            return;
        }
        // Closes the previous popup so two never stack.
        dismiss();
        popup = new UninterestPopup(activity, new UninterestPopup.UninterestListener() {
            @Override
            public void onUninterestClick(UninterestDataItemBean bean) {
                dismiss();
                if (callback != null) {
                    callback.onItemSelected(bean);
                }
            }
        });
        popup.show(anchor, items);
    }

    static List<UninterestDataItemBean> parse(Object data) {
        List<UninterestDataItemBean> items = new ArrayList<>();
        if (data == null) {
            return items;
        }
        // A list the caller already parsed is turned back into JSON, so both kinds of input take
        // the same path.
        String json = data instanceof String ? (String) data : GsonUtils.toJson(data);
        if (TextUtils.isEmpty(json)) {
            return items;
        }
        JsonElement root;
        try {
            root = new JsonParser().parse(json);
        } catch (Exception e) {
            return items;
        }
        if (root == null || !root.isJsonArray()) {
            return items;
        }
        JsonArray array = root.getAsJsonArray();
        for (JsonElement element : array) {
            UninterestDataItemBean item = toItem(element);
            // Example: ["a", null, {"icon":"x"}, 3] gives items titled "a" and "3"; the null and
            // the untitled object are dropped.
            if (item == null || TextUtils.isEmpty(item.getTitle())) {
                continue;
            }
            // Only top-level items are title-checked and linked; subkeys keep whatever titles they
            // have.
            if (item.getSubkeys() != null) {
                for (UninterestDataItemBean sub : item.getSubkeys()) {
                    if (sub != null) {
                        sub.setParent(item);
                    }
                }
            }
            items.add(item);
        }
        return items;
    }

    private static UninterestDataItemBean toItem(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        // Any primitive, numbers and booleans included, becomes a title-only item via getAsString;
        // arrays give null.
        if (element.isJsonPrimitive()) {
            UninterestDataItemBean item = new UninterestDataItemBean();
            item.setTitle(element.getAsString());
            return item;
        }
        if (element.isJsonObject()) {
            return GsonUtils.fromJsonElement(element, UninterestDataItemBean.class);
        }
        return null;
    }

    public interface Callback {
        void onItemSelected(UninterestDataItemBean bean);
    }

    public interface OnUninterestListener {
        void onSelected(UninterestDataItemBean bean);
    }
}
