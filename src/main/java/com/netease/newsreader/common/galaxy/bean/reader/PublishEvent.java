/*
 * Describes one step of a publish flow under URL_POST. action holds a label such as the PUBLISH_
 * constants, and id and type optionally name the published item. Two constructors cover the
 * action-only case and the full case.
 */
package com.netease.newsreader.common.galaxy.bean.reader;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class PublishEvent extends BaseColumnEvent {

    /**
     * Action labels sent as their literal Chinese text, so editing one changes the reported value.
     */
    public static final String PUBLISH_CONFIRM = "确认发布";
    public static final String PUBLISH_CANCEL = "取消发布";
    public static final String PUBLISH_ADD_LINK = "完成";
    public static final String PUBLISH_DELETE_LINK = "删除链接";
    public static final String PUBLISH_LAST_STEP = "上一步";
    public static final String PUBLISH_NEXT_STEP = "下一步";

    public static final String PUBLISH_FAILED_REAGAIN = "重试";
    public static final String PUBLISH_FAILED_REAGAIN_CANCEL = "放弃发布";

    /**
     * Values meant for the type field, not for action.
     */
    public static final String PUBLISH_TYPE_VIDEO = "video";
    public static final String PUBLISH_TYPE_DOC = "doc";
    public static final String PUBLISH_TYPE_WEB = "web";
    public static final String PUBLISH_TYPE_ORIGINAL = "original";

    static final long serialVersionUID = 3303476588065444L;
    private String action;
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Declared after the id accessors, but it is an ordinary instance field like action and id.
     */
    private String type;

    /**
     * id and type stay null here. Fill them with setId and setType, or use the three-argument
     * constructor.
     */
    public PublishEvent(String action) {
        this.action = action;
    }

    public PublishEvent(String action, String id, String type) {
        this.action = action;
        this.id = id;
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected String getEventId() {
        return "URL_POST";
    }
}
