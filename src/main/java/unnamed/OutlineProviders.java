package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outlines for views that float above the others (a dragged preview, a debug counter): the view's
 * whole bounds, opaque, so that it casts a shadow and clips to its rectangle.
 */
public final class OutlineProviders {
    private OutlineProviders() {
    }

    public static ViewOutlineProvider create() {
        return new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRect(0, 0, view.getWidth(), view.getHeight());
                outline.setAlpha(1.0f);
            }
        };
    }
}
