/*
 * Draws a text block's text, laid out for the item width, on a filled background and centred in
 * the item bounds. isTappable tracks the item's current text block and drops the cached layout
 * when that block changes. draw records the bounds width in note.count and rebuilds the layout
 * when it is missing or the width has changed, then drawText paints it. The layout is kept in
 * note.extra, so one renderer can serve many items.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.brirotix.ui.mediaitem.MediaItemDecorator;

/**
 * Draws an item's text over the text block's background colour, centered in the item bounds.
 *
 * <p>The text layout is cached on the item state and rebuilt when the width or the text block
 * changes.
 */
public final class TextRenderer implements MediaItemDecorator {
    /**
     * Converted from dp once at construction: 21 dp text size, 32 dp box height and 16 dp side
     * margin.
     */
    public int textSize;
    public int boxHeight;
    public int margin;

    public TextRenderer(Context context) {
        this.textSize = Utilities.dpToPxContext(context, 21.0F);
        this.boxHeight = Utilities.dpToPxContext(context, 32.0F);
        this.margin = Utilities.dpToPxContext(context, 16.0F);
    }

    @Override
    public void prepare(ItemState note) {
        // Nothing to prepare
    }

    @Override
    public void draw(Canvas canvas, ItemState note) {
        int contentWidth = note.bounds.width();
        boolean changed = false;
        // note.count holds the last bounds width seen. A different width sets changed, which
        // forces the layout to be rebuilt below.
        if (note.count != contentWidth) {
            note.count = contentWidth;
            changed = true;
        }

        TextBlock textBlock = note.iconInfo;
        if (textBlock == null) {
            return;
        }

        if (note.count == 0) {
            return;
        }

        CharSequence text = textBlock.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }

        TextPaint paint = textBlock.getTitleStyle().getPaint();
        if (note.extra == null || changed) {
            // This sets the size on the text block's own title paint, the same paint whose alpha
            // drawText adjusts.
            paint.setTextSize(this.textSize);

            // Example: bounds 400 pixels wide with a 32-pixel margin leave 400 - 64 = 336 pixels
            // for the layout.
            int availableWidth = note.count - (this.margin * 2);
            TextSizeLayout layout = new TextSizeLayout.LayoutBuilder(
                    text,
                    paint,
                    availableWidth,
                    this.boxHeight,
                    3
            ).build();
            note.extra = layout;
            layout.updateMetrics(this.textSize, this.boxHeight);
        }

        drawText(canvas, note);
    }

    @Override
    public boolean onTouch2(ItemState note, MotionEvent event) {
        return false;
    }

    @Override
    public boolean isTappable(ItemState note) {
        MediaItem2 mediaItem = note.item;
        TextBlock textBlock = mediaItem != null ? mediaItem.getMetadata() : null;
        // The comparison is by reference, so a different TextBlock object clears the cached layout
        // even when its text is equal. The next draw then rebuilds the layout. A null item gives a
        // null block.
        if (note.iconInfo != textBlock) {
            note.iconInfo = textBlock;
            note.extra = null;
            return true;
        }

        return false;
    }

    /**
     * Expects note.extra and note.iconInfo to be set, which draw checks before it calls this
     * method.
     */
    public final void drawText(Canvas canvas, ItemState note) {
        TextSizeLayout textSizeLayout = note.extra;
        TextBlock textBlock = note.iconInfo;
        Rect rect = note.bounds;

        Paint paint = textBlock.getTitleStyle().getPaint();
        canvas.save();
        canvas.translate(rect.left, rect.top);
        // drawColor fills the canvas's current clip with the colour returned by getMargin.
        canvas.drawColor(textBlock.getMargin());
        // scaleY scales the text's alpha, and an oldAlpha of -1 marks the paint as unchanged.
        // Example: scaleY 0.5 with alpha 255 gives (int) 127.5 = 127, and 255 is restored after
        // drawing.
        float tempScale = note.scaleY;
        int oldAlpha = -1;
        if (tempScale != 1.0f) {
            oldAlpha = paint.getAlpha();
            int newAlpha = (int) (tempScale * oldAlpha);
            paint.setAlpha(newAlpha);
        }

        int boxWidth = rect.width();
        int contentWidth = textSizeLayout.getWidth();
        int widthDiff = boxWidth - contentWidth;
        // Centres the layout: bounds of 400x300 with a 336x60 layout give offsets (32, 120). A
        // layout larger than the bounds gives negative offsets.
        int xTranslation = widthDiff / 2;

        int boxHeight = rect.height();
        int contentHeight = textSizeLayout.getHeight();
        int heightDiff = boxHeight - contentHeight;
        int yTranslation = heightDiff / 2;

        canvas.translate(xTranslation, yTranslation);
        textSizeLayout.draw(canvas);

        if (oldAlpha != -1) {
            paint.setAlpha(oldAlpha);
        }

        // Undoes both translations made in this method.
        canvas.restore();
    }
}
