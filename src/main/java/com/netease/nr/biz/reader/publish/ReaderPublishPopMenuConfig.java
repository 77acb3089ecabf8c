package com.netease.nr.biz.reader.publish;

/**
 * Items of the menu over the link bar of the publish page: view the link, or delete it. The
 * action id comes back as the clicked CommentPopItem's id.
 */
public enum ReaderPublishPopMenuConfig {
    VIEW("查看", 1),
    DELETE("删除", 2);

    private final String title;
    private final int actionId;

    ReaderPublishPopMenuConfig(String title, int actionId) {
        this.title = title;
        this.actionId = actionId;
    }

    public String getTitle() {
        return title;
    }

    public int getActionId() {
        return actionId;
    }
}
