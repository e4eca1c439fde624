/*
 * Combines the latest selected item from the repository with the latest catalog result, puts the
 * result's text model on the item, passes it to the host, then rebuilds the catalog's items off
 * the main thread. The constructor subscribes at once, so emissions can arrive before a host is
 * set; EMPTY_LISTENER absorbs them until setSelectionListener is called. stop disposes both
 * subscriptions and resets the host; start does not subscribe again.
 */
package unnamed;

import android.util.Pair;

public final class SelectedItemPresenter implements Lifecycle3 {

    /**
     * No-op host that keeps selectionListener non-null; its null position makes buildCoverArgs
     * return null.
     */
    public static final SelectionHost EMPTY_LISTENER = new SelectionHost() {
        @Override
        public void setSelectedItem(MediaItem2 item) {
        }

        @Override
        public BoundsRect getSelectedPosition() {
            return null;
        }
    };

    public SelectionHost selectionListener = EMPTY_LISTENER;
    public CompositeDisposable disposables = new CompositeDisposable();

    public DisposableObserver2<Pair<MediaItem2, TextBlock>> selectionObserver =
            new DisposableObserver2<Pair<MediaItem2, TextBlock>>() {
                @Override
                public void onNext(Pair<MediaItem2, TextBlock> pair) {
                    MediaItem2 item = pair.first;

                    // Text already in the item's metadata overrides the catalog model's text
                    // before that model replaces the item's metadata.
                    CharSequence svgWidgetText =
                            item.getMetadata() != null ? item.getMetadata().getText() : null;

                    TextBlock textModel = pair.second;
                    if (svgWidgetText != null) {
                        textModel.setText(svgWidgetText);
                    }

                    item.setMetadata(textModel);

                    selectionListener.setSelectedItem(item);

                    // buildItems runs on the IO scheduler and its map reaches the catalog on the
                    // main thread; the disposable is kept so stop can cancel a pending rebuild.
                    disposables.add(
                            Single.fromCallable(this::loadItemMap)
                                    .subscribeOn(SchedulerProvider.getIoScheduler())
                                    .observeOn(MainThreadScheduler.get())
                                    .subscribe(catalog::setItems)
                    );
                }

                public final ItemMap<MediaItem2> loadItemMap() throws Exception {
                    return buildItems();
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            };

    public final SelectionState2 repository;
    public final StyleSelectionPresenter catalog;

    public SelectedItemPresenter(SelectionState2 repository, StyleSelectionPresenter catalog) {
        this.repository = repository;
        this.catalog = catalog;
        subscribe();
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        disposables.dispose();
        selectionObserver.dispose();

        selectionListener = EMPTY_LISTENER;
    }

    /**
     * Returns null unless a selected id exists and the host reports a position; the position is
     * stored in serialized form.
     */
    public MiDrivePageArgs buildCoverArgs() {
        Long selectedItemId = repository.getSelectedId();
        if (selectedItemId == null) return null;

        BoundsRect selectedPosition = selectionListener.getSelectedPosition();
        if (selectedPosition == null) return null;

        return new MiDrivePageArgs()
                .setCoverItemId(selectedItemId)
                .setCoverPosition(BoundsRect.serialize(selectedPosition));
    }

    public final void subscribe() {
        Observable.combineLatest(repository.getSelectionSubject(),
                catalog.getResultSubject(),
                Pair::create)
                .subscribe(selectionObserver);
    }

    public final ItemMap<MediaItem2> buildItems() {
        Long selectedItemId = repository.getSelectedId();

        // With no selection, the catalog's own map is returned rather than a new one.
        if (selectedItemId == null) {
            return catalog.getDataSource()
                    .items;
        }

        MediaItem2 selectedItem = repository.getDataSource()
                .request.findById(selectedItemId);

        ItemMap<MediaItem2> catalogMap = catalog.getDataSource()
                .items;
        ItemMap<MediaItem2> labelledItems = new ItemMap<>(catalogMap.size());
        // Each catalog entry is replaced by an item built from the selected item under that
        // entry's media id, carrying the entry's metadata, and keyed by that media id.
        for (MediaItem2 catalogItem : catalogMap) {
            MediaItem2 catalogItemWithImage = MediaItem2.withTypeMediaId(selectedItem,
                    catalogItem.getMediaId());
            catalogItemWithImage.setMetadata(catalogItem.getMetadata());

            labelledItems.put(catalogItemWithImage.getMediaId(), catalogItemWithImage);
        }

        return labelledItems;
    }

    public void setSelectionListener(SelectionHost selectionListener) {
        this.selectionListener = selectionListener;
    }
}
