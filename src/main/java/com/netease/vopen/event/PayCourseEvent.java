package com.netease.vopen.event;

/**
 * Posted on EventBus about a paid course; RECORD_CHANGE carries a CourseMediaRecord with the new
 * study progress of one item.
 */
public class PayCourseEvent {

    public enum Type {
        RECORD_CHANGE
    }

    public static class CourseMediaRecord {
        public String cid;
        public String mid;
        public String pid;
        public int playedDuration;

        public CourseMediaRecord(String cid, String mid, String pid, int playedDuration) {
            this.cid = cid;
            this.mid = mid;
            this.pid = pid;
            this.playedDuration = playedDuration;
        }
    }

    public Type type;
    public Object value;

    public PayCourseEvent(Type type, Object value) {
        this.type = type;
        this.value = value;
    }
}
