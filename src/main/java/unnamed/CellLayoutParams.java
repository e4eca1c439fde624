/*
 * Mutable holder of layout and binding settings for one cell: margins, padding, gravity, position,
 * text spans, flags, a Bundle of extras and several collaborator references, mostly reached
 * through plain getters and setters. The fields are public, so callers can bypass the setters, and
 * the only computed value is isVisibleNow, which asks the visibility provider.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;

public final class CellLayoutParams {
  /**
   * Default margin is 4 on the left (start) side only; maxLength defaults to 16 and padding to all
   * zeros.
   */
  public Rect margins = new Rect(4, 0, 0, 0);
  public int index;
  public FormattedText2 endSpan;
  public FormattedText2 startSpan;
  public ValueProvider<Boolean> visibilityCondition;
  public long lastUpdated;
  public Bundle extras;
  public MediaSource2 callback;
  public ActivityPlugin listener;
  public NameAbbreviatingBinder model;
  public int gravity = 0;
  public boolean selected = false;
  public int column;
  public boolean visible;
  public int maxLength = 16;
  public int count;
  public Rect padding = new Rect(0, 0, 0, 0);
  public boolean enabled;

  public void setMaxLength(int maxLength) {
    this.maxLength = maxLength;
  }

  public int getMaxLength() {
    return this.maxLength;
  }

  public void setGravity(int gravity) {
    this.gravity = gravity;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public int getCount() {
    return count;
  }

  public void setLastUpdated(long lastUpdated) {
    this.lastUpdated = lastUpdated;
  }

  public Bundle getExtras() {
    return extras;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setEndSpan(FormattedText2 endSpan) {
    this.endSpan = endSpan;
  }

  public void setStartSpan(FormattedText2 startSpan) {
    this.startSpan = startSpan;
  }

  public void setExtras(Bundle extras) {
    this.extras = extras;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setListener(ActivityPlugin listener) {
    this.listener = listener;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public void setModel(NameAbbreviatingBinder model) {
    this.model = model;
  }

  public void setCallback(MediaSource2 callback) {
    this.callback = callback;
  }

  public void setColumn(int column) {
    this.column = column;
  }

  /**
   * Replaces the Rect instead of changing it, so a Rect read earlier through getPadding keeps its
   * old values; start and end are stored as the Rect's left and right.
   */
  public void setPadding(int start, int top, int end, int bottom) {
    this.padding = new Rect(start, top, end, bottom);
  }

  /**
   * The provider is asked on every call, with no caching; the result is false when no provider is
   * set, whatever the visible flag holds, and a provider returning a null Boolean throws
   * NullPointerException when it is unboxed.
   */
  public boolean isVisibleNow() {
    return (visibilityCondition != null) && visibilityCondition.get();
  }

  public boolean hasVisibilityCondition() {
    return visibilityCondition != null;
  }

  public void setVisibilityCondition(ValueProvider<Boolean> visibilityCondition) {
    this.visibilityCondition = visibilityCondition;
  }

  public boolean isSelected() {
    return selected;
  }

  /**
   * Follows the same replace-not-change rule as setPadding.
   */
  public void setMargins(int start, int top, int end, int bottom) {
    this.margins = new Rect(start, top, end, bottom);
  }

  public Rect getPadding() {
    return padding;
  }

  public boolean isVisible() {
    return visible;
  }

  public ActivityPlugin getListener() {
    return listener;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public FormattedText2 getEndSpan() {
    return endSpan;
  }

  public FormattedText2 getStartSpan() {
    return startSpan;
  }

  public NameAbbreviatingBinder getModel() {
    return model;
  }

  public MediaSource2 getCallback() {
    return callback;
  }

  public int getColumn() {
    return column;
  }

  /**
   * Returns the stored Rect itself, so editing it changes these params until setMargins replaces
   * it.
   */
  public Rect getMargins() {
    return margins;
  }

  public int getIndex() {
    return index;
  }

  public int getGravity() {
    return gravity;
  }
}
