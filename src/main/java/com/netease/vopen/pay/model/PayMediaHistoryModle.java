/*
 * Loads and clears paid-course play history from the local audio and video record databases, off
 * the caller's thread. Each query wraps a database call in a Callable and runs it through the
 * shared core executor. A non-empty result goes to the single listener passed at construction.
 * Deletion clears both databases in one background task and reports nothing back.
 */
package com.netease.vopen.pay.model;

import android.content.Context;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.ResultCallback2;
import com.netease.cm.core.failure.Failure;
import com.netease.vopen.db.DBAudioHelper;
import com.netease.vopen.db.DBVideoHelper;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * describe：付费课程相关播放记录的数据库查询与删除
 */
public class PayMediaHistoryModle {

    /**
     * Receives query results; if it is null, results are dropped.
     */
    private OnMediaHistoryListener listener = null;

    public PayMediaHistoryModle(OnMediaHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * Queries the audio play records for course cid asynchronously; the result arrives later
     * through onAudioHistorySu, not as a return value.
     */
    public void getAudioHistory(Context context, String cid) {
        // Copied into final locals so the anonymous Callable can capture them.
        final Context contextf = context;
        final String cidf = cid;
        Callable<List<DBAudioHelper.DbMusicPlayRecordInfo>> callable = new Callable<List<DBAudioHelper.DbMusicPlayRecordInfo>>() {
            @Override
            public List<DBAudioHelper.DbMusicPlayRecordInfo> call() throws Exception {
                return DBAudioHelper.getInstance(contextf).queryRecordList(cidf);
            }
        };
        CoreContext.executor().call(callable).enqueue(new ResultCallback2<List<DBAudioHelper.DbMusicPlayRecordInfo>>() {
            @Override
            public void onSuccess(List<DBAudioHelper.DbMusicPlayRecordInfo> obj) {
                // A null or empty list produces no callback, so an empty history and a failed
                // query both leave the listener uncalled.
                if (obj != null && obj.size() != 0) {
                    if (listener != null) {
                        listener.onAudioHistorySu(obj);
                    }
                }
            }

            // Failures reach no listener method.
            @Override
            public void onFailure(Failure f) {
            }
        });

    }

    /**
     * Same flow as getAudioHistory, but it reads the video record database and delivers through
     * onVideoHistorySu.
     */
    public void getVideoHistory(Context context, String cid) {
        final Context contextf = context;
        final String cidf = cid;
        Callable<List<DBVideoHelper.DBVideoRecordBean>> callable = new Callable<List<DBVideoHelper.DBVideoRecordBean>>() {
            @Override
            public List<DBVideoHelper.DBVideoRecordBean> call() throws Exception {
                return DBVideoHelper.getInstance(contextf).queryRecordList(cidf);
            }
        };
        CoreContext.executor().call(callable).enqueue(new ResultCallback2<List<DBVideoHelper.DBVideoRecordBean>>() {
            @Override
            public void onSuccess(List<DBVideoHelper.DBVideoRecordBean> obj) {
                if (obj != null && obj.size() != 0) {
                    if (listener != null) {
                        listener.onVideoHistorySu(obj);
                    }
                }
            }

            @Override
            public void onFailure(Failure f) {
            }
        });

    }

    /**
     * Deletes audio records, then video records, in one background runnable; the call returns
     * before either deletion runs, and no completion is signalled.
     */
    public void delMediaHistory(Context context) {
        final Context contextf = context;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                DBAudioHelper.getInstance(contextf).delete();
                DBVideoHelper.getInstance(contextf).delete();
            }
        };
        CoreContext.executor().run(runnable).start();
    }

    /**
     * Success-only callbacks; each is invoked only with a non-null, non-empty list.
     */
    public interface OnMediaHistoryListener {
        void onAudioHistorySu(List<DBAudioHelper.DbMusicPlayRecordInfo> musics);

        void onVideoHistorySu(List<DBVideoHelper.DBVideoRecordBean> videos);
    }
}
