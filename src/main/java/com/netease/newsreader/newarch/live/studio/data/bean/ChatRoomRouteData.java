/*
 * Carries a response code and a list of chat room messages together with a user's room, topic and
 * user ids, as plain fields with getters and setters. The IEventData interface lets it travel as
 * event data.
 */
package com.netease.newsreader.newarch.live.studio.data.bean;

import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;
import java.util.List;

public class ChatRoomRouteData implements IGsonBean, IPatchBean, IEventData {

    private String code;
    private List<ChatRoomMessage> messages;
    /**
     * Null until set, so the ids inside are reachable only after a null check.
     */
    private UserInfo userInfo;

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

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static class UserInfo implements IGsonBean, IPatchBean, Serializable {

        /**
         * An int here, while LivePageData keeps its room id as a String, so moving between the two
         * needs a conversion. An unset value reads as 0.
         */
        private int roomId;
        private String topicId;
        private String userId;

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
