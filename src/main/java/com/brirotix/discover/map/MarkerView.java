/*
 * Marker view for the discover map that shows a place's thumbnail and item count, inflated from
 * its own layout. setTagInfo stores the MapItem and fills both child views. When the thumbnail
 * image finishes loading, the view passes itself to the registered listener so the owner knows
 * which marker's image is ready.
 */
package com.brirotix.discover.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.FrameLayout;
import com.brirotix.ui.components.ICImageView;
import com.brirotix.ui.components.TextView;

import unnamed.Consumer2;
import unnamed.FormattedText2;
import unnamed.MapItem;
import unnamed.ViewFinder;

public class MarkerView extends FrameLayout {
    public ICImageView thumbnail;
    public TextView counter;
    public MapItem placeInfo;
    public Consumer2<MarkerView> thumbnailLoadedListener;

    public MarkerView(Context context) {
        this(context, null);
    }

    public MarkerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every construction path inflates the layout and
     * wires the thumbnail callback.
     */
    public MarkerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure();
    }

    private void configure() {
        View.inflate(getContext(), R.layout.discover_map_marker, this);
        thumbnail = ViewFinder.find(this, R.id.discover_map_marker_thumbnail);
        counter = ViewFinder.find(this, R.id.discover_map_marker_counter);
        thumbnail.setOnThumbnailLoadedListener(this::onThumbnailLoaded);
    }

    public void releaseThumbnail() {
        thumbnail.attach();
    }

    public void loadThumbnail() {
        thumbnail.detach();
    }

    public MapItem getPlaceInfo() {
        return placeInfo;
    }

    public final void onThumbnailLoaded(Bitmap thumbnailBitmap) {
        Consumer2<MarkerView> listener = thumbnailLoadedListener;
        if (listener != null) {
            listener.accept(this);
        }
    }

    public void setOnThumbnailLoadedListener(Consumer2<MarkerView> listener) {
        thumbnailLoadedListener = listener;
    }

    public void setTagInfo(MapItem place) {
        placeInfo = place;

        // The count is turned into a string before formatting; for example, a place with 12 items
        // shows the text 12.
        counter.setText(FormattedText2.ofFormat(String.valueOf(place.getCount())));
        thumbnail.setICItemInfo(place.getItemInfo());
    }
}
