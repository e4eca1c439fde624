package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

/**
 * Decodes a GIF read from a stream, handed on to the served gifdecoder. Frames and work arrays
 * are plainly allocated and left to the garbage collector, as nothing pools bitmaps here.
 */
public class GifDecoder extends StandardGifDecoder implements GifFrameDecoder {

    public GifDecoder() {
        super(new BitmapProvider() {
            @Override
            public Bitmap obtain(int width, int height, Bitmap.Config config) {
                return Bitmap.createBitmap(width, height, config);
            }

            @Override
            public void release(Bitmap bitmap) {
                // A frame may still be on screen: the collector frees it once nothing shows it.
            }

            @Override
            public byte[] obtainByteArray(int size) {
                return new byte[size];
            }

            @Override
            public void release(byte[] bytes) {
                // Arrays are not pooled: the collector frees them.
            }

            @Override
            public int[] obtainIntArray(int size) {
                return new int[size];
            }

            @Override
            public void release(int[] array) {
                // Arrays are not pooled: the collector frees them.
            }
        });
    }
}
