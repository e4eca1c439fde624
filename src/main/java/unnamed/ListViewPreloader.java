package unnamed;

import com.brirotix.ui.listview.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads ahead the images of a ListView's items: each computed layout is the window of items, and
 * each item whose middle lies within two viewports of the scroll position is loaded, at the size
 * and from the source that the item's adapter gives.
 */
public final class ListViewPreloader extends ImagePreloader<LayoutEntry> implements ListView.LayoutObserver, ListView.ScrollObserver {
    public final ListView listView;

    public ListViewPreloader(ListView listView) {
        this.listView = listView;
        listView.layoutObservers.addObserver(this);
        listView.scrollObservers.addObserver(this);
    }

    @Override
    public void onLayoutComputed(LayoutState layout) {
        final List<LayoutEntry> entries = new ArrayList<>(layout.items);
        int viewport = layout.config != null ? layout.config.mainSize : 0;
        submitPreloadRequest(new PreloadWindow<>(new PreloadIterator<LayoutEntry>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                return index < entries.size();
            }

            @Override
            public LayoutEntry next() {
                return entries.get(index++);
            }

            @Override
            public int size() {
                return entries.size();
            }

            @Override
            public void reset() {
                index = 0;
            }
        }, 2 * viewport));
        submitScrollIndex(listView.getScrollPosition());
    }

    @Override
    public void onScrollChanged(int scrollPosition, int scrollRange, int scrollDelta, boolean tracking, int lastTarget) {
        submitScrollIndex(scrollPosition);
    }

    @Override
    public void onFlingVelocity(float velocity) {
        // Only where the list stands counts, not how fast it moves.
    }

    /** The middle of the item along the scroll axis. */
    @Override
    public int getItemDistance(int index, LayoutEntry entry) {
        return (entry.start + entry.end) / 2;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Dimensions2 getViewSize(LayoutEntry entry) {
        return entry.adapter.createSize(entry.width(), entry);
    }

    @SuppressWarnings("unchecked")
    @Override
    public MediaSource2 buildRequest(LayoutEntry entry) {
        return entry.adapter.getSpec(entry.data);
    }
}
