/*
 * Inspects the children currently attached to a LinearLayoutManager to tell whether layout is
 * settled. isContiguous checks that the children's margin-inclusive spans along the orientation
 * axis meet end to end. hasChangingChild searches each child's view tree for a LayoutTransition
 * that is mid-change. isLayoutUnstable combines the two.
 */
package unnamed;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Arrays;
import java.util.Comparator;

public final class LinearLayoutChecker {
    /**
     * Shared zero-margin params used for children whose layout params carry no margins, so the
     * span calculation needs no separate branch.
     */
    public static final ViewGroup.MarginLayoutParams DEFAULT_MARGIN_PARAMS;
    public LinearLayoutManager layoutManager;

    static {
        DEFAULT_MARGIN_PARAMS = new ViewGroup.MarginLayoutParams(-1, -1);
        LinearLayoutChecker.DEFAULT_MARGIN_PARAMS.setMargins(0, 0, 0, 0);
    }

    public LinearLayoutChecker(final LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Depth-first search that returns true as soon as this ViewGroup's or any descendant's
     * transition reports isChangingLayout. A plain View returns false.
     */
    public static boolean hasChangingLayout(final View view) {
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        final ViewGroup viewGroup = (ViewGroup)view;
        final LayoutTransition layoutTransition = viewGroup.getLayoutTransition();
        if (layoutTransition != null && layoutTransition.isChangingLayout()) {
            return true;
        }
        for (int childCount = viewGroup.getChildCount(), i = 0; i < childCount; ++i) {
            if (hasChangingLayout(viewGroup.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    public final boolean isContiguous() {
        final int childCount = this.layoutManager.getChildCount();
        if (childCount == 0) {
            // No attached children counts as contiguous.
            return true;
        }
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so spans use left and right; otherwise
        // they use top and bottom.
        final boolean b = this.layoutManager.getOrientation() == 0;
        final int[][] array = new int[childCount][2];
        for (int i = 0; i < childCount; ++i) {
            final View child = this.layoutManager.getChildAt(i);
            if (child == null) {
                throw new IllegalStateException("null view contained in the view hierarchy");
            }
            final ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            ViewGroup.MarginLayoutParams default_MARGIN_PARAMS;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                default_MARGIN_PARAMS = (ViewGroup.MarginLayoutParams)layoutParams;
            }
            else {
                default_MARGIN_PARAMS = LinearLayoutChecker.DEFAULT_MARGIN_PARAMS;
            }
            // Each row holds [start, end] with margins added outward. For example, top 10, bottom
            // 50, topMargin 4 and bottomMargin 6 give [6, 56].
            array[i][0] = (b ? (child.getLeft() - default_MARGIN_PARAMS.leftMargin) : (child.getTop() - default_MARGIN_PARAMS.topMargin));
            array[i][1] = (b ? (child.getRight() + default_MARGIN_PARAMS.rightMargin) : (child.getBottom() + default_MARGIN_PARAMS.bottomMargin));
        }
        // Sorting by start lets adjacency be checked pairwise whatever order the children are
        // indexed in.
        Arrays.sort(array, new Comparator<int[]>() {
            @Override
            public int compare(final int[] array, final int[] array2) {
                return array[0] - array2[0];
            }
        });
        for (int j = 1; j < childCount; ++j) {
            // Any gap or overlap between neighbours fails. For example, [0,100] followed by
            // [101,200] returns false.
            if (array[j - 1][1] != array[j][0]) {
                return false;
            }
        }
        // n is the first span's length. The first span must start at or before 0 and the last must
        // end at or beyond n. For spans [-20,80] and [80,180], n is 100, so the result is true.
        final int n = array[0][1] - array[0][0];
        return array[0][0] <= 0 && array[childCount - 1][1] >= n;
    }

    public final boolean hasChangingChild() {
        for (int childCount = this.layoutManager.getChildCount(), i = 0; i < childCount; ++i) {
            if (hasChangingLayout(this.layoutManager.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean isLayoutUnstable() {
        // True only while a transition is running and the children are either not contiguous or
        // number at most one. A contiguous run of two or more children is never unstable.
        return (!this.isContiguous() || this.layoutManager.getChildCount() <= 1) && this.hasChangingChild();
    }
}
