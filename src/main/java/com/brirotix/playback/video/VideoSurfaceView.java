/*
 * Surface view that shrinks one measured side so the view keeps the given width-to-height ratio
 * inside the space it is offered, which letterboxes the video.
 */
package com.brirotix.playback.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VideoSurfaceView extends SurfaceView {
    public float aspectRatio = 1.0f;

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Keeps the offered size when a side is 0 or the ratio is NaN, infinite or 0. With
        // 1080x1080 and ratio 16/9, the offered ratio of 1.0 is not wider, so the height becomes
        // round(1080 / 1.778) = 608.
        if (width > 0 && height > 0 && !Float.isNaN(aspectRatio) && !Float.isInfinite(aspectRatio) && aspectRatio != 0) {
            float pickedAspectRatio = (float) width / (float) height;

            if (pickedAspectRatio > aspectRatio) {
                width = Math.round((float) height * aspectRatio);
            } else {
                height = Math.round((float) width / aspectRatio);
            }
        }

        setMeasuredDimension(width, height);
    }

    public void setAspectRatio(float newAspectRatio) {
        // Changes of 0.01 or less are ignored, so nearly equal ratios do not trigger a new layout
        // pass.
        if (Math.abs(aspectRatio - newAspectRatio) > 0.01) {
            aspectRatio = newAspectRatio;
            requestLayout();
        }
    }
}
