/*
 * Extends the floating button animator for the media viewer, keeping the activity's black line
 * views and overlay in step with each animation phase. Each override runs the base behaviour
 * first. Scaling down shows the lines and sets overlay visibility false, and resetting hides the
 * lines and sets it true. fadeIn hides the lines, and fadeInIfReady sets the overlay true.
 */
package unnamed;

import android.view.View;

import com.brirotix.mediaviewer.MediaViewerActivity;

public class ViewStateCallback extends FloatingButtonAnimator {
    public final MediaViewerActivity activity;

    public ViewStateCallback(MediaViewerActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void scaleDown(boolean duration) {
        super.scaleDown(duration);
        for(View view : this.activity.getBlackLineViews()) {
            view.setVisibility(View.VISIBLE);
        }
        this.activity.setOverlayVisibility(false);
    }

    @Override
    public void fadeIn() {
        super.fadeIn();
        for(View view : this.activity.getBlackLineViews()) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onReset() {
        super.onReset();
        for(View view : this.activity.getBlackLineViews()) {
            view.setVisibility(View.INVISIBLE);
        }
        this.activity.setOverlayVisibility(true);
    }

    @Override
    public void fadeInIfReady() {
        super.fadeInIfReady();
        this.activity.setOverlayVisibility(true);
    }
}
