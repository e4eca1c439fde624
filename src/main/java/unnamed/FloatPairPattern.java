package unnamed;

/**
 * A frame whose band width the user picks between getSize().first and getSize().second, as
 * fractions of the shorter side of the image.
 */
public interface FloatPairPattern extends BorderPatternStyle {

    FloatPair getSize();

    /** The band's width in pixels for the frame screens' size bar fraction (0 to 1) on these bounds. */
    default float bandWidth(float fraction, android.graphics.Rect bounds) {
        return (getSize().first + (getSize().second - getSize().first) * fraction) * Math.min(bounds.width(), bounds.height());
    }
}
