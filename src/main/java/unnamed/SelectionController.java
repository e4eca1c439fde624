/*
 * Forwards selected media items from a selection repository to a replaceable SelectionHost and
 * builds page arguments from the current selection. The observer is handed to the selection
 * subject in the constructor and reads the host field on each item, so a host set later through
 * setSelector receives the items that follow. stop disposes the observer and restores the no-op
 * host. start does nothing, so nothing here reattaches the observer after stop.
 */
package unnamed;

public final class SelectionController implements Lifecycle3 {
    public static final SelectionHost EMPTY_SELECTOR = new SelectionHost() {
        @Override
        public void setSelectedItem(MediaItem2 item) {

        }

        @Override
        public BoundsRect getSelectedPosition() {
            return null;
        }
    };

    public final SelectionState2 repository;
    public SelectionHost selector = EMPTY_SELECTOR;

    public DisposableObserver2<MediaItem2> selectionObserver = new DisposableObserver2<MediaItem2>() {
        @Override
        public void onNext(MediaItem2 mediaItem) {
            selectorOf(SelectionController.this).setSelectedItem(mediaItem);
        }

        @Override
        public void onError(Throwable ignored) {

        }

        @Override
        public void onComplete() {

        }
    };

    public SelectionController(SelectionState2 repository) {
        this.repository = repository;
        observeSelection();
    }

    public static SelectionHost selectorOf(SelectionController controller) {
        return controller.selector;
    }

    public final void observeSelection() {
        repository.getSelectionSubject().Z(selectionObserver);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
        selectionObserver.dispose();
        selector = EMPTY_SELECTOR;
    }

    /**
     * Returns null when nothing is selected or when the host reports no position. The default
     * no-op host always reports null, so with it, for example after stop, this method always
     * returns null.
     */
    public MiDrivePageArgs buildSelection() {
        Long itemId = repository.getSelectedId();
        if (itemId == null) {
            return null;
        }
        BoundsRect bounds = selector.getSelectedPosition();
        if (bounds == null) {
            return null;
        }
        return new MiDrivePageArgs()
                .setCoverItemId(itemId)
                .setCoverPosition(BoundsRect.serialize(bounds));
    }

    public void setSelector(SelectionHost selector) {
        this.selector = selector;
    }
}
