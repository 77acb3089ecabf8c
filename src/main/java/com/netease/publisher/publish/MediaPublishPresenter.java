/*
 * Reads the shared SelectionManager: notifyPublish hands its selected media and mode to the
 * PublishCallback, and isLimitReached is true only when the mode equals 3.
 */
package com.netease.publisher.publish;

import com.netease.publisher.manager.SelectionManager;
import com.netease.publisher.base.BasePresenter;

public class MediaPublishPresenter extends BasePresenter {

    private PublishCallback listener;

    public void notifyPublish() {
        if (listener != null) {
            listener.onPublish(SelectionManager.getInstance().getSelectedMedia(),
                    SelectionManager.getInstance().getMode());
        }
    }

    public boolean isLimitReached() {
        return SelectionManager.getInstance().getMode() == 3;
    }

}
