package com.netease.insightar.record;

import com.netease.insightar.callback.OnArInsightCaptureFileSavedCallback;
import com.netease.insightar.callback.OnArInsightRecordCallback;

/**
 * 录制相关回调
 */
public interface RecordProgressListener extends OnArInsightCaptureFileSavedCallback, OnArInsightRecordCallback {
  /**
   * 录制进度变化
   * @param progress 百分比
   * @param current 时长
   */
  void onRecordProgress(int progress, int current);
}
