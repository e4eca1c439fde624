package unnamed;

import android.content.res.Resources;
import android.widget.SpinnerAdapter;

/**
 * Spinner adapter that supports specifying a theme for drop down views.
 */
public interface DropDownThemedAdapter extends SpinnerAdapter {

    /**
     * Returns the {@link Resources.Theme} applied to drop down views.
     */
    Resources.Theme getDropDownViewTheme();

    /**
     * Sets the {@link Resources.Theme} to apply to drop down views.
     *
     * @see #getDropDownViewTheme()
     */
    void setDropDownViewTheme(Resources.Theme theme);
}
