/*
 * Pairs a log type with a content map for one feedback log upload; both fields are plain and
 * settable, and the setter stores the map reference as given.
 */
package com.netease.nr.biz.push.newpush.bean;

import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.Map;

/**
 * 上报给反馈日志接口的一条日志：类型与内容
 */
public class BeanFeedBack implements IPatchBean {

    private String type;
    private Map<String, Object> content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, Object> getContent() {
        return content;
    }

    public void setContent(Map<String, Object> content) {
        this.content = content;
    }
}
