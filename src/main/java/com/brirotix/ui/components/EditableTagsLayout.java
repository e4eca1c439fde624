/*
 * Lays out a flow of removable tag chips followed by a text input field, wrapping to a new row
 * whenever the next item would pass the content width. A map given to setTagNames is applied
 * lazily: onMeasure calls rebuildTagViews, which reuses existing chip views, inflates more when
 * needed and hides extras, keeping the input field and tap area as the first two children.
 * onMeasure and onLayout repeat the same row-wrapping arithmetic, so a change to one must be
 * mirrored in the other. User actions leave only through TagListener (submitted text, each text
 * change, a chip's remove tap); the view never edits the map itself.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.brirotix.orbic.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ResourceAttributes;
import unnamed.Utilities;

public class EditableTagsLayout extends ViewGroup {

	// the input field and its tap area are always the first two children
	public static int inputChildCount = 2;
	/**
	 * Keys are the ids reported to onTagRemoved, values are the labels shown; the map's insertion
	 * order is the chip order.
	 */
	public LinkedHashMap<String, String> tagNames;
	/**
	 * Layout inflated for each chip; it must contain tag_label and tag_remove_icon, which
	 * rebuildTagViews looks up.
	 */
	public int tagLayoutRes = 0;
	/**
	 * Fraction of the content width a chip may take at most; the input field always uses the full
	 * width.
	 */
	public float tagWidthScale = 1.f;
	public EditText inputField;
	public View tapArea;
	public TagListener listener;

	/**
	 * Reconciles chip views with tagNames in place rather than removing and re-adding them all.
	 */
	public final void rebuildTagViews() {
		int names = tagNames != null ? tagNames.size() : 0;
		final int existing = getChildCount() - inputChildCount;
		final int max = Math.max(names, existing);
		// No tags and no chips means there is nothing to reconcile.
		if (max == 0) {
			return;
		}

		View[] existingViews = new View[existing];
		for (int i = 0; i < existing; i += 1) {
			existingViews[i] = getChildAt(inputChildCount + i);
		}

		// Detaching keeps the views alive; the input field and tap area go back first so chips
		// always start at index inputChildCount.
		detachAllViewsFromParent();
		attachViewToParent(inputField, -1, inputField.getLayoutParams());
		attachViewToParent(tapArea, -1, tapArea.getLayoutParams());

		Iterator<Map.Entry<String, String>> entries = tagNames != null ? tagNames.entrySet().iterator() : null;
		for (int i = 0; i < max; i += 1) {
			// Example: 3 names and 5 existing chips gives max 5, so chips 0 to 2 get labels and 3
			// to 4 stay attached but GONE; 5 names and 3 chips inflates 2 new ones.
			View view = i < existing ? existingViews[i] : inflateTagView();
			boolean hasEntry = entries != null && entries.hasNext();
			view.setVisibility(hasEntry ? View.VISIBLE : View.GONE);
			if (hasEntry) {
				final Map.Entry<String, String> entry = entries.next();
				final String key = entry.getKey();
				final String value = entry.getValue();

				TextView labelView = (TextView) view.findViewById(R.id.tag_label);
				labelView.setTextString(value);

				View removeView = view.findViewById(R.id.tag_remove_icon);
				removeView.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// key and value are captured per chip, so each remove icon reports its own
						// id.
						EditableTagsLayout.this.removeTag(key, value);
					}
				});
			}

			// Reused views were only detached, so they are reattached; new ones are added with
			// layout requests suppressed because this runs inside onMeasure.
			if (i < existing) {
				attachViewToParent(view, -1, view.getLayoutParams());
			} else {
				addViewInLayout(view, -1, view.getLayoutParams(), true);
			}
		}
	}

	public void clearInput() {
		inputField.setText("");
	}

	/**
	 * Builds the input field and the tap area and adds them as children 0 and 1, the order
	 * getBaseline and rebuildTagViews rely on.
	 */
	public final void createInputViews() {
		inputField = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.midrive_tag_layout_edit, this, false);
		inputField.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
				CharSequence input = v.getText();
				// Submits only non-empty text, and only on the Done action or the Enter key's
				// release.
				if (input.length() > 0
						&& (actionId == EditorInfo.IME_ACTION_DONE
							|| (event != null
									&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER
									&& event.getAction() == KeyEvent.ACTION_UP))) {
					// The field is cleared before the listener is told about the submitted text.
					clearInput();
					if (getListener() != null) {
						getListener().onTagSubmitted(input.toString());
					}
					return true;
				} else {
					// Any other Enter key event, such as key down or Enter on empty input, is
					// reported as handled; other actions are not.
					return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
				}
			}
		});
		inputField.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (getListener() != null) {
					getListener().onInputTextChanged(s);
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});
		// The tap area fills the rest of the input row; tapping it focuses the field and asks for
		// the keyboard.
		tapArea = new View(getContext());
		final EditText field = inputField;
		tapArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				field.requestFocus();
				field.setImeVisibility(true);
			}
		});
		addView(inputField);
		addView(tapArea);
	}

	public final View inflateTagView() {
		return LayoutInflater.from(getContext()).inflate(this.tagLayoutRes, this, false);
	}

	/**
	 * Margin params are required because measuring and layout cast every child's params to
	 * MarginLayoutParams.
	 */
	@Override
	public MarginLayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public MarginLayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	public MarginLayoutParams generateLayoutParams(LayoutParams lp) {
		return new MarginLayoutParams(lp);
	}

	@Override
	public int getBaseline() {
		// Child 0 is the input field, so the layout's baseline is the input text's baseline offset
		// by top padding and margin.
		View child = getChildAt(0);
		if (child != null && child.getVisibility() != View.GONE) {
			MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
			return getPaddingTop()
				+ layoutParams.topMargin
				+ child.getBaseline();
		} else {
			return super.getBaseline();
		}
	}

	public TagListener getListener() {
		return this.listener;
	}

	public final float widthScaleFor(View child) {
		return child == this.inputField ? 1.f : this.tagWidthScale;
	}

	/**
	 * Runs from every constructor; the input views are created even when there are no attributes.
	 */
	public final void init(AttributeSet attrs) {
		if (attrs != null) {
			Context context = getContext();
			TypedArray attributes = context.obtainStyledAttributes(attrs, ResourceAttributes.TagsLayout, 0, 0);
			this.tagLayoutRes = attributes.getResourceId(0, 0);
			// The fraction at index 3 is read against base 1, so 50% gives 0.5; the default 1
			// allows full width.
			this.tagWidthScale = attributes.getFraction(3, 1, 1, 1.f);
			attributes.recycle();
		}
		createInputViews();
	}

	/**
	 * Width is capped at round(totalWidth * scale) minus horizontal margins, e.g. 600 * 0.5 - 8 -
	 * 8 = 284; wrap and match heights are measured unspecified, fixed heights exactly.
	 */
	public final void measureTagChild(int totalWidth, View child, MarginLayoutParams layoutParams) {
		float scale = widthScaleFor(child);
		int width = Math.round(totalWidth * scale);
		int height = layoutParams.height;

		width -= layoutParams.rightMargin;
		width -= layoutParams.leftMargin;
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);

		int heightSpec;
		if (height == LayoutParams.WRAP_CONTENT || height == LayoutParams.MATCH_PARENT) {
			heightSpec = MeasureSpec.makeMeasureSpec(0, 0);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}

		child.measure(widthSpec, heightSpec);
		// Anything narrower than 30dp, such as an empty input field, is measured again at exactly
		// 30dp.
		if (child.getMeasuredWidth() < Utilities.dpToPxContext(getContext(), 30.0f)) {
			widthSpec = MeasureSpec.makeMeasureSpec(Utilities.dpToPxContext(getContext(), 30.0f), MeasureSpec.EXACTLY);
			child.measure(widthSpec, heightSpec);
		}
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed by their right edge: right is the item's end including margins, and
		// the left is derived from the measured width.
		int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;

		int visibleWidth;
		int visibleHeight;

		int childCount = getChildCount();

		for (int tagIndex = EditableTagsLayout.inputChildCount; tagIndex < childCount; tagIndex += 1) {
			View child = getChildAt(tagIndex);

			if (child.getVisibility() == View.GONE) {
				continue;
			}
			MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();

			visibleWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
			visibleHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

			// x is the right edge of the previous item in the current row
			int right;
			// Wraps only when the row already has an item, so an item wider than the row sits
			// alone on its row instead of leaving an empty row. Example: maxWidth 300, x 250,
			// width 80 wraps and right becomes 80.
			if (x > 0 && x + visibleWidth > maxWidth) {
				y += rowHeight;
				right = visibleWidth;
			} else {
				right = x + visibleWidth;
			}

			int t1 = getPaddingTop() + y + layoutParams.topMargin;
			int r1 = getPaddingLeft() + right - layoutParams.rightMargin;
			child.layout(r1 - child.getMeasuredWidth(), t1, r1, t1 + child.getMeasuredHeight());

			x = right;
			// right equals visibleWidth when the item opened a row, so the row height restarts
			// there.
			rowHeight = right == visibleWidth ? visibleHeight : Math.max(rowHeight, visibleHeight);
		}

		// The input field follows the last visible chip under the same wrapping rule, whether or
		// not any chips exist.
		MarginLayoutParams layoutParams = (MarginLayoutParams) this.inputField.getLayoutParams();

		visibleWidth = this.inputField.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;

		int right;
		if (x > 0 && x + visibleWidth > maxWidth) {
			y += rowHeight;
			right = visibleWidth;
		} else {
			right = x + visibleWidth;
		}

		int t1 = getPaddingTop() + y + layoutParams.topMargin;
		int r1 = getPaddingLeft() + right - layoutParams.rightMargin;

		this.inputField.layout(r1 - this.inputField.getMeasuredWidth(), t1, r1, t1 + this.inputField.getMeasuredHeight());

		// The tap area spans from the input field's right edge to the right content edge, at the
		// input field's height.
		this.tapArea.layout(r1, t1, getPaddingLeft() + maxWidth, t1 + this.inputField.getMeasuredHeight());
	}

	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		// Rebuilding here is what makes a new map from setTagNames show up, since that method only
		// requests a layout.
		this.rebuildTagViews();

		// The spec size is used whatever its mode, and the measured width is always that full
		// size.
		int maxWidth = MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight();

		int x = 0;
		int y = 0;
		int rowHeight = 0;

		int visibleWidth;
		int visibleHeight;

		int childCount = getChildCount();

		for (int tagIndex = EditableTagsLayout.inputChildCount; tagIndex < childCount; tagIndex += 1) {
			View child = getChildAt(tagIndex);

			if (child.getVisibility() == View.GONE) {
				continue;
			}
			MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();

			measureTagChild(maxWidth, child, layoutParams);

			visibleWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
			visibleHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

			// Same wrap rule as onLayout; x becomes the width of the item that opened the new row.
			if (x > 0 && x + visibleWidth > maxWidth) {
				y += rowHeight;
				rowHeight = visibleHeight;
				x = visibleWidth;
			} else {
				x += visibleWidth;
				rowHeight = Math.max(rowHeight, visibleHeight);
			}
		}

		MarginLayoutParams layoutParams = (MarginLayoutParams) this.inputField.getLayoutParams();

		measureTagChild(maxWidth, this.inputField, layoutParams);

		visibleWidth = this.inputField.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
		visibleHeight = this.inputField.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

		// x is not advanced because the input field is the last item.
		if (x > 0 && x + visibleWidth > maxWidth) {
			y += rowHeight;
			rowHeight = visibleHeight;
		} else {
			rowHeight = Math.max(rowHeight, visibleHeight);
		}

		// Adds the last row, e.g. two rows of 40px give a content height of 80.
		y += rowHeight;

		int resultWidth = maxWidth + getPaddingLeft() + getPaddingRight();
		int resultHeight = y + getPaddingTop() + getPaddingBottom();

		setMeasuredDimension(resultWidth, resultHeight);
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Expects the Bundle built by onSaveInstanceState; any other Parcelable fails this cast.
		Bundle bundle = (Bundle) state;
		Parcelable superState = bundle.getParcelable("superState");
		if (superState != null) {
			super.onRestoreInstanceState(superState);
		}
		superState = bundle.getParcelable("inputState");
		if (superState != null) {
			this.inputField.onRestoreInstanceState(superState);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Bundle state = new Bundle();
		state.putParcelable("superState", super.onSaveInstanceState());
		// The input field's own state, such as its text, is saved beside the parent state under a
		// separate key.
		state.putParcelable("inputState", this.inputField.onSaveInstanceState());
		return state;
	}

	/**
	 * Only the id reaches the listener; the chips change only when setTagNames is called again.
	 */
	public void removeTag(String id, String name) {
		TagListener listener = this.listener;
		if (listener != null) {
			listener.onTagRemoved(id);
		}
	}

	public void setListener(TagListener listener) {
		this.listener = listener;
	}

	/**
	 * On a standard TextView this replaces the submit handler installed in createInputViews.
	 */
	public void setOnEditorActionListener(android.widget.TextView.OnEditorActionListener l) {
		this.inputField.setOnEditorActionListener(l);
	}

	/**
	 * The map is stored by reference and shown at the next measure, so later edits to it appear
	 * only after another layout pass.
	 */
	public void setTagNames(LinkedHashMap<String, String> tagNames) {
		this.tagNames = tagNames;
		requestLayout();
	}

	public interface TagListener {
		void onTagSubmitted(String text);

		void onInputTextChanged(CharSequence s);

		void onTagRemoved(String tagId);
	}

	/**
	 * Each constructor runs init, which creates the input views.
	 */
	public EditableTagsLayout(Context context) {
		super(context);
		init(null);
	}

	public EditableTagsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public EditableTagsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}
}
