/*
 * Draws a label for pinned items: an inflated layout showing year, month and item count, placed at
 * the bottom-left corner. An overlay is shown when selection mode is on and the group is selected.
 * isTappable fills the state's title, subtitle, caption and flag 8192 from the item's date group
 * and reports changes; draw only reads them. In selection mode, onTouch2 claims touches inside the
 * label's rectangle, and prepare flips the selection of the item's group. One label view serves
 * every item, so each draw measures and lays it out again for the current state.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import java.util.Calendar;
import java.util.Locale;

import unnamed.DateGroup;
import unnamed.MediaItem2;
import unnamed.MediaItemAdapter;
import unnamed.ObjectUtils;
import unnamed.Utilities;
import unnamed.ViewFinder;

public class StackLabelDecorator implements MediaItemDecorator {
  public final DecorationContext env;
  public final MediaItemAdapter.Listener selectionManager;
  /**
   * Uses Locale.ROOT with the default time zone to split getEncodedOn milliseconds into a year and
   * a month.
   */
  public final Calendar calendar = Calendar.getInstance(Locale.ROOT);

  public final View labelView;
  public final int margin;

  public TextView yearView;
  public TextView monthView;
  public TextView countView;
  public View overlayView;

  public String[] monthNames;
  public RectF bounds = new RectF();

  public StackLabelDecorator(DecorationContext env,
                             MediaItemAdapter.Listener selectionManager) {
    this.env = env;
    this.selectionManager = selectionManager;
    // Half a dp inset from the left and bottom edges; it is subtracted twice from the space the
    // label may be measured into.
    margin = Utilities.dpToPxContext(env.clickListener, 0.5F);

    LayoutInflater lf = LayoutInflater.from(env.clickListener);
    // Inflated with no parent, so the view is never attached to a window; draw lays it out and
    // draws it by hand.
    labelView = lf.inflate(R.layout.media_item_stack_label, null, false);
    yearView = (TextView) ViewFinder.find(labelView, R.id.media_item_stack_label_year);
    monthView = (TextView) ViewFinder.find(labelView, R.id.media_item_stack_label_month);
    countView = (TextView) ViewFinder.find(labelView, R.id.media_item_stack_label_count);
    overlayView = ViewFinder.find(labelView, R.id.stack_label_overlay);

    // Indexed by Calendar.MONTH, which runs from 0 to 11.
    monthNames = env.clickListener.getResources().getStringArray(R.array.stack_label_months_short);
  }

  /**
   * Toggles the selection of the group the item belongs to.
   *
   * @param state state object
   */
  @Override
  public void prepare(ItemState state) {
    MediaItem2 item = state.item;
    if (item == null) {
      return;
    }

    // Items with no group change nothing.
    DateGroup group = selectionManager.findGroupForItem(item.getLocalId());
    if (group == null) {
      return;
    }

    boolean currentSelected = selectionManager.isGroupSelected(group.getId());
    // Toggles the group's selection: a selected group becomes unselected, and an unselected one
    // becomes selected.
    selectionManager.setGroupSelected(group, !currentSelected);
  }

  @Override
  public void draw(Canvas canvas, ItemState state) {
    if (!state.isPinned()) {
      return;
    }

    yearView.setText(state.title);
    monthView.setText(state.subtitle);
    countView.setText(state.caption);

    boolean selectMode = selectionManager.isSelectionMode();
    boolean selected = state.hasFlag(8192);
    // The overlay shows only when selection mode is on and the group's selected flag is set.
    overlayView.setVisibility(selectMode && selected ? View.VISIBLE : View.GONE);

    Rect ibounds = state.bounds;
    int width = ibounds.width() - margin * 2;
    int height = ibounds.height() - margin * 2;

    // AT_MOST lets the label be smaller than the item while staying within its size minus both
    // margins.
    width = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
    height = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);

    labelView.measure(
        width,
        height);

    labelView.layout(
        0, // left
        0, // top
        labelView.getMeasuredWidth(),
        labelView.getMeasuredHeight());

    // draw at the bottom left corner
    int cl = ibounds.left;
    int ct = ibounds.bottom;

    cl += margin;
    // Lifts the label so its bottom sits one margin above the item's bottom edge.
    ct -= margin + labelView.getMeasuredHeight();

    canvas.translate(cl, ct);
    labelView.draw(canvas);
    canvas.translate(-cl, -ct);
  }

  @Override
  public boolean onTouch2(ItemState state, MotionEvent e) {
    if (!state.isPinned()) {
      return false;
    }

    if (!selectionManager.isSelectionMode()) {
      return false;
    }

    // Uses the measured size from the latest draw. Before any draw the rectangle is empty, so no
    // touch matches.
    positionLabel(state.bounds);
    if (!bounds.contains(e.getX(), e.getY())) {
      return false;
    }

    // The float rectangle is truncated to int pixels for the hotspot.
    state.setHotspot(
        (int) bounds.left,
        (int) bounds.top,
        (int) bounds.right,
        (int) bounds.bottom);
    return true;
  }

  /**
   * Updates the label texts and the group selection flag of the item.
   *
   * @param state state object
   * @return {@code true} if anything in the state changed
   */
  @Override
  public boolean isTappable(ItemState state) {
    MediaItem2 item = state.item;
    DateGroup group = item != null ? selectionManager.findGroupForItem(item.getLocalId()) : null;
    // Flag 64 records whether the item has a group, and the result of setFlag becomes the starting
    // result.
    boolean consumed = state.setFlag(64, group != null);
    if (group == null) {
      return consumed;
    }

    calendar.setTimeInMillis(item.getEncodedOn());
    String title = String.valueOf(calendar.get(Calendar.YEAR));
    String subtitle = monthNames[calendar.get(Calendar.MONTH)];
    // The plural form is chosen by the group's size; for example, 3 items select the form for 3
    // and insert the number 3.
    String caption = env.clickListener.getResources().getQuantityString(
        R.plurals.videos_count,
        group.items.size(),
        group.items.size());

    // All three texts are assigned together when any of them differs; identical texts report no
    // change.
    if (!ObjectUtils.equalsNullSafe(state.title, title)
        || !ObjectUtils.equalsNullSafe(state.subtitle, subtitle)
        || !ObjectUtils.equalsNullSafe(state.caption, caption)) {
      consumed = true;
      state.title = title;
      state.subtitle = subtitle;
      state.caption = caption;
    }

    // Flag 8192 mirrors the group's selection, so draw can show the overlay without looking the
    // group up.
    boolean oldState = state.hasFlag(8192);
    boolean newState = selectionManager.isGroupSelected(group.getId());
    if (newState != oldState) {
      consumed = true;
      state.setFlag(8192, newState);
    }

    return consumed;
  }

  /**
   * Matches draw's placement horizontally and at the label's top edge. The rectangle reaches down
   * to the item's bottom edge, so the margin strip under the label also counts as a hit.
   */
  public final void positionLabel(Rect bounds) {
    this.bounds.left = bounds.left + margin;
    this.bounds.bottom = bounds.bottom;
    this.bounds.top = this.bounds.bottom - margin - labelView.getMeasuredHeight();
    this.bounds.right = this.bounds.left + labelView.getMeasuredWidth();
  }
}
