/*
 * Tracks nested-scroll axes in two fields chosen by type and reports their bitwise union.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class NestedScrollHelper
{
	public int nonTouchAxes;
	public int touchAxes;

	/**
	 * The view group argument is not stored.
	 */
	public NestedScrollHelper(ViewGroup viewGroup) {
	}

	public int getNestedScrollAxes() {
		// E.g. touchAxes 2 and nonTouchAxes 1 report 3.
		return this.nonTouchAxes | this.touchAxes;
	}

	public void onNestedScrollAccepted(View child, View target, int n) {
		// The shorter forms pass type 0, which updates nonTouchAxes.
		acceptNestedScroll(child, target, n, 0);
	}

	public void acceptNestedScroll(View recyclerView, View rootView, int direction, int type) {
		// Only type 1 writes touchAxes; any other type, not just 0, lands in nonTouchAxes.
		if (type == 1) {
			this.touchAxes = direction;
		}
		else {
			this.nonTouchAxes = direction;
		}
	}

	public void onStopNestedScroll(View root) {
		stopNestedScroll(root, 0);
	}

	public void stopNestedScroll(View mTop, int type) {
		// Clears only the field chosen by type; the other axis set stays active.
		if (type == 1) {
			this.touchAxes = 0;
		}
		else {
			this.nonTouchAxes = 0;
		}
	}
}
