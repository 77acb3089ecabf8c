package com.netease.insightar.egl;

/**
 * A surface the recorder draws into: make it current, set the frame time, show the frame.
 */
public interface RenderEngine {

    void makeCurrent();

    void swapBuffers();

    void setPresentationTime(long nsecs);

    void release();
}
