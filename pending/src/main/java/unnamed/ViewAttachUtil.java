package unnamed;

import android.view.View;

public class ViewAttachUtil extends View {
    /**
     * The constructor is private, so the class only holds the static helper.
     */
    private ViewAttachUtil() {
        super(null);
    }

    public static int windowAttachCount(View v) {
        return v.getWindowAttachCount();
    }
}
