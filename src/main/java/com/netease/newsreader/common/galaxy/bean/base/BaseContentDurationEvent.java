/*
 * Base for page-view and duration events. The constructor stores id, type, source and city, isSend
 * requires a non-empty id, and dealField adds the current search session. startDuration and
 * stopDuration report the start and end of a lifecycle. All the sendDurationEvent overloads lead
 * into one that checks isSend, maps the bean and hands data, tp, duration and sendRatio to a
 * channel. validHighPriority chooses GalaxyDispatcher or GalaxyTracker for every send.
 */
package com.netease.newsreader.common.galaxy.bean.base;

import android.text.TextUtils;

import com.netease.newsreader.common.galaxy.GalaxyDispatcher;
import com.netease.newsreader.common.galaxy.GalaxyTracker;
import com.netease.newsreader.common.galaxy.SearchSession;
import com.netease.newsreader.common.galaxy.util.DurationTimer;

import java.util.Map;

/** pv,pv使用时长统计bean */
public abstract class BaseContentDurationEvent extends BaseColumnEvent {
    static final long serialVersionUID = -7275050466087291828L;

    /**
     * 文章或图集id
     */
    protected String id;
    /**
     * study_type             - 内容分类
     */
    private String type;

    /**
     * study_source           - 来源
     */
    protected String source;

    /**
     * study_mode             - 模式
     */
    private String city;

    /**
     * 搜索session
     */
    private String schsession;

    /**
     * 扣除计时器全部暂停时长后的时长
     */
    private long gdu;

    /**
     * @param docId 文章/图集id;
     */
    public BaseContentDurationEvent(String docId) {
        this("", docId, "", "");
    }

    /**
     * @param docId    文章/图集id;
     */
    public BaseContentDurationEvent(String type, String docId, String sps_spm, String schScene) {
        this.id = docId;
        this.type = type;
        this.city = schScene;
        this.source = sps_spm;
    }

    @Override
    public boolean isSend() {
        return !TextUtils.isEmpty(id);
    }

    @Override
    protected void dealField() {
        super.dealField();
        schsession = SearchSession.getSessionId();
    }

    public boolean sendDurationEvent(DurationTimer timer) {
		return sendDurationEvent(timer, -1.0f);
    }
	
	/*** 
	 * 发送时长事件
	 * @param timer 时间触发计数器
	 * @param sendRatio 采样百分比
	 */
	public boolean sendDurationEvent(DurationTimer timer, float sendRatio) {
		return sendDurationEvent(getTp(), timer, sendRatio);
	}

	/*** 
	 * 发送时长事件
	 * @param tp 事务标示
	 * @param timer 时间触发计数器
	 * @param sendRatio 采样百分比
	 */
	public boolean sendDurationEvent(String tp, DurationTimer timer, float sendRatio) {
		if (timer == null) {
			// With a null timer, the int literals select the (String, long, float) overload, so
			// the event is sent with an empty tp, zero duration and a sendRatio of -1 instead of
			// the tp and sendRatio that were passed in.
			return sendDurationEvent("", 0, -1);
		}
        long now = System.currentTimeMillis();
        // Example: now 10000, getInitTime 2000 and getDuration 3000 give gdu 5000, and
        // getNestedDuration 1000 gives a reported duration of 7000; negative results are clamped
        // to 0. gdu is set before bean2Map runs, so the bean holds the new value when it is
        // mapped.
        gdu = Math.max(0, now - timer.getInitTime() - timer.getDuration());
		return sendDurationEvent(tp, Math.max(0, now- timer.getInitTime() - timer.getNestedDuration()), sendRatio);
	}
	
    /***
     * 发送时长事件
     * @param durationMillis 需要收集上报的时长(ms)
     */
	public boolean sendDurationEvent(long durationMillis) {
		return sendDurationEvent(durationMillis, -1f);
	}
	
	/***
	 * 发送时长事件
	 * @param durationMillis 需要收集上报的时长
	 * @param sendRatio 采样百分比
	 */
	public boolean sendDurationEvent(long durationMillis, float sendRatio) {
		return sendDurationEvent(getTp(), durationMillis, sendRatio);
	}
	
	/***
	 * 发送时长事件
	 * @param durationMillis 需要收集上报的时长
	 * @param sendRatio 采样百分比
	 */
	public boolean sendDurationEvent(String tp, long durationMillis, float sendRatio) {
        // isSend is checked before bean2Map, so an empty id returns false without running
        // dealField or the mapping.
        if (!isSend()) {
            return false;
        }

        Map<String, Object> data = bean2Map();
        if (data == null) {
            return false;
        }
        sendDurationEvent(data, tp, durationMillis, sendRatio);
        // true only means the map was built and passed to a channel.
        return true;
    }

    private void sendDurationEvent(Map<String, Object> data, String tp, long durationMillis, float sendRatio) {
        if (validHighPriority()) {
            GalaxyDispatcher.logTimedEvent(getEventId(), data, tp, durationMillis, sendRatio);
        } else {
            GalaxyTracker.sendFlowEvent(getEventId(), data, tp, durationMillis, sendRatio);
        }
    }

    protected abstract String getTp();

    /**
     * 生命周期内调用
     */
    public void startDuration() {
        // startDuration and stopDuration do not check isSend, so they pass the map on even when id
        // is empty; each call maps the bean again.
        if (validHighPriority()) {
            GalaxyDispatcher.logCounter(getEventId(), bean2Map());
        } else {
            GalaxyTracker.sendEventAsync(getEventId(), bean2Map());
        }
    }

    /**
     * 生命周期结束调用
     *
     * @param infoMap 附带信息
     */
    public void stopDuration(Map<String, Object> infoMap) {
        if (validHighPriority()) {
            GalaxyDispatcher.logEventWithParams(getEventId(), bean2Map(), infoMap);
        } else {
            GalaxyTracker.sendEventWithExtras(getEventId(), bean2Map(), infoMap);
        }
    }
}
