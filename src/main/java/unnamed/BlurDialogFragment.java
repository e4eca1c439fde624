/*
 * Shows a dialog whose background is a blurred, dimmed snapshot of the hosting activity's content
 * view. onStart attaches a layout listener to that view and calls applyBlur, and each later layout
 * change posts another applyBlur. applyBlur draws the view at a tenth of its size on the main
 * thread and blurs the bitmap on the IO scheduler. The drawable comes back on the main thread to
 * onBlurred, which sets it as the background. blurCount merges requests that arrive while a blur
 * is running, and onStop detaches the listener and clears blurTarget.
 */
package unnamed;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.app.AppActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.ContentFrame;

public class BlurDialogFragment extends AppDialogFragment {

    /**
     * Counts blur requests since the running blur started. Only the step from 0 to 1 starts work,
     * and onBlurred uses any surplus to run one more blur.
     */
    public int blurCount;
    public View.OnLayoutChangeListener layoutListener;
    public View blurTarget;
    /**
     * Set in onViewCreated, which runs before onStart, so the first applyBlur already has it.
     */
    public int dimColor;

    public BlurDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext(), R.style.BlurDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContentFrame contentFrame = new ContentFrame(
                inflater.getContext());
        return contentFrame;
    }

    @Override
    public void onStart() {
        super.onStart();
        if ((blurTarget = ((AppActivity) getActivity()).getContentView()) != null) {
            // The listener is kept in a field so onStop can remove exactly this instance.
            blurTarget.addOnLayoutChangeListener(layoutListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        }
        applyBlur();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (blurTarget != null) {
            blurTarget.removeOnLayoutChangeListener(layoutListener);
            // With the target cleared, any applyBlur still queued by post returns early once the
            // dialog has stopped.
            blurTarget = null;
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dimColor = ColorCompat.getColor(view.getContext(), R.color.dialog_dim_light);
    }

    public final void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Posting defers the blur until the current layout pass is over, so the view is drawn at
        // its new size.
        blurTarget.post(this::applyBlur);
    }

    public void applyBlur() {
        int w = blurTarget != null ? blurTarget.getWidth() : 0,
                h = blurTarget != null ? blurTarget.getHeight() : 0;
        // Skips the blur when there is no target or the target has not been laid out yet, which
        // gives a zero width or height.
        if (w * h == 0) {
            return;
        }
        if (isActive() && ++blurCount == 1) {
            final View view = getView();
            // A placeholder background in the dim color covers the dialog until the first blurred
            // drawable arrives.
            if(getDialog() != null && view != null && view.getBackground() == null) {
                view.setBackground(new ProgressDrawable(dimColor));
            }

            StepTimer timer = new StepTimer("BlurDialogFragment", "blur");

            // Example: a 1080x1920 view gives a 108x192 bitmap. The 0.1 scale fits the whole view
            // onto it, which also keeps the blur cheap.
            Bitmap bmp = Bitmap.createBitmap(
                    (int) (w * 0.1f),
                    (int) (h * 0.1f),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            canvas.scale(0.1f, 0.1f, 0, 0);
            // The background color goes down first so transparent parts of the view are not
            // transparent in the snapshot. The dim color is laid over the view afterwards.
            canvas.drawColor(ColorCompat.getColor(getContext(), R.color.main_background));
            blurTarget.draw(canvas);

            canvas.drawColor(dimColor);
            timer.step("main draw");


            final Resources resources = getResources();
            Observable.<Drawable>create(
                    listener -> {
                        Logger5.debug("BlurDialogFragment", "doInBackground()");

                        StackBlur.blurRgb(bmp, 4);

                        Logger5.debug("BlurDialogFragment", "onPostExecute()");
                        timer.step("blur");
                        timer.finish();

                        listener.onNext(new BitmapDrawable(resources, bmp));
                    }).N(SchedulerProvider.getIoScheduler()).observeOn(MainThreadScheduler.get()).subscribe(this::onBlurred);
        }
    }


    public void onBlurred(Drawable drawable) {
        View view = getView();
        if (view != null) {
            if (drawable != null) {
                view.setBackground(drawable);
            }
            // Example: one blur is running (count 1) and a layout change raises the count to 2.
            // Here it drops to 1, so the count is reset and a fresh blur of the new layout starts.
            if (--blurCount != 0) {
                blurCount = 0;
                applyBlur();
            }
        }
    }
}
