package com.brirotix;

import android.graphics.Bitmap;

import org.robolectric.nativeruntime.DefaultNativeRuntimeLoader;

import java.nio.ByteBuffer;

/**
 * The host's part (a phone's runtime): Robolectric's native runtime looks up java.nio's buffer classes (JniConstants)
 * on the first call that needs them, through one JNIEnv that each call overwrites, so two of the app's threads that
 * decode at once could look them up with each other's and abort the JVM ("Class not found: java/nio/FloatBuffer").
 * As a phone's runtime has them before the app starts, the lookup is made here, on the sandbox's main thread, as each
 * sandbox loads its copy of the runtime (META-INF/services names this loader).
 */
public class MainThreadNativeRuntime extends DefaultNativeRuntimeLoader {
    @Override
    public synchronized void ensureLoaded() {
        super.ensureLoaded();
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
    }
}
