/*
 * Combines the external player component contracts into a single interface for one view that
 * implements all of them, and redeclares hide so the combined type exposes a single hide method.
 */
package com.netease.newsreader.common.player.components.external;

import com.netease.newsreader.common.player.components.external.decoration.DoubleTapController;
import com.netease.newsreader.common.player.components.external.decoration.DoubleTapDecoration;

public interface FullPlayerComp extends ControlVisibilityComp, DanmakuComp,
        DoubleTapDecoration, DoubleTapController,
        FuncButtonComp, ExternalVideoComp, ExternalProgressComp, ExternalPlayerComp {

    @Override
    void hide();
}
