package unnamed;

import java.util.List;

/**
 * Editing operations for a photo frame, plus streams the UI observes for state changes.
 */
public interface PhotoFrameEditor {

    void setPosition(StickerPosition stickerPosition, Integer movementsX, Integer movementsY, Float zoomPercent);

    void addSticker(TargetBundle newSticker);

    // Observables
    ValueStream<Boolean> observeLoading();

    ValueStream<OptionalValue<FloatPair>> observeFrames();

    ValueStream<PathPaintStyle> observeBackgrounds();

    ValueStream<OptionalValue<BorderPatternStyle>> observeStyles();

    /**
     * Stickers come as a single value rather than a stream.
     */
    SingleValue<List<TargetBundle>> observeStickers();

    // Setters
    void setBorderColor(int color);

    void setBorderWidth(float value);
}
