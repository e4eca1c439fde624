/*
 * Tracks the soft keyboard for an activity through a fragment that has no view of its own. On view
 * creation it adds two zero-size, untouchable, non-drawing windows that fit system windows, one
 * with adjust-nothing and one with adjust-resize soft-input mode. Each layout change of the
 * resizing window recomputes keyboard state from the two windows' bottom paddings and pushes it to
 * weakly held listeners. Notifications happen only between onStart and onStop and while the
 * windows exist. getOrCreate reuses an existing instance from the FragmentManager before adding a
 * new one.
 */
package com.brirotix.ui.components;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.AppFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentLookups;

import com.brirotix.app.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public final class SoftInputFragment extends AppFragment {
  /**
   * Weak references keep listeners from being held alive by this fragment; cleared entries are
   * pruned during onLayoutChanged.
   */
  public final LinkedList<WeakReference<SoftInputListener>> listeners = new LinkedList<>();
  public View topView, bottomView;
  public WindowManager windowManager;
  /**
   * Set in onStart and cleared in onStop; notifyListener does nothing while it is false.
   */
  public boolean started;

  public static SoftInputFragment findFragment(FragmentManager fm) {
    return (SoftInputFragment)FragmentLookups.findByClass(fm, SoftInputFragment.class);
  }

  /**
   * Only the activity window flag bits inside this mask are copied into the inset windows' flags
   * by createLayoutParams.
   */
  public static final int flagsMask = computeFlagsMask();

  public static int computeFlagsMask() {
    return 0x80000000 | 0xe010300;
  }

  public static SoftInputFragment getOrCreate(final FragmentManager fm) {
    SoftInputFragment fragment = (SoftInputFragment)FragmentLookups.findByClass(fm, SoftInputFragment.class);
    if (fragment == null) {
      fragment = new SoftInputFragment();
      // FragmentTransaction.commit is asynchronous, so the fragment's views and windows appear
      // later; listeners added before then get their first callback on the next layout change.
      fm.beginTransaction().add(fragment, null).commit();
    }
    return fragment;
  }

  public void addListener(final SoftInputListener listener) {
    listeners.add(new WeakReference<>(listener));
    // Gives the new listener the current state at once; this does nothing if the windows are not
    // set up or the fragment is not started.
    notifyListener(listener);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final BaseActivity activity = (BaseActivity)requireActivity();
    // Windows are not added once the activity is finishing or its state is saved; topView then
    // stays null and notifyListener returns early.
    if (activity.isFinishing() || !activity.isFragmentStateNotSaved()) {
      return null;
    }
    windowManager = activity.getWindowManager();
    topView = createInsetView();
    bottomView = createInsetView();
    // Restores only the system UI bits kept by onSaveInstanceState, or 0 on a fresh start.
    final int systemUiVisibility = savedInstanceState != null ? savedInstanceState.getInt("systemUiVisibility", 0) : 0;
    // Both windows share the same flags and differ only in soft-input mode, so any gap between
    // their bottom paddings comes from the keyboard resize.
    windowManager.addView(topView, createLayoutParams(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING, systemUiVisibility));
    windowManager.addView(bottomView, createLayoutParams(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, systemUiVisibility));
    // Only the resizing window is watched, since it is the one whose layout changes when the
    // keyboard shows or hides.
    bottomView.addOnLayoutChangeListener(this::onLayoutChanged);
    return null;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Windows are removed only while attached, and the fields are cleared so later notifyListener
    // calls return early.
    if (topView != null && topView.isAttachedToWindow()) windowManager.removeViewImmediate(topView);
    if (bottomView != null && bottomView.isAttachedToWindow()) windowManager.removeViewImmediate(bottomView);
    topView = null;
    bottomView = null;
  }

  @Override public void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    final Activity activity = getActivity();
    if (activity != null) {
      View view = activity.findViewById(android.R.id.content);
      // Only the bits in mask 6 of the content view's window system UI visibility are saved for
      // onCreateView.
      if (view != null) outState.putInt("systemUiVisibility", view.getWindowSystemUiVisibility() & 6);
    }
  }

  @Override public void onStart() {
    super.onStart();
    started = true;
  }

  @Override public void onStop() {
    super.onStop();
    started = false;
  }

  public final void onLayoutChanged(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
    // Uses the explicit iterator so entries whose listener was garbage collected can be removed
    // while looping.
    for (final Iterator<WeakReference<SoftInputListener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
      final SoftInputListener listener = iterator.next().get();
      if (listener != null) {
        notifyListener(listener);
      } else {
        iterator.remove();
      }
    }
  }

  public final WindowManager.LayoutParams createLayoutParams(final int softInputMode, final int systemUiVisibility) {
    final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    lp.width = 0;
    lp.height = 0;
    lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
    lp.format = PixelFormat.OPAQUE;
    lp.softInputMode = softInputMode;
    lp.systemUiVisibility = systemUiVisibility;
    // getActivity must be non-null here; onCreateView, which calls this, already holds the
    // activity.
    final int ownFlags = getActivity().getWindow().getAttributes().flags & flagsMask;
    lp.flags = ownFlags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
    return lp;
  }

  public final View createInsetView() {
    final View view = new View(getContext());
    view.setWillNotDraw(true);
    // fitsSystemWindows makes each window take the system insets as padding, which notifyListener
    // reads.
    view.setFitsSystemWindows(true);
    view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    return view;
  }

  public final void notifyListener(final SoftInputListener listener) {
    if (listener == null || topView == null || !started) return;
    int[] location = new int[2];
    topView.getLocationOnScreen(location);
    // The difference padding - height equals bottomView's bottom padding minus topView's. Example:
    // top at y 2000, topView padding 100 and bottomView padding 900 give height 1100, padding 1900
    // and 800, so visible is true.
    final int height = location[1] - bottomView.getPaddingBottom();
    final int padding = location[1] - topView.getPaddingBottom();
    final boolean visible = padding - height > 0;
    listener.setSoftInputState(visible, height, padding - height);
  }

  public void setSystemUiVisibilityFlags(final int flags) {
    if (topView != null) {
      // The layout flags are always OR-ed back in so both windows keep laying out as full screen
      // whatever flags the caller passes.
      topView.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
    if (bottomView != null) {
      bottomView.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
  }

  public interface SoftInputListener {
    void setSoftInputState(boolean visible, int height, int padding);
  }
}
