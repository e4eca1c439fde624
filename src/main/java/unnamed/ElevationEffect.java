package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.brirotix.ui.mediaitem.MediaItemDecorator;

/**
 * Draws an item's text card (its TextBlock) over the item's bounds, on the card's background
 * colour. The text block's box is zoomed to the card's width; maxZoom caps that zoom, and baseline, in dp,
 * is where the first title line sits (0 centres the text).
 */
public final class ElevationEffect implements MediaItemDecorator {
    public final float maxZoom;
    public final int baseline;

    /** No zoom cap beyond the text block's own, text centred. */
    public ElevationEffect() {
        this.maxZoom = Float.MAX_VALUE;
        this.baseline = 0;
    }

    public ElevationEffect(DecorationContext host, float maxZoom, float baselineDp) {
        this.maxZoom = maxZoom;
        this.baseline = Utilities.dpToPxContext(host.clickListener, baselineDp);
    }

    @Override
    public void prepare(ItemState state) {
    }

    @Override
    public void draw(Canvas canvas, ItemState state) {
        TextBlock card = state.iconInfo;
        if (card == null) {
            return;
        }
        Rect bounds = state.bounds;
        int count = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.clipRect(0, 0, bounds.width(), bounds.height());
        canvas.drawColor(card.getMargin());
        // The block is laid out in a box of its font's base width; the whole box is zoomed to the bounds' width
        // (at most maxZoom), so the text fits the card as it fits the box, at its own size.
        float baseWidth = card.getConfig().getBaseWidth();
        float zoom = Math.min(maxZoom, bounds.width() / baseWidth);
        card.draw(canvas, (int) baseWidth, bounds.width(), bounds.height(), zoom, 1.0F, baseline);
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouch2(ItemState state, MotionEvent event) {
        return false;
    }

    /**
     * Takes the text block of the item, when there is an item; a card set on the view directly
     * stays. Returns whether it changed.
     */
    @Override
    public boolean isTappable(ItemState state) {
        MediaItem2 item = state.item;
        if (item == null || item.getMetadata() == state.iconInfo) {
            return false;
        }
        state.iconInfo = item.getMetadata();
        return true;
    }
}
