package unnamed;

import android.view.View;

/**
 * Something that holds a view hierarchy (an activity, a view or a fragment's root) and looks views
 * up in it by id, so that injected fields can be bound once its views exist.
 */
public interface ViewContainer {
    <T extends View> T findViewById(int id);
}
