/*
 * Carries one live room's payload: the match sides, the message list and the video settings. Only
 * the message list can be replaced after the object is filled; the other parts have getters only.
 */
package com.netease.nr.biz.live.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * 直播间数据：比赛双方信息、图文直播消息与视频流
 */
public class LiveDataBean implements IGsonBean, IPatchBean {

    private LiveSportsBean sports;
    private List<LiveMessageBean> messages;
    private VideoBean video;
    /**
     * Typed as Object, so readers must check what it holds and cast it before use.
     */
    private Object multiVideo;

    public LiveSportsBean getSports() {
        return sports;
    }

    public List<LiveMessageBean> getMessages() {
        return messages;
    }

    public void setMessages(List<LiveMessageBean> messages) {
        this.messages = messages;
    }

    public VideoBean getVideo() {
        return video;
    }

    public Object getMultiVideo() {
        return multiVideo;
    }

    /**
     * A nested bean with one getter and no setter.
     */
    public static class VideoBean implements IGsonBean, IPatchBean {
        // "on" 为允许全屏播放
        private String videoFull;

        public String getVideoFull() {
            return videoFull;
        }
    }
}
