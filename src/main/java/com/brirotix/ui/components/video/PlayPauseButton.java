/*
 * An image view that shows one of two loaded icons as its background, chosen by a playing flag:
 * the pause icon while playing and the play icon otherwise. Every constructor calls initialize,
 * which starts in the playing state and builds two 300 ms alpha animations that are kept in public
 * fields. setIsPlaying stores the flag and then calls updateIcon to swap the background.
 */
package com.brirotix.ui.components.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.brirotix.orbic.R;

import unnamed.DrawableLoader;

public class PlayPauseButton extends ImageView {
    public Drawable playIcon, pauseIcon;
    public boolean playing;
    public Animation fadeOutAnimation;
    public Animation fadeInAnimation;

    public PlayPauseButton(Context context) {
        super(context);
        initialize(context);
    }

    public PlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PlayPauseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public final void initialize(Context context) {
        // Starts as playing, so the pause icon is the first background; this matches the rule in
        // updateIcon.
        this.playing = true;
        this.playIcon = DrawableLoader.getDrawable(context, R.drawable.i_24_other_videos_white_a5);
        this.pauseIcon = DrawableLoader.getDrawable(context, R.drawable.i_24_pause_white_a5);
        setBackground(pauseIcon);

        // The fade-out goes from opaque to transparent and speeds up. The fade-in below reverses
        // it and slows down. Both last 300 ms.
        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setDuration(300);

        fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(300);
    }

    public boolean isPlaying() {
        return playing;
    }

    public final void updateIcon() {
        if (playing) {
            setBackground(pauseIcon);
        } else {
            setBackground(playIcon);
        }
    }

    /**
     * updateIcon runs even when the flag is unchanged, so the background is set again on every
     * call.
     */
    public void setIsPlaying(boolean playing) {
        this.playing = playing;
        updateIcon();
    }

}
