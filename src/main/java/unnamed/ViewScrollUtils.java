/*
 * Static view helpers. One scrolls a ScrollView so that the focused view among the given ones
 * keeps a 100dp margin from the visible edges. Another sums view offsets up the parent chain. A
 * third applies extra spans over the underlined part of a string resource. The last switches a
 * LinearLayout between vertical and horizontal arrangement according to the screen configuration.
 */
package unnamed;

import android.content.res.Configuration;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewParent;
import android.widget.Space;

import androidx.annotation.StringRes;

import com.brirotix.ui.components.LinearLayout;
import com.brirotix.ui.components.ScrollView;
import com.brirotix.ui.components.TextView;

public class ViewScrollUtils {
    public static void scrollToFocusedView(ScrollView scroller, View... views) {
        int minOffset = Utilities.dpToPx(scroller.getResources(), 100f);

        for (View anchor : views) {
            // Only the first focused view is handled; the break below ends the loop after it.
            if (!anchor.isFocused()) {
                continue;
            }

            int anchorY = offsetWithinAncestor(scroller, anchor);

            // topY is the scroll that puts the view 100dp below the visible top; bottomY is the
            // scroll that puts its bottom 100dp above the padded bottom edge.
            int topY = anchorY - minOffset;
            int bottomY = anchorY + anchor.getHeight() + minOffset - (scroller.getHeight() - scroller.getPaddingBottom());

            // Example: anchorY 1000, height 50, margin 100 and a scroller 800 high with no padding
            // give bottomY 350 and topY 900; from scrollY 0 it scrolls to 350. The bottom is
            // checked first, so it wins when both conditions hold.
            if (scroller.getScrollY() < bottomY) {
                scroller.smoothScrollTo(0, bottomY);
            } else if (scroller.getScrollY() > topY) {
                scroller.smoothScrollTo(0, topY);
            }

            break;
        }
    }

    public static int offsetWithinAncestor(View ancestor, View descendant) {
        int offset = 0;
        View v = descendant;
        // Adds each view's top relative to its parent until ancestor is reached; if the chain hits
        // a parent that is not a View first, the partial sum is returned.
        while (v != ancestor) {
            offset += v.getTop();
            ViewParent p = v.getParent();
            if (!(p instanceof View)) {
                break;
            }
            v = (View) p;
        }
        return offset;
    }

    public static void setTextWithSpans(TextView view, @StringRes int id, Object... what) {
        Spanned text = Html.fromHtml(view.getResources().getString(id));

        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        // The parsed resource text must contain at least one underline span, and only the first
        // one's range is used; with none, indexing the empty array throws
        // ArrayIndexOutOfBoundsException.
        UnderlineSpan underlineSpan = builder.getSpans(0, builder.length(), UnderlineSpan.class)[0];
        int spanStart = builder.getSpanStart(underlineSpan);
        int spanEnd = builder.getSpanEnd(underlineSpan);
        // Every span in what covers the same range as the underline, which itself stays in place.
        for (Object span : what) {
            builder.setSpan(span, spanStart, spanEnd, 0);
        }

        view.setText(builder);
    }

    /**
     * Lays the children out vertically in portrait on screens narrower than 800dp and horizontally otherwise.
     * Space children are visible only in the vertical layout. Other children lose their weight in the vertical
     * layout and their width and side margins in the horizontal one.
     */
    public static void applyResponsiveOrientation(LinearLayout root) {
        Configuration configuration = root.getResources().getConfiguration();

        // 1. Orientation
        boolean vertical = configuration.orientation == Configuration.ORIENTATION_PORTRAIT && configuration.smallestScreenWidthDp < 800;
        // Example: portrait with smallestScreenWidthDp 600 gives vertical; landscape, or portrait
        // at 800 or more, gives horizontal.
        root.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);

            if (child instanceof Space) {
                // 2. Spaces
                child.setVisibility(vertical ? View.VISIBLE : View.GONE);
            } else {
                // 3. Non-spaces
                android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) child.getLayoutParams();
                if (vertical) {
                    // The layout params are changed in place, and each mode resets only the values
                    // named here while the rest keep their inflated values.
                    params.weight = 0;
                } else {
                    // A width of 0 with the side margins removed lets the children's weights share
                    // the row.
                    params.width = 0;
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                }
            }
        }

    }
}
