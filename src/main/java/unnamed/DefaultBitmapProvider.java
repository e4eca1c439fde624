/*
 * Supplies the GIF decoder with buffers by plain allocation, with no pooling: each obtain creates
 * a new bitmap or array, releasing a bitmap recycles it, and released arrays are simply dropped
 * for the garbage collector.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class DefaultBitmapProvider implements GifDecoder.BitmapProvider {

    @Override
    @NonNull
    public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void release(@NonNull Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override
    @NonNull
    public byte[] obtainByteArray(int size) {
        return new byte[size];
    }

    @Override
    public void release(@NonNull byte[] bytes) {
    }

    @Override
    @NonNull
    public int[] obtainIntArray(int size) {
        return new int[size];
    }

    @Override
    public void release(@NonNull int[] bytes) {
    }
}
