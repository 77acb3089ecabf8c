/*
 * Lets the publish screen receive the selected media and selection mode.
 */
package com.netease.publisher.publish;

import com.netease.publisher.bean.MediaInfo;

import java.util.List;

interface PublishCallback {
    void onPublish(List<MediaInfo> selected, int mode);
}
