/*
 * Lifecycle contract for renderers: start with setup arguments, render once per frame, and stop to
 * release.
 */
package com.netease.insightar.refactor.recorder;

import com.netease.insightar.refactor.engine.ArPlayerWrapper;

public interface Renderer2 {
    void start(Object ... args) throws Exception;
    void stop();

    void render(ArPlayerWrapper player, int textureId, long timeStamp);
}
