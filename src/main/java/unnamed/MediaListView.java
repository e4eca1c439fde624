/*
 * Builder looks up views by id under a root view and collects list settings. build() checks them,
 * configures the ListView through ListConfig and attachLayoutBuilder, and stores the controller it
 * returns. MediaListView then copies the controller and the optional views from the builder.
 * bindState toggles content, empty and loading visibility from a PagedList and pushes non-empty
 * data to the controller. The select-all button is optional and is only touched when found.
 */
package unnamed;

import android.view.View;

import com.brirotix.ui.components.SelectAllButton;
import com.brirotix.ui.listview.ListView;

import java.util.List;

public class MediaListView<D> {
    public final View contentView;
    public final View emptyView;
    public final ListViewController<List<D>> listController;
    public final View loadingView;
    public final SelectAllButton selectAllButton;

    public static class Builder<D> {
        public ListView listView;
        public View contentView;
        public ViewHolderAdapter<?, D> dataSource;
        public View emptyView;
        public int glowOffset;
        public ListViewController<List<D>> listController;
        public View loadingView;
        public int pageSize;
        public final View rootView;
        public SelectAllButton selectAllButton;
        public int itemSpacing;

        public Builder(View rootView) {
            this.rootView = rootView;
        }

        /**
         * These static accessors let the MediaListView constructor copy the builder's fields.
         */
        public static View getContentView(Builder builder) {
            return builder.contentView;
        }

        public static View getEmptyView(Builder builder) {
            return builder.emptyView;
        }

        public static ListViewController getListController(Builder builder) {
            return builder.listController;
        }

        public static View getLoadingView(Builder builder) {
            return builder.loadingView;
        }

        public static SelectAllButton getSelectAllButton(Builder builder) {
            return builder.selectAllButton;
        }

        public Builder<D> setDataSource(ViewHolderAdapter<?, D> dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public MediaListView<D> build() {
            // Requires a found ListView, non-zero glow offset, page size and spacing, and a data
            // source, and throws if any is missing. The content, empty, loading and select-all
            // views are not checked and may be null.
            if (this.listView != null && this.glowOffset != 0 && this.pageSize != 0 && this.itemSpacing != 0 && this.dataSource != null) {
                // The glow is mirrored around the list, so an offset of 12 gives a start of -12
                // and an end of 12.
                this.listView.setGlowStartOffset(-this.glowOffset);
                this.listView.setGlowEndOffset(this.glowOffset);
                ListConfig config = new ListConfig<>(this.dataSource);
                config.setSpacing(new SpacingProvider<>(this.itemSpacing));
                config.setPageSize(this.pageSize);
                // The controller must be stored on the builder before the constructor runs,
                // because the constructor reads it through getListController. Without that order
                // the view would hold a null controller.
                this.listController = this.listView.attachLayoutBuilder(config);
                return new MediaListView<>(this);
            }
            throw new IllegalStateException("Incorrect parameters for view initialization!");
        }

        public Builder<D> setGlowOffset(int glowOffset) {
            this.glowOffset = glowOffset;
            return this;
        }

        public Builder<D> setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder<D> setItemSpacing(int itemSpacing) {
            this.itemSpacing = itemSpacing;
            return this;
        }

        public Builder<D> setContentView(int viewId) {
            // findViewById gives null when the id is not under rootView. Only a missing list view
            // makes build fail.
            this.contentView = this.rootView.findViewById(viewId);
            return this;
        }

        public Builder<D> setListView(int listViewId) {
            // The cast throws ClassCastException if the id names a view that is not a ListView.
            this.listView = (ListView) this.rootView.findViewById(listViewId);
            return this;
        }

        public Builder<D> setEmptyView(int viewId) {
            this.emptyView = this.rootView.findViewById(viewId);
            return this;
        }

        public Builder<D> setLoadingView(int viewId) {
            this.loadingView = this.rootView.findViewById(viewId);
            return this;
        }

        public Builder<D> setSelectAllButton(int selectAllButtonId) {
            this.selectAllButton = (SelectAllButton) this.rootView.findViewById(selectAllButtonId);
            return this;
        }
    }

    /**
     * Adds no space before any item and a fixed gap after each one. With a spacing of 8, every
     * item, including the last, is followed by 8.
     */
    public static class SpacingProvider<T> implements ListConfig.Spacing<T> {
        public final int spacing;

        public SpacingProvider(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public int startSpacing(LayoutState canvas, T item, int index) {
            return 0;
        }

        @Override
        public int endSpacing(LayoutState canvas, T item, int index) {
            return this.spacing;
        }
    }

    public MediaListView(Builder<D> builder) {
        this.listController = Builder.getListController(builder);
        this.contentView = Builder.getContentView(builder);
        this.emptyView = Builder.getEmptyView(builder);
        this.loadingView = Builder.getLoadingView(builder);
        this.selectAllButton = Builder.getSelectAllButton(builder);
    }

    public void setAdapter(SelectionController2<D> adapter) {
        SelectAllButton selectAllButton = this.selectAllButton;
        if (selectAllButton != null) {
            selectAllButton.setAdapter(adapter);
        }
    }

    public void bindState(PagedList<D> state) {
        // Counts as empty only when there are no items and loading has finished. While a first
        // load is running, the content view stays visible.
        boolean empty = state.get().isEmpty() && !state.isLoading();
        View view = this.contentView;
        if (view != null) {
            // 8 is View.GONE and 0 is View.VISIBLE, so the content and empty views always show
            // opposite states.
            view.setVisibility(empty ? 8 : 0);
        }
        View view2 = this.emptyView;
        if (view2 != null) {
            view2.setVisibility(empty ? 0 : 8);
        }
        // loadingView has no null check here, so setLoadingView must have found a view before
        // bindState is called.
        this.loadingView.setVisibility(state.isLoading() ? 0 : 8);
        if (!empty) {
            // Data is pushed only when the state is not empty. An empty state leaves the
            // controller holding its previous items behind the hidden content view.
            this.listController.addItem(state.get());
            this.listController.clearAdapter();
            SelectAllButton selectAllButton = this.selectAllButton;
            if (selectAllButton != null) {
                selectAllButton.updateLabel();
            }
        }
    }

    /**
     * Only refreshes the select-all label, when the button exists.
     */
    public void clearSelection() {
        SelectAllButton selectAllButton = this.selectAllButton;
        if (selectAllButton != null) {
            selectAllButton.updateLabel();
        }
    }

    public void refreshList() {
        this.listController.clearAdapter();
    }
}
