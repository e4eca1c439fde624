/*
 * Adapts a PagedList used as the current selection to SelectAllButton's SelectionAdapter, and
 * keeps a MediaListView and two optional listeners in step with it. Select-all and deselect-all
 * change the list, tell the selection-changed listener, then refresh the view. Toggling one item
 * updates the list, clears the view's selection, and tells the toggle listener before the
 * selection-changed one. Every method checks the list, view and listeners for null, so any of them
 * can be left unset.
 */
package unnamed;

import com.brirotix.ui.components.SelectAllButton;

public class SelectionController2<D> implements SelectAllButton.SelectionAdapter {
    public MediaListView<D> adapter;
    /**
     * When null, isEmpty answers true, the other queries answer false, and the mutating methods
     * still notify the listeners and the view.
     */
    public PagedList<D> selection;
    public OnSelectionChangedListener selectionChangedListener;
    public OnItemToggledListener toggleListener;

    public interface OnItemToggledListener {
        void onItemToggled(int position, long id, boolean selected);
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    @Override // com.brirotix.ui.components.SelectAllButton.SelectionAdapter
    public boolean isAllSelected() {
        PagedList<D> pagedList = this.selection;
        return pagedList != null && pagedList.canLoadMore();
    }

    @Override // com.brirotix.ui.components.SelectAllButton.SelectionAdapter
    public void deselectAll() {
        PagedList<D> pagedList = this.selection;
        if (pagedList != null) {
            pagedList.clear();
        }
        OnSelectionChangedListener listener = this.selectionChangedListener;
        if (listener != null) {
            listener.onSelectionChanged();
        }
        notifyChanged();
    }

    @Override // com.brirotix.ui.components.SelectAllButton.SelectionAdapter
    public void selectAll() {
        PagedList<D> pagedList = this.selection;
        if (pagedList != null) {
            pagedList.reload();
        }
        OnSelectionChangedListener listener = this.selectionChangedListener;
        if (listener != null) {
            listener.onSelectionChanged();
        }
        notifyChanged();
    }

    public boolean isSelectionAvailable() {
        PagedList<D> pagedList = this.selection;
        return pagedList != null && pagedList.isFinished();
    }

    public boolean isSelected(int position, long id) {
        PagedList<D> pagedList = this.selection;
        return pagedList != null && pagedList.removeItem(position, id);
    }

    @Override // com.brirotix.ui.components.SelectAllButton.SelectionAdapter
    public boolean isEmpty() {
        PagedList<D> pagedList = this.selection;
        return pagedList == null || pagedList.isEmpty();
    }

    /**
     * Rebinds the view to the new list but notifies neither listener and does not call
     * notifyChanged.
     */
    public void setSelection(PagedList<D> selection) {
        this.selection = selection;
        MediaListView<D> mediaListView = this.adapter;
        if (mediaListView != null) {
            mediaListView.bindState(selection);
        }
    }

    public void toggleItem(int position, long id) {
        boolean selected = false;
        PagedList<D> pagedList = this.selection;
        if (pagedList != null) {
            // selected stays false when there is no list, so the toggle listener is told the item
            // is unselected.
            selected = pagedList.updateItem(position, id);
        }
        MediaListView<D> mediaListView = this.adapter;
        if (mediaListView != null) {
            mediaListView.clearSelection();
        }
        OnItemToggledListener listener = this.toggleListener;
        if (listener != null) {
            listener.onItemToggled(position, id, selected);
        }
        OnSelectionChangedListener listener2 = this.selectionChangedListener;
        if (listener2 != null) {
            listener2.onSelectionChanged();
        }
    }

    public void setToggleListener(OnItemToggledListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    public void setSelectionChangedListener(OnSelectionChangedListener selectionChangedListener) {
        this.selectionChangedListener = selectionChangedListener;
    }

    /**
     * Does not bind the current selection, because only setSelection calls bindState; an adapter
     * set later stays unbound until setSelection runs again.
     */
    public void setAdapter2(MediaListView<D> adapter) {
        this.adapter = adapter;
    }

    /**
     * Refreshes the list before clearing the view's selection, and does nothing when no adapter is
     * set.
     */
    public void notifyChanged() {
        MediaListView<D> mediaListView = this.adapter;
        if (mediaListView != null) {
            mediaListView.refreshList();
            mediaListView.clearSelection();
        }
    }
}
