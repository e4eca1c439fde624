/*
 * Declares the photo frame editor's contract: setters for position, stickers, and border colour
 * and width, streams for loading state, frames, backgrounds and styles, and a one-shot sticker
 * list.
 */
package unnamed;

import java.util.List;

public interface PhotoFrameEditor {

    void setPosition(FrameCollectionType stickerPosition, Integer movementsX, Integer movementsY, Float zoomPercent);

    void addSticker(TargetBundle newSticker);

    // Observables
    ValueStream<Boolean> observeLoading();

    ValueStream<Optional<FloatPair>> observeFrames();

    ValueStream<PathPaintStyle> observeBackgrounds();

    ValueStream<Optional<BorderPatternStyle>> observeStyles();

    Single<List<TargetBundle>> observeStickers();

    // Setters
    void setBorderColor(int color);

    void setBorderWidth(float value);
}
