/*
 * Grows a filled circle in the main background colour from a given centre until it covers the
 * whole view, over 600 ms with deceleration, and reports each pending item as the circle reaches
 * it. start records the centre, items and listener, computes the radius needed, and posts
 * finishCallback on the main looper 600 ms later. draw derives the radius from the elapsed time
 * and invalidates itself until that time is up.
 */
package com.brirotix.mediaviewer.dragndrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.brirotix.orbic.R;

import java.util.List;

import unnamed.ViewInvalidator;

public  class DropActionFinishAnimation extends View {

    public final Paint paint = new Paint();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Interpolator interpolator = new DecelerateInterpolator();
    public final int backgroundColor;

    public boolean running = false;
    public long startTime;
    public List<Pair<PointF, ?>> pendingItems;
    public int maxRadius;
    public int centerX;
    public int centerY;
    public Runnable finishCallback;
    public ItemFinishListener finishListener;

    public DropActionFinishAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundColor = getResources().getColor(R.color.main_background);
        initPaint();
    }

    public DropActionFinishAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundColor = getResources().getColor(R.color.main_background);
        initPaint();
    }

    /**
     * Only clears the flag, which takes effect on the next draw; the posted finishCallback stays
     * scheduled.
     */
    public void stop() {
        running = false;
    }

    public void initPaint() {
        paint.setColor(backgroundColor);
    }

    /**
     * The list is kept, not copied, and draw removes items from it, so it must be modifiable.
     * Example maxRadius: a 1000x600 view centred at (200,100) gives corner distances 223, 806, 538
     * and 943, so 943.
     */
    public void start(int centerX, int centerY, List<Pair<PointF, ?>> pendingItems, ItemFinishListener finishListener) {
        this.pendingItems = pendingItems;
        this.finishListener = finishListener;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.centerX = centerX;
        this.centerY = centerY;
        // Distance to the farthest corner, so the circle covers the whole view
        maxRadius = (int) Math.max(Math.max(Math.hypot(centerX, centerY), Math.hypot(getWidth() - centerX, centerY)),
                Math.max(Math.hypot(centerX, getHeight() - centerY), Math.hypot(getWidth() - centerX, getHeight() - centerY)));
        running = true;
        // Removing first means a restart does not also run the callback posted by an earlier
        // start.
        handler.removeCallbacks(finishCallback);
        handler.postDelayed(finishCallback, 600);
        ViewInvalidator.invalidate(this);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!running) {
            return;
        }
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        // Past 600 ms the progress is clamped to 1 and the self-invalidation stops.
        float progression = (currentTime - startTime) / 600f;
        if (currentTime - startTime > 600) {
            progression = 1;
        } else {
            ViewInvalidator.invalidate(this);
        }
        float radius = maxRadius * interpolator.getInterpolation(progression);

        // Report items as soon as the growing circle reaches them
        if (finishListener != null) {
            // Each item is reported once, with the elapsed ms; i -= 1 after a removal keeps the
            // item that shifts into slot i from being skipped.
            for (int i = 0; i < pendingItems.size(); i++) {
                PointF item = pendingItems.get(i).first;
                if (Math.hypot(item.x - centerX, item.y - centerY) <= radius) {
                    finishListener.onItemFinished(pendingItems.get(i), currentTime - startTime);
                    pendingItems.remove(i);
                    i -= 1;
                }
            }
        }
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    public void setFinishCallback(Runnable finishCallback) {
        this.finishCallback = finishCallback;
    }

    public interface ItemFinishListener {
        void onItemFinished(Pair<PointF, ?> item, long delay);
    }
}
