/*
 * Two static helpers for GIF content: one decides whether a URI string names a GIF, the other
 * opens a content URI and builds a GifDecoder only after size and pixel-count limits pass.
 * Non-content strings are judged by their suffix alone, while content URIs are judged by the MIME
 * type the ContentResolver reports. The decoder helper returns null whenever a limit or the read
 * fails.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

public class GifUtil {
    public static boolean isGifUri(Context context, String uri) {
        if (uri == null) {
            return false;
        }
        // Anything not starting with "content" is treated as a path or name, so "a/b.gif" is true
        // and a GIF with another extension is false.
        if (!uri.startsWith("content")) {
            return uri.endsWith("gif");
        }
        Uri contentUri = Uri.parse(uri);
        return "image/gif".equals(context.getContentResolver().getType(contentUri));
    }

    public static GifDecoder decodeGifFromUri(Context context, Uri uri, long maxGifSize, int gifMaxPixels) throws FileNotFoundException {
        GifDecoder gifDecoder = null;
        AssetFileDescriptor afd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
        // No descriptor means there is nothing to read, so the result is null.
        if (afd == null) {
            return gifDecoder;
        }
        try {
            long length = afd.getLength();
            // A length of -1 is AssetFileDescriptor.UNKNOWN_LENGTH; an unknown size is rejected
            // like an oversized one, because the length is also passed to the decoder.
            if (length == -1 || length > maxGifSize) {
                Logger5.warn("GifUtil", "content length limit exceeded: limit=%d actual=%d", Long.valueOf(maxGifSize), Long.valueOf(length));
                return gifDecoder;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels, so
            // dimensions are checked cheaply before the full decode.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, opts);
            if (opts.outWidth <= 0 || opts.outHeight <= 0 || opts.outWidth * opts.outHeight > gifMaxPixels) {
                Logger5.warn("GifUtil", "pixel count limit exceeded: limit=%d width=%d height=%d", Integer.valueOf(gifMaxPixels), Integer.valueOf(opts.outWidth), Integer.valueOf(opts.outHeight));
                return gifDecoder;
            }
            try {
                gifDecoder = new GifDecoder();
                gifDecoder.read(afd.createInputStream(), (int) length);
                // advance is called once before the decoder is handed out.
                gifDecoder.advance();
                return gifDecoder;
            } catch (RuntimeException | IOException e) {
                Logger5.error("GifUtil", "error creating GifDecoder: uri = %s", e, uri);
                return null;
            }
        } finally {
            // Runs on every return path, including after the decoder has read the stream.
            Utilities.closeFileDescriptorQuietly(afd);
        }
    }
}
