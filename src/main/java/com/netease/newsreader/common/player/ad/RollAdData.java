/*
 * Serializable holder for a rolling video ad tied to a live room: id, room id, ad video URL and ad
 * time string, copied to and from a database row by RollAdDbHelper.
 */
package com.netease.newsreader.common.player.ad;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class RollAdData implements IPatchBean {
    /**
     * Fixed so serialized instances stay compatible while the fields are unchanged.
     */
    static final long serialVersionUID = 4296518344743249893L;
    private long mID;
    private String mRoomId;
    private String mVideoAdURL;
    private String mVideoAdTime;
    public long getID() {
        return mID;
    }

    public void setID(long id) {
        this.mID = id;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public void setRoomId(String id) {
        this.mRoomId = id;
    }

    public String getVideoAdURL() {
        return mVideoAdURL;
    }

    public void setVideoAdURL(String mVideoAdURL) {
        this.mVideoAdURL = mVideoAdURL;
    }

    public String getVideoAdTime() {
        return mVideoAdTime;
    }

    public void setVideoAdTime(String mVideoAdTime) {
        this.mVideoAdTime = mVideoAdTime;
    }
}
