/*
 * Base for renderers that each own one EGL RenderEngine. start lazily creates it through the
 * subclass's createEngine, and stop releases it before letting the subclass free its own
 * resources.
 */
package com.netease.insightar.refactor.recorder;

import com.netease.insightar.egl.RenderEngine;
import com.netease.insightar.util.Logger;

public abstract class BaseRender implements Renderer2 {
    protected RenderEngine engine;
    private static final String logTag = "EglRender";

    @Override
    public void stop() {
        if (engine != null) {
            engine.release();
        }
        releaseEngine();
    }

    protected abstract void releaseEngine();


    /**
     * A second call while an engine exists only logs a warning and keeps the existing engine.
     */
    protected void initEngine(Object... args) throws Exception{
        if (engine != null) {
            Logger.warn(logTag, "surface has created");
            return;
        }
        engine = createEngine(args);
    }

    protected abstract RenderEngine createEngine(Object... args) throws Exception;

    @Override
    public void start(Object... args) throws Exception{
        initEngine(args);
    }
}
