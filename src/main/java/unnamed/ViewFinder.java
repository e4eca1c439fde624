package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

/**
 * View helpers shared by the app's views, holders and screens: id lookups below a root view or in
 * an activity, the common view attributes, silent check changes, focus, keyboard and touch
 * clean-up, child scroll checks and on-screen bounds.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    // Lookups that answer null when the id is not in the root's tree (the root included).

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, int id) {
        return (T) root.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    public static <T extends View> T h(View root, int id) {
        return find(root, id);
    }

    /** A view among the root's descendants, the root itself not matched (see ViewLookup). */
    public static View findChildViewById(View root, int id) {
        return ViewLookup.findChildViewById(root, id);
    }

    public static View findChildView(View root, int id) {
        return ViewLookup.findChildViewById(root, id);
    }

    // Lookups for views that the layout must hold: a missing one is an error that names the id.

    public static <T extends View> T requireView(View root, int id) {
        T view = find(root, id);
        if (view == null) {
            throw missing(root.getContext(), id);
        }
        return view;
    }

    public static <T extends View> T requireViewById(View root, int id) {
        return requireView(root, id);
    }

    public static <T extends View> T requireViewById(Activity activity, int id) {
        T view = find(activity, id);
        if (view == null) {
            throw missing(activity, id);
        }
        return view;
    }

    private static IllegalArgumentException missing(Context context, int id) {
        String name;
        try {
            name = context.getResources().getResourceName(id);
        } catch (RuntimeException e) {
            name = "0x" + Integer.toHexString(id);
        }
        return new IllegalArgumentException("ID does not reference a View inside this View: " + name);
    }

    // The common view attributes (ResourceAttributes.View).

    /**
     * Applies the layout's start and end padding, and to a text view its HTML text, parsed in
     * the layout's HTML compat mode. True when the attributes gave the view its text.
     */
    public static boolean applyAttributes(View view, AttributeSet attrs, int defStyleAttr) {
        if (attrs == null && defStyleAttr == 0) {
            return false;
        }
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, ResourceAttributes.View, defStyleAttr, 0);
        try {
            if (a.hasValue(ResourceAttributes.View_paddingStart) || a.hasValue(ResourceAttributes.View_paddingEnd)) {
                view.setPaddingRelative(
                        a.getDimensionPixelSize(ResourceAttributes.View_paddingStart, view.getPaddingStart()),
                        view.getPaddingTop(),
                        a.getDimensionPixelSize(ResourceAttributes.View_paddingEnd, view.getPaddingEnd()),
                        view.getPaddingBottom());
            }
            String html = a.getString(ResourceAttributes.View_htmlText);
            if (html != null && view instanceof TextView) {
                int mode = a.getInt(ResourceAttributes.View_usingHtmlCompatMode, HtmlCompat.FROM_HTML_MODE_LEGACY);
                ((TextView) view).setText(HtmlCompat.fromHtml(html, mode));
                return true;
            }
            return false;
        } finally {
            a.recycle();
        }
    }

    /** Sets the checked state without telling the listener, which stays set afterwards. */
    public static void setCheckedSilently(CompoundButton button, boolean checked,
                                          CompoundButton.OnCheckedChangeListener listener) {
        button.setOnCheckedChangeListener(null);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(listener);
    }

    // Focus, keyboard and touch clean-up for views that stop taking input.

    /** Clears the focus held inside the view and hides the keyboard that it had open. */
    public static void releaseFocus(View view) {
        View focused = view.findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
        hideKeyboard(view);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Called when the window's state changes (focus lost, dialog shown): the keyboard goes. */
    public static void applyPadding(View contentView) {
        if (contentView != null) {
            hideKeyboard(contentView);
        }
    }

    /** Ends the gesture under way in the view by sending it ACTION_CANCEL. */
    public static void cancelTouch(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
        view.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    // Scrolling.

    /**
     * Whether the view (when checkV) or a child under (x, y), in the view's coordinates, can scroll
     * horizontally against a drag of dx.
     */
    public static boolean canScrollChild(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE
                        && x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canScrollChild(child, true, dx, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        return checkV && v.canScrollHorizontally(-dx);
    }

    // Bounds.

    /** The view's rectangle on the screen. */
    public static Rect getBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
