package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * An animation drawn from a sprite sheet: the image holds its frames in a grid of the given columns
 * and rows, read row by row, and each frame shows for its own duration. Stopped, it shows the
 * first frame.
 */
public class SpriteAnimationDrawable extends Drawable implements Animatable, Runnable {
    public final Bitmap sprite;
    public final long[] frameDurations;
    public final int columns;
    public final int rows;
    public final int frameWidth;
    public final int frameHeight;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Rect source = new Rect();
    public int frame;
    public boolean running;

    public SpriteAnimationDrawable(Context context, int spriteResId, long[] frameDurations, int columns, int rows) {
        this.sprite = BitmapFactory.decodeResource(context.getResources(), spriteResId);
        this.frameDurations = frameDurations;
        this.columns = columns;
        this.rows = rows;
        this.frameWidth = sprite.getWidth() / columns;
        this.frameHeight = sprite.getHeight() / rows;
    }

    @Override
    public void draw(Canvas canvas) {
        final int left = (frame % columns) * frameWidth;
        final int top = (frame / columns) * frameHeight;
        source.set(left, top, left + frameWidth, top + frameHeight);
        canvas.drawBitmap(sprite, source, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frameWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return frameHeight;
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + frameDurations[frame]);
        }
    }

    @Override
    public void stop() {
        if (running) {
            running = false;
            unscheduleSelf(this);
        }
        frame = 0;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Shows the next frame and schedules the one after it. */
    @Override
    public void run() {
        frame = (frame + 1) % frameDurations.length;
        invalidateSelf();
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + frameDurations[frame]);
        }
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
