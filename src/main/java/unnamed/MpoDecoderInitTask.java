/*
 * Builds and loads a FrameProvider off the main thread, then delivers it to the view. Any
 * exception is kept in decodeException, and onPostExecute passes the provider and that exception
 * together. Weak references let the view and context be collected while the task runs.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.brirotix.mpo.MpoImageView;

import java.lang.ref.WeakReference;

/**
 * Creates a {@link FrameProvider} for the given uri on a background thread
 * and hands it, or the failure, to the view.
 */
public class MpoDecoderInitTask extends LoggingAsyncTask<Void, Void, FrameProvider> {

    public final WeakReference<Context> contextRef;
    public final WeakReference<MpoImageView> viewRef;
    public final Uri uri;

    public Exception decodeException;

    public MpoDecoderInitTask(MpoImageView view, Context context, Uri uri) {
        viewRef = new WeakReference<>(view);
        contextRef = new WeakReference<>(context);
        this.uri = uri;
    }

    @Override
    public FrameProvider doInBackground(Void... params) {
        super.doInBackground(params);

        try {
            Context context = contextRef.get();
            MpoImageView view = viewRef.get();
            // If either referent is already gone, no loading happens and null is returned with
            // decodeException still null.
            if (context != null && view != null) {
                FrameProvider frameProvider = new FrameProvider(uri);
                frameProvider.load(context);

                return frameProvider;
            }
        } catch (Exception e) {
            AppLogger.d("MpoDecoderInitTask", "Failed to create MpoDecoder", e);
            // Stored in a field because doInBackground can return only the provider, and
            // onPostExecute reads the field afterwards on the main thread.
            decodeException = e;
        }

        return null;
    }

    @Override
    public void onPostExecute(FrameProvider frameProvider) {
        super.onPostExecute(frameProvider);

        MpoImageView view = viewRef.get();
        if (view != null) {
            view.onDecodeResult(frameProvider, decodeException);
        }
    }
}
