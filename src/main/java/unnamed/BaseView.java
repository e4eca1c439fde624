package unnamed;

import android.os.Bundle;

/**
 * A screen that a presenter drives (see ImagePickerView); the presenter keeps its state across
 * the screen's recreation.
 */
public interface BaseView {
    void restoreState(Bundle savedInstanceState);

    void saveState(Bundle outState);
}
