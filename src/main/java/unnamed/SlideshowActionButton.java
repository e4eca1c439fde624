package unnamed;

import android.view.View;

import com.brirotix.orbic.R;

/**
 * The viewer's slideshow button; it is active while the slideshow runs.
 */
public final class SlideshowActionButton extends ActionButton {

    public SlideshowActionButton(View.OnClickListener clickListener) {
        super(R.layout.action_slideshow, clickListener);
    }
}
