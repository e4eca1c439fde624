/*
 * Composite drawable that paints a fixed array of child drawables in index order, with null slots
 * skipped. It registers itself as each child's callback and passes a child's invalidate and
 * schedule requests upward only while that child is still in the array. Alpha, color filter,
 * state, hotspot and bounds set on the composite are copied to the children. Optional insets for
 * each index shrink a child's bounds relative to the composite.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

public class MultiDrawable extends Drawable implements Drawable.Callback {
	public final Drawable[] drawables;
	public int alpha = 255;
	public ColorFilter colorFilter = null;
	public SparseArray<EdgeOffsets> insets = null;

	public MultiDrawable(Drawable... drawables) {
		this.drawables = drawables;
		for (Drawable dr : drawables) {
			if (dr != null) {
				dr.setCallback(this);
			}
		}
	}

	public Drawable getDrawable(int index) {
		return drawables[index];
	}

	/**
	 * Brings a newly set child in line with the current bounds (less its insets), state, alpha and
	 * color filter; null is ignored.
	 */
	public final void bindDrawable(int index, Drawable newDrawable) {
		if (newDrawable != null) {
			newDrawable.setCallback(this);
			EdgeOffsets offsets = insets != null ? insets.get(index) : null;
			if (offsets != null) {
				Rect bounds = getBounds();
				newDrawable.setBounds(
						bounds.left + offsets.left,
						bounds.top + offsets.top,
						bounds.right - offsets.right,
						bounds.bottom - offsets.bottom);
			} else {
				newDrawable.setBounds(getBounds());
			}
			newDrawable.setState(getState());
			newDrawable.setAlpha(alpha);
			newDrawable.setColorFilter(colorFilter);
		}
	}

	public void setDrawable(int index, Drawable newDrawable) {
		// An identity check skips rebinding and invalidation when the same drawable is set again.
		if (drawables[index] != newDrawable) {
			drawables[index] = newDrawable;
			bindDrawable(index, newDrawable);
			invalidateSelf();
		}
	}

	/**
	 * Insets are stored in a lazily created SparseArray, with the same EdgeOffsets reused per
	 * index. Example: bounds (0,0,100,100) with insets 10,5,10,5 give the child (10,5,90,95).
	 */
	public void setInsets(int index, int left, int top, int right, int bottom) {
		if (insets == null) {
			insets = new SparseArray<>();
		}
		EdgeOffsets insets0 = insets.get(index);
		if (insets0 == null) {
			insets0 = new EdgeOffsets();
			insets.put(index, insets0);
		}
		insets0.set(left, top, right, bottom);
		if (drawables[index] != null) {
			Rect bounds = getBounds();
			drawables[index].setBounds(
					bounds.left + insets0.left,
					bounds.top + insets0.top,
					bounds.right - insets0.right,
					bounds.bottom - insets0.bottom);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		for (Drawable dr : drawables) {
			if (dr != null) {
				dr.draw(canvas);
			}
		}
	}

	public final boolean containsDrawable(Drawable who) {
		for (Drawable dr : drawables) {
			if (dr == who) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getAlpha() {
		return alpha;
	}

	@Override
	public int getOpacity() {
		// Starts at -2 and merges each non-null child's opacity through resolveOpacity; with every
		// slot null it returns -2.
		int opacity = -2;
		for (Drawable dr : drawables) {
			if (dr != null) {
				opacity = resolveOpacity(opacity, dr.getOpacity());
			}
		}
		return opacity;
	}

	@Override
	public void invalidateDrawable(Drawable who) {
		// A drawable that has been replaced but still calls back is ignored here, so it cannot
		// invalidate the composite.
		if (containsDrawable(who)) {
			invalidateSelf();
		}
	}

	@Override
	public boolean isStateful() {
		for (Drawable dr : drawables) {
			if (dr != null && dr.isStateful()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		for (int i = 0; i < drawables.length; ++i) {
			Drawable dr = drawables[i];
			if (dr != null) {
				EdgeOffsets insets0 = insets != null ? insets.get(i) : null;
				if (insets0 != null) {
					dr.setBounds(
							bounds.left + insets0.left,
							bounds.top + insets0.top,
							bounds.right - insets0.right,
							bounds.bottom - insets0.bottom);
				} else {
					dr.setBounds(bounds);
				}
			}
		}
	}

	@Override
	public boolean onStateChange(int[] state) {
		// The results are OR-ed so the composite reports a change if its own state or any child's
		// state changed.
		boolean changed = super.onStateChange(state);
		for (Drawable dr : drawables) {
			if (dr != null) {
				changed |= dr.setState(state);
			}
		}
		return changed;
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		if (containsDrawable(who)) {
			scheduleSelf(what, when);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		// Children get the new alpha only when it differs; setColorFilter below always propagates.
		if (this.alpha != alpha) {
			this.alpha = alpha;
			for (Drawable drawable : drawables) {
				if (drawable != null) {
					drawable.setAlpha(alpha);
				}
			}
		}
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		this.colorFilter = colorFilter;
		for (Drawable drawable : drawables) {
			if (drawable != null) {
				drawable.setColorFilter(colorFilter);
			}
		}
	}

	@Override
	public void setHotspot(float x, float y) {
		for (Drawable drawable : drawables) {
			if (drawable != null) {
				drawable.setHotspot(x, y);
			}
		}
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		if (containsDrawable(who)) {
			unscheduleSelf(what);
		}
	}
}
