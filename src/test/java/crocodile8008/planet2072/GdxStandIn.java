/*
 * install builds dynamic-proxy implementations of GL20, Graphics, Input, Files and Application and
 * assigns them to the static Gdx fields, replacing whatever an earlier install set. Every call
 * goes through proxy, which answers Object's methods itself and turns a null answer into the
 * return type's zero. The id counter is never reset, so GL ids keep rising across installs in one
 * JVM run. processor is cleared on each install, so a test only sees the processor its own game
 * set.
 */
package crocodile8008.planet2072;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test stand-in for a libGDX host, for running the game off Android: a GL20 that draws nothing
 * (shaders compile and link, framebuffers are complete, every glGen and glCreate answers a fresh
 * id), a Graphics of a fixed size, HeadlessFiles with internal files read from src/main/assets (the
 * tests run in the project's directory), and an Input and an Application that keep what the game
 * hands them. Pixmaps, box2d and FreeType use libGDX's desktop natives.
 */
public final class GdxStandIn {

    /**
     * Starts at 0, so the first id handed out is 1; it is shared by all installs.
     */
    private static final AtomicInteger ids = new AtomicInteger();
    private static InputProcessor processor;

    private GdxStandIn() {
    }

    /** Installs the stand-in as Gdx.app, graphics, gl, gl20, files and input; gl30 stays null. */
    public static void install(int width, int height) {
        // Loads the desktop natives before any box2d World, Pixmap or FreeType object is made.
        GdxNativesLoader.load();
        processor = null;
        GL20 gl = proxy(GL20.class, (m, args) -> {
            String name = m.getName();
            // && binds tighter than ||, so every glCreate* call and each no-argument glGen* call
            // return the next id: 1, then 2, and so on.
            if (name.startsWith("glCreate") || name.startsWith("glGen") && args.length == 0) return ids.incrementAndGet();
            // glGenX(n, buffer) writes n fresh ids at absolute indexes from the buffer's position
            // without moving it.
            if (name.startsWith("glGen") && args.length == 2) {
                IntBuffer out = (IntBuffer) args[1];
                for (int i = 0; i < (Integer) args[0]; i++) out.put(out.position() + i, ids.incrementAndGet());
            }
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
            }
            if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
            // Null falls through to proxy's zero answer for the return type.
            return null;
        });
        Graphics graphics = proxy(Graphics.class, (m, args) -> {
            switch (m.getName()) {
                case "getWidth": case "getBackBufferWidth": return width;
                case "getHeight": case "getBackBufferHeight": return height;
                case "getGL20": return gl;
                // A fixed 1/60 s step makes frame timing the same on every run.
                case "getDeltaTime": case "getRawDeltaTime": return 1 / 60f;
                case "getFramesPerSecond": return 60;
                case "getDensity": return 1f;
                case "getPpiX": case "getPpiY": case "getPpcX": case "getPpcY": return 160f;
                default: return null;
            }
        });
        Input input = proxy(Input.class, (m, args) -> {
            if (m.getName().equals("setInputProcessor")) processor = (InputProcessor) args[0];
            // The Input only keeps the processor; every other query answers zero or false.
            return m.getName().equals("getInputProcessor") ? processor : null;
        });
        HeadlessFiles headless = new HeadlessFiles();
        // Internal paths, from internal() or getFileHandle with type Internal, resolve under
        // src/main/assets relative to the working directory; every other Files call goes by
        // reflection to HeadlessFiles.
        Files files = proxy(Files.class, (m, args) -> m.getName().equals("internal")
                || m.getName().equals("getFileHandle") && args[1] == Files.FileType.Internal
                ? new HeadlessFileHandle(new File("src/main/assets", (String) args[0]), Files.FileType.Internal)
                : m.invoke(headless, args));
        Gdx.app = proxy(Application.class, (m, args) -> {
            switch (m.getName()) {
                case "getType": return Application.ApplicationType.HeadlessDesktop;
                case "getGraphics": return graphics;
                case "getInput": return input;
                case "getFiles": return files;
                // Runs the runnable at once on the calling thread instead of queuing it for a
                // later frame.
                case "postRunnable": ((Runnable) args[0]).run(); return null;
                default: return null;
            }
        });
        Gdx.graphics = graphics;
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        // Null gl30 leaves callers on the GL20 path.
        Gdx.gl30 = null;
        Gdx.files = files;
        Gdx.input = input;
    }

    /** What the game last gave Gdx.input.setInputProcessor. */
    public static InputProcessor inputProcessor() {
        return processor;
    }

    /**
     * Lets answers throw checked exceptions, such as those from Method.invoke.
     */
    private interface Answer {
        Object answer(Method method, Object[] args) throws Exception;
    }

    /** An instance of the interface whose methods answer through a, else with zero, false or "". */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Answer a) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? self == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(self) : type.getSimpleName() + " stand-in";
            }
            // args is null for no-argument methods, so answers always get an array.
            Object value = a.answer(method, args == null ? new Object[0] : args);
            Class<?> r = method.getReturnType();
            // A non-null answer must box the exact return type, so float methods answer 1f rather
            // than 1. Returning null for a primitive would make the proxy throw, hence the zeros
            // below.
            if (value != null || r == void.class) return value;
            if (r == String.class) return "";
            if (!r.isPrimitive()) return null;
            if (r == boolean.class) return false;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            if (r == long.class) return 0L;
            return r == int.class ? 0 : r == char.class ? (Object) (char) 0 : r == short.class ? (Object) (short) 0 : (Object) (byte) 0;
        });
    }
}
