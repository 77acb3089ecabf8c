/*
 * Loads the feedback state off the main thread and formats feedback timestamps for display.
 * FeedBackStateTask reads the state through FeedBackHelper.getFeedBackState in doInBackground and
 * hands it to a weakly held StateCallback in onPostExecute. FeedBackState is the plain result
 * holder.
 */
package com.netease.nr.biz.fb;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.netease.cm.core.log.Logger;

import java.lang.ref.WeakReference;

public final class FeedBackUtils {

    public interface StateCallback {
        void onStateLoaded(FeedBackState state);
    }

    public static class FeedBackStateTask extends AsyncTask<Void, Void, FeedBackState> {

        private Context context;
        /**
         * Held weakly so a pending task does not keep the callback alive; if the callback has been
         * collected, the result is dropped.
         */
        private WeakReference<StateCallback> stateRef;

        public FeedBackStateTask(Context context, StateCallback stateCallback) {
            this.context = context;
            this.stateRef = new WeakReference<StateCallback>(stateCallback);
        }

        @Override
        protected FeedBackState doInBackground(Void... params) {
            return loadState(params);
        }

        @Override
        protected void onPostExecute(FeedBackState feedBackState) {
            deliverState(feedBackState);
        }

        /**
         * loadState and deliverState are protected hooks that a subclass can override to change
         * how the state is read or delivered.
         */
        protected FeedBackState loadState(Void... params) {
            return FeedBackHelper.getFeedBackState(context);
        }

        protected void deliverState(FeedBackState state) {
            StateCallback stateCallback = stateRef.get();
            if (stateCallback != null) {
                stateCallback.onStateLoaded(state);
            }
        }
    }

    /**
     * Chooses DateUtils flags by distance from now. Another year shows date and year, another day
     * of this year shows the date, and today shows only the time. recordActionBar adds both date
     * and time on top of that. For example, a timestamp from earlier today gives just the time, or
     * date plus time when recordActionBar is true. Every case abbreviates, capitalizes AM/PM and
     * suppresses the noon and midnight words.
     */
    public static String formatTimeStamp(Context context, long timeStampMillis, boolean recordActionBar) {
        Logger.debug("FeedBackUtils", "formatTimeStampString 时间戳 = " + timeStampMillis);

        Time time = new Time();
        time.set(timeStampMillis);

        Time nowTime = new Time();
        nowTime.setToNow();

        int format_flags;
        if (time.year != nowTime.year) {
            format_flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_CAP_AMPM | DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_ABBREV_ALL;
        } else if (time.yearDay != nowTime.yearDay) {
            format_flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_CAP_AMPM | DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_ABBREV_ALL;
        } else {
            format_flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_CAP_AMPM | DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_ABBREV_ALL;
        }

        if (recordActionBar) {
            format_flags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
        }

        Logger.debug("FeedBackUtils", "formatTimeStampString 时间戳转换成日期时间 = " + DateUtils.formatDateTime(context, timeStampMillis, format_flags));
        return DateUtils.formatDateTime(context, timeStampMillis, format_flags);
    }

    public static class FeedBackState {
        public boolean hasFeedback;
        public boolean hasUnread;
    }

}
