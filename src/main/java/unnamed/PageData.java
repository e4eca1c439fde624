/*
 * Holds a page's header, position, typed items and optional image bounds. toRect uses the first
 * two entries of the upper-left and lower-right corner arrays, or returns null if either array is
 * missing or has fewer than two entries. For example, [10, 20] and [110, 220] give BoundsRect(10,
 * 20, 110, 220).
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

import java.util.List;

public class PageData implements KeepFields, ApiModel {

    public int version;
    public String headerText;
    public int position;
    public List<PageItem> items;
    public String pageId;

    public Long imgItemId;
    public Long styleId;

    private int[] imgUpperLeft;
    private int[] imgLowerRight;

    public static class PageItem implements KeepFields, ApiModel {
        public int column;
        public int width;

        public String itemType;
        public int position;
        public Long collectionItemId;
        public Long styleId;
        public String title;
        public String itemId;
        public String text;
        public MediaItem5 mediaItem;
    }

    public BoundsRect toRect() {
        if (imgUpperLeft != null && imgLowerRight != null
                && imgUpperLeft.length >= 2 && imgLowerRight.length >= 2) {
            return new BoundsRect(imgUpperLeft[0], imgUpperLeft[1], imgLowerRight[0], imgLowerRight[1]);
        } else {
            return null;
        }
    }

}
