/*
 * Draws an item's thumbnail so that the item's crop rectangle, given in item units, fills the
 * item's on-screen bounds. draw rebuilds the matrix through updateMatrix on every call, then clips
 * and translates the canvas to the bounds, so the matrix only has to map the crop into
 * bounds-local coordinates. isTappable, unless fitToBounds is set, keeps the pixel size hints on
 * the item state in step with the item's dp size and reports when they change.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.brirotix.ui.mediaitem.MediaItemDecorator;

/**
 * Draws an item's thumbnail bitmap.
 *
 * <p>The bitmap is scaled so that the item's crop rectangle fills the item bounds.
 */
public final class BitmapItemRenderer implements MediaItemDecorator {

    /**
     * FILTER_BITMAP_FLAG turns on bilinear filtering, which smooths the bitmap when the matrix
     * scales it.
     */
    public final Paint paint;
    /**
     * Reused by every draw and fully reset by setScale in updateMatrix, so nothing carries over
     * between items.
     */
    public final Matrix matrix;
    public final DecorationContext callback;
    public final boolean fitToBounds;

    public BitmapItemRenderer(DecorationContext callback, boolean fitToBounds) {
        this.matrix = new Matrix();
        this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        this.callback = callback;
        this.fitToBounds = fitToBounds;
    }

    @Override
    public void prepare(ItemState note) {
        // No bitmap loading
    }

    /**
     * Maps the crop into bitmap pixels by scaling item units by bitmap size over item size, then
     * picks one uniform scale. Example: bitmap 200x100, item 100x50 and crop (10,5,60,30) give
     * scale 2 on both axes and a bitmap crop from (20,10) to (120,60). Bounds of 300x120 then give
     * fitX 3 and fitY 2.4, so fitScale is 3 and the translation is (-60,-30). The result is 150
     * pixels tall and loses its bottom 30 pixels to the clip.
     */
    private void updateMatrix(Bitmap image, ItemState note) {
        Rect rect = note.bounds;
        Rect rect1 = note.item.getBounds();
        float widthLimit = note.item.getWidth();
        float heightLimit = note.item.getHeight();
        float w = image.getWidth();
        float h = image.getHeight();
        float w1 = rect.width();
        float h1 = rect.height();
        float scaleX = w / widthLimit;
        float scaleY = h / heightLimit;
        float offsetX = rect1.left * scaleX;
        float offsetY = rect1.top * scaleY;
        float scaleRatio = rect1.right * scaleX;
        float scaleBottom = rect1.bottom * scaleY;
        float fitX = w1 / (scaleRatio - offsetX);
        float fitY = h1 / (scaleBottom - offsetY);
        // The larger factor makes the crop fill both axes. The excess on the other axis extends
        // past the bounds on the right or bottom, where draw clips it.
        float fitScale = Math.max(fitX, fitY);

        // Scaling comes first and the translation uses the scaled offset, so the crop's top-left
        // corner lands on the origin of the bounds.
        this.matrix.setScale(fitScale, fitScale);
        this.matrix.postTranslate(-offsetX * fitScale, -offsetY * fitScale);
    }

    @Override
    public void draw(Canvas canvas, ItemState note) {
        RefCountedBitmap image = note.thumbnail;

        if (image != null && image.getBitmap() != null) {
            updateMatrix(image.getBitmap(), note);
            // restoreToCount undoes both the clip and the translation, so the canvas leaves this
            // method as it entered.
            int saveId = canvas.save();
            Rect rect = note.bounds;
            canvas.clipRect(rect);
            // After this translation the matrix maps bitmap pixels straight into bounds-local
            // coordinates.
            canvas.translate(rect.left, rect.top);
            canvas.drawBitmap(image.getBitmap(), this.matrix, this.paint);
            canvas.restoreToCount(saveId);
        }
    }

    @Override
    public boolean onTouch2(ItemState note, MotionEvent event) {
        return false;
    }

    @Override
    public boolean isTappable(ItemState note) {
        if (fitToBounds) {
            return false;
        }

        // The callback's clickListener field supplies the Context for the dp conversion.
        Context context = this.callback.clickListener;
        MediaItem2 mediaItem = note.item;
        // A missing item counts as 0 by 0 dp.
        int widthDp = mediaItem != null ? mediaItem.getWidth() : 0;
        int heightDp = mediaItem != null ? mediaItem.getHeight() : 0;

        int newW = Utilities.dpToPxContext(context, widthDp);
        int newH = Utilities.dpToPxContext(context, heightDp);

        // True only when either hint changes, so repeated calls with an unchanged item size return
        // false.
        if (note.widthHint != newW || note.heightHint != newH) {
            note.widthHint = newW;
            note.heightHint = newH;
            return true;
        } else {
            return false;
        }
    }
}
