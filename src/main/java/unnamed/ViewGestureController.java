/*
 * Abstract base that ties gesture handling to one View. Subclasses supply zoom, flags, pause and
 * resume, point mapping and offsetting, state changes and target lookup. The base holds the view
 * and routes touch listener registration.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import androidx.annotation.Nullable;

public abstract class ViewGestureController {

    public abstract boolean isEnabled();

    public abstract float getZoom();

    public abstract int getFlags();

    public abstract void pause();

    public abstract void resume();

    public abstract Point mapToPoint(float x, float y);

    public abstract Point mapFromPoint(float x, float y);

    public abstract Point offsetPoint(Point point, float deltaY);

    public abstract Context getContext();

    public abstract void setState(int state);

    @Nullable
    public abstract <D> D resolveTarget(Class<D> targetType, Point point);

    public final View view;

    public ViewGestureController(View view) {
        this.view = view;
    }

    /**
     * Replaces any touch listener already set on the view; subclasses that watch touches another
     * way override it, and attachTouchListener goes through it.
     */
    public void setTouchListener(View.OnTouchListener listener) {
        view.setOnTouchListener(listener);
    }

    /**
     * Overriding setTouchListener therefore changes what this method does as well.
     */
    public void attachTouchListener(View.OnTouchListener listener) { setTouchListener(listener); }

}
