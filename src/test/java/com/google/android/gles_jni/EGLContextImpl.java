/*
 * Holds the native handle passed to the constructor and answers getGL with null, so a caller of
 * getGL on this context gets no GL object.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Test-side stand-in for Android's EGLContextImpl, which EGL10 makes for EGL_NO_CONTEXT: android-all's
 * one builds a GLImpl whose natives Robolectric lacks. This one holds the handle and no GL.
 */
public class EGLContextImpl extends EGLContext {

    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
