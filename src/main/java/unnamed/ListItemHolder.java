/*
 * Holds one list row's view, item, data, layout box and translation state, and forwards binding
 * and gesture callbacks to a ViewHolderAdapter. The box setters and setData clear measured, so the
 * next measureAndLayout measures the view to the box size again. Each drag and offset setter
 * writes drag plus offset to the view's translation, and animateX and animateY drive the offsets.
 * inflateView has to run before any method that touches view.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.brirotix.ui.listview.ListView;

public class ListItemHolder<H, D> extends ViewGroup.LayoutParams
{
 public AnimatorUpdateListener xAnimatorListener;
 public AnimatorUpdateListener yAnimatorListener;
 public int position;
 public final ListView listView;
 public final ViewHolderAdapter<H, D> adapter;
 /**
  * False until the first bindView; updateData resets it, so the bindView that follows skips
  * onItemSelected.
  */
 public boolean bound = false;
 public boolean measured = false;
 public float dragX;
 public float dragY;
 public int left;
 public int right;
 public int top;
 public int bottom;
 public float offsetX;
 public float offsetY;
 public D data;
 public H item;
 public View view;
 public boolean pinned;
 public boolean expanded;

 @Deprecated
 public int legacyOffset;
 public boolean deleted;

 public boolean locked;

 public ListItemHolder(ListView listView, ViewHolderAdapter<H, D> adapter)
 {
  // Fills the parent in both axes; the actual size comes from the left, right, top and bottom box.
  super(MATCH_PARENT, MATCH_PARENT);
  this.locked = false;
  this.deleted = false;
  this.listView = listView;
  this.adapter = adapter;
 }

 public void setLeft(int left) {
  this.left = left;
  measured = false;
 }

 public void setRight(int right) {
  this.right = right;
  measured = false;
 }

 public void setDragX(float dragX) {
  this.dragX = dragX;
  // Drag and offset stack: a dragX of 10 with an offsetX of -4 moves the view by 6.
  this.view.setTranslationX(dragX + offsetX);
 }

 public void setDragY(float dragY) {
  this.dragY = dragY;
  this.view.setTranslationY(dragY + offsetY);
 }

 public void setTop(int top) {
  this.top = top;
  measured = false;
 }

 public void setOffsetX(float offsetX) {
  this.offsetX = offsetX;
  this.view.setTranslationX(dragX + offsetX);
 }

 public void setOffsetY(float offsetY) {
  this.offsetY = offsetY;
  this.view.setTranslationY(dragY + offsetY);
 }

 public void setData(D data) {
  this.data = data;
  measured = false;
 }

 public void setBottom(int bottom) {
  this.bottom = bottom;
  measured = false;
 }

 /**
  * The adapter turns the scroll difference into an offset for this row's view, item and data.
  */
 public float computeOffsetX(ListView listView, float diffX) {
  return adapter.onScrollAdjust(view, item, getData(), listView, diffX);
 }

 public float computeOffsetY(ListView listView, float diffY) {
  return adapter.onSwipeAdjust(view, item, getData(), listView, diffY);
 }

 /**
  * onItemSelected runs only from the second call on, while bound is still true; rebindView and
  * onRecycle run on every call, in that order.
  */
 public void bindView() {
  if (bound) {
   adapter.onItemSelected(view, this.item, getData());
  }
  adapter.rebindView(view, this.item, getData());
  adapter.onRecycle(view, this.item, getData());
  this.bound = true;
 }

 public void fetchValue() {
  // Asks the adapter to derive the item from the inflated view.
  this.item = adapter.getItem(view);
 }

 public ValueAnimator animateX(float to) {
  // The listener is created once and reused by every later animator for this axis.
  if (xAnimatorListener == null) {
   xAnimatorListener = new AnimatorUpdateListener() {
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
     ListItemHolder.this.setOffsetX(((Float)animator.getAnimatedValue()).floatValue());
    }
   };
  }
  // Animates from the current offset to the target; the caller must start the returned animator.
  ValueAnimator animator = ValueAnimator.ofFloat(this.offsetX, to);
  animator.addUpdateListener(xAnimatorListener);
  return animator;
 }

 public ValueAnimator animateY(float to) {
  if (yAnimatorListener == null) {
   // Reuses one listener across calls, as the X axis does.
   yAnimatorListener = animator -> onAnimateY(animator);
  }
  ValueAnimator animator = ValueAnimator.ofFloat(this.offsetY, to);
  animator.addUpdateListener(yAnimatorListener);
  return animator;
 }

 public void updateData(D data) {
  setData(data);
  // The adapter binds the new data right away; clearing bound afterwards means the next bindView
  // will not call onItemSelected.
  adapter.bindView(view, item, data);
  bound = false;
 }
 public ViewHolderAdapter<H, D> getAdapter() {
  return adapter;
 }
 public int getBottom() {
  return bottom;
 }
 public D getData() {
  return data;
 }
 public H getItem() {
  return item;
 }
 public int getLeft() {
  return left;
 }
 public float getScreenLeft() {
  // Converts content coordinates to screen coordinates: left 300 with a horizontal scroll of 120
  // gives 180.
  return this.left - this.listView.getScroller().getHorizontalPosition();
 }
 public float getScreenTop() {
  return this.top + (-this.listView.getScroller().getVerticalPosition());
 }
 public int getRight() {
  return right;
 }
 public float getDragY() {
  return this.dragY;
 }
 public int getTop() {
  return top;
 }
 public float getOffsetX() {
  return offsetX;
 }
 public float getOffsetY() {
  return offsetY;
 }
 public View inflateView(LayoutInflater inflater) {
  this.view = adapter.createView(inflater, listView);
  return this.view;
 }
 public boolean isMeasured() {
  return measured;
 }

 public boolean saveState() {
  // Only the expanded flag counts as saved state.
  return this.expanded;
 }

 public final void onAnimateY(ValueAnimator animation) {
  setOffsetY(((Float)animation.getAnimatedValue()).floatValue());
 }

 public void measureAndLayout() {
  // The box gives the size: left 0 and right 200 make a width of 200.
  int width = right-left;
  int height = bottom-top;
  int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
  int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
  // The specs are rebuilt on every call, but measuring and layout only happen after a box or data
  // change has cleared measured.
  if(!measured) {
   view.measure(widthSpec, heightSpec);
   view.layout(0, 0, width, height);
   measured = true;
  }
 }
 public void refreshView() { adapter.onItemSelected(view, item, getData()); }
 public void attachTo(ListView listView) {
  adapter.onScrolled(view, item, getData(), listView);
 }
}
