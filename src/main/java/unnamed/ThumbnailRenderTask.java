/*
 * Builds a map MarkerView and lays it out at a fixed size off the main thread. It then hands the
 * view to onRendered on the main thread, unless the task was cancelled.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.brirotix.discover.map.MarkerView;

public class ThumbnailRenderTask extends AsyncTask<Void, Void, Void> {

    public final Context context;
    public final MapItem tagInfo;
    public final int width;
    public final int height;
    public final Consumer2<MarkerView> onRendered;
    public final Consumer2<MarkerView> thumbnailListener;
    /**
     * Set only in doInBackground; it stays null if the task was cancelled before the work began.
     */
    public MarkerView marker;

    public ThumbnailRenderTask(Context context,
                               MapItem tagInfo,
                               int width, int height,
                               Consumer2<MarkerView> onRendered,
                               Consumer2<MarkerView> thumbnailListener) {
        this.context = context;
        this.tagInfo = tagInfo;
        this.width = width;
        this.height = height;
        this.onRendered = onRendered;
        this.thumbnailListener = thumbnailListener;
    }

    @Override
    public Void doInBackground(Void... params) {
        if (isCancelled()) return null;

        marker = new MarkerView(context);
        // The listener is attached before setTagInfo, so it is in place for anything that call
        // starts.
        marker.setOnThumbnailLoadedListener(thumbnailListener);
        marker.setTagInfo(tagInfo);
        // EXACTLY specs force the measured size; for example, width 120 and height 80 measure to
        // 120x80, so the layout below spans left to left+120 and top to top+80.
        marker.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        marker.releaseThumbnail();
        // Layout keeps the view's current origin and must follow measure, because it uses the
        // measured size.
        marker.layout(marker.getLeft(), marker.getTop(),
                marker.getLeft() + marker.getMeasuredWidth(),
                marker.getTop() + marker.getMeasuredHeight());

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (!isCancelled()) onRendered.accept(marker);
    }
}
