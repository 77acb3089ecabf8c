/*
 * Builds the list of player control button ids from the request's video, its played-stack state
 * and its meteor flag, then delivers the list to the callback as an int array. Execution ignores
 * its argument and reads the stored request values instead.
 */
package com.netease.newsreader.newarch.video.detail.main.interactor;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.biz.video.BaseVideoBean;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailPlayerButtonsUseCase extends UseCase<VideoDetailPlayerButtonsUseCase.RequestValues, int[]> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        getCallback().onSuccess(buildButtonIds());
    }

    /**
     * The order is fixed: 10 always comes first, followed by 15, 16 and 11 whenever their checks
     * pass. For example, a non-empty played stack, no recommend list and meteor open give [10, 15,
     * 11].
     */
    private int[] buildButtonIds() {
        // ids of the player control buttons to show
        List<Integer> ids = new ArrayList<>();
        ids.add(10);
        if (shouldShowBackButton()) {
            ids.add(15);
        }
        if (shouldShowRecommendButton()) {
            ids.add(16);
        }
        if (shouldShowMeteorButton()) {
            ids.add(11);
        }
        ids.toArray();
        // Copies the boxed list into a primitive array one element at a time, because the callback
        // takes int[].
        int[] result = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    private boolean shouldShowMeteorButton() {
        return getRequestValues().isMeteorOpen;
    }

    private boolean shouldShowBackButton() {
        return !getRequestValues().isPlayedStackEmpty;
    }

    private boolean shouldShowRecommendButton() {
        BaseVideoBean bean = getRequestValues().videoEntity;
        // Needs a non-null bean, a non-empty recommend list and a non-null first entry. A list
        // whose first item is null hides the button even if later items exist.
        return bean != null && CollectionUtils.isNotEmpty(bean.getRecommend())
                && bean.getRecommend().get(0) != null;
    }

    public static class RequestValues implements UseCase.RequestValues {
        private BaseVideoBean videoEntity;
        private boolean isPlayedStackEmpty;
        private boolean isMeteorOpen;

        public RequestValues(BaseVideoBean videoEntity, boolean isPlayedStackEmpty, boolean isMeteorOpen) {
            this.videoEntity = videoEntity;
            this.isPlayedStackEmpty = isPlayedStackEmpty;
            this.isMeteorOpen = isMeteorOpen;
        }
    }

    public static class ButtonsResponseCallback implements UseCase.Callback<int[]> {

        @Override
        public void onSuccess(int[] buttonIds) {
        }

        @Override
        public void onComplete() {

        }
    }
}
