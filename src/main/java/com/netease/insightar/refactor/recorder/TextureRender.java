/*
 * Renders each AR frame onto a preview SurfaceTexture through a SurfaceEngine built on the shared
 * EglContext. It owns nothing beyond that engine, so releaseEngine has nothing to free.
 */
package com.netease.insightar.refactor.recorder;

import android.graphics.SurfaceTexture;

import com.netease.insightar.egl.EglContext;
import com.netease.insightar.egl.RenderEngine;
import com.netease.insightar.egl.SurfaceEngine;
import com.netease.insightar.refactor.engine.ArPlayerWrapper;

public class TextureRender extends BaseRender {

    @Override
    protected RenderEngine createEngine(Object[] args) throws Exception {
        return createTextureEngine(args);
    }

    @Override
    protected void releaseEngine() {

    }

    @Override
    public void render(ArPlayerWrapper player, int textureId, long timeStamp) {
        player.update();
        player.render(textureId);
        engine.makeCurrent();
        engine.swapBuffers();
    }

    /**
     * The engine is made current right after creation, so GL work that follows on this thread
     * targets the preview surface.
     */
    @Override
    public void start(Object ... args) throws Exception {
        super.start(args);
        engine.makeCurrent();
    }

    protected SurfaceEngine createTextureEngine(Object... args) {
        EglContext mEglContext = (EglContext) args[0];
        SurfaceTexture surfaceTexture = (SurfaceTexture) args[1];
        return new SurfaceEngine(mEglContext, surfaceTexture);
    }
}
