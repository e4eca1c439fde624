/*
 * Turns map cluster counts into bitmaps: a layout's label is set, the view is measured without
 * constraints, laid out at that size and drawn onto a transparent ARGB_8888 bitmap. Counts over
 * 999 reuse one bitmap prerendered in the constructor from a second layout labelled 999+. Each
 * other render call rewrites the label of the same shared cluster view and returns a new bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.ads.R;
import com.brirotix.ui.components.TextView;

import java.util.Locale;

public class ClusterIconRenderer {
    /**
     * Label drawn once into maxBitmap, giving 999+.
     */
    public static final String MAX_LABEL = String.format("%d+", 999);
    public final Bitmap              maxBitmap;
    public       TextView            countView;
    public       ViewGroup           clusterView;

    public ClusterIconRenderer(final Context context) {
        clusterView = (ViewGroup) LayoutInflater.from(context).inflate(com.brirotix.orbic.R.layout.discover_places_map_cluster, null);
        countView = clusterView.findViewById(R.id.text);

        final ViewGroup maxView = (ViewGroup) LayoutInflater.from(context).inflate(com.brirotix.orbic.R.layout.discover_places_map_cluster_max, null);
        maxBitmap = renderBitmap(maxView, (TextView) maxView.findViewById(R.id.text), MAX_LABEL);
    }

    /**
     * Locale.US keeps the digits the same whatever the device locale.
     */
    public final String formatCount(final int count) { return String.format(Locale.US, "%d", count); }

    public final int getMeasuredHeight(ViewGroup view) { return view.getMeasuredHeight(); }

    public final int getMeasuredWidth(ViewGroup view) { return view.getMeasuredWidth(); }

    public final boolean exceedsMax(int count) { return 999 < count; }

    public Bitmap render(final int count) {
        // 1000 and above return the shared prerendered bitmap; 999 still renders its own count.
        if (exceedsMax(count)) return maxBitmap;

        return renderBitmap(clusterView, countView, formatCount(count));
    }

    public final Bitmap renderBitmap(ViewGroup view, TextView textView, String label) {
        textView.setText(label);
        measureAndLayout(view);
        final Bitmap bitmap = Bitmap.createBitmap(getMeasuredWidth(view), getMeasuredHeight(view), Bitmap.Config.ARGB_8888);
        // Clears the new bitmap so areas the view does not paint stay transparent.
        bitmap.eraseColor(android.graphics.Color.TRANSPARENT);
        final Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public final void measureAndLayout(ViewGroup view) {
        // UNSPECIFIED lets the view take its natural size; layout must follow measure so draw uses
        // the measured bounds, and those bounds also size the bitmap.
        final int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, getMeasuredWidth(view), getMeasuredHeight(view));
    }
}
