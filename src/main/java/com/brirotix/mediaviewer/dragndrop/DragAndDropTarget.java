/*
 * Draws a drop target that shows either a white-tinted base icon revealed inside a growing circle,
 * or a fanned stack of loaded media thumbnails, with a centred caption below. setCollectionsInfo
 * builds an ImageSizeController for each item that has a loader, and onLayout passes each
 * controller the view size. Each non-null bitmap a controller delivers goes into the thumbnails
 * map, which clears the cached stack bitmap and triggers a redraw. onDraw draws the stack when
 * thumbnails or a cached stack exist, otherwise the icon and reveal circle, and then the text.
 * Three tweeners drive the drawing, and onDraw keeps invalidating while any of them runs.
 */
package com.brirotix.mediaviewer.dragndrop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.brirotix.orbic.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import unnamed.ColorCompat;
import unnamed.ErrorEvent;
import unnamed.ImageRequest;
import unnamed.ImageSizeController;
import unnamed.BitmapLoader;
import unnamed.FloatTweener;
import unnamed.MediaItem2;
import unnamed.MediaItem7;
import unnamed.MediaSource2;
import unnamed.ResourceAttributes;
import unnamed.ResultDispatcher;
import unnamed.StringUtils;
import unnamed.TypefaceManager;
import unnamed.Utilities;
import unnamed.ViewInvalidator;

public  class DragAndDropTarget extends View {
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint stackPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * 5 dp in pixels: the gap between the icon's lower edge and the text area, and a unit of the
     * wrap-content height in onMeasure.
     */
    public final float textGap = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            5, getResources().getDisplayMetrics());
    /**
     * 30 dp in pixels: the side of the square a thumbnail is cropped to at scale 1, and the icon
     * height used when placing the text.
     */
    public final float iconSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            30, getResources().getDisplayMetrics());
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Caps the measured width; it defaults to Integer.MAX_VALUE when the attribute is absent, so
     * the spec size then wins.
     */
    public int maxWidth;
    public String text;
    /**
     * Cached layout, rebuilt by updateTextLayout when it is null or its width differs; setText
     * nulls it.
     */
    public Layout textLayout;

    /**
     * Shared canvas, bound to baseBitmap by setBaseBitmap and to stackBitmap by drawStack;
     * drawThumbnail draws into whatever it is bound to, so it must only run after drawStack has
     * bound a fresh stackBitmap.
     */
    public Canvas stackCanvas = new Canvas();
    /**
     * View-sized composite of the thumbnails; it is set to null to force a rebuild whenever
     * thumbnails, view size or targets change.
     */
    public Bitmap stackBitmap;
    public Bitmap baseBitmap;

    public List<ImageSizeController> dropTargets = new ArrayList<ImageSizeController>();
    /**
     * Keyed by request sequence id, so a repeated id replaces the earlier bitmap; the stack order
     * follows HashMap iteration, not arrival order.
     */
    public HashMap<Integer, Bitmap> thumbnails = new HashMap<Integer, Bitmap>();

    /**
     * fadeAnim and textAlphaAnim hold paint alpha values (up to 255 and 102 in this class), while
     * revealAnim multiplies half the view height to give the circle radius.
     */
    public FloatTweener fadeAnim = new FloatTweener(0).setDuration(600);
    public FloatTweener textAlphaAnim = new FloatTweener(0).setDuration(600);
    public FloatTweener revealAnim = new FloatTweener(0).setDuration(500);

    public DragAndDropTarget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, ResourceAttributes.DragAndDropTarget);
        // Attribute index 3 is read as a bitmap resource; 0 means none, which leaves baseBitmap
        // null so that onDraw draws nothing.
        final int bitmapId = attributes.getResourceId(3, 0);
        if (bitmapId != 0) {
            Bitmap bitmap = BitmapLoader.load(context, bitmapId);
            if (bitmap != null) {
                setBaseBitmap(bitmap);
            }
        }
        text = StringUtils.nullToEmpty(attributes.getString(2));
        maxWidth = attributes.getDimensionPixelSize(1, Integer.MAX_VALUE);
        attributes.recycle();

        // SRC_ATOP with white paints every visible pixel of the icon white while keeping its
        // alpha; the paint's alpha is set from fadeAnim on each frame.
        bitmapPaint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
        backgroundPaint.setColor(ColorCompat.getColor(context, R.color.main_background));
        // SRC_IN keeps thumbnail pixels only where the square drawn just before them in
        // drawThumbnail already has pixels, cropping each thumbnail to that square.
        stackPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        attributes = context.obtainStyledAttributes(attrs, ResourceAttributes.View);
        // Index 8 of the View attributes is read as a font id, where a negative value means none;
        // the font is skipped in the layout editor.
        int fontId = attributes.getInteger(8, -1);
        if (fontId >= 0 && !isInEditMode()) {
            textPaint.setTypeface(TypefaceManager.getTypefaceLegacy(getResources(), fontId));
        }
        attributes.recycle();
        textPaint.setTextSize(Utilities.spToPx(getResources(), 14));
        textPaint.setColor(Color.WHITE);
    }

    private float getCenterX() {
        return getWidth() / 2f;
    }

    private float getCenterY() {
        return getHeight() / 2f;
    }

    /**
     * Releases each controller before dropping the list, then discards thumbnails and the cache,
     * so the next draw falls back to the base icon.
     */
    public final void clearDropTargets() {
        for (ImageSizeController target : dropTargets) {
            target.clear();
        }
        dropTargets.clear();
        thumbnails.clear();
        stackBitmap = null;
    }

    /**
     * The controller is returned unsized; layoutDropTargets gives it the view size. Its callback
     * stores each non-null result, then nulls stackBitmap so the next draw recomposes the stack.
     */
    public final ImageSizeController createDropTarget(MediaSource2 mediaSource) {
        ImageSizeController target = new ImageSizeController();
        target.setSource(mediaSource);
        target.setListener(new ImageRequest.Callback() {
            @Override
            public void onResult(ResultDispatcher dispatcher) {
                if (dispatcher.getBitmap() != null) {
                    thumbnails.put(dispatcher.getRequest().getSequenceId(), dispatcher.getBitmap());
                    stackBitmap = null;
                    invalidate();
                }
            }

            @Override
            public void onError(ErrorEvent error) {

            }
        });
        return target;
    }

    /**
     * Draws nothing while the fade target is 0; otherwise it rebuilds the composite if the cache
     * was cleared, draws the background circle at the reveal radius, and draws the composite over
     * it.
     */
    public final void drawStack(Canvas canvas) {
        if (fadeAnim.getTarget() == 0) {
            return;
        }
        if (stackBitmap == null) {
            stackBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            stackCanvas.setBitmap(stackBitmap);

            // The middle thumbnail is drawn last so it ends up on top
            Bitmap currentBitmap = null;
            int counter = 0;
            // The offset middleIndex - counter puts earlier entries left of centre and later ones
            // right: with 3 thumbnails middleIndex is 1, so counters 0 and 2 get offsets 1 and -1;
            // with 4 the offsets are 2, 1 and -1.
            int middleIndex = thumbnails.size() / 2;
            for (Bitmap bitmap : thumbnails.values()) {
                if (counter != middleIndex) {
                    drawThumbnail(bitmap, middleIndex - counter);
                } else {
                    currentBitmap = bitmap;
                }
                counter++;
            }
            // currentBitmap is set at this point because onDraw only reaches here with a null
            // cache when the map is non-empty, and middleIndex is then below the map size.
            drawThumbnail(currentBitmap, 0);
        }
        drawCircle(canvas, (getHeight() / 2f) * revealAnim.getCurrentValue());
        canvas.drawBitmap(stackBitmap, 0, 0, backgroundPaint);
    }

    public final void drawCircleBackground(Canvas canvas) {
        if (fadeAnim.getTarget() == 0) {
            return;
        }
        // The reveal radius is half the view height times revealAnim, for example 100 px at height
        // 400 and reveal 0.5.
        float radius = (getHeight() / 2f) * revealAnim.getCurrentValue();
        drawCircle(canvas, radius);
        // CLAMP repeats the bitmap's edge pixels beyond its bounds; the 1 px transparent border
        // added by setBaseBitmap makes that area transparent, so only the icon shows inside the
        // circle.
        circlePaint.setShader(new BitmapShader(baseBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The translation plus the centre passed to drawCircle add up to the view centre: (cx -
        // w/2 - 1) + (w/2 + 1) = cx, so the circle stays centred while the shader origin sits at
        // the offset.
        float xOffset = (getCenterX() - baseBitmap.getWidth() / 2) - 1f;
        float yOffset = (getCenterY() - baseBitmap.getHeight() / 2) - 1f;
        canvas.translate(xOffset, yOffset);
        canvas.drawCircle(baseBitmap.getWidth() / 2 + 1, baseBitmap.getHeight() / 2 + 1, radius, circlePaint);
        canvas.translate(-xOffset, -yOffset);
    }

    public final void drawCircle(Canvas canvas, float radius) {
        if (fadeAnim.getTarget() == 0) {
            return;
        }
        canvas.drawCircle(getCenterX(), getCenterY(), radius, backgroundPaint);
    }

    /**
     * Draws a background square of side iconSize*scale centred at (xPosition, centre y) into
     * stackCanvas, then the thumbnail scaled so that its shorter side fills that square.
     */
    public final void drawThumbnail(Bitmap thumbnail, int positionIndex) {
        // Each index step moves the thumbnail by half an icon: with iconSize 90 px in a 300 px
        // wide view, index 1 lands at x 105 and index -1 at x 195.
        int xPosition = (int) (getCenterX() - (iconSize / 2 * positionIndex));
        // Thumbnails further from the middle are drawn smaller
        float scale = 1 - Math.abs(positionIndex) * 0.3f;
        // Divides by the shorter side, or by the width when the thumbnail is square: a 200x100
        // thumbnail with iconSize 90 gets 0.9, so its 100 px height fills 90 px and the extra
        // width is cropped.
        float thumbnailScale = iconSize
                / (float) (((float) thumbnail.getWidth() / thumbnail.getHeight() > 1) ? thumbnail.getHeight() : thumbnail.getWidth());
        // Offsets 1 and 2 shrink the square and thumbnail to 0.7 and 0.4 of full size.
        thumbnailScale *= scale;

        Rect backgroundRect = new Rect((int) (xPosition - (iconSize * scale / 2)), (int) (getCenterY() - (iconSize * scale / 2)),
                (int) (xPosition + (iconSize * scale / 2)), (int) (getCenterY() + (iconSize * scale / 2)));
        stackCanvas.drawRect(backgroundRect, backgroundPaint);
        Matrix matrix = new Matrix();
        matrix.postScale(thumbnailScale, thumbnailScale);
        // Translating after scaling centres the scaled thumbnail on (xPosition, centre y).
        matrix.postTranslate(xPosition - (thumbnail.getWidth() * thumbnailScale) / 2,
                getCenterY() - (thumbnail.getHeight() * thumbnailScale) / 2);
        stackCanvas.drawBitmap(thumbnail, matrix, stackPaint);
    }

    public final void drawBaseBitmap(Canvas canvas) {
        // Icon alpha comes straight from fadeAnim, so 255 is opaque and 0 hides the icon.
        bitmapPaint.setAlpha((int) fadeAnim.getCurrentValue());
        float xPosition = getCenterX() - baseBitmap.getWidth() / 2;
        float yPosition = getCenterY() - baseBitmap.getHeight() / 2;
        canvas.drawBitmap(baseBitmap, xPosition, yPosition, bitmapPaint);
    }

    public void drawText(Canvas canvas) {
        // True once the reveal radius exceeds the distance from the centre to the text top,
        // iconSize/2 + textGap; centerY cancels out on both sides.
        boolean animateToHidden = (getCenterY() + iconSize / 2 + textGap < getCenterY()
                + (getHeight() / 2f) * revealAnim.getCurrentValue());
        boolean targetHidden = (textAlphaAnim.getTarget() == 0);
        // When the wanted state disagrees with the text target, and the icon is not fully faded,
        // the running text fade is finished and a new one heads the other way: target 102 becomes
        // 0, and 0 becomes 102.
        if ((animateToHidden ^ targetHidden) && fadeAnim.getCurrentValue() != 0) {
            textAlphaAnim.jumpTo(textAlphaAnim.getTarget()).animateTo(102 - textAlphaAnim.getTarget());
        } else if (fadeAnim.isRunning() && fadeAnim.getTarget() == 0) {
            // While the icon fades toward 0, the text tracks it at 40%, so an icon alpha of 255
            // maps to 102.
            textAlphaAnim.jumpTo(fadeAnim.getCurrentValue() * 0.4f);
        }
        textPaint.setAlpha((int) textAlphaAnim.getCurrentValue());
        updateTextLayout(getWidth());
        // The text is centred vertically in the space between the icon's lower edge plus textGap
        // and the bottom of the view.
        float top = getCenterY() + iconSize / 2 + textGap;
        float maxHeight = getHeight() - top;
        float textVertical = top + (maxHeight - textLayout.getHeight()) / 2;
        canvas.translate(0, textVertical);
        textLayout.draw(canvas);
        canvas.translate(0, -textVertical);
    }

    public final void updateTextLayout(int maxWidth) {
        // Rebuilding only when the width changes keeps the per-frame call from drawText cheap.
        if (textLayout == null || textLayout.getWidth() != maxWidth) {
            textLayout = new StaticLayout(text, textPaint, maxWidth, Layout.Alignment.ALIGN_CENTER, 1,
                    0, false);
        }
    }

    /**
     * true fades the icon and text toward 0; if a fade is already running it is retargeted, not
     * restarted from 255 and 102. false snaps both alphas to 0.
     */
    public void setShown(boolean show) {
        if (show) {
            if (fadeAnim.isRunning()) {
                fadeAnim.setTarget(0);
                textAlphaAnim.setTarget(0);
            } else {
                fadeAnim.jumpTo(255).animateTo(0);
                textAlphaAnim.jumpTo(102).animateTo(0);
            }
        } else {
            fadeAnim.jumpTo(0);
            textAlphaAnim.jumpTo(0);
        }
        ViewInvalidator.invalidate(this);
    }

    /**
     * Called from onLayout; setCollectionsInfo requests no layout, so controllers created after
     * the last pass get a size only on the next one.
     */
    public final void layoutDropTargets() {
        for (ImageSizeController dropTarget : dropTargets) {
            dropTarget.setSize(getWidth(), getHeight());
        }
    }

    /**
     * textAlphaAnim and the thumbnails are left unchanged.
     */
    public void reset() {
        fadeAnim.jumpTo(0);
        revealAnim.jumpTo(0);
        stackBitmap = null;
    }

    public void show() {
        // Both fades restart from 0, the icon toward 255 and the text toward 102, over 300 ms.
        fadeAnim.jumpTo(0).setDuration(300).animateTo(255);
        textAlphaAnim.jumpTo(0).setDuration(300).animateTo(102);
        ViewInvalidator.invalidate(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the controllers but keeps them in dropTargets and keeps the loaded thumbnails.
        for (ImageSizeController dropTarget : dropTargets) {
            dropTarget.clear();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (baseBitmap == null) {
            return;
        }
        if (stackBitmap != null || thumbnails.size() != 0) {
            drawStack(canvas);
        } else {
            drawBaseBitmap(canvas);
            drawCircleBackground(canvas);
        }
        drawText(canvas);
        // Self-invalidation drives the tweeners frame by frame, stopping once none is running.
        if (revealAnim.isRunning() || fadeAnim.isRunning() || textAlphaAnim.isRunning()) {
            ViewInvalidator.invalidate(this);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutDropTargets();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width ignores the spec mode. Unless height is EXACTLY, it is iconSize + 4*textGap +
        // twice the text height: with a 90 px icon, a 15 px gap and 40 px of text that is 90 + 60
        // + 80 = 230 px.
        int width = Math.min(maxWidth, MeasureSpec.getSize(widthMeasureSpec));
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            updateTextLayout(width);
            height = (int) ((iconSize + 4 * textGap) + 2 * textLayout.getHeight());
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // stackBitmap is view-sized, so a size change forces a new one.
        stackBitmap = null;
    }

    /**
     * Also leaves stackCanvas bound to baseBitmap; drawStack rebinds it before composing.
     */
    public void setBaseBitmap(Bitmap bitmap) {
        // Copy with a 1px transparent border around the original
        baseBitmap = Bitmap.createBitmap(bitmap.getWidth() + 2, bitmap.getHeight() + 2, bitmap.getConfig());
        stackCanvas.setBitmap(baseBitmap);
        stackCanvas.drawColor(Color.TRANSPARENT);
        stackCanvas.drawBitmap(bitmap, 1, 1, null);
    }

    /**
     * Items without media or without a loader are skipped. The size check follows the add, so the
     * loop stops once a fourth controller exists.
     */
    public void setCollectionsInfo(Collection<MediaItem7> items) {
        clearDropTargets();
        for (MediaItem7 collection : items) {
            MediaItem2 media = collection.getMedia();
            MediaSource2 mediaSource = (media != null ? media.createLoader() : null);
            if (mediaSource != null) {
                ImageSizeController controller = createDropTarget(mediaSource);
                dropTargets.add(controller);
            }
            if (dropTargets.size() > 3) {
                break;
            }
        }
    }

    public void setReveal(float progress, boolean animate) {
        // With animate false the value jumps only when it is already nonzero; from 0 it animates
        // anyway. A running animation is retargeted rather than restarted.
        if (!animate && revealAnim.getCurrentValue() != 0) {
            revealAnim.jumpTo(progress);
        } else if (!revealAnim.isRunning()) {
            revealAnim.animateTo(progress);
        } else {
            revealAnim.setTarget(progress);
        }
        ViewInvalidator.invalidate(this);
    }

    /**
     * Only drops the cached layout; no redraw or re-measure is requested here.
     */
    public void setText(String text) {
        this.text = text;
        textLayout = null;
    }
}
