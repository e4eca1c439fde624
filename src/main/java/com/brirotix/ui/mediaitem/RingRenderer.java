/*
 * Strokes a ring around the item center, white and 2 dp wide by default. The radius comes from the
 * bounds height, adjusted by the alignment so the stroke sits on, inside or outside that edge.
 * When Utilities.isTablet is true it draws nothing unless alwaysVisible is set. The setters chain
 * by returning this.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.Utilities;

public class RingRenderer implements MediaItemDecorator {
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Alignment alignment = Alignment.CENTER;
    public boolean alwaysVisible;

    public RingRenderer(final MediaItemDecorator.DecorationContext host) {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(host.clickListener.getResources().getColor(R.color.white));
        ringPaint.setStrokeWidth(Utilities.dpToPxContext(host.clickListener, 2.0F));
    }

    @Override
    public void prepare(final MediaItemDecorator.ItemState state) {
    }

    @Override
    public void draw(final Canvas canvas, final MediaItemDecorator.ItemState state) {
        if (!alwaysVisible && Utilities.isTablet()) {
            return;
        }

        // Radius is (height + offset * stroke) / 2. Example: height 100 and stroke 4 give 50 for
        // CENTER, 48 for INSIDE (stroke spans 46 to 50) and 52 for OUTSIDE (stroke spans 50 to
        // 54).
        canvas.drawCircle(state.bounds.centerX(), state.bounds.centerY(), (state.bounds.height() + alignment.offset * ringPaint.getStrokeWidth()) / 2, ringPaint);
    }

    @Override
    public boolean onTouch2(final MediaItemDecorator.ItemState state, final MotionEvent event) {
        return false;
    }

    @Override
    public boolean isTappable(final MediaItemDecorator.ItemState state) {
        return false;
    }

    public RingRenderer setAlpha(int alpha) {
        // Changes only the paint's alpha; the color set in the constructor keeps its RGB.
        ringPaint.setAlpha(alpha);
        return this;
    }

    public RingRenderer setAlignment(Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public RingRenderer setAlwaysVisible(boolean alwaysVisible) {
        this.alwaysVisible = alwaysVisible;
        return this;
    }

    /**
     * Overrides the 2 dp default in pixels; because the radius reads the paint's width, alignment
     * keeps working with it.
     */
    public RingRenderer setStrokeWidth(int strokeWidth) {
        ringPaint.setStrokeWidth(strokeWidth);
        return this;
    }

    public enum Alignment {
        /**
         * The offset is multiplied by the stroke width: -1 pulls the ring in by half a stroke and
         * +1 pushes it out.
         */
        CENTER(0), INSIDE(-1), OUTSIDE(1);

        public final int offset;

        Alignment(int offset) {
            this.offset = offset;
        }

        /**
         * Returns a fresh array on each call, so callers may change it.
         */
        public static Alignment[] all() {
            return new Alignment[]{CENTER, INSIDE, OUTSIDE};
        }
    }
}
