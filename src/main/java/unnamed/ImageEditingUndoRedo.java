/*
 * Adds swipe-driven undo and redo to an image editor. attach installs a gesture detector on the
 * container and adds two hidden text buttons in its top corners. A horizontal fling asks the
 * listener to undo or redo. When the listener reports success, one hint fades in and the other
 * fades out, and the shown hint is scheduled to fade out later on the main handler. unregister
 * reverses all of this, removing the views, the touch listener and any pending hides.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.FrameLayout;
import com.brirotix.ui.components.TextView;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class ImageEditingUndoRedo implements EditingTool {

    /**
     * Delay in milliseconds, 1500, between showing a hint and its scheduled fade-out.
     */
    private static final int FADE_DURATION = 1500;
    public final UndoRedoState listener;
    public ViewGroup container;
    public TextView undoButton;
    public TextView redoButton;
    public final Handler handler = Handlers.main();
    public ViewFadeController undoAnimator;
    public ViewFadeController redoAnimator;

    public ImageEditingUndoRedo(@NonNull UndoRedoState listener) {
        this.listener = listener;
    }

    @Override
    public EditingItem getItem() {
        return null;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void saveState(Bundle outState) {

    }

    @Override
    public void attach(GPUImageView imageView, @NonNull FrameLayout container) {
        this.container = container;

        Context context = container.getContext();
        GestureDetector gestureDetector = new GestureDetector(context, new SwipeListener());
        // Every touch on the container goes to the detector, whose return value decides whether
        // the container consumes the event.
        this.container.setOnTouchListener((view, motionEvent) -> gestureDetector.onTouchEvent(motionEvent));

        // Margins and padding are given in dp and converted to pixels for this context's display
        // density.
        int buttonMargin = DisplayUtils.dpToPxContext(context, 16.0F);
        int paddingVertical = DisplayUtils.dpToPxContext(context, 8.0F);
        int paddingHorizontal = DisplayUtils.dpToPxContext(context, 16.0F);
        undoButton = createButton(context, R.string.image_editing_undo, paddingVertical, paddingHorizontal);
        android.widget.FrameLayout.LayoutParams topLeftLayoutParams = createLayoutParams(Gravity.TOP | Gravity.LEFT, buttonMargin);
        this.container.addView(undoButton, topLeftLayoutParams);
        undoAnimator = new ViewFadeController(undoButton);

        redoButton = createButton(context, R.string.image_editing_redo, paddingVertical, paddingHorizontal);
        android.widget.FrameLayout.LayoutParams topRightLayoutParams = createLayoutParams(Gravity.TOP | Gravity.RIGHT, buttonMargin);
        this.container.addView(redoButton, topRightLayoutParams);
        redoAnimator = new ViewFadeController(redoButton);
    }

    @NonNull
    public final TextView createButton(Context context, @StringRes int text, int paddingVertical, int paddingHorizontal) {
        TextView undoButton = new TextView(context);
        undoButton.setBackgroundResource(R.drawable.button_teal);
        undoButton.setTextColor(context.getResources().getColor(R.color.white));
        // Starts GONE, so neither hint is visible until a successful fling fades one in.
        undoButton.setVisibility(View.GONE);
        undoButton.setText(FormattedText2.ofResource(text));
        undoButton.setTypeface(TypefaceManager.getTypeface(context, 202));
        // Horizontal padding goes to left and right and vertical padding to top and bottom,
        // matching setPadding's order.
        undoButton.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        undoButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return undoButton;
    }

    @NonNull
    public final android.widget.FrameLayout.LayoutParams createLayoutParams(int gravity, int buttonMargin) {
        android.widget.FrameLayout.LayoutParams topCenterLayoutParams = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
        topCenterLayoutParams.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
        return topCenterLayoutParams;
    }

    /**
     * Held as fields because removeCallbacks matches by instance; a fresh method reference each
     * time would never cancel the pending one.
     */
    public final Runnable hideUndoRunnable = this::hideUndoHint;

    public final void hideUndoHint() {
        // The null check makes a hide that runs after unregister cleared the button do nothing.
        if (undoButton != null) {
            undoAnimator.fadeOut();
        }
    }

    public final Runnable hideRedoRunnable = this::hideRedoHint;

    public final void hideRedoHint() {
        if (redoButton != null) {
            redoAnimator.fadeOut();
        }
    }

    @Override
    public void unregister() {
        // A null container means the tool was never attached or is already unregistered, so repeat
        // calls do nothing.
        if (container != null) {
            undoAnimator.cancelFade();
            redoAnimator.cancelFade();
            container.removeAllViews();
            container.setOnTouchListener(null);
            container = null;
            undoButton = null;
            redoButton = null;

            // Pending hides are removed so they do not fire against a torn-down tool.
            handler.removeCallbacks(hideRedoRunnable);
            handler.removeCallbacks(hideUndoRunnable);
        }
    }

    /**
     * Asked on each fling to undo or redo; the hint shows when it did.
     */
    public interface UndoRedoState {

        boolean undo();

        boolean redo();
    }

    public class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true; // ensure `onFling` will be triggered
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
            // Only flings that are more horizontal than vertical count; the direction comes from
            // where the gesture ended relative to where it started.
            if (e1 != null && e2 != null && Math.abs(vX) > Math.abs(vY)) {
                boolean isRightFling = (e2.getX() > e1.getX());
                // A rightward fling undoes and, when it did, shows redo and hides undo. A leftward
                // fling redoes and does the opposite.
                if (isRightFling) {
                    if (listener.undo()) {
                        redoAnimator.fadeIn();
                        undoAnimator.fadeOut();
                        // Removing first and then reposting restarts the 1500 ms delay, so
                        // repeated undos keep the redo hint up until 1500 ms after the last one.
                        handler.removeCallbacks(hideRedoRunnable);
                        handler.postDelayed(hideRedoRunnable, FADE_DURATION);
                    }
                } else {
                    if (listener.redo()) {
                        undoAnimator.fadeIn();
                        redoAnimator.fadeOut();
                        handler.removeCallbacks(hideUndoRunnable);
                        handler.postDelayed(hideUndoRunnable, FADE_DURATION);
                    }
                }
            }
            // The base listener returns false, so the fling is not reported as consumed.
            return super.onFling(e1, e2, vX, vY);
        }
    }
}
