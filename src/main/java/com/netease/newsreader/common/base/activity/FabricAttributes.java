/*
 * Keeps two bounded histories of strings, recent page tags (at most 8) and patch names (at most
 * 5), and pushes each updated history as one formatted string to the AppBridge route service. The
 * four page-recording entry points all lead to addPageAttribute, and record(String) leads to
 * addPatchAttribute. Each append drops the oldest entry once the cap is reached, and the list is
 * locked while it changes. The formatted string lists entries newest first, each in braces.
 * getPageAttribute builds the same format from a copy of the page history.
 */
package com.netease.newsreader.common.base.activity;

import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.app.bridge.AppBridge;
import com.netease.newsreader.support.NRSupport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FabricAttributes {

    private static final int MAX_LENGTH = 8;
    private static final int MEX_PATCH_NUM = 5;

    private static List<String> pageHistory = new ArrayList<>();

    /**
     * The constructor argument only sizes the list at the start; the real cap is MEX_PATCH_NUM.
     */
    private static List<String> patchHistory = new ArrayList<>(2);

    public static void record(String tagName, String actionFrom) {
        addPageAttribute(tagName, actionFrom);
    }

    public static void setAttribute(String tagName, String actionFrom) {
        addPageAttribute(tagName, actionFrom);
    }

    public static void report(String tagName, String actionFrom) {
        addPageAttribute(tagName, actionFrom);
    }

    public static void putPageName(String tagName, String actionFrom) {
        addPageAttribute(tagName, actionFrom);
    }

    public static void record(String patchName) {
        addPatchAttribute(patchName);
    }

    public static void addPageAttribute(String tagName, String actionFrom) {
        if (TextUtils.isEmpty(tagName)) {
            return;
        }
        if (!TextUtils.isEmpty(actionFrom)) {
            // Example: tag "Home" with actionFrom "push" is stored as "Home,(push)"; with an empty
            // actionFrom it stays "Home".
            tagName = tagName + "," + "(" + actionFrom + ")";
        }
        synchronized (pageHistory) {
            if (pageHistory == null) {
                pageHistory = new ArrayList<>();
            }
            // First in, first out: with 8 entries stored, index 0 is removed before the add, so
            // the size never goes past 8.
            if (pageHistory.size() >= MAX_LENGTH) {
                pageHistory.remove(0);
            }
            pageHistory.add(tagName);
        }

        // When no AppBridge is routed, the history is still updated but nothing is pushed.
        AppBridge appBridge = NRSupport.getInstance().getRouter()
                .getRouteService(AppBridge.class, "common_router_interface");
        if(appBridge != null){
            appBridge.updateFabricAttri(buildAttribute(pageHistory,MAX_LENGTH));
        }
    }

    private static String buildAttribute(List<String> history,int max) {
        if (CollectionUtils.isEmpty((Collection) history)) {
            return "";
        }
        synchronized (history) {
            // The caps applied on insert keep size at or below max, so len is normally the size.
            // The loop walks from the newest (last) index down to 0. Example: history [a, b, c]
            // gives "{c}{b}{a}".
            int len = Math.min(max, history != null ? history.size() : 0);
            StringBuilder sb = new StringBuilder();
            for (int i = len - 1; i >= 0; --i) {
                sb.append("{");
                sb.append(history.get(i));
                sb.append("}");
            }
            return sb.toString();
        }
    }

    /**
     * 记录补丁包名
     * @param patchName 补丁名称
     */
    public static void addPatchAttribute(String patchName) {
        if (TextUtils.isEmpty(patchName)) {
            return;
        }
        synchronized (patchHistory) {
            if (patchHistory == null) {
                patchHistory = new ArrayList<>(2);
            }
            if (patchHistory.size() >= MEX_PATCH_NUM) {
                patchHistory.remove(0);
            }
            patchHistory.add(patchName);
        }

        AppBridge appBridge = NRSupport.getInstance().getRouter()
                .getRouteService(AppBridge.class, "common_router_interface");
        if(appBridge != null){
            appBridge.updateFabricPatchAttri(buildAttribute(patchHistory,MEX_PATCH_NUM));
        }
    }

    public static final String getPageAttribute() {
        List<String> history;
        synchronized (pageHistory) {
            // Copying under the lock means the string is then built without holding pageHistory's
            // monitor.
            history = new ArrayList<>(pageHistory);
        }
        if (CollectionUtils.isEmpty((Collection) history)) {
            return "";
        }
        synchronized (history) {
            final int total = history.size();
            StringBuilder sb = new StringBuilder();
            for (int i = total - 1; i >= 0; --i) {
                sb.append("{");
                sb.append(history.get(i));
                sb.append("}");
            }
            return sb.toString();
        }
    }
}
