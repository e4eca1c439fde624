package unnamed;

import android.content.Context;
import android.graphics.Paint;

import java.util.Random;

/**
 * Tiles in colours picked at random from a colour array resource, on a band of the given
 * paint. The same seed starts every draw, so a frame keeps its colours when drawn again.
 */
public final class RandomColorSeries extends TextStyle {

    private static final long SEED = 0x5EEDL;

    public final Fragment2 bandPaint;
    public final int colorsResId;
    public transient int[] colors;
    public transient Random random;
    public transient Paint tilePaint;

    public RandomColorSeries(RenderContext shape, Fragment2 bandPaint, FloatPair size, float offset, int colorsResId) {
        super(shape, null, size, offset, true);
        this.bandPaint = bandPaint;
        this.colorsResId = colorsResId;
    }

    @Override
    public void loadDrawable(Context context) {
        super.loadDrawable(context);
        colors = context.getResources().getIntArray(colorsResId);
    }

    @Override
    public Paint createPrimaryPaint(Integer color, float scale) {
        if (tilePaint == null) {
            tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            tilePaint.setStyle(Paint.Style.FILL);
        }
        if (colors == null || colors.length == 0) {
            tilePaint.setColor(color != null ? color : 0xFF000000);
        } else {
            tilePaint.setColor(colors[random.nextInt(colors.length)]);
        }
        return tilePaint;
    }

    @Override
    public Paint createSecondaryPaint(Integer color, float scale) {
        // Called once per edge before its tiles: the first edge restarts the series.
        if (random == null) {
            random = new Random(SEED);
        }
        return bandPaint.getPaint(color, scale);
    }

    @Override
    public void draw(android.graphics.Canvas canvas, Integer color, float thickness, int inset) {
        random = new Random(SEED);
        super.draw(canvas, color, thickness, inset);
    }
}
