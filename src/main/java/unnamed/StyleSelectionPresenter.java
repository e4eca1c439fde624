/*
 * Keeps the selected style id, emits the chosen style's metadata on resultSubject, and passes item
 * lists to a replaceable listener. setDataSource settles the initial selection, so saved state
 * must be restored before it is called. saveState and restoreState carry the id and the
 * apply-to-all flag through a Bundle. stop completes the subject and switches the listener back to
 * the no-op.
 */
package unnamed;

import android.os.Bundle;

public final class StyleSelectionPresenter implements Lifecycle3, SelectionModel<Long> {

    public boolean applyToAll;
    public Long selectedStyleId;
    public StyleSource dataSource;
    public nk0<TextBlock> resultSubject = nk0.l0();
    public ItemsConsumer itemsListener = items -> noOp(items);
    public ItemsConsumer currentListener = itemsListener;

    public StyleSelectionPresenter() {
    }

    public static void noOp(ItemMap items) {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        getResultSubject().onComplete();
        currentListener = itemsListener;
    }

    public nk0<TextBlock> getResultSubject() {
        return resultSubject;
    }

    public StyleSource getDataSource() {
        return dataSource;
    }

    public Long getSelectedStyleId() {
        return selectedStyleId;
    }

    public boolean isApplyToAll() {
        return applyToAll;
    }

    @Override
    public boolean isSelected(Long model) {
        return ObjectUtils.equalsNullSafe(this.selectedStyleId, model);
    }

    public void setItems(ItemMap<MediaItem2> items) {
        currentListener.accept(items);
        // The listener sees the items before they are stored, and dataSource must already be set.
        dataSource.items = items;
    }

    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("KEY_SELECTED_STYLE_ID")) {
                // The key is written only for a non-null id, so its absence means nothing was
                // selected.
                this.selectedStyleId = bundle.getLong("KEY_SELECTED_STYLE_ID");
            }
            applyToAll = bundle.getBoolean("KEY_APPLY_ALL");
        }
    }

    public void saveState(Bundle outState) {
        if (selectedStyleId != null) {
            outState.putLong("KEY_SELECTED_STYLE_ID", selectedStyleId);
        }
        outState.putBoolean("KEY_APPLY_ALL", applyToAll);
    }

    public void setApplyToAll(boolean applyToAll) {
        this.applyToAll = applyToAll;
    }


    public void setDataSource(StyleSource dataSource) {
        this.dataSource = dataSource;

        resolveInitialSelection();
    }

    private void resolveInitialSelection() {

        Long initialStyle = getSelectedStyleId();

        if (initialStyle == null) {
            StyleSource source = this.dataSource;
            // Falls back from the source's selected id to its default id, and then to the first
            // item.
            Long id = source.selectedId != null ? source.selectedId : source.defaultId;

            MediaItem2 item = id != null ? source.items.findById(id) : source.items.get(0);
            this.select(item.getMediaId());
        } else {
            MediaItem2 item = this.dataSource.items.findById(initialStyle);
            // A restored id is already selected, so select would return false without emitting.
            // The metadata is emitted directly instead.
            getResultSubject().onNext(item.getMetadata());
        }
    }

    public void setItemsListener(ItemsConsumer listener) {
        currentListener = listener;
    }

    @Override
    public boolean select(Long item) {
        if (!isSelected(item)) {
            this.selectedStyleId = item;

            // The id is stored even when no matching item exists. Metadata is emitted only when
            // the item is found.
            if (item != null && this.dataSource != null && this.dataSource.items != null) {
                MediaItem2 mediaItem2 = this.dataSource.items.findById(item);
                if (mediaItem2 != null) {
                    getResultSubject().onNext(mediaItem2.getMetadata());
                }
            }
            // True means the selection changed.
            return true;
        }
        return false;
    }

    public interface ItemsConsumer {
        void accept(ItemMap<MediaItem2> items);
    }
}
