/*
 * Plain mutable record with no behavior, grouping source and model items, position, timestamp,
 * bounds, selection and visibility flags, title and an ItemMap observer.
 */
package unnamed;

import android.graphics.Rect;

public class ItemState2
{
    public MediaItem7 source;

    public MediaItem2 model;

    public int position;

    public long timestamp;

    public Rect bounds;

    public boolean selected;

    public boolean visible;

    public String title;

    public ItemMap<MediaItem2> observer;
}
