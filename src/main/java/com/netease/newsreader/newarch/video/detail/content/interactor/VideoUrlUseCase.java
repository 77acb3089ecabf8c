/*
 * Picks the address used for a video's comments, preferring its vurl and falling back to its vid,
 * and reports it through the callback.
 */
package com.netease.newsreader.newarch.video.detail.content.interactor;

import android.text.TextUtils;

import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.biz.video.BaseVideoBean;

public class VideoUrlUseCase extends UseCase {
    @Override
    protected void executeUseCase(Object requestValues) {
        resolveShareTarget((BaseVideoBean)requestValues);
    }

    protected void resolveShareTarget(BaseVideoBean videoBean){
        // When offline, the call ends with onComplete. When online with a non-null bean, it ends
        // with onSuccess, passing an empty string if both vurl and vid are empty.
        if(!NetworkUtils2.isNetworkAvailable()){
            getCallback().onComplete();
            return;
        }
        if(videoBean == null){
            return;
        }

        // 优先使用视频地址，否则使用vid
        String commentUrl = "";
        if(!TextUtils.isEmpty(videoBean.getVurl())){
            commentUrl = videoBean.getVurl();
        }else if(!TextUtils.isEmpty(videoBean.getVid())){
            commentUrl = videoBean.getVid();
        }
        getCallback().onSuccess(commentUrl);
    }
}
