/*
 * Decodes an encoded image held in a byte array into a Bitmap, asking the decoder for the 16-bit
 * RGB_565 pixel format through shared options.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {
    public static Bitmap bitmapFromBytes(byte[] data) {
        // A null array throws NullPointerException when data.length is read, before any decoding
        // starts.
        return BitmapFactory.decodeByteArray(data, 0, data.length, defaultOptions());
    }

    public static BitmapFactory.Options defaultOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return options;
    }

}
