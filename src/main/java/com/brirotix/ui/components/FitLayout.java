/*
 * Stacks its children vertically: onMeasure measures them and onLayout positions them. Top-aligned
 * children stack downward from the top padding, and alignBottom children stack upward from the
 * bottom padding. Children flagged newLine are alternatives to one another. onMeasure builds one
 * cumulative Line total per alternative, keeps only the chosen alternative visible, and derives
 * scale, offset and totalWeight from it. onLayout reads those three fields, so it depends on the
 * measure pass before it. Line objects come from a static pool shared by every instance and go
 * back to it at the end of each measure.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import unnamed.RingBuffer;
import unnamed.ResourceAttributes;

/**
 * A layout that attempts to fit all its children within itself by scaling the gaps between them
 * down, but never below each child's top and bottom offsets. Of the children that start a new
 * line, only the one chosen to fit stays visible.
 */
public class FitLayout extends ViewGroup
{
	public FitLayout(Context context) { super(context); }

	public FitLayout(Context context, AttributeSet attrs) { super(context, attrs); }

	public FitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public FitLayoutParams generateDefaultLayoutParams()
	{
		return new FitLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public FitLayoutParams generateLayoutParams(AttributeSet attrs)
	{
		return new FitLayoutParams(getContext(), attrs);
	}

	@Override
	public FitLayoutParams generateLayoutParams(LayoutParams p)
	{
		return new FitLayoutParams(p);
	}

	/**
	 * Static, so Line objects recycled by one layout can be obtained by another.
	 */
	public static final RingBuffer<Line> sPool = new RingBuffer<>(50);
	/**
	 * Filled and cleared within a single onMeasure call. It holds one Line per newLine child, plus
	 * the base line when fewer than two exist.
	 */
	public final ArrayList<Line> lines = new ArrayList<>(2);
	/**
	 * Written by onMeasure and read by onLayout. A value of 1 keeps full margins; lower values
	 * shrink each margin toward its offset.
	 */
	public float scale = 1.0f;
	/**
	 * Leftover vertical pixels that onLayout shares among children in proportion to their weight.
	 */
	public int offset = 0;
	/**
	 * Divisor for each child's weight. onMeasure clamps it to at least 1, so weights summing below
	 * 1 leave part of offset unassigned; for example, a lone child of weight 0.5 gets half.
	 */
	public float totalWeight = 1.0f;

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int paddedLeft = getPaddingLeft();
		int paddedTop = getPaddingTop();
		int paddedRight = getWidth() - getPaddingRight();
		int paddedBottom = getHeight() - getPaddingBottom();

		for(int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if(child.getVisibility() == GONE)
				continue;

			FitLayoutParams lp = (FitLayoutParams) child.getLayoutParams();
			// Interpolates between offset and margin: with topOffset 4, topMargin 20 and scale
			// 0.5, the margin becomes 4 + 8 = 12.
			int scaledTopMargin = lp.topOffset + (int) ((lp.topMargin - lp.topOffset) * scale);
			int scaledBottomMargin = lp.bottomOffset
			+ (int) ((lp.bottomMargin - lp.bottomOffset) * scale);
			// Example: weight 1, totalWeight 2 and offset 100 give this child 50 extra pixels of
			// height.
			int weightedOffset = (int) (lp.weight / totalWeight * offset);

			int gravity = lp.gravity;
			// A gravity of -1 means none was given, so such children are placed at the left.
			if(gravity == -1)
				gravity = Gravity.LEFT;
			int distributionGravity = gravity
				& (Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.VERTICAL_GRAVITY_MASK);

			int left, right, centerLineOffset = 0;
			// The masked value is matched exactly, so a horizontal center combined with a vertical
			// flag such as TOP falls through to left placement.
			switch (distributionGravity) {
			case Gravity.CENTER_HORIZONTAL:
				left = (paddedLeft + lp.leftMargin + paddedRight - lp.rightMargin
				- child.getMeasuredWidth()) / 2;
				right = left + child.getMeasuredWidth();
				break;

			case Gravity.CENTER:
				left = (paddedLeft + lp.leftMargin + paddedRight - lp.rightMargin
				- child.getMeasuredWidth()) / 2;
				right = left + child.getMeasuredWidth();
				// Besides centering horizontally, this shifts the child down by the layout's
				// measured height divided by the child count. The shift is not added to paddedTop,
				// so later children are not pushed down by it.
				centerLineOffset = getMeasuredHeight() / getChildCount();
				break;

			case Gravity.RIGHT:
				right = paddedRight - lp.rightMargin;
				left = right - child.getMeasuredWidth();
				break;

			default:
				left = paddedLeft + lp.leftMargin;
				right = left + child.getMeasuredWidth();
			}

			int top, bottom;
			// Bottom-aligned children consume space from the bottom edge upward, and their
			// weighted extra height extends the child's top.
			if(lp.alignBottom) {
				bottom = paddedBottom - scaledBottomMargin;
				top = bottom - child.getMeasuredHeight() - weightedOffset;
				child.layout(left, top, right, bottom);
				// Moves the bottom edge up past this child and both its margins, so the next
				// bottom-aligned child stacks above it.
				paddedBottom -= child.getMeasuredHeight() + scaledTopMargin + weightedOffset
				+ scaledBottomMargin;
			}
			else {
				top = paddedTop + scaledTopMargin;
				bottom = top + child.getMeasuredHeight() + weightedOffset;
				child.layout(left, top + centerLineOffset, right, bottom + centerLineOffset);

				// Advances past the child, its scaled margins and its weighted extra height.
				paddedTop += child.getMeasuredHeight() + scaledTopMargin + weightedOffset
				+ scaledBottomMargin;
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int paddedWidth = MeasureSpec.getSize(widthMeasureSpec)
		- getPaddingLeft() - getPaddingRight();
		int paddedHeight = MeasureSpec.getSize(heightMeasureSpec)
		- getPaddingTop() - getPaddingBottom();

		// Base line that accumulates children outside any newLine alternative. A childIndex of -1
		// marks that it owns no child whose visibility is toggled, and it must be set here because
		// recycleLine leaves childIndex untouched.
		Line line = obtainLine();
		line.childIndex = -1;

		for(int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			FitLayoutParams lp = (FitLayoutParams) child.getLayoutParams();

			// newLine children are measured even when GONE, because a previous measure pass may
			// have hidden them and they must compete again.
			if(child.getVisibility() == GONE && !lp.newLine)
				continue;

			int childWidthSpec, childHeightSpec;
			switch (lp.width) {
			case LayoutParams.MATCH_PARENT:
				childWidthSpec = MeasureSpec.makeMeasureSpec(paddedWidth - lp.leftMargin
				- lp.rightMargin, MeasureSpec.EXACTLY);
				break;

			case LayoutParams.WRAP_CONTENT:
				childWidthSpec = MeasureSpec.makeMeasureSpec(paddedWidth - lp.leftMargin
				- lp.rightMargin, MeasureSpec.AT_MOST);
				break;

			default:
				childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
				break;
			}

			switch (lp.height) {
			case LayoutParams.MATCH_PARENT:
			case LayoutParams.WRAP_CONTENT:
				// Unspecified mode lets the child report its natural height, so MATCH_PARENT gets
				// no special treatment for height.
				childHeightSpec = MeasureSpec.makeMeasureSpec(paddedHeight, MeasureSpec.UNSPECIFIED);
				break;

			default:
				childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
				break;
			}

			child.measure(childWidthSpec, childHeightSpec);

			// A newLine child starts an alternative whose totals copy the base line so far plus
			// this child.
			if(lp.newLine) {
				Line newLine = obtainLine();
				newLine.childIndex = i;
				newLine.height = line.height + child.getMeasuredHeight();
				newLine.margins = line.margins + lp.topMargin + lp.bottomMargin;
				newLine.spacing = line.spacing + lp.topOffset + lp.bottomOffset;
				newLine.weight = line.weight + lp.weight;
				lines.add(newLine);
			}
			else {
				line.height += child.getMeasuredHeight();
				line.margins += lp.topMargin + lp.bottomMargin;
				line.spacing += lp.topOffset + lp.bottomOffset;

				line.weight += lp.weight;
				// Children after an alternative are added to every alternative already created.
				// Each Line therefore holds the full stacked total that would result if it were
				// the one shown.
				for(int j = lines.size() - 1; j >= 0; j--) {
					Line lineToAdd = lines.get(j);
					lineToAdd.height += child.getMeasuredHeight();
					lineToAdd.margins += lp.topMargin + lp.bottomMargin;
					lineToAdd.spacing += lp.topOffset + lp.bottomOffset;
					lineToAdd.weight += lp.weight;
				}
			}
		}

		// With no newLine child, the base line is the only candidate. With exactly one, the base
		// line becomes a second candidate that shows no newLine child. With two or more, the base
		// line is not a candidate and is recycled at the end.
		if(lines.size() < 2) {
			lines.add(line);
			line = null;
		}

		// Pick the first line whose content fits with minimal spacing, else the last one
		Line backupLine = lines.get(lines.size() - 1);
		for(int i = lines.size() - 2; i >= 0; i--) {
			Line candidate = lines.get(i);
			if(candidate.height + candidate.spacing < paddedHeight)
				backupLine = candidate;
		}

		// Hides every newLine child except the one owned by the chosen line; the base line's
		// childIndex of -1 skips it.
		for(int i = lines.size() - 1; i >= 0; i--) {
			Line current = lines.get(i);
			if(current.childIndex >= 0)
				getChildAt(current.childIndex).setVisibility(current == backupLine ? VISIBLE : GONE);
		}

		// Taken when full margins overflow but minimum offsets fit, so margins shrink. Example:
		// paddedHeight 500, height 400, margins 150 and spacing 50 give content 100, available 50,
		// scale 0.5 and offset 0, and the layout reports exactly its given height.
		if(backupLine.height + backupLine.margins >= paddedHeight
			&& backupLine.height + backupLine.spacing < paddedHeight) {
			int content = backupLine.margins - backupLine.spacing;
			float availableForMargins = paddedHeight - backupLine.height - backupLine.spacing;
			scale = content == 0 ? 1.f : Math.min(1.f, availableForMargins / (float) content);
			offset = Math.max(0, paddedHeight - backupLine.height - backupLine.spacing
			- (int) (scale * content));
			totalWeight = Math.max(1.f, backupLine.weight);

			setMeasuredDimension(getPaddingLeft() + getPaddingRight() + paddedWidth,
				getPaddingTop() + getPaddingBottom() + paddedHeight);
		}
		else {
			scale = 1.f;
			// Taken when full margins fit or even minimum offsets overflow. Margins stay full and
			// any spare height goes to offset, for example 500 - 300 - 100 = 100. The reported
			// height grows to content plus margins when that exceeds the given height.
			offset = Math.max(0, paddedHeight - backupLine.height - backupLine.margins);
			totalWeight = Math.max(1.f, backupLine.weight);

			setMeasuredDimension(paddedWidth + getPaddingLeft() + getPaddingRight(),
				getPaddingTop() + getPaddingBottom() + Math.max(paddedHeight, backupLine.height
					+ backupLine.margins));
		}

		// Returns every Line to the shared pool. line is null here only if it was already added to
		// lines, which keeps it from being recycled twice.
		for(int i = lines.size() - 1; i >= 0; i--)
			recycleLine(lines.get(i));
		lines.clear();
		if(line != null)
			recycleLine(line);
	}

	/**
	 * Running totals for one candidate arrangement: measured heights, full vertical margins,
	 * minimum vertical offsets and weights.
	 */
	public static class Line
	{
		public int height;
		public int margins;
		public int spacing;
		public int childIndex;
		public float weight;
	}

	public final Line obtainLine()
	{
		Line line = sPool.poll();
		return line != null ? line : new Line();
	}

	/**
	 * Resets the accumulators but not childIndex, so callers of obtainLine must set it themselves.
	 */
	public final void recycleLine(Line line)
	{
		line.height = line.margins = line.spacing = 0;
		line.weight = 0.0f;
		sPool.offer(line);
	}

	/**
	 * Adds per-child offsets, which are the minimum each margin may shrink to, plus the bottom
	 * alignment, newLine and weight values that FitLayout reads.
	 */
	public static class FitLayoutParams extends FrameLayout.LayoutParams
	{
		public int topOffset;
		public int bottomOffset;
		public boolean alignBottom;
		public boolean newLine;
		public float weight;

		public FitLayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);

			TypedArray a = context.obtainStyledAttributes(attrs, ResourceAttributes.FitLayout_Layout);
			// Offsets default to the matching margin, so an unset offset keeps that margin from
			// shrinking at all.
			topOffset = a.getDimensionPixelOffset(2, topMargin);
			bottomOffset
			= a.getDimensionPixelOffset(1, bottomMargin);
			alignBottom = a.getBoolean(4, false);
			newLine = a.getBoolean(3, false);
			weight = a.getFloat(0, 0.0f);
			a.recycle();
		}

		public FitLayoutParams(int width, int height) {
			super(width, height);
			// Margins are 0 after the size constructor, so both offsets start at 0.
			topOffset = topMargin;
			bottomOffset = bottomMargin;
		}

		public FitLayoutParams(ViewGroup.LayoutParams source) {
			super(source);

			// Copying from any other params type leaves the offsets at 0, which lets those margins
			// shrink fully, with no weight and no newLine.
			if(source instanceof FitLayoutParams) {
				FitLayoutParams src = (FitLayoutParams) source;
				topOffset = src.topOffset;
				bottomOffset = src.bottomOffset;
				alignBottom = src.alignBottom;
				newLine = src.newLine;
				weight = src.weight;
			}
		}
	}
}
