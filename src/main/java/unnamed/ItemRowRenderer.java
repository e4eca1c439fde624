/*
 * Lays out a horizontal row of media items, with optional section headers, by placing each item at
 * a running horizontal offset in a LayoutState. Sizes are fixed dp values converted to pixels once
 * in the constructor. Each item's width follows its aspect ratio, scaled to the row's inner height
 * and clamped by clampItemSize. The selected item takes the full row height plus extra padding,
 * and a row narrower than the viewport is shifted so that it is centered.
 */
package unnamed;

import android.content.res.Resources;

public class ItemRowRenderer extends SectionRenderer<CarouselSelection> {

    public final CarouselTileListener itemDrawer;
    public final CarouselLabelBinder headerDrawer;

    public final int titleHeight;
    public final int firstTitleHeight;
    public final int bottomPadding;

    public final int itemPadding;
    public final int minItemSize;
    public final int maxItemSize;

    public ItemRowRenderer(
            Resources res,
            CarouselTileListener itemDrawer,
            CarouselLabelBinder headerBinder) {
        this.itemDrawer = itemDrawer;
        this.headerDrawer = headerBinder;

        // In dp these are: title 56, first title 37, bottom padding 16, item padding 6, and item
        // size from 48 to 400.
        titleHeight = Utilities.dpToPx(res, 5.00e1f + 6.00f);
        firstTitleHeight = Utilities.dpToPx(res, 3.50e1f + 2.00f);
        bottomPadding = Utilities.dpToPx(res, 16.0f);

        itemPadding = Utilities.dpToPx(res, 6.0f);
        minItemSize = Utilities.dpToPx(res, 4.00e1f + 8.00f);
        maxItemSize = Utilities.dpToPx(res, 4.00e2f + 0.00e0f);
    }

    // Scales the item to the row size and clamps it between the min and max item size.
    public final int clampItemSize(int dim, int width, int height) {
        int size = dim;
        // Example: dim 100, width 300 and height 200 give a scale of 0.5 and a size of 150, which
        // is then clamped. A zero height keeps the width as the size, and a zero width returns dim
        // unclamped.
        if (width > 0) {
            float scale = height > 0 ? ((float) dim) / height : 1.00f;
            int scaled = Math.round(width * scale);
            size = Math.min(maxItemSize, Math.max(scaled, minItemSize));
        }
        return size;
    }

    @Override
    public void bindData(
            LayoutState layout,
            CarouselSelection data) {

        // Items are scaled to the row height less the padding above and below.
        int dim = layout.config.height - itemPadding * 2;

        int offset = 0;
        boolean first = true;
        for (MediaCollection section : data.collection.getSections()) {
            if (data.collection.hasHeaders()) {
                int h = first ? firstTitleHeight : titleHeight;
                // A header reaches itemPadding beyond both sides of its slot, but offset advances
                // only by the header height.
                layout.addItem(headerDrawer,
                        section.getSource(),
                        offset - itemPadding,
                        0,
                        offset + h + itemPadding,
                        layout.config.height,
                        0);
                offset += h;
                first = false;
            }
            for (MediaItem8 item : section.getItems()) {
                if (item.getMediaItem().getKind() == 7) {
                    continue;
                }
                int size =
                        clampItemSize(dim, item.getWidth(), item.getHeight());
                int nextOffset;
                int flags;
                if (item.equals(data.selected)) {
                    // The selected item spans the full row height and is 2 × itemPadding wider,
                    // and offset skips that extra width as well.
                    nextOffset = offset + size + itemPadding * 2;
                    flags = 1;
                    layout.addItem(itemDrawer, item, offset, 0, nextOffset, layout.config.height, flags);
                    offset += itemPadding * 2;
                } else {
                    layout.addItem(itemDrawer, item, offset, itemPadding, offset + size, layout.config.height - itemPadding, 0);
                }
                offset += size;
            }
        }

        offset += bottomPadding;
        layout.setExtraFromViewport(offset);

        int extra = layout.config.width - offset;
        // Example: a width of 1000 and an offset of 600 shift every item right by 200.
        if (offset > 0 && offset < layout.config.width) {
            layout.shiftAll(extra / 2, 0);
        }
    }
}
