/*
 * Restores a video's playback state when returning to the list: it reads progress, duration and an
 * end flag from the extras of a result Intent and passes them to the callback as a Progress.
 * Nothing at all is delivered when the Intent or its extras are missing, or when the entry index
 * is outside the list.
 */
package com.netease.newsreader.newarch.video.list.main.interactor;

import android.content.Intent;

import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.newarch.video.list.main.player.relative.RelativeVideoState.Progress;

/**
 * Description:扩展视频页面，自动恢复播放状态
 */
public class VideoListExpandRelativeVideoUseCase extends UseCase {
    @Override
    protected void executeUseCase(Object requestValues) {
        processRequest((RequestValues) requestValues);
    }

    protected void processRequest(RequestValues requestValues) {
        restoreProgress();
    }

    private void restoreProgress() {
        // The index must lie in [0, videoListSize). For example, with size 5 an index of 5 returns
        // here, so the caller gets no callback rather than a default Progress.
        if (((RequestValues) getRequestValues()).data == null || ((RequestValues) getRequestValues()).data.getExtras() == null || ((RequestValues) getRequestValues()).enterVideoPageIndex < 0 || ((RequestValues) getRequestValues()).enterVideoPageIndex >= ((RequestValues) getRequestValues()).videoListSize) {
            return;
        }
        // Missing keys fall back to 0 and false, so extras without these entries yield Progress(0,
        // 0, false).
        long progress = ((RequestValues) getRequestValues()).data.getExtras().getLong("param_video_progress", 0);
        long duration = ((RequestValues) getRequestValues()).data.getExtras().getLong("param_video_duration", 0);
        boolean end = ((RequestValues) getRequestValues()).data.getExtras().getBoolean("param_video_end", false);
        Progress progress1 = new Progress(progress, duration, end);
        getCallback().onSuccess(progress1);
    }

    public static class RequestValues implements UseCase.RequestValues {

        private int videoListSize;
        private Intent data;
        int enterVideoPageIndex;

        public RequestValues(int videoListSize,Intent data,int enterVideoPageIndex){
            this.videoListSize = videoListSize;
            this.data = data;
            this.enterVideoPageIndex = enterVideoPageIndex;
        }
    }
}
