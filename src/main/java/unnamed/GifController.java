/*
 * Drives a GIF display on a TileImageView. setSource records the URI, then resume starts a
 * background GifLoadTask; its result comes back through onGifLoaded or onLoadError, and an
 * AnimationThread then decodes frames and hands each one to showFrame on the main thread. All
 * callers share the uri, gif, loadTask and animationThread fields and the loading/animating flags;
 * most entry points are synchronized on the controller, and the unsynchronized helpers are reached
 * from synchronized ones. stop and reset cancel the load, interrupt the animation and clear the
 * decoder, so a later resume has to load again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.brirotix.ui.components.scaleimage.TileImageView;

public class GifController {
    public Uri uri;

    public final TileImageView view;
    public GifFrameDecoder gif;

    public GifLoadTask loadTask;
    public Thread animationThread;

    public boolean loading = false;
    public boolean animating = false;

    public GifController(TileImageView view) {
        this.view = view;
    }

    /**
     * A null source or the URI already set changes nothing. A new URI that is neither a GIF nor a
     * path under "/data" still resets, which leaves uri null, so resume will then do nothing.
     */
    public synchronized void setSource(Context context, Uri source) {
        if (source != null && !source.equals(uri)) {
            if (GifUtil.isGifUri(context, source.toString()) || source.getPath().startsWith("/data")) {
                reset();
                this.uri = source;
            } else {
                reset();
            }
        }
    }

    /**
     * The task is built from the uri field rather than the parameter; the parameter only goes to
     * the log. Any earlier task is cancelled first so that only one load runs at a time.
     */
    public final void loadLocalGif(Uri uri) {
        AppLog.debug("GifController", "CALL loadLocalGif %s", uri.toString());

        if (loadTask != null) loadTask.cancel(true);

        loading = true;
        loadTask = new GifLoadTask(this, view.getContext(), this.uri);
        loadTask.execute();
    }

    public synchronized void onLoadError(Uri source, Exception e) {
        AppLog.error("GifController", "CALL onGifLoadError: source = %s", e, source.toString());
        if (this.view.imageEventListener != null) {
            this.view.imageEventListener.onError(e);
        }
        loading = false;
        animating = false;
    }

    public synchronized void onGifLoaded(GifFrameDecoder gif) {
        this.gif = gif;
        loading = false;
        animating = true;

        startAnimation();
    }

    /**
     * No load starts while one is already running. If a decoder is already loaded and animating,
     * resume restarts the animation thread instead of decoding the file again.
     */
    public synchronized void resume() {
        if (uri != null && !loading) {
            if (!animating) {
                loadLocalGif(uri);
            } else {
                startAnimation();
            }
        }
    }

    public final void startAnimation() {
        if (gif == null) return;

        AppLog.debug("GifController", "CALL startAnimation");

        // A single-frame decoder gets no thread. Any running thread is interrupted before a new
        // one starts, so two threads never post frames for the same view.
        if (gif.getFrameCount() > 1) {
            if (animationThread != null) {
                animationThread.interrupt();
                animationThread = null;
            }
            animationThread = new AnimationThread(gif, this::showFrame);
            animationThread.start();
        }
    }

    public synchronized void reset() {
        uri = null;
        stop();
    }

    /**
     * Clears the decoder only after interrupting the animation thread, and drops both flags, so
     * resume goes back to loading from scratch.
     */
    public synchronized void stop() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (animationThread != null) {
            animationThread.interrupt();
            animationThread = null;
        }
        if (gif != null) {
            gif.clear();
            gif = null;
        }
        loading = false;
        animating = false;
    }

    public final void showFrame(Bitmap frame) {
        if (frame == null) return;
        this.view.setBitmapWithOrientation(frame, 0);
    }

    /**
     * Decodes frames in the background and posts each one to the handler, sleeping for the frame delay.
     */
    public static class AnimationThread extends Thread {
        public final GifFrameDecoder gif;
        public final Consumer2<Bitmap> frameCallback;

        /**
         * Set to true when the loop ends because of an interrupt or a failed sleep; it stays false
         * when the decoder runs out of frames or decoding throws.
         */
        public boolean stopped;

        public AnimationThread(GifFrameDecoder gif, Consumer2<Bitmap> frameCallback) {
            this.gif = gif;
            this.frameCallback = frameCallback;
        }

        public final void deliverFrame(final Bitmap m) {
            frameCallback.accept(m);
        }

        @Override
        public void run() {
            AppLog.debug("GifController", "START GIF ANIM %s", hashCode());
            gif.resetFrameIndex();
            stopped = false;
            while (true) {
                if (isInterrupted()) {
                    stopped = true;
                    break;
                }

                long decodeTime = 0;
                try {
                    long start = System.nanoTime();
                    final Bitmap m = gif.getNextFrame();
                    if (m == null) break;
                    decodeTime = System.nanoTime() - start;
                    // The decode time is converted from nanoseconds to milliseconds so it can be
                    // taken off the frame delay.
                    decodeTime = decodeTime / 1000000;

                    if (isInterrupted()) {
                        stopped = true;
                        break;
                    }
                    // The bitmap is posted to the main handler because the callback updates the
                    // view, which has to happen on the UI thread.
                    Handlers.main().post(() -> deliverFrame(m));
                } catch (Exception e) {
                    AppLog.error("GifController", "Gif Animation Exception", e);
                    break;
                }
                if (isInterrupted()) {
                    stopped = true;
                    break;
                }

                gif.advance();

                try {
                    // Worked example: with a next delay of 100 and a decode time of 30, the thread
                    // sleeps 70. If decoding took 100 or more, the result is zero or negative, the
                    // sleep is skipped, and the next frame follows at once.
                    long nanoFrameTime = gif.getNextDelay() - decodeTime;
                    int decodeSleep = (int) nanoFrameTime;
                    if (decodeSleep > 0) Thread.sleep(decodeSleep);
                } catch (Exception e) {
                    AppLog.error("GifController", "Gif Animation Exception", e);
                    stopped = true;
                    break;
                }
            }
            AppLog.debug("GifController", "STOP GIF ANIM %s", hashCode());
        }
    }
}
