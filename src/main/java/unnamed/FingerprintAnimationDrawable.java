package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * The fingerprint button's picture: concentric ridges that draw themselves in, one after another,
 * once start is called.
 */
public class FingerprintAnimationDrawable extends Drawable implements Animatable {
    private static final int RIDGES = 5;
    private static final long DURATION_MS = 1200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float progress;

    public FingerprintAnimationDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * density);
        paint.setColor(0xFF2E7DFF);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float maxRadius = Math.min(bounds.width(), bounds.height()) / 2f - paint.getStrokeWidth();
        for (int i = 0; i < RIDGES; i++) {
            // Each ridge takes its own slice of the animation, inner ridges first.
            float ridgeProgress = Math.max(0f, Math.min(1f, progress * RIDGES - i));
            if (ridgeProgress <= 0f) break;
            float radius = maxRadius * (i + 1) / RIDGES;
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(oval, 200f, 140f * ridgeProgress, false, paint);
        }
    }

    @Override
    public void start() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.end();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
