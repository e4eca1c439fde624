package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.brirotix.ui.mediaitem.MediaItemDecorator;

/**
 * Draws an item's text card (its TextBlock) over the item's bounds, on the card's background
 * colour. maxZoom caps how far the text grows with the card, and baseline, in dp, is where the
 * first title line sits (0 centres the text).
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
        card.draw(canvas, bounds.width(), bounds.width(), bounds.height(), maxZoom, 1.0F, baseline);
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
