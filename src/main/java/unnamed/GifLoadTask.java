/*
 * Decodes a GIF from a URI on a background thread, capping the decode by a memory budget and the
 * real screen area. It then hands the decoder, or the stored failure, to a GifController held only
 * through a weak reference, so a pending task does not keep it reachable.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Display;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * GIF asynchronous load, and decode. Proxy, weakly keeps 'listener' to the caller.
 */
public class GifLoadTask extends AsyncTask<Void, Void, GifDecoder> {
	
	public final WeakReference<GifController> listenerRef;
	public final Context appContext;
	public final Uri imageUri;
	
	public Exception loadError;
	
	public GifLoadTask(GifController handler, Context context, Uri imageUri) {
		listenerRef = new WeakReference<>(handler);
		appContext = context.getApplicationContext();
		this.imageUri = imageUri;
	}

	public static long getMemoryBudget(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// getLargeMemoryClass is in megabytes; scaling to bytes and taking an eighth gives, for
		// 256, 268435456 / 8 = 33554432 bytes.
		return activityManager.getLargeMemoryClass() * 1048576 / 8;
	}

	public static int getScreenArea(Context context) {
		Display displayMetrics = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		Point size = new Point();
		displayMetrics.getRealSize(size);

		return size.x * size.y;
	}
	
	@Override
	public GifDecoder doInBackground(Void... params) {
		try {
			return GifUtil.decodeGifFromUri(appContext, imageUri,
					getMemoryBudget(appContext), getScreenArea(appContext));
		}
		catch (Exception x) {
			// The failure is kept for onPostExecute, which reports it only when the result is
			// null.
			loadError = x;
			Logger5.logException("GifLoadTask", "GIF not load", x);
			return null;
		}
	}
	
	@Override
	public void onPostExecute(GifDecoder result) {
		GifController handler = listenerRef.get();
		// If the controller has been collected, the result is dropped.
		if (handler != null)
		if (result != null) {
			handler.onGifLoaded(result);
		}
		else {
			handler.onLoadError(imageUri, loadError);
		}
	}
}
