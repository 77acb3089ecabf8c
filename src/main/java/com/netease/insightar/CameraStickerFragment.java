/*
 * Sets up the sticker screen for camera use. It loads the event item list through InsightArManager
 * with a weakly held callback, shows the switch-camera control, and reapplies the stored
 * back-camera setting on every resume.
 */
package com.netease.insightar;

import com.netease.insightar.refactor.render.ArSdkConfig;
import com.netease.insightar.refactor.render.InsightArManager;

public abstract class CameraStickerFragment extends BaseStickerFragment {

    @Override
    protected void loadData() {
        InsightArManager.getInstance().fetchEventItemList(new BaseStickerFragment.WeakDataCallback(this));
    }

    @Override
    protected boolean isShowSwitchCameraView() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        doSwitchArCamera(ArSdkConfig.getInstance().isBackCamera());
    }
}
