/*
 * Adds extra items around a delegate's page content: an optional pull-to-refresh header before the
 * content start, a full-page deleted or empty placeholder, or the delegate's own items followed by
 * a load-more footer while the source reports more data. Each extra adapter is created lazily in
 * bindData and restored from a bundle kept by onRestoreState, so restoring works whether it
 * happens before or after the adapters exist. getExtraState and onRestoreState use the same five
 * keys, with the delegate's state nested under "baseLayoutState". The chained setters configure
 * the layouts, the delegate and pull-to-refresh before binding.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.PlaceholderDelegate;

public class CompositeListAdapter<D extends ArtistListSource> extends AnchorScrollHelper<D> {
    public final Resources resources;

    public Bundle deletedPlaceholderState;
    public Bundle emptyPlaceholderState;
    public Bundle loadMoreState;
    public Bundle pullToRefreshState;

    /**
     * Pixel sizes computed once in the constructor: the footer is 100dp long, and the header is
     * 400dp on tablets and 200dp otherwise.
     */
    public final int loadMoreSize;
    public final int pullToRefreshSize;

    /**
     * Zero means no layout is set, and bindData then skips the matching placeholder branch.
     */
    public int emptyLayoutRes = 0;
    public int deletedLayoutRes = 0;

    public PlaceholderDelegate emptyPlaceholder;
    public PlaceholderDelegate deletedPlaceholder;
    public LoadMoreAdapter loadMoreAdapter;
    /**
     * When null, no content items are bound and computeTargetPosition falls back to the
     * superclass.
     */
    public AnchorScrollHelper<D> delegate;

    public boolean pullToRefreshEnabled = false;
    /**
     * Makes the header start in the refreshing state when it is first created.
     */
    public boolean pullToRefreshFirst = false;
    public PullToRefreshHeader pullToRefreshAdapter;

    public CompositeListAdapter(Resources resources) {
        this.resources = resources;

        this.loadMoreSize = Utilities.dpToPx(resources, 100.0f);
        this.pullToRefreshSize = Utilities.dpToPx(resources, Utilities.isTabletResources(resources) ? 400.0f : 200.0f);
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        // Bundles are kept in fields as well as applied now, so adapters first created later in
        // bindData can restore from them.
        this.pullToRefreshState = savedInstanceState.getBundle("pullToRefreshAdapterState");
        this.emptyPlaceholderState = savedInstanceState.getBundle("emptyPlaceholderAdapterState");
        this.deletedPlaceholderState = savedInstanceState.getBundle("deletedPlaceholderAdapterState");
        this.loadMoreState = savedInstanceState.getBundle("progressAdapterState");
        final Bundle baseLayoutState = savedInstanceState.getBundle("baseLayoutState");

        if (pullToRefreshState != null && pullToRefreshAdapter != null) {
            pullToRefreshAdapter.restoreState(pullToRefreshState);
        }

        if (emptyPlaceholderState != null && emptyPlaceholder != null) {
            emptyPlaceholder.restoreState(emptyPlaceholderState);
        }

        if (deletedPlaceholderState != null && deletedPlaceholder != null) {
            deletedPlaceholder.restoreState(deletedPlaceholderState);
        }

        if (loadMoreState != null && loadMoreAdapter != null) {
            loadMoreAdapter.restoreState(loadMoreState);
        }

        if (baseLayoutState != null && delegate != null) {
            delegate.onRestoreState(baseLayoutState);
        }
    }

    @Override
    public int computeTargetPosition(LayoutState previousPage, LayoutState targetPage, int itemIndex, boolean forBackNavigation) {
        return delegate != null ? delegate.computeTargetPosition(previousPage, targetPage, itemIndex, forBackNavigation) : super.computeTargetPosition(previousPage, targetPage, itemIndex, forBackNavigation);
    }

    @Override
    public Bundle getExtraState() {
        final Bundle pullToRefreshBundle = pullToRefreshAdapter != null ? pullToRefreshAdapter.saveState() : null;
        final Bundle emptyPlaceholderBundle = emptyPlaceholder != null ? emptyPlaceholder.saveState() : null;
        final Bundle deletedPlaceholderBundle = deletedPlaceholder != null ? deletedPlaceholder.saveState() : null;
        final Bundle loadMoreBundle = loadMoreAdapter != null ? loadMoreAdapter.saveState() : null;
        final Bundle baseLayoutBundle = delegate != null ? delegate.getExtraState() : null;

        // Returns null when no part has any state, instead of an empty Bundle.
        if (pullToRefreshBundle != null || emptyPlaceholderBundle != null || deletedPlaceholderBundle != null || loadMoreBundle != null || baseLayoutBundle != null) {
            final Bundle state = new Bundle();
            state.putBundle("pullToRefreshAdapterState", pullToRefreshBundle);
            state.putBundle("emptyPlaceholderAdapterState", emptyPlaceholderBundle);
            state.putBundle("deletedPlaceholderAdapterState", deletedPlaceholderBundle);
            state.putBundle("progressAdapterState", loadMoreBundle);
            state.putBundle("baseLayoutState", baseLayoutBundle);

            return state;
        } else {
            return null;
        }
    }

    @Override
    public void bindData(LayoutState page, final D data) {
        // One object serves the header and both placeholders: enabled while the source has more,
        // visible while it is loading.
        final Displayable displayable = new Displayable() {
            @Override
            public boolean isEnabled() {
                return data.hasMore();
            }

            @Override
            public boolean isVisible() {
                return data.isLoading();
            }

            @Override
            public boolean isEmpty() {
                return data.isEmpty();
            }

            @Override
            public boolean equals(Object obj) {
                return this == obj || obj instanceof Displayable;
            }
        };

        if (pullToRefreshEnabled) {
            if (pullToRefreshAdapter == null) {
                pullToRefreshAdapter = new PullToRefreshHeader(resources, page.config.horizontal);
                if (pullToRefreshFirst) {
                    pullToRefreshAdapter.setRefreshing(true);
                }
                if (pullToRefreshState != null) {
                    pullToRefreshAdapter.restoreState(pullToRefreshState);
                }
            }

            if (page.config.horizontal) {
                // The header sits in negative space before the content start. With
                // pullToRefreshSize 400, a horizontal page puts it at x from -400 to 0 across the
                // full height; a vertical page puts it at y from -400 to 0.
                page.addItem(pullToRefreshAdapter, displayable, -pullToRefreshSize, 0, 0, page.config.height, -1);
            } else {
                page.addItem(pullToRefreshAdapter, displayable, 0, -pullToRefreshSize, page.config.width, 0, -1);
            }
        }

        // The deleted state wins over the empty state. Either placeholder fills the whole page and
        // replaces the content, so neither the delegate nor the footer is bound.
        if (data.isDeleted() && (deletedLayoutRes != 0)) {
            if (deletedPlaceholder == null) {
                deletedPlaceholder = new PlaceholderDelegate(resources, deletedLayoutRes);
                if (deletedPlaceholderState != null) {
                    deletedPlaceholder.restoreState(deletedPlaceholderState);
                }
            }

            page.addItem(deletedPlaceholder, displayable, 0, 0, page.config.width, page.config.height, 0);
        } else if ((data.isEmpty() || !data.isLoaded()) && emptyLayoutRes != 0) {
            if (emptyPlaceholder == null) {
                emptyPlaceholder = new PlaceholderDelegate(resources, emptyLayoutRes);
                if (emptyPlaceholderState != null) {
                    emptyPlaceholder.restoreState(emptyPlaceholderState);
                }
            }

            page.addItem(emptyPlaceholder, displayable, 0, 0, page.config.width, page.config.height, 0);
        } else {
            // With no placeholder layouts set and the data not loaded, only the header (if
            // enabled) is added.
            if (data.isLoaded()) {
                final AnchorScrollHelper<D> delegate = this.delegate;

                if (delegate != null) {
                    delegate.bindData(page, data);
                }

                if (data.hasMore()) {
                    if (loadMoreAdapter == null) {
                        loadMoreAdapter = new LoadMoreAdapter();
                        if (loadMoreState != null) {
                            loadMoreAdapter.restoreState(loadMoreState);
                        }
                    }

                    // The footer starts where the delegate's content ends, so the delegate must be
                    // bound first.
                    final int offset = page.getContentEnd();

                    if (page.config.horizontal) {
                        page.addItem(loadMoreAdapter, null, offset, 0, offset + loadMoreSize, page.config.height, 0);
                    } else {
                        page.addItem(loadMoreAdapter, null, 0, offset, page.config.width, offset + loadMoreSize, 0);
                    }

                    // Reserves the distance the footer reaches past the visible end: content end
                    // 900, footer size 200 and visible end 1000 give 100.
                    page.reserveExtra(offset + loadMoreSize - page.getVisibleEnd());
                }
            }
        }
    }

    public CompositeListAdapter<D> setEmptyLayoutRes(int emptyLayoutRes) {
        this.emptyLayoutRes = emptyLayoutRes;
        return this;
    }

    public CompositeListAdapter<D> setDelegate(AnchorScrollHelper<D> delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * Sets both flags, so the header is created already refreshing.
     */
    public CompositeListAdapter<D> enablePullToRefresh() {
        this.pullToRefreshEnabled = true;
        this.pullToRefreshFirst = true;
        return this;
    }

    /**
     * Inflates the load_more layout; rows carry no item, so getItem returns null.
     */
    public static class LoadMoreAdapter extends ViewHolderAdapter<Void, Void> {
        public LoadMoreAdapter() {
            super(R.layout.load_more);
        }

        @Override
        public Void getItem(View view) {
            return null;
        }
    }
}
