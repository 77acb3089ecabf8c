/*
 * Player state event recording an action and playback progress for one video. On invalid input the
 * constructor leaves all fields unset, so isSend returns false.
 */
package com.netease.newsreader.newarch.galaxy.bean.video;

import android.text.TextUtils;

import com.netease.newsreader.newarch.galaxy.bean.base.BaseEvent;

/**
 * 视频状态改变事件
 * <p/>
 * 用于统计播放器播放事件，视频进度
 */
public class VideoStateChangeEvent extends BaseEvent {
    private String id;
    private String action; //行为
    private long du; // 单位为秒
    private long du2; // 单位为秒（发送前由毫秒换算），可缺省

    /**
     * id, action 不能为空, du 不能为负
     */
    public VideoStateChangeEvent(String id, String action, long duration, long elapsedDuration) {
        // 在构造函数中检查参数的有效性。
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(action) || duration < 0) {
            // Returning early leaves id and action null, which isSend rejects.
            return;
        }

        this.id = id;
        this.action = action;
        // Integer division truncates, so 2999 ms gives du 2.
        this.du = duration / 1000;
        // A negative elapsed value keeps du2 at 0; otherwise milliseconds are stored here and
        // turned into seconds in prepareFields.
        if (elapsedDuration >= 0) {
            this.du2 = elapsedDuration;
        }
    }

    @Override
    public boolean isSend() {
        return !(TextUtils.isEmpty(id) || TextUtils.isEmpty(action) || du < 0);
    }

    @Override
    protected void prepareFields() {
        // 预处理 du2
        if (du2 >= 0) {
            du2 = du2 / 1000;
        }
    }

    @Override
    protected String getEventId() {
        return "";
    }
}
