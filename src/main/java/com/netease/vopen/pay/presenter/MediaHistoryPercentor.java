/*
 * Presenter that forwards play-history requests for a paid course to PayMediaHistoryModle and
 * passes its non-empty audio and video results on to the view. The model and its listener are
 * created in the constructor. Deletion is passed through, and no result is reported.
 */
package com.netease.vopen.pay.presenter;

import android.content.Context;

import com.netease.vopen.db.DBAudioHelper;
import com.netease.vopen.db.DBVideoHelper;
import com.netease.vopen.pay.model.PayMediaHistoryModle;
import com.netease.vopen.pay.view.ICourseMediaHistoryView;

import java.util.List;

/**
 * describe：付费课程相关播放记录的查询与删除
 */
public class MediaHistoryPercentor {
    /**
     * Never cleared in this class, so results keep reaching the view for as long as the presenter
     * lives; a null view simply discards them.
     */
    private ICourseMediaHistoryView view = null;
    private PayMediaHistoryModle modle = null;

    public MediaHistoryPercentor(ICourseMediaHistoryView view) {
        this.view = view;
        initModle();
    }

    private void initModle() {
        modle = new PayMediaHistoryModle(new PayMediaHistoryModle.OnMediaHistoryListener() {
            @Override
            public void onAudioHistorySu(List<DBAudioHelper.DbMusicPlayRecordInfo> musics) {
                if (view != null) {
                    view.onAudioHistorySu(musics);
                }
            }

            @Override
            public void onVideoHistorySu(List<DBVideoHelper.DBVideoRecordBean> videos) {
                if (view != null) {
                    view.onVideoHistorySu(videos);
                }
            }
        });
    }

    public void getAudioHistory(Context context, String cid) {
        modle.getAudioHistory(context, cid);
    }

    public void getVideoHistory(Context context, String cid) {
        modle.getVideoHistory(context, cid);
    }

    public void delMediaHistory(Context context) {
        modle.delMediaHistory(context);
    }
}
