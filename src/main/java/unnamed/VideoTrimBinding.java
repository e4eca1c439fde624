package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brirotix.orbic.R;
import com.brirotix.playback.video.VideoSurfaceView;
import com.brirotix.ui.components.actionbar.ActionBar;
import com.google.android.material.slider.RangeSlider;

/**
 * Binding for the video_trim layout: the bar, the video, the trim range and the progress shown
 * while trimming.
 */
public final class VideoTrimBinding {
    public final LinearLayout root;
    public final ActionBar toolbar;
    public final VideoSurfaceView videoSurface;
    public final RangeSlider videoTrimSlider;
    public final View progress;

    public VideoTrimBinding(LinearLayout root, ActionBar toolbar, VideoSurfaceView videoSurface,
            RangeSlider videoTrimSlider, View progress) {
        this.root = root;
        this.toolbar = toolbar;
        this.videoSurface = videoSurface;
        this.videoTrimSlider = videoTrimSlider;
        this.progress = progress;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static VideoTrimBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.video_trim, null, false);
        return new VideoTrimBinding((LinearLayout) root, root.findViewById(R.id.action_bar),
                root.findViewById(R.id.video_surface), root.findViewById(R.id.video_trim_slider),
                root.findViewById(R.id.progress));
    }
}
