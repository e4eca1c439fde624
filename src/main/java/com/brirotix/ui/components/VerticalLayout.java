/*
 * Lays out children top to bottom in a single column, with per-child horizontal gravity and
 * margins. onMeasure runs two passes. The first pass measures every unweighted child against the
 * space left so far and reserves only margins for weighted ones. The second pass splits the
 * remaining height among weighted children in proportion to weight, clamped by their min and max
 * heights. An UNSPECIFIED spec becomes Integer.MAX_VALUE, which the spec helpers treat as
 * unbounded. onLayout then stacks the visible children using the sizes measured.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ResourceAttributes;

public class VerticalLayout extends ViewGroup {
  public VerticalLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public static int getHorizontalOffset(int gravity, int childWidth, int availableWidth) {
    // Only an exact CENTER_HORIZONTAL or RIGHT shifts the child; any other horizontal gravity
    // gives 0. Example: available 300, child 100, centered gives 100, right gives 200.
    switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
      case Gravity.CENTER_HORIZONTAL:
        return (availableWidth - childWidth) / 2;
      case Gravity.RIGHT:
        return availableWidth - childWidth;
    }
    return 0;
  }

  /**
   * EXACTLY uses the spec size, AT_MOST caps the desired size by it, and UNSPECIFIED returns the
   * desired size.
   */
  public static int resolveSize(int spec, int defaultValue) {
    switch (MeasureSpec.getMode(spec)) {
      case MeasureSpec.EXACTLY:
        return MeasureSpec.getSize(spec);
      case MeasureSpec.AT_MOST:
        return Math.min(MeasureSpec.getSize(spec), defaultValue);
    }
    return defaultValue;
  }

  public static int makeWeightedSpec (int spec, int usedSpace, float weight, int min, int max) {
    // spec is the parent height from getSizeOrUnbounded; when unbounded, the child is capped at
    // max if non-zero and otherwise left unspecified.
    if (spec == Integer.MAX_VALUE) {
      return max != 0 ? MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    } else {
      // The share is (spec - usedSpace) * weight, truncated, capped at max when max is non-zero
      // and raised to at least min. Example: 1000 height, 400 used, weight 0.25 gives exactly 150.
      return MeasureSpec.makeMeasureSpec(Math.max(min, Math.min(max != 0 ? max : Integer.MAX_VALUE, (int) ((spec - usedSpace) * weight))), MeasureSpec.EXACTLY);
    }
  }

  public static int makeChildSpec (int spec, int parentSize, int usedSpace) {
    // MATCH_PARENT becomes EXACTLY and WRAP_CONTENT becomes AT_MOST over the space left; any other
    // value is taken as an exact pixel size.
    if (spec == LayoutParams.WRAP_CONTENT || spec == LayoutParams.MATCH_PARENT) {
      if (parentSize == Integer.MAX_VALUE) {
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
      }
      return MeasureSpec.makeMeasureSpec(parentSize - usedSpace, spec == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    } else {
      return MeasureSpec.makeMeasureSpec(spec, MeasureSpec.EXACTLY);
    }
  }

  /**
   * weight, minHeight and maxHeight are read only from XML attributes; the copy and size
   * constructors leave them at 0, which means unweighted, with no minimum and no cap.
   */
  public static class LayoutParams extends android.widget.FrameLayout.LayoutParams {
    public float weight;
    public int minHeight, maxHeight;

    public LayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
      TypedArray array = context.obtainStyledAttributes(attrs, ResourceAttributes.VerticalLayout);
      weight = array.getFloat(0, 0f);
      minHeight = array.getDimensionPixelSize(2, 0);
      maxHeight = array.getDimensionPixelSize(1, 0);
      array.recycle();
    }

    public LayoutParams(ViewGroup.LayoutParams p) {
      super(p);
    }

    public LayoutParams(int width, int height) {
      super(width, height);
    }
  }

  /**
   * Integer.MAX_VALUE is the unbounded sentinel checked by makeChildSpec and makeWeightedSpec.
   */
  public static int getSizeOrUnbounded(int spec) {
    return MeasureSpec.getMode(spec) != MeasureSpec.UNSPECIFIED ? MeasureSpec.getSize(spec) : Integer.MAX_VALUE;
  }

  @Override
  public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof LayoutParams;
  }

  @Override
  public LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new LayoutParams(getContext(), attrs);
  }

  @Override
  public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    return new LayoutParams(p);
  }

  @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
    // y advances past each visible child's top margin, measured height and bottom margin, so
    // children stack in index order with no extra gap.
    int parentWidth = getWidth() - getPaddingLeft() - getPaddingRight(), y = getPaddingTop();
    for (int i = 0, l2 = getChildCount(); i < l2; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE)
        continue;
      LayoutParams lp = (LayoutParams) child.getLayoutParams();
      int yTop = y + lp.topMargin, xLeft = getPaddingLeft() + lp.leftMargin + getHorizontalOffset(lp.gravity, child.getMeasuredWidth(), parentWidth);
      child.layout(xLeft, yTop, xLeft + child.getMeasuredWidth(), yTop + child.getMeasuredHeight());
      y = yTop + child.getMeasuredHeight() + lp.bottomMargin;
    }
  }

  @Override public void onMeasure(int wSpec, int hSpec) {
    int wSize = getSizeOrUnbounded(wSpec), hSize = getSizeOrUnbounded(hSpec), maxWidth = 0, consumedHeight = 0, horPadding = getPaddingLeft() + getPaddingRight()
        , vertPadding = getPaddingTop() + getPaddingBottom();
    float totalWeight = 0;
    for (int i = 0, l = getChildCount(); i < l; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE)
        continue;
      LayoutParams lp = (LayoutParams) child.getLayoutParams();
      int hMargin = lp.leftMargin + lp.rightMargin, vMargin = lp.topMargin + lp.bottomMargin;
      totalWeight += lp.weight;
      // Weighted children reserve only their vertical margins now; their height comes in the
      // second pass, after every unweighted child has used its space.
      if (lp.weight != 0) {
        consumedHeight += vMargin;
      } else {
        // The height space left includes only children earlier in index order, so a later
        // unweighted child still sees room taken by earlier ones.
        child.measure(makeChildSpec(lp.width, wSize, horPadding + hMargin), makeChildSpec(lp.height, hSize, vertPadding + consumedHeight + vMargin));
        consumedHeight += child.getMeasuredHeight() + vMargin;
        maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + hMargin + horPadding);
      }
    }
    // Measure children with weights
    for (int i = 0, l = getChildCount(); i < l; i++) {
      View child = getChildAt(i);
      LayoutParams lp = (LayoutParams) child.getLayoutParams();
      if (child.getVisibility() == GONE || lp.weight == 0)
        continue;
      int hMargin = lp.leftMargin + lp.rightMargin, vMargin = lp.topMargin + lp.bottomMargin;
      // lp.weight / totalWeight is the share of the weight still unassigned. Example: height 1000,
      // 400 used, weights 1 and 3: first gets 600 * 1/4 = 150, then 450 * 3/3 = 450.
      child.measure(makeChildSpec(lp.width, wSize, horPadding + hMargin), makeWeightedSpec(hSize, vertPadding + consumedHeight, lp.weight / totalWeight, lp.minHeight, lp.maxHeight));
      consumedHeight += child.getMeasuredHeight();
      maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + hMargin + horPadding);
      // Removing this child's weight makes the next share relative to what is left, so any height
      // removed by a min or max clamp shifts to the later weighted children.
      totalWeight -= lp.weight;
    }
    // Width wraps the widest child plus its margins and padding, while height is padding plus
    // everything consumed, each resolved against its spec.
    setMeasuredDimension(resolveSize(wSpec, maxWidth), resolveSize(hSpec, vertPadding + consumedHeight));
  }
}
