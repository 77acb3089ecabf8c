/*
 * Records timing events and hands them to a Reporter through static methods. An Event carries a
 * context, an event id, a timestamp and a commit flag. finish or finishAt marks a start, commit
 * marks the end, and each call passes the same object to the listener. NamedEvents in a group
 * share their parent's context and id, so the reporter matches them to it as sub-events: send
 * starts each name and send(TagInfo) ends it. The many alias methods only delegate to createGroup,
 * finish, finishAt, commit or setInfo.
 */
package com.netease.gotg.v2;

import android.content.Context;

import com.netease.cm.core.CoreContext;

import java.util.ArrayList;
import java.util.List;

public class GotG2 {
    /**
     * Shared by every event; while it is null, all notifications are silently dropped.
     */
    private static Reporter listener;

    public static void setListener(Reporter l) {
        listener = l;
    }

    /**
     * Every event made here uses CoreContext's context, so all of them with id 101 share one
     * reporter key.
     */
    public static Event createEvent() {
        return new Event(CoreContext.getContext(), 101);
    }

    /**
     * Same as createEvent: a launch-phase event on the application context.
     */
    public static Event newGotgInfo() {
        return createEvent();
    }

    /**
     * Returns a new Event on each call, not a shared instance.
     */
    public static Event getInstance() {
        return createEvent();
    }

    public static EventFactory getFactory() {
        return EventFactory.getInstance();
    }

    public static Event createSessionEvent() {
        return new Event(CoreContext.getContext(), 104);
    }

    public static void flush() {
        if (listener != null) listener.flush();
    }

    public static class Event {
        long timestamp;
        Context context;
        int eventId;
        boolean commit;
        /**
         * Holds only the most recent group; createGroup replaces it.
         */
        EventGroup group;

        Event(Context context, int eventId) {
            this.context = context;
            this.eventId = eventId;
        }

        /**
         * The named events take this event's context and id, which is what ties them to it in the
         * report.
         */
        public EventGroup createGroup(String... names) {
            group = new EventGroup(context, eventId, names);
            return group;
        }

        /**
         * Named sub-events for launch phases: send() on the result marks the start of each,
         * send(TagInfo) its end.
         */
        public EventGroup addTags(String... names) {
            return createGroup(names);
        }

        /**
         * Records a start at the given time; it does not commit.
         */
        public void setStartTime(long time) {
            finishAt(time);
        }

        public EventGroup tags(String... names) {
            return createGroup(names);
        }

        public EventGroup withNames(String... names) {
            return createGroup(names);
        }

        public EventGroup withTags(String... names) {
            return createGroup(names);
        }

        public EventGroup events(String... names) {
            return createGroup(names);
        }

        public EventGroup event(String... names) {
            return createGroup(names);
        }

        /**
         * The page event of the given context (a primary event, as EventFactory.with makes).
         */
        public Event page(Context context) {
            // Ignores this event and returns a new one with id 302 for the given context.
            return getFactory().createPrimaryEvent(context);
        }

        public void start() {
            finish();
        }

        public void build() {
            finish();
        }

        public void report() {
            commit();
        }

        /**
         * Ends a session event once its first load has succeeded or failed.
         */
        public void reportSuccess() {
            commit();
        }

        public void reportFailure() {
            commit();
        }

        /**
         * The commit flag is never reset, so after commit() a later finish sends another end row,
         * not a start.
         */
        public void finish() {
            timestamp = System.currentTimeMillis();
            notifyListener();
        }

        public void finishAt(long time) {
            timestamp = time;
            notifyListener();
        }

        public void commit() {
            timestamp = System.currentTimeMillis();
            commit = true;
            notifyListener();
        }

        protected void notifyListener() {
            if (listener != null) {
                listener.enqueue(this);
            }
        }

    }

    /**
     * A group created with an empty name yields rows the reporter treats as parent rows, not
     * sub-events.
     */
    public static class NamedEvent extends Event {
        String eventName;
        TagInfo info;

        NamedEvent(Context context, int eventId, String eventName) {
            super(context, eventId);
            this.eventName = eventName;
        }

        /**
         * Setting info also commits, which ends this sub-event.
         */
        public void setInfo(TagInfo info) {
            this.info = info;
            commit();
        }

    }

    public static class EventGroup {
        List<NamedEvent> events = new ArrayList<>();

        /**
         * With no names the list is empty and every group method does nothing.
         */
        EventGroup(Context context, int eventId, String... names) {
            for (String name : names) {
                events.add(new NamedEvent(context, eventId, name));
            }
        }

        public void finish() {
            for (NamedEvent event : events) {
                event.finish();
            }
        }

        public void finishAt(long time) {
            for (NamedEvent event : events) {
                event.finishAt(time);
            }
        }

        /**
         * The same TagInfo object is attached to every sub-event.
         */
        public void setInfo(TagInfo info) {
            for (NamedEvent event : events) {
                event.setInfo(info);
            }
        }

        public void setStartTime(long time) {
            finishAt(time);
        }

        public void send() {
            finish();
        }

        public void send(TagInfo info) {
            setInfo(info);
        }

        public void begin() {
            finish();
        }

        public void start() {
            finish();
        }

        public void end(TagInfo info) {
            setInfo(info);
        }

        public void withTag(TagInfo info) {
            setInfo(info);
        }

        public void build() {
            finish();
        }
    }

    public static class EventFactory {
        /**
         * Lazily created on first call through the holder class; private, but reachable from
         * GotG2.getFactory as an enclosing class.
         */
        private static EventFactory getInstance() {
            return SingletonHolder.INSTANCE;
        }

        private EventFactory() {
        }

        public Event createPrimaryEvent(Context context) {
            return new Event(context, 302);
        }

        public Event createSecondaryEvent(Context context) {
            return new Event(context, 303);
        }

        public Event with(Context context) {
            return createPrimaryEvent(context);
        }

        public Event forContext(Context context) {
            return createPrimaryEvent(context);
        }

        public Event withContext(Context context) {
            return createPrimaryEvent(context);
        }

        private static class SingletonHolder {
            private static final EventFactory INSTANCE = new EventFactory();
        }
    }

    public static class TagInfo {
        Type type;
        /**
         * Has no constructor argument, so it stays null unless code in this package assigns it.
         */
        String tag;

        public TagInfo(Type type) {
            this.type = type;
        }
    }


    /**
     * ReportManager.typeName turns these into "Network", "Native" and "Web".
     */
    public enum Type {
        NETWORK,
        NATIVE,
        WEB
    }
}
