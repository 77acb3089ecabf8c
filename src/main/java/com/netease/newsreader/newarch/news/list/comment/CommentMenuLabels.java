/*
 * Holds the comment menu label texts and two confirmation prompts; the prompts are built once,
 * when the class is initialized, from the delete and recall labels.
 */
package com.netease.newsreader.newarch.news.list.comment;

public class CommentMenuLabels {
    public static String LABEL_COPY = "复制";
    public static String LABEL_SHARE = "分享";
    public static String LABEL_REPLY = "回复";
    public static String LABEL_MORE = "更多";
    public static String LABEL_RECALL = "撤回";
    public static String LABEL_DELETE = "删除";
    public static String DELETE_CONTENT = "确定" + LABEL_DELETE + "这条跟贴吗？";
    public static String REVOKE_CONTENT = "确定" + LABEL_RECALL + "这条跟贴吗？";
}
