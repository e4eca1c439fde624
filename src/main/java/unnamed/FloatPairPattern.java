package unnamed;

/**
 * A frame whose band width the user picks between getSize().first and getSize().second, as
 * fractions of the shorter side of the image.
 */
public interface FloatPairPattern extends BorderPatternStyle {

    FloatPair getSize();
}
