/*
 * Callbacks for one publish job, each keyed by its publish id; progress carries completed and
 * total amounts, success the server result, failure a reason.
 */
package com.netease.nr.biz.reader.publish;

import com.netease.nr.biz.reader.publish.bean.ReaderRecommendBean;

public interface PublishListener {
    void onPublishStart(String publishId);

    void onPublishProgress(String publishId, long complete, long total);

    void onPublishSuccess(String publishId, ReaderRecommendBean.ReaderPublishResultBean recommend);

    void onPublishFailed(String publishId, String reason);

    void onPublishCancelled(String publishId);

    void onPublishPause(String publishId);
}
