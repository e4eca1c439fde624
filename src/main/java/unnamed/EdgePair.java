package unnamed;

/**
 * The two crop edges that a corner drag moves: the primary one follows the touch, the secondary
 * one follows it to keep the aspect ratio. Either may be null.
 */
public final class EdgePair {
    public CropEdge primary;
    public CropEdge secondary;

    public EdgePair(CropEdge primary, CropEdge secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
