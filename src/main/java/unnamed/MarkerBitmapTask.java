/*
 * Renders an already measured MarkerView into an ARGB bitmap on a background thread and passes the
 * resulting map BitmapDescriptor to a callback on the UI thread, unless the task was cancelled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.brirotix.discover.map.MarkerView;

public class MarkerBitmapTask extends AsyncTask<Void, Void, Void> {

    public final MarkerView marker;
    public final Consumer2<BitmapDescriptor> callback;
    public BitmapDescriptor descriptor;

    public MarkerBitmapTask(MarkerView marker, Consumer2<BitmapDescriptor> callback) {
        this.marker = marker;
        this.callback = callback;
    }

    @Override
    public Void doInBackground(Void... params) {
        if (isCancelled()) return null;
        // The measured width and height size the bitmap, so the view must be measured first; a
        // zero measure makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(marker.getMeasuredWidth(), marker.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        marker.draw(canvas);
        descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (!isCancelled()) callback.accept(descriptor);
    }
}
