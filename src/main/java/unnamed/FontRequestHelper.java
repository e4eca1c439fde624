/*
 * Fronts font loading: fetchFonts asks a font provider for a family result, buildTypeface turns
 * FontInfo entries into a Typeface, and requestFont runs a whole request either blocking or
 * asynchronously, reporting through a callback paired with the caller's Handler. FontInfo and
 * FontFamilyResult are final-field holders for per-font data and the overall status code.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;

import androidx.core.provider.FontRequest;

public class FontRequestHelper {
    public static Typeface buildTypeface(Context context, CancellationSignal cancellationSignal, FontInfo[] fonts) {
        // Passes style 0 to the factory, so callers cannot choose a style on this path.
        return TypefaceFactory.createFromFontInfo(context, cancellationSignal, fonts, 0);
    }

    public static FontFamilyResult fetchFonts(Context context, CancellationSignal cancellationSignal, FontRequest request) throws PackageManager.NameNotFoundException {
        return FontProvider.getFontFamilyResult(context, request, cancellationSignal);
    }

    public static Typeface requestFont(Context context, FontRequest request, int style, boolean isBlockingFetch, int timeout, Handler handler, FontCallback callback) {
        // Both branches reach the callback only through this wrapper, which pairs it with the
        // given handler.
        MainThreadResultDelivery callbackWithHandler = new MainThreadResultDelivery(callback, handler);
        // Only the blocking path passes timeout to the loader; the asynchronous path gets no
        // timeout and a null fourth argument.
        if (isBlockingFetch) {
            return FontLoader2.getTypefaceSync(context, request, callbackWithHandler, style, timeout);
        }
        return FontLoader2.getTypefaceAsync(context, request, style, null, callbackWithHandler);
    }

    /**
     * Holds one font's uri, collection index, weight, italic flag and result code exactly as given
     * at construction.
     */
    public static class FontInfo {
        public final Uri uri;
        public final int ttcIndex;
        public final int weight;
        public final boolean italic;
        public final int resultCode;

        @Deprecated
        public FontInfo(Uri uri, int ttcIndex, int weight, boolean italic, int resultCode) {
            this.uri = Checks.requireNonNull(uri);
            this.ttcIndex = ttcIndex;
            this.weight = weight;
            this.italic = italic;
            this.resultCode = resultCode;
        }

        public static FontInfo create(Uri uri, int ttcIndex, int weight, boolean italic, int resultCode) {
            return new FontInfo(uri, ttcIndex, weight, italic, resultCode);
        }

        public int getResultCode() {
            return this.resultCode;
        }

        public int getTtcIndex() {
            return this.ttcIndex;
        }

        public Uri getUri() {
            return this.uri;
        }

        public int getWeight() {
            return this.weight;
        }

        public boolean isItalic() {
            return this.italic;
        }
    }

    /**
     * fonts is stored and returned as the same array reference, so changes made through a caller's
     * copy of that array show up in getFonts.
     */
    public static class FontFamilyResult {
        public final int statusCode;
        public final FontInfo[] fonts;

        @Deprecated
        public FontFamilyResult(int statusCode, FontInfo[] fonts) {
            this.statusCode = statusCode;
            this.fonts = fonts;
        }

        public static FontFamilyResult create(int statusCode, FontInfo[] fonts) {
            return new FontFamilyResult(statusCode, fonts);
        }

        public FontInfo[] getFonts() {
            return this.fonts;
        }

        public int getStatusCode() {
            return this.statusCode;
        }
    }

    public static class FontCallback {
        public void onRequestFailed(int reason) {
            throw null;
        }

        public void onTypefaceRetrieved(Typeface typeface) {
            throw null;
        }
    }

}
