/*
 * Image span that draws its drawable through a weakly held cache and fetches it again with
 * getDrawable once the reference is cleared, while getSize takes its width directly from
 * getDrawable's bounds.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public final class CachedImageSpan extends ImageSpan {
    public WeakReference<Drawable> drawableRef;

    public CachedImageSpan(Drawable drawable, int i) {
        super(drawable, i);
    }

    /**
     * Returns the cached drawable while it is still reachable; otherwise it loads a fresh one and
     * caches it weakly, so the span does not keep it alive.
     */
    public final Drawable getCachedDrawable() {
        WeakReference<Drawable> weakReference = this.drawableRef;
        Drawable cached = weakReference != null ? weakReference.get() : null;
        if (cached != null) {
            return cached;
        }
        Drawable drawable = getDrawable();
        this.drawableRef = new WeakReference<>(drawable);
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        Drawable drawable = getCachedDrawable();
        // Alignment value 1 puts the drawable's bottom on i4; any other value centres it between
        // i3 and i5, so 0 and 40 with height 20 gives dy 10.
        int dy = getVerticalAlignment() == 1 ? i4 - drawable.getBounds().height() : ((i5 + i3) - drawable.getBounds().height()) / 2;
        canvas.translate(f, (float) dy);
        drawable.draw(canvas);
        // Undoes the translation so later drawing on the shared canvas is not shifted.
        canvas.translate(-f, (float) (-dy));
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        return getDrawable().getBounds().right;
    }
}
