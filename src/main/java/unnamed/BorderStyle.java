/*
 * Lists the selectable frame borders, each pairing a BorderPatternStyle that draws it with a flag
 * that separates the drawn styles from the nine-patch holiday frames. The pattern objects are
 * built once, when the enum class is initialised, and every caller of a constant shares them.
 * allStyles hands out the full set in a fixed order. getSize exposes a pattern's FloatPair only
 * when that pattern is a FloatPairPattern.
 */
package unnamed;

import android.graphics.Color;

import com.brirotix.orbic.R;

public enum BorderStyle {
    /**
     * NONE carries a null pattern, so users of the pattern field must handle null. getSize returns
     * null for it because instanceof is false on null.
     */
    NONE(null, false),
    /**
     * Each constant constructs its own ColorSource, paint and FloatPair instances, so no colour or
     * size object is shared between two constants.
     */
    BORDER(new InsetRectDecoration(new ColorSource(Color.WHITE), new FloatPair(0.01f, 0.25f), 0), true),
    BORDER_OFFSET(new InsetRectDecoration(new ColorSource(Color.WHITE), new FloatPair(0.01f, 0.05f), 0.025f), true),
    BORDER_OFFSET_DASHED(new InsetRectDecoration(new DashedColorStyle(Color.WHITE), new FloatPair(0.01f, 0.025f), 0.02f), true),
    BORDER_OFFSET_DASHED_CIRCLED(new InsetRectDecoration(new DashedCircleColorStyle(Color.WHITE), new FloatPair(0.01f, 0.025f), 0.02f), true),
    HORIZONTAL_LINES(new PathCanvasDrawable(new ColorSource(Color.WHITE), new FloatPair(0.01f, 0.375f), 0), true),
    VERTICAL_LINES(new SideLinesDrawable(new ColorSource(Color.WHITE), new FloatPair(0.01f, 0.375f), 0), true),
    VERTICAL_LINES_OFFSET(new SideLinesDrawable(new ColorSource(Color.WHITE), new FloatPair(0.01f, 0.1f), 0.05f), true),
    /**
     * DRAWABLE_1 is the only nine-patch constant that passes true for isBuiltIn. Every nine-patch
     * constant after POLAROID passes false.
     */
    DRAWABLE_1(new NinePatchTransformation(R.drawable.frame_1), true),
    TRIANGLE_PATTERN(new TextPaintStyle(new TriangleShape(), new SolidColorPaint(Color.BLACK), new SolidColorPaint(Color.WHITE), new FloatPair(0.01f, 0.125f), 0), true),
    /**
     * CIRCLE_PATTERN, CHESS_PATTERN and GREEK_PATTERN use the longer TextPaintStyle constructor,
     * with a second shape slot and two trailing booleans. CIRCLE_PATTERN passes null in that
     * second shape slot, and GREEK_PATTERN passes null in its second paint slot.
     */
    CIRCLE_PATTERN(new TextPaintStyle(new CircleShape(), null, new SolidColorPaint(Color.WHITE), new SolidColorPaint(Color.BLACK), new FloatPair(0.01f, 0.125f), 0, true, true), true),
    ARC_TRIANGLE_PATTERN(new TextPaintStyle(new MergedPathIcon(), new SolidColorPaint(Color.BLACK), new SolidColorPaint(Color.WHITE), new FloatPair(0.01f, 0.05f), 0), true),
    CHESS_PATTERN(new TextPaintStyle(new ChessSquareShape(), new ChessSquareShape(), new SolidColorPaint(Color.WHITE), new SolidColorPaint(Color.BLACK), new FloatPair(0.02f, 0.0625f), 0, false, false), true),
    HEART_PATTERN(new RandomColorSeries(new HeartShape(), new SolidColorPaint(Color.WHITE), new FloatPair(0.05f, 0.125f), 0, R.array.editor_colors), true),
    GREEK_PATTERN(new TextPaintStyle(new ZigzagShape(), new SquaresPathShape(), new ColorSource(Color.BLACK), null, new FloatPair(0.035f, 0.0625f), 0, true, false), true),
    POLAROID(new PolaroidDecoration(new FloatPair(0.05f, 0.125f)), true),
    /**
     * Every constant from here to the end wraps a single nine-patch drawable and passes false for
     * isBuiltIn.
     */
    DIWALI_1(new NinePatchTransformation(R.drawable.diwali_1), false),
    DIWALI_2(new NinePatchTransformation(R.drawable.diwali_2), false),
    DIWALI_3(new NinePatchTransformation(R.drawable.diwali_3), false),
    CINCO_DE_MAYO_1(new NinePatchTransformation(R.drawable.cinco_de_mayo_1), false),
    CINCO_DE_MAYO_2(new NinePatchTransformation(R.drawable.cinco_de_mayo_2), false),
    CINCO_DE_MAYO_3(new NinePatchTransformation(R.drawable.cinco_de_mayo_3), false),
    INDEPENDENCE_DAY_1(new NinePatchTransformation(R.drawable.mexico_independence_day_1), false),
    INDEPENDENCE_DAY_2(new NinePatchTransformation(R.drawable.mexico_independence_day_2), false),
    FATHERS_DAY_1(new NinePatchTransformation(R.drawable.fathers_day_1), false),
    FATHERS_DAY_2(new NinePatchTransformation(R.drawable.fathers_day_2), false),
    MOTHERS_DAY_1(new NinePatchTransformation(R.drawable.mothers_day_1), false),
    MOTHERS_DAY_2(new NinePatchTransformation(R.drawable.mothers_day_2), false),
    DAY_OF_ALL_SAINTS_1(new NinePatchTransformation(R.drawable.day_of_all_saints_1), false),
    DAY_OF_ALL_SAINTS_2(new NinePatchTransformation(R.drawable.day_of_all_saints_2), false),
    DAY_OF_THE_DEAD_1(new NinePatchTransformation(R.drawable.day_of_the_dead_1), false),
    DAY_OF_THE_DEAD_2(new NinePatchTransformation(R.drawable.day_of_the_dead_2), false),
    XMAS_1(new NinePatchTransformation(R.drawable.xmas_1), false),
    XMAS_2(new NinePatchTransformation(R.drawable.xmas_2), false);

    /**
     * The shared drawing object for this border. It is null only for NONE.
     */
    public final BorderPatternStyle pattern;
    /**
     * True for NONE through POLAROID, and false for the holiday frames that follow.
     */
    public final boolean isBuiltIn;

    BorderStyle(BorderPatternStyle pattern, boolean isBuiltIn) {
        this.pattern = pattern;
        this.isBuiltIn = isBuiltIn;
    }

    /**
     * Builds a new array on each call, listing all 34 constants in declaration order, so a caller
     * may reorder or overwrite it freely. A newly added constant will not appear here unless it is
     * also added to this list.
     */
    public static BorderStyle[] allStyles() {
        return new BorderStyle[] {
                NONE,
                BORDER,
                BORDER_OFFSET,
                BORDER_OFFSET_DASHED,
                BORDER_OFFSET_DASHED_CIRCLED,
                HORIZONTAL_LINES,
                VERTICAL_LINES,
                VERTICAL_LINES_OFFSET,
                DRAWABLE_1,
                TRIANGLE_PATTERN,
                CIRCLE_PATTERN,
                ARC_TRIANGLE_PATTERN,
                CHESS_PATTERN,
                HEART_PATTERN,
                GREEK_PATTERN,
                POLAROID,
                DIWALI_1,
                DIWALI_2,
                DIWALI_3,
                CINCO_DE_MAYO_1,
                CINCO_DE_MAYO_2,
                CINCO_DE_MAYO_3,
                INDEPENDENCE_DAY_1,
                INDEPENDENCE_DAY_2,
                FATHERS_DAY_1,
                FATHERS_DAY_2,
                MOTHERS_DAY_1,
                MOTHERS_DAY_2,
                DAY_OF_ALL_SAINTS_1,
                DAY_OF_ALL_SAINTS_2,
                DAY_OF_THE_DEAD_1,
                DAY_OF_THE_DEAD_2,
                XMAS_1,
                XMAS_2,
        };
    }

    /**
     * Returns the pattern's own size pair when the pattern is a FloatPairPattern, and null
     * otherwise, including for NONE.
     */
    public FloatPair getSize() {
        if (pattern instanceof FloatPairPattern) {
            return ((FloatPairPattern) this.pattern).getSize();
        } else {
            return null;
        }
    }
}
