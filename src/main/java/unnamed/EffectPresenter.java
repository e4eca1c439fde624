/*
 * Holds the state of a frame and border editor and publishes it through BehaviorSubjects, so a new
 * subscriber gets the latest value at once. Width and colour edits mutate one lazily created
 * PathPaintStyle and re-emit it. Choosing an item emits its target, options and enabled flag on
 * three other subjects. setPosition applies a whole state in one call: it rebuilds the item source
 * when the collection type changes and looks the item up by index. The start and change tool
 * events each fire once per presenter.
 */
package unnamed;

import java.util.List;

public final class EffectPresenter extends ViewModelBase implements PhotoFrameEditor {

    public final BehaviorSubject<PathPaintStyle> valueSubject = BehaviorSubject.create();
    public final BehaviorSubject<Optional<FloatPair>> itemsSubject = BehaviorSubject.create();
    public final BehaviorSubject<Optional<BorderPatternStyle>> tagsSubject = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> visibleSubject = BehaviorSubject.create();
    public PathPaintStyle current;
    public FrameCollectionType config;
    /**
     * Set only in setPosition, so observeStickers needs setPosition to have run first.
     */
    public InviteSource source;
    /**
     * These flags make logStartOnce and logChangeOnce fire their event at most once per instance.
     */
    public boolean startLogged;
    public boolean changeLogged;

    public static void logItem(TargetBundle item) {
        if(item.getTarget() != null) {
            EditorToolOpener.openFramesTool();
        }
    }

    @Override
    public void setBorderWidth(float value) {
        logStartOnce();
        ensureValue();
        current.setStrokeWidth(value);
        // The same mutated object is emitted each time, so all subscribers share one instance.
        valueSubject.onNext(current);
    }

    @Override
    public void setBorderColor(int color) {
        logChangeOnce();
        ensureValue();
        current.setColor(color);
        valueSubject.onNext(current);
    }

    @Override
    public Single<List<TargetBundle>> observeStickers() {
        return source.loadInvites();
    }

    @Override
    public ValueStream<Optional<FloatPair>> observeFrames() {
        return itemsSubject;
    }

    @Override
    public ValueStream<PathPaintStyle> observeBackgrounds() {
        return valueSubject;
    }

    @Override
    public ValueStream<Optional<BorderPatternStyle>> observeStyles() {
        return tagsSubject;
    }

    @Override
    public void setPosition(FrameCollectionType config, Integer itemRes, Integer color, Float width) {
        // Compares by reference. The source is rebuilt only when the collection type changes.
        if(this.config != config) {
            this.config = config;
            source = SourceFactory.create(config);
        }
        if(itemRes != null) {
            // blockingGet waits on the calling thread until the items load. An index past the end
            // is ignored: for example, itemRes 5 with 3 items adds nothing.
            List<TargetBundle> items = observeStickers().blockingGet();
            if(itemRes < items.size()) {
                addSticker(items.get(itemRes));
            }
        }
        // Colour and width are applied together and produce a single emission.
        if((color != null) || (width != null)) {
            ensureValue();
            if(color != null) {
                current.setColor(color);
            }
            if(width != null) {
                current.setStrokeWidth(width);
            }
            valueSubject.onNext(current);
        }
    }

    @Override
    public void addSticker(TargetBundle item) {
        logItem(item);
        // Optional.ofNullable turns a missing target or missing options into an empty value
        // instead of a null emission.
        tagsSubject.onNext(Optional.ofNullable(item.getTarget()));
        itemsSubject.onNext(Optional.ofNullable(item.getOptions()));
        visibleSubject.onNext(item.isEnabled());
    }

    @Override
    public ValueStream<Boolean> observeLoading() {
        return visibleSubject;
    }

    public final void ensureValue() {
        if(current == null) {
            current = new PathPaintStyle();
        }
    }

    public final void logChangeOnce() {
        if(!changeLogged) {
            changeLogged = true;
            EditorToolOpener.openSecondaryTool();
        }
    }

    public final void logStartOnce() {
        if(!startLogged) {
            startLogged = true;
            EditorToolOpener.openTertiaryTool();
        }
    }
}
