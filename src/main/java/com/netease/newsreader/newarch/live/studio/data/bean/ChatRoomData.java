/*
 * Holds a response code, a list of chat room messages and a boolean flag, with no logic beyond
 * getters and setters. Implementing IEventData lets the same object be handed on as event data.
 */
package com.netease.newsreader.newarch.live.studio.data.bean;

import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import java.util.List;

public class ChatRoomData implements IGsonBean, IPatchBean, IEventData {

    private String code;
    private List<ChatRoomMessage> messages;
    /**
     * Reads false when never set.
     */
    private boolean fake;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ChatRoomMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<ChatRoomMessage> messages) {
        this.messages = messages;
    }

    public boolean isFake() {
        return fake;
    }

    public void setFake(boolean fake) {
        this.fake = fake;
    }
}
