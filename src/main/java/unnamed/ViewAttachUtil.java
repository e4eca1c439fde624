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
        // getWindowAttachCount is protected in View and this class is not the view's own type.
        try {
            java.lang.reflect.Method method = View.class.getDeclaredMethod("getWindowAttachCount");
            method.setAccessible(true);
            return (Integer) method.invoke(v);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
