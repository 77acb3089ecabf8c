/*
 * Receives locally stored play history, audio records and video records, each through its own
 * callback.
 */
package com.netease.vopen.pay.view;

import com.netease.vopen.db.DBAudioHelper;
import com.netease.vopen.db.DBVideoHelper;

import java.util.List;

public interface ICourseMediaHistoryView {

    void onAudioHistorySu(List<DBAudioHelper.DbMusicPlayRecordInfo> dbAudioPlayInfoList);

    void onVideoHistorySu(List<DBVideoHelper.DBVideoRecordBean> dbVideoRecordBeen);
}
