/*
 * The contract for an overlay: closing it, a containment check for a view, a loading flag and
 * refresh2.
 */
package unnamed;

import android.view.View;

public interface OverlayController {

    void close();

    boolean isInside(View view);

    void setLoading(boolean loading);

    void refresh2();
}
