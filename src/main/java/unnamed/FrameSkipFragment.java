package unnamed;

import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import java.io.File;

/**
 * Maintains a floating view that displays the current number of skipped frames.
 */
public final class FrameSkipFragment extends RoutedFragment {

  /**
   * The branches run only when `enabled` disagrees with the lookup result, so repeated calls with
   * the same flag take neither branch.
   */
  public static void toggleFragment(androidx.fragment.app.FragmentManager fm, boolean enabled) {
    final FrameSkipFragment frag = androidx.fragment.app.FragmentLookups.findByClass(fm, FrameSkipFragment.class);

    if (enabled && frag == null) {
      fm.beginTransaction().add(new FrameSkipFragment(), null).commit();
    } else if (!enabled && frag != null) {
      fm.beginTransaction().remove(frag).commit();
    }
  }

  /**
   * Ring buffer of 64 per-frame slots indexed with `& 63`, so the size must stay a power of two. A
   * nonzero slot holds the length of a skip that ended on that frame.
   */
  public static class SkipHistory {

    public final int[] samples = new int[64];
    public int writeIndex = 0;

    /**
     * With writeIndex 10 and skipped 2, slots 10 and 11 become 0, slot 12 becomes 2 and writeIndex
     * becomes 13. With skipped 0, one slot is written as 0. A skip above 63 wraps and clears the
     * whole buffer first.
     */
    public void addSample(int skipped) {
      // Clear the slots of the frames that were skipped.
      for (int i = writeIndex, end = i + skipped; i < end; ++i) {
        samples[i & 63] = 0;
      }

      // Record the skip.
      samples[(writeIndex + skipped) & 63] = skipped;
      // writeIndex is never reset; after int overflow, `& 63` still yields consecutive slots
      // because 2^32 is a multiple of 64.
      writeIndex += skipped + 1;
    }

    /**
     * Returns the largest skip in the history.
     */
    public int getMaxSkip() {
      // Returns 0 while every slot is empty.
      int max = 0;
      for (int sample : samples) {
        if (sample > max) {
          max = sample;
        }
      }
      return max;
    }

    /**
     * Returns the age of the youngest skip as a fraction of the history length.
     */
    public float getRecencyRatio() {
      // Find the age of the youngest skip.
      final int lastIndex = (writeIndex - 1) & 63;

      // Oldest possible age.
      int youngest = 63;

      for (int i = 0; i <= 63; ++i) {
        if (samples[i] != 0) {
          // How old is this skip? Calculate it, taking into account
          // wraparound.
          final int age = (i < lastIndex) ? (lastIndex - i)
                                          : (lastIndex + 64 - i);

          if (age < youngest) {
            youngest = age;
          }
        }
      }

      // If no slot is nonzero, youngest stays 63 and the result is 1.0. A skip 5 slots behind
      // lastIndex gives 5 / 63 ≈ 0.08.
      return youngest / 63.0f;
    }
  }

  public final SkipHistory history = new SkipHistory();

  public ViewGroup contentRoot;
  public TextView counterView;
  public long lastFrameNanos;
  /**
   * Static, so tracing state outlives a single fragment instance.
   */
  public static boolean tracing;

  /**
   * Static, so the mode and the running total carry over when the fragment is recreated.
   */
  public static boolean totalMode;
  public static int skipCount;

  /**
   * Static, so the dragged position is kept when the counter is toggled off and on.
   */
  public static float offsetX;
  public static float offsetY;

  public int grayColor;
  public int redColor;
  public int orangeColor;

  /**
   * MIN_VALUE start values make the first applyCounterState call set both the text and the
   * background.
   */
  public int shownSkips = Integer.MIN_VALUE;
  public int shownColor = Integer.MIN_VALUE;

  /**
   * Tracing always takes priority. A click stops a running trace, resets the total in total mode,
   * or otherwise starts a trace.
   */
  public final void onCounterClick(View v) {
    final File trace =
        new File(Environment.getExternalStorageDirectory(), "dmtrace.trace");
    final String name = trace.getAbsolutePath();

    if (tracing) {
      Debug.stopMethodTracing();
      tracing = false;
      Toast.makeText(getContext(), name, Toast.LENGTH_LONG).show();
    } else if (totalMode) {
      skipCount = 0;
    } else {
      tracing = true;
      // Buffer of 20 * 1024 * 1024 bytes, sampling every 1000 µs.
      Debug.startMethodTracingSampling(name, 20971520, 1000);
    }
  }

  /**
   * Returning true consumes the long press, so it does not also fire onCounterClick.
   */
  public final boolean onCounterLongClick(View v) {
    totalMode = !totalMode;

    final CharSequence msg = totalMode ? "total mode" : "normal mode";
    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    return true;
  }

  public final void applyCounterState(int skips, int color) {
    if (shownSkips != skips) {
      shownSkips = skips;
      // Integer.MAX_VALUE marks the tracing state and shows no number.
      counterView.setText(
          (skips == Integer.MAX_VALUE) ? null : String.valueOf(skips));
    }
    if (shownColor != color) {
      shownColor = color;
      counterView.setBackgroundColor(color);
    }
  }

  public final void updateCounterState() {
    // Total mode shows the accumulated count. Otherwise it shows the worst skip among the last 64
    // frame slots.
    final int skips = totalMode ? skipCount : history.getMaxSkip();
    final int color = ColorBlender.blend(
        history.getRecencyRatio(), redColor, grayColor);

    applyCounterState(skips, color);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    final int dim = Utilities.dpToPxContext(getContext(), 48.0f);

    // The default spot is 52dp in from the right edge (beside the 48dp counter) and 29dp down. A
    // position dragged to exactly (0, 0) is reset to this spot.
    if (offsetX == 0 && offsetY == 0) {
      offsetX = getContext().getResources().getDisplayMetrics().widthPixels
          - dim - Utilities.dpToPxContext(getContext(), 52.0f);
      offsetY = Utilities.dpToPxContext(getContext(), 29.0f);
    }

    grayColor = ColorCompat.getColor(getContext(), R.color.gray);
    redColor = ColorCompat.getColor(getContext(), R.color.red);
    orangeColor = ColorCompat.getColor(getContext(), R.color.micromax_orange);
    contentRoot = (ViewGroup) ViewUtils.findInActivity(getActivity(), android.R.id.content);
    counterView = (TextView) LayoutInflater.from(getActivity()).inflate(
        R.layout.debug_frame_skip_counter, contentRoot, false);

    counterView.setLayoutParams(new ViewGroup.LayoutParams(dim, dim));
    counterView.setTranslationX(offsetX);
    counterView.setTranslationY(offsetY);
    counterView.setClipToOutline(true);
    counterView.setOutlineProvider(OutlineProviders.create());
    counterView.setOnTouchListener(
        new DragListener(new DragListener.DragCallback() {
          @Override
          public void onDrag(float dX, float dY) {
            View counter = getCounterView(FrameSkipFragment.this);
            setOffsetX(getOffsetX() + dX);
            counter.setTranslationX(getOffsetX());

            counter = getCounterView(FrameSkipFragment.this);
            setOffsetY(getOffsetY() + dY);
            counter.setTranslationY(getOffsetY());
          }

          @Override
          public boolean onDragStart(float totalX, float totalY) {
            // Cancels the pending long press so a drag does not also toggle the mode.
            getCounterView(FrameSkipFragment.this).cancelLongPress();
            return true;
          }

          @Override
          public void onDragEnd(boolean success, float totalX, float totalY) {
          }
        }));

    counterView.setOnClickListener(v -> onCounterClick(v));
    counterView.setOnLongClickListener(v -> onCounterLongClick(v));
  }

  @Override
  public void onPause() {
    super.onPause();
    // The counter lives in the activity's content view, not the fragment's, so it is detached and
    // reattached with pause and resume.
    contentRoot.removeView(counterView);
  }

  @Override
  public void onResume() {
    super.onResume();
    contentRoot.addView(counterView);

    // Initialize the last frame nanos.
    lastFrameNanos = 0;

    // Because lastFrameNanos is 0, the first callback only records its time, so the time spent
    // paused is not counted as skipped frames.
    Choreographer choreographer = Choreographer.getInstance();
    choreographer.postFrameCallback(new Choreographer.FrameCallback() {
      @Override
      public void doFrame(long frameTimeNanos) {
        // Stops the callback chain once the fragment is no longer resumed.
        if (!isResumed()) {
          return;
        }

        if (isTracing()) {
          pushCounterState(FrameSkipFragment.this, Integer.MAX_VALUE,
                           getOrangeColor(FrameSkipFragment.this));
        } else {
          if (getLastFrameNanos(FrameSkipFragment.this) != 0) {
            // One frame at 60 Hz.
            final long ONE_FRAME_NANOS = 16666666L;
            // A 50 ms gap is 3.0 frames, giving 3 - 1 = 2 skipped frames. A normal 16.7 ms gap
            // gives 0.
            int frameDifference = (int) Math.round(
                (double) (frameTimeNanos - getLastFrameNanos(FrameSkipFragment.this))
                    / ONE_FRAME_NANOS)
                - 1;

            getHistory(FrameSkipFragment.this).addSample(frameDifference);
            setSkipCount(getSkipCount() + frameDifference);
            refreshCounterState(FrameSkipFragment.this);
          }
        }

        // Updated while tracing as well, so stopping a trace does not count the whole trace as one
        // skip.
        setLastFrameNanos(FrameSkipFragment.this, frameTimeNanos);
        choreographer.postFrameCallback(this);
      }
    });
  }

  public static boolean isTracing() {
    return tracing;
  }

  public static int getSkipCount() {
    return skipCount;
  }

  public static float getOffsetX() {
    return offsetX;
  }

  public static float getOffsetY() {
    return offsetY;
  }

  public static void setSkipCount(int skipCount) {
    FrameSkipFragment.skipCount = skipCount;
  }

  public static void setOffsetX(float offsetX) {
    FrameSkipFragment.offsetX = offsetX;
  }

  public static void setOffsetY(float offsetY) {
    FrameSkipFragment.offsetY = offsetY;
  }

  public static SkipHistory getHistory(FrameSkipFragment instance) {
    return instance.history;
  }

  public static long getLastFrameNanos(FrameSkipFragment instance) {
    return instance.lastFrameNanos;
  }

  public static int getOrangeColor(FrameSkipFragment instance) {
    return instance.orangeColor;
  }

  public static TextView getCounterView(FrameSkipFragment instance) {
    return instance.counterView;
  }

  public static void setLastFrameNanos(
      FrameSkipFragment instance, long nanos) {
    instance.lastFrameNanos = nanos;
  }

  public static void pushCounterState(
      FrameSkipFragment instance, int skips, int color) {
    instance.applyCounterState(skips, color);
  }

  public static void refreshCounterState(
      FrameSkipFragment instance) {
    instance.updateCounterState();
  }
}
