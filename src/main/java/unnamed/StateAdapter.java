/*
 * Wraps an inner adapter and, on each layout pass, chooses among a pull-to-refresh header, a
 * deleted or empty placeholder, and the inner content with a load-more footer. The choice depends
 * on the ItemSource given to setSource. Nothing is bound until a source is set. getExtraState and
 * onRestoreState nest each part's state under its own key.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.PlaceholderDelegate;

public class StateAdapter<D, T> extends AnchorScrollHelper<D> {

    private static final String KEY_RENDERER_STATE = "baseLayoutState";
    private static final String KEY_PULL_TO_REFRESH_STATE = "pullToRefreshAdapterState";
    private static final String KEY_PLACEHOLDER_EMPTY_STATE = "placeholderEmptyAdapterState";
    private static final String KEY_PLACEHOLDER_DELETED_STATE = "placeholderDeletedAdapterState";
    private static final String KEY_PROGRESS_STATE = "progressAdapterState";

    /**
     * The footer always exists, so its state is always saved.
     */
    public final LoadMoreFooter loadMoreFooter = new LoadMoreFooter();
    public final AnchorScrollHelper<T> innerAdapter;
    public final PlaceholderDelegate deletedPlaceholder;
    public final PlaceholderDelegate emptyPlaceholder;
    public final int loadMoreHeight;
    public final int headerHeight;
    public final Resources resources;

    public PullToRefreshHeader pullToRefreshAdapter = null;
    public ItemSource<D, T> source = null;

    public StateAdapter(Resources resources, AnchorScrollHelper<T> innerAdapter,
                        PlaceholderDelegate emptyPlaceholder) {
        this(resources, innerAdapter, emptyPlaceholder, null);
    }

    public StateAdapter(Resources resources, AnchorScrollHelper<T> innerAdapter,
                        PlaceholderDelegate emptyPlaceholder,
                        PlaceholderDelegate deletedPlaceholder) {
        this.resources = resources;
        this.innerAdapter = innerAdapter;
        this.emptyPlaceholder = emptyPlaceholder;
        this.deletedPlaceholder = deletedPlaceholder;
        // The footer is 100dp tall; the header is 400dp on tablet resources and 200dp otherwise.
        this.loadMoreHeight = Utilities.dpToPx(resources, 100f);
        this.headerHeight = Utilities.dpToPx(
                resources,
                Utilities.isTabletResources(resources) ? 400f : 200f
        );
    }

    @Override
    public void bindData(LayoutState outState, D data) {
        // Without a source, nothing is added to the layout.
        if (source == null) {
            return;
        }
        final boolean hasMore = source.hasMore();
        final boolean isEmpty = source.isEmpty();
        final boolean isVisible = source.isVisible();
        if (pullToRefreshAdapter != null) {
            // The header sits before position 0. Horizontally it spans -headerHeight to 0 at full
            // height; vertically it spans -headerHeight to 0 at full width. On a phone that is
            // -200dp to 0.
            if (outState.config.horizontal) {
                outState.addItem(
                        pullToRefreshAdapter,
                        source,
                        -headerHeight,
                        0,
                        0,
                        outState.config.height,
                        -1);
            } else {
                outState.addItem(
                        pullToRefreshAdapter,
                        source,
                        0,
                        -headerHeight,
                        outState.config.width,
                        0,
                        -1);
            }
            // The leading edge is set to 0, so the header lies ahead of it.
            outState.setLeadingEdge(0);
            // With pull-to-refresh, the deleted placeholder wins over the empty one. The checks
            // below require pullToRefreshAdapter to be null, so execution then also reaches the
            // inner-content branch.
            if (hasMore && deletedPlaceholder != null) {
                outState.addItem(
                        deletedPlaceholder,
                        source,
                        0,
                        0,
                        outState.config.width,
                        outState.config.height,
                        0
                );
            } else if (isEmpty) {
                outState.addItem(
                        emptyPlaceholder,
                        source,
                        0,
                        0,
                        outState.config.width,
                        outState.config.height,
                        0
                );
            }
        }
        // Without pull-to-refresh, a placeholder replaces the content. For example, hasMore true,
        // isVisible false and a deleted placeholder give that placeholder alone, with no items and
        // no footer.
        if (pullToRefreshAdapter == null && !isVisible && hasMore && deletedPlaceholder != null) {
            outState.addItem(
                    deletedPlaceholder,
                    source,
                    0,
                    0,
                    outState.config.width,
                    outState.config.height,
                    0
            );
        } else if (pullToRefreshAdapter == null && isEmpty && !isVisible
                && emptyPlaceholder != null) {
            outState.addItem(
                    emptyPlaceholder,
                    null,
                    0,
                    0,
                    outState.config.width,
                    outState.config.height,
                    0
            );
        } else {
            if (innerAdapter != null) {
                // convert turns the outer data D into the inner adapter's type T.
                final T transformedData = source.convert(data);
                innerAdapter.bindData(outState, transformedData);
            }
            // The footer is added only while the source is enabled, placed right after everything
            // bound so far.
            if (source.isEnabled()) {
                // For example, with a total size of 1200px and a footer of 300px, the footer spans
                // 1200 to 1500.
                final int footerPos = outState.getTotalSize();
                if (outState.config.horizontal) {
                    // The coordinates run start, top, end, bottom, so horizontally the footer runs
                    // along the x axis from footerPos.
                    outState.addItem(
                            loadMoreFooter,
                            null,
                            footerPos,
                            0,
                            footerPos + loadMoreHeight,
                            outState.config.height,
                            0);
                } else {
                    outState.addItem(
                            loadMoreFooter,
                            null,
                            0,
                            footerPos,
                            outState.config.width,
                            footerPos + loadMoreHeight,
                            0);
                }
                // The extra space is the footer end minus the span, so 1500 - 1000 = 500 in the
                // example above.
                outState.setExtraSpace(footerPos + loadMoreHeight - outState.getSpan());
            }
        }
    }

    @Override
    public void onRestoreState(Bundle state) {
        // Each part is restored only if both its bundle and the part itself exist.
        final Bundle pullToRefreshAdapterState = state.getBundle(KEY_PULL_TO_REFRESH_STATE);
        final Bundle emptyPlaceholderState = state.getBundle(KEY_PLACEHOLDER_EMPTY_STATE);
        final Bundle deletedPlaceholderState = state.getBundle(KEY_PLACEHOLDER_DELETED_STATE);
        final Bundle progressState = state.getBundle(KEY_PROGRESS_STATE);
        final Bundle baseLayoutState = state.getBundle(KEY_RENDERER_STATE);
        if (pullToRefreshAdapterState != null && pullToRefreshAdapter != null) {
            pullToRefreshAdapter.restoreState(pullToRefreshAdapterState);
        }
        if (emptyPlaceholderState != null && emptyPlaceholder != null) {
            emptyPlaceholder.restoreState(emptyPlaceholderState);
        }
        if (deletedPlaceholderState != null && deletedPlaceholder != null) {
            deletedPlaceholder.restoreState(deletedPlaceholderState);
        }
        if (progressState != null) {
            loadMoreFooter.restoreState(progressState);
        }
        if (baseLayoutState != null && innerAdapter != null) {
            innerAdapter.onRestoreState(baseLayoutState);
        }
    }

    @Override
    public int computeTargetPosition(LayoutState canvas, LayoutState canvasOld, int viewType,
                                     boolean swipeDirection) {
        // Delegates to the inner adapter when there is one and falls back to the base behaviour
        // otherwise.
        return innerAdapter != null
                ? innerAdapter.computeTargetPosition(canvas, canvasOld, viewType, swipeDirection)
                : super.computeTargetPosition(canvas, canvasOld, viewType, swipeDirection);
    }

    @Override
    public Bundle getExtraState() {
        final Bundle pullToRefreshAdapterState = pullToRefreshAdapter != null
                ? pullToRefreshAdapter.saveState()
                : null;
        final Bundle emptyPlaceholderState = emptyPlaceholder != null
                ? emptyPlaceholder.saveState()
                : null;
        final Bundle deletedPlaceholderState = deletedPlaceholder != null
                ? deletedPlaceholder.saveState()
                : null;
        // The footer is saved without a null check, because it always exists.
        final Bundle progressState = loadMoreFooter.saveState();
        final Bundle baseLayoutState = innerAdapter != null ? innerAdapter.getExtraState() : null;
        // Returns null only when every part produced no state.
        if (pullToRefreshAdapterState == null && emptyPlaceholderState == null && baseLayoutState == null
                && deletedPlaceholderState == null && progressState == null) {
            return null;
        }
        final Bundle state = new Bundle();
        // Null bundles are stored as they are; onRestoreState skips them.
        state.putBundle(KEY_PULL_TO_REFRESH_STATE, pullToRefreshAdapterState);
        state.putBundle(KEY_PLACEHOLDER_EMPTY_STATE, emptyPlaceholderState);
        state.putBundle(KEY_PLACEHOLDER_DELETED_STATE, deletedPlaceholderState);
        state.putBundle(KEY_PROGRESS_STATE, progressState);
        state.putBundle(KEY_RENDERER_STATE, baseLayoutState);
        return state;
    }

    public void setSource(ItemSource<D, T> source) {
        this.source = source;
    }

    public void setPullToRefresh(boolean enableRefresh, boolean enableDownArrow) {
        // Each call creates a new header, so any state held by the earlier one is not carried
        // over; false removes the header, and placeholders can then replace the content.
        pullToRefreshAdapter = enableRefresh
                ? new PullToRefreshHeader(resources, enableDownArrow)
                : null;
    }

    /**
     * A footer view from R.layout.load_more that carries no item; getItem always returns null.
     */
    public static class LoadMoreFooter extends ViewHolderAdapter<Void, Void> {
        public LoadMoreFooter() {
            super(R.layout.load_more);
        }

        @Override
        public Void getItem(View view) {
            return null;
        }
    }

    /**
     * hasMore selects the deleted placeholder, and convert feeds the inner adapter; the isEmpty,
     * isVisible and isEnabled checks used in bindData come from Displayable.
     */
    public interface ItemSource<D, T> extends Displayable {
        boolean hasMore();

        T convert(D data);
    }

}
