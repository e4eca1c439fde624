/*
 * Cross-fades a bitmap by running an int animator between 0 and 255 and handing each value to a
 * FadeListener as the alpha of one frame. fadeIn and fadeOut set their flag, start the animator
 * and post an end runnable on the handler after the animator's duration. That runnable clears the
 * flag and notifies the listener. The flags also decide whether frames are delivered, so cancel
 * clears both flags, removes both pending end runnables and stops the animator.
 */
package com.brirotix.wallpaper;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class ImageFader {
    /**
     * The end runnables run on the looper of the thread that constructs the fader.
     */
    public final Handler handler = new Handler(Looper.myLooper());
    public boolean isFadingIn = false;
    public boolean isFadingOut = false;
    public Runnable fadeInEnd = () -> onFadeInFinished();
    public Runnable fadeOutEnd = () -> onFadeOutFinished();
    /**
     * Has no start or end values until fadeIn or fadeOut sets them.
     */
    public final ValueAnimator animator = ValueAnimator.ofInt();
    public Bitmap bitmap;
    public FadeListener listener;

    public interface FadeListener {
        void drawFrame(Bitmap animated, int alpha);

        void onFadeOutDone();

        void onFadeInDone();
    }

    public void setDuration(int duration) {
        animator.setDuration(duration);
    }

    public void fadeIn(Bitmap initialFrame) {
        isFadingIn = true;
        bitmap = initialFrame;
        animator.setIntValues(0, 255);
        animator.start();
        // The end is timed from the animator's current duration: with a 500 ms duration the end
        // runnable fires 500 ms after the start, separately from the animator's own last update.
        handler.postDelayed(fadeInEnd, animator.getDuration());
    }

    public void fadeOut(Bitmap initialFrame) {
        isFadingOut = true;
        bitmap = initialFrame;
        animator.setIntValues(255, 0);
        animator.start();
        handler.postDelayed(fadeOutEnd, animator.getDuration());
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isFadingIn() {
        return isFadingIn;
    }

    public boolean isAnimating() {
        return isFadingIn || isFadingOut;
    }

    public void cancel() {
        if (isAnimating()) {
            isFadingIn = false;
            isFadingOut = false;
            handler.removeCallbacks(fadeOutEnd);
            handler.removeCallbacks(fadeInEnd);
            animator.cancel();
        }
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        // Updates that arrive after cancel are dropped, because both flags are already false.
        if (bitmap != null && listener != null && isAnimating()) {
            listener.drawFrame(bitmap, (int) animation.getAnimatedValue());
        }
    }

    public final void onFadeInFinished() {
        isFadingIn = false;
        FadeListener fadeListener = listener;
        if (fadeListener != null) {
            Bitmap bitmap2 = bitmap;
            if (bitmap2 != null) {
                // Draws the final frame fully opaque, in case the last animator update stopped
                // below 255.
                fadeListener.drawFrame(bitmap2, 255);
            }
            listener.onFadeInDone();
        }
    }

    public final void onFadeOutFinished() {
        isFadingOut = false;
        FadeListener fadeListener = listener;
        if (fadeListener != null) {
            fadeListener.onFadeOutDone();
        }
    }

    public ImageFader(FadeListener listener) {
        // Every animator step is routed to onAnimationUpdate for as long as the fader exists.
        animator.addUpdateListener(animation -> onAnimationUpdate(animation));
        this.listener = listener;
    }
}
