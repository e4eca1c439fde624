package unnamed;

import com.brirotix.thisday.photo.PhotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays This Day's photos out as a collage that scrolls upward: two staggered columns, each photo
 * overlapping the one above it by a quarter, and the photos spread over three depth layers, the
 * nearer ones larger. Positions and sizes are fractions of the view's width and height.
 */
public final class CollageLayoutHelper {
    public final List<PhotoItem> photos = new ArrayList<>();
    /** The height of the whole collage, in view heights. */
    public float contentHeight;

    /**
     * Places the first maxCount items for a view of the given width over height; a photo of
     * unknown size is taken as square.
     */
    public void generate(List<MediaItem2> items, int maxCount, float viewAspect) {
        photos.clear();
        contentHeight = 0;
        if (items == null) {
            return;
        }
        float[] columnBottoms = new float[2];
        int count = Math.min(items.size(), maxCount);
        for (int i = 0; i < count; i++) {
            MediaItem2 item = items.get(i);
            PhotoItem photo = new PhotoItem(item);
            photo.layer = i % 3;
            photo.scale = PhotoItem.scaleForLayer(photo.layer);
            // Layer 0 takes 0.6 of the width, layer 1 0.5 and layer 2 0.4.
            photo.widthFraction = 0.6f - 0.1f * photo.layer;
            float aspect = item.getWidth() > 0 && item.getHeight() > 0 ? item.getWidth() / (float) item.getHeight() : 1f;
            photo.heightFraction = photo.widthFraction * viewAspect / aspect;
            int column = columnBottoms[0] <= columnBottoms[1] ? 0 : 1;
            photo.xFraction = column == 0 ? 0.05f : 0.95f - photo.widthFraction;
            photo.yFraction = columnBottoms[column];
            columnBottoms[column] += photo.heightFraction * 0.75f;
            contentHeight = Math.max(contentHeight, photo.yFraction + photo.heightFraction);
            photos.add(photo);
        }
    }

    public float getContentHeight() {
        return contentHeight;
    }

    public List<PhotoItem> getPhotos() {
        return photos;
    }
}
