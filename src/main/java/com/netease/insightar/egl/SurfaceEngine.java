/*
 * Wraps one EGL window surface on an EglContext's display and config. makeCurrent binds it with
 * that context, swapBuffers shows the drawn frame, and release destroys the surface.
 */
package com.netease.insightar.egl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

/**
 * A window surface (Surface or SurfaceTexture) of an EglContext. releaseSurface tells whether
 * release() also releases a Surface it was given.
 */
public class SurfaceEngine implements RenderEngine {

    private final EglContext eglContext;
    private EGLSurface eglSurface;
    private android.view.Surface surface;
    private final boolean releaseSurface;

    public SurfaceEngine(EglContext eglContext, Object surface) {
        this(eglContext, surface, false);
    }

    public SurfaceEngine(EglContext eglContext, android.view.Surface surface, boolean releaseSurface) {
        // The cast to Object selects the private constructor; without it this call would resolve
        // to this same constructor.
        this(eglContext, (Object) surface, releaseSurface);
    }

    private SurfaceEngine(EglContext eglContext, Object surface, boolean releaseSurface) {
        this.eglContext = eglContext;
        this.releaseSurface = releaseSurface;
        // Only a Surface is kept for release; a SurfaceTexture or other window object goes to EGL
        // but is never released here.
        this.surface = surface instanceof android.view.Surface ? (android.view.Surface) surface : null;
        int[] surfaceAttribs = {EGL14.EGL_NONE};
        eglSurface = EGL14.eglCreateWindowSurface(eglContext.display, eglContext.config, surface, surfaceAttribs, 0);
        if (eglSurface == null) {
            throw new RuntimeException("unable to create window surface");
        }
    }

    @Override
    public void makeCurrent() {
        // Binds the same surface for both drawing and reading.
        EGL14.eglMakeCurrent(eglContext.display, eglSurface, eglSurface, eglContext.context);
    }

    @Override
    public void swapBuffers() {
        EGL14.eglSwapBuffers(eglContext.display, eglSurface);
    }

    @Override
    public void setPresentationTime(long nsecs) {
        eglContext.setPresentationTime(eglSurface, nsecs);
    }

    @Override
    public void release() {
        // eglSurface is nulled, so a second release makes no EGL call. The Surface is released
        // only when releaseSurface was true, which the Object constructor never sets.
        if (eglSurface != null) {
            EGL14.eglDestroySurface(eglContext.display, eglSurface);
            eglSurface = null;
        }
        if (releaseSurface && surface != null) {
            surface.release();
        }
        surface = null;
    }
}
