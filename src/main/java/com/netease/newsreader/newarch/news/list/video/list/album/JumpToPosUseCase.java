/*
 * Finds where a requested video sits in a list of list beans and reports that index through the
 * use case callback. executeUseCase casts the request and passes it to locateJumpPosition, which
 * rejects empty data or a repeated run. findJumpIndex then scans for the first BaseVideoBean whose
 * vid matches, and dispatchPosition checks that index before calling onSuccess. jumpPosition is
 * kept across executions, so once it is 0 or more, every later execution on the same instance ends
 * in onError.
 */
package com.netease.newsreader.newarch.news.list.video.list.album;

import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.biz.video.BaseVideoBean;

import java.util.List;

public class JumpToPosUseCase extends UseCase {

    /**
     * Any value of 0 or more makes the check in locateJumpPosition fail, so each instance searches
     * at most once.
     */
    private int jumpPosition = -1;//跳转到指定位置的position 为-1表示尚未找到跳转的位置

    @Override
    protected void executeUseCase(Object requestValues) {
        processRequest((RequestValues) requestValues);
    }

    protected void processRequest(RequestValues requestValue) {
       locateJumpPosition(requestValue.response);
    }

    private void locateJumpPosition(List<IListBean> data) {
        if (CollectionUtils.isEmpty(data) || jumpPosition > -1) {//数据为空 或者 已经找到了跳转的位置 则不用再跳转了
            getCallback().onError();
        } else {
            findJumpIndex(data);
            dispatchPosition(data);
        }
    }

    private void findJumpIndex(List<IListBean> data) {
        // Set before the scan so that a miss falls back to index 0. For data [ad, video A, video
        // B] with B's id, the loop stops at i=2. With an unknown id the index stays 0, and
        // dispatchPosition rejects it because item 0 is not a BaseVideoBean.
        jumpPosition = 0;
        if (TextUtils.isEmpty(((RequestValues)getRequestValues()).jumpVideoId)) {  //如果没有跳转的id 则直接进行跳转
            getCallback().onError();
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            IListBean bean = data.get(i);
            if (bean instanceof BaseVideoBean) {
                if (TextUtils.equals(((BaseVideoBean) bean).getVid(), ((RequestValues)getRequestValues()).jumpVideoId)) {
                    jumpPosition = i;
                    return;
                }
            }
        }
    }

    private void dispatchPosition(List<IListBean> data) {
        // A successful result is always an in-range index of a BaseVideoBean.
        if (jumpPosition < 0 || data.size() <= jumpPosition || !(data.get(jumpPosition) instanceof BaseVideoBean)) {
            getCallback().onError();
            return;
        }
        getCallback().onSuccess(jumpPosition);
    }

    /**
     * The fields are private, but the outer class reads them directly after casting
     * getRequestValues().
     */
    public static class RequestValues implements UseCase.RequestValues {

        private String jumpVideoId;

        private List<IListBean> response;

        public RequestValues(String jumpId, List<IListBean> data) {
            this.jumpVideoId = jumpId;
            response = data;
        }
    }
}
