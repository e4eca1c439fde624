/*
 * Slides the text once with one reusable TranslateAnimation, from one view width to the right to
 * one view width to the left, and tracks the run in running. setDuration and setStartOffset
 * configure that shared animation. The end listener is one-shot: onAnimationEnd calls it and then
 * resets it to the no-op.
 */
package com.brirotix.thisday.music.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.brirotix.ui.components.TextView;

public class MarqueeTextView extends TextView {

    /**
     * Default listener, so onAnimationEnd can call endListener without a null check.
     */
    public static final OnEndAnimationListener NO_OP_LISTENER = MarqueeTextView::doNothing;

    public Animation animation;
    public boolean running;

    public OnEndAnimationListener endListener;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }

    private void initAnimation() {
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setRepeatCount(0);
        endListener = NO_OP_LISTENER;
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        endListener.onEndAnimation();
        // This reset makes each registered listener fire for one run only; register it again
        // before the next startMarquee.
        endListener = NO_OP_LISTENER;
        running = false;
    }

    private static void doNothing() {}

    public boolean isAnimating() {
        return running;
    }

    public void startMarquee() {
        running = true;
        startAnimation(animation);
    }
    
    public void setDuration(long duration) {
        animation.setDuration(duration);
    }

    public void setOnEndAnimationListener(OnEndAnimationListener endListener) {
        this.endListener = endListener;
    }

    public void setStartOffset(long startOffset) {
        animation.setStartOffset(startOffset);
    }

    public interface OnEndAnimationListener {
        void onEndAnimation();
    }
}
