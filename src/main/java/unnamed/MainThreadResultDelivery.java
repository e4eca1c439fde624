/*
 * Forwards a font load result to a callback by posting it to the given Handler, so the callback
 * runs on that handler's thread. dispatchResult picks the success path, which passes the typeface,
 * or the failure path, which passes the result code.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Handler;

public class MainThreadResultDelivery {
    public final FontRequestHelper.FontCallback listener;
    public final Handler handler;

    public MainThreadResultDelivery(FontRequestHelper.FontCallback listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
    }

    public void dispatchResult(FontLoader2.TypefaceResult result) {
        if (result.isSuccess()) {
            postFontLoaded(result.typeface);
        } else {
            postProgress(result.resultCode);
        }
    }

    public final void postFontLoaded(final Typeface typeface) {
        // Copied into a final local so the anonymous Runnable can capture it.
        final FontRequestHelper.FontCallback listener = this.listener;
        handler.post(new Runnable() {
            @Override public void run() {
                listener.onTypefaceRetrieved(typeface);
            }
        });
    }

    public final void postProgress(final int progress) {
        final FontRequestHelper.FontCallback listener = this.listener;
        handler.post(new Runnable() {
            @Override public void run() {
                // The parameter named progress carries the failure result code from
                // dispatchResult.
                listener.onRequestFailed(progress);
            }
        });
    }
}
