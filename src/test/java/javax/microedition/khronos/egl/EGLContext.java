/*
 * Hands out one EGL10 proxy that answers every call with success-shaped values: booleans true,
 * ints 0, fresh display and surface objects, and a single filled config from eglChooseConfig.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

/**
 * Test-side stand-in for Android's EGLContext: android-all's one builds an EGLImpl whose natives
 * Robolectric lacks. Robolectric's sandbox leaves javax.* to the test class path, where this class
 * comes ahead of android-all. getEGL answers as a device with one OpenGL ES 2.0 config, so libGDX's
 * GL check in AndroidApplication.initialize passes; GLSurfaceView gets no surface under Robolectric,
 * so no frame is drawn through it.
 */
public abstract class EGLContext {

    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                Class<?> type = method.getReturnType();
                // These indexes follow EGL10's eglChooseConfig signature: args[2] is the config
                // array and args[4] the count out-array, so the caller sees exactly one config.
                if (method.getName().equals("eglChooseConfig")) {
                    EGLConfig[] configs = (EGLConfig[]) args[2];
                    if (configs != null && configs.length > 0) configs[0] = new EGLConfig() { };
                    ((int[]) args[4])[0] = 1;
                }
                // EGL_SUCCESS is not 0, so without this line eglGetError would fall through to the
                // int rule below and report an error.
                if (method.getName().equals("eglGetError")) return EGL10.EGL_SUCCESS;
                if (type == boolean.class) return true;
                if (type == int.class) return 0;
                if (type == EGLDisplay.class) return new EGLDisplay() { };
                if (type == EGLSurface.class) return new EGLSurface() { };
                // eglCreateContext and the other context getters get a non-null context object.
                if (type == EGLContext.class) return new com.google.android.gles_jni.EGLContextImpl(1);
                return null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract javax.microedition.khronos.opengles.GL getGL();
}
