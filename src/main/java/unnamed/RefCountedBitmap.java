/*
 * Wraps a bitmap with a manual reference count that retain raises and release lowers. Only the
 * release that brings the count exactly to zero disposes of the bitmap. It goes to the releaser
 * callback when one was given; otherwise it is recycled unless the sample size is 1.
 */
package unnamed;

import android.graphics.Bitmap;

public class RefCountedBitmap {
    public final Bitmap bitmap;
    public final ImageSize2 kind;
    public final Consumer2<RefCountedBitmap> releaser;
    /**
     * Starts at 0, so a release without a matching retain goes to -1 and disposes nothing.
     * Example: retain, retain, release leaves 1; the next release reaches 0 and disposes.
     */
    public int refCount;
    public final int sampleSize;

    public RefCountedBitmap(int i, Bitmap bitmap) {
        this(i, bitmap, ImageSize2.THUMB);
    }

    public synchronized void retain() {
        this.refCount++;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public ImageSize2 getKind() {
        return this.kind;
    }

    public int getSampleSize() {
        return this.sampleSize;
    }

    public void release() {
        int remaining;
        synchronized (this) {
            remaining = this.refCount - 1;
            this.refCount = remaining;
        }
        if (remaining != 0) {
            return;
        }
        Consumer2<RefCountedBitmap> consumer2 = this.releaser;
        if (consumer2 != null) {
            consumer2.accept(this);
        } else {
            if (this.sampleSize == 1) {
                return;
            }
            this.bitmap.recycle();
        }
    }

    public RefCountedBitmap(int i, Bitmap bitmap, ImageSize2 imageSize2) {
        this(i, bitmap, imageSize2, null);
    }

    public RefCountedBitmap(int i, Bitmap bitmap, ImageSize2 imageSize2, Consumer2<RefCountedBitmap> consumer2) {
        this.sampleSize = i;
        this.bitmap = bitmap;
        this.kind = imageSize2;
        this.releaser = consumer2;
    }
}
