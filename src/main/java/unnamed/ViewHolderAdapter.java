/*
 * Base adapter for ListView rows; each row's ListItemHolder layout params carry an item of type H
 * and data of type D. Each lookup first runs resolveInfo, which climbs from any view to the
 * ListView's direct child and stores the row, the list and the params in the shared rootInfo. It
 * throws if the row belongs to another adapter. Attach and detach flip the row's deleted flag and
 * make the list recycle and redraw; the other hooks default to no-ops or pass-through values for
 * subclasses to override.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;

import com.brirotix.ui.listview.ListView;

public class ViewHolderAdapter<H, D> {
    /**
     * Every lookup reuses this object and each resolveInfo call overwrites it, so its fields
     * describe only the most recently resolved view.
     */
    public final ViewInfo rootInfo = new ViewInfo();
    public final int layoutResId;

    public ViewHolderAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public void onViewAttached(View view) {
        resolveInfo(view, rootInfo);
        ListItemHolder lp = rootInfo.info;
        // The list is marked for recycling and redrawn only when the flag actually changes, so
        // repeated attach calls do no extra work.
        if (!lp.deleted) {
            lp.deleted = true;
            ListView listView = rootInfo.listView;
            listView.needsRecycle = true;
            listView.invalidate();
        }
    }

    public H getItem(View view) {
        return null;
    }

    public void bindView(View view, H h, D d) {
    }

    public boolean hasData(D d) {
        return d != null;
    }

    public D getData(View view) {
        resolveInfo(view, rootInfo);
        // Unchecked cast: the data stored in the params is assumed to be a D.
        return (D) rootInfo.info.getData();
    }

    public void forEachData(View view, BiConsumer2<View, D> consumer) {
        D data = getData(view);
        // Null data skips the consumer, so callbacks never receive a missing value.
        if (data != null) {
            consumer.accept(view, data);
        }
    }

    public void consumeData(View view, Consumer2<D> dConsumer) {
        D data = getData(view);
        if (data != null) {
            dConsumer.accept(data);
        }
    }

    public H getValue(View view) {
        resolveInfo(view, rootInfo);
        return (H) rootInfo.info.item;
    }

    public ListItemHolder getInfo(View view) {
        resolveInfo(view, rootInfo);
        return rootInfo.info;
    }

    public ListView getListView(View view) {
        resolveInfo(view, rootInfo);
        return rootInfo.listView;
    }

    public MediaSource2 getSpec(D value) {
        return null;
    }

    public Dimensions2 createSize(float width, LayoutEntry layout) {
        // The width argument is ignored; the size comes straight from the layout entry.
        return new Dimensions2(layout.width(), layout.height());
    }

    public long getStableId(D data) {
        // Long.MIN_VALUE is the default for subclasses that do not supply stable ids.
        return Long.MIN_VALUE;
    }

    public View createView(LayoutInflater inflater, ListView container) {
        // With attachToRoot false, the inflated row takes its layout params from container but is
        // not added to it.
        return inflater.inflate(this.layoutResId, container, false);
    }

    public final void resolveInfo(View view, ViewInfo holder) {
        ViewParent parent = view.getParent();
        // Climbs until the parent is a ListView or null. For a view inside a FrameLayout that is a
        // child of the ListView, the FrameLayout becomes holder.view. With no ListView ancestor,
        // listView ends up null and view is the topmost view.
        if (parent != null && !(parent instanceof ListView)) {
            View parentView = view;
            do {
                parentView = (View)parent;
                parent = parent.getParent();
            } while (parent != null && !(parent instanceof ListView));
            holder.listView = (ListView)parent;
            holder.view = parentView;
        } else {
            holder.listView = (ListView)parent;
            holder.view = view;
        }
        // The row's layout params must be a ListItemHolder, or this cast throws
        // ClassCastException.
        holder.info = (ListItemHolder)holder.view.getLayoutParams();
        if (holder.info.adapter != this) {
            throw new IllegalStateException("view doesn't belong to this adapter");
        }
    }

    public void onViewDetached(View view) {
        resolveInfo(view, this.rootInfo);
        ViewInfo holder = this.rootInfo;
        ListItemHolder lp = holder.info;
        // Mirrors onViewAttached: it acts only when the flag is set, clearing it and asking the
        // list to recycle and redraw.
        if (lp.deleted) {
            lp.deleted = false;
            ListView listView = holder.listView;
            listView.needsRecycle = true;
            listView.invalidate();
        }
    }

    public void onRecycle(View view, H h, D d) {
    }

    public void restoreState(Bundle extras) {
    }

    public void onItemSelected(View view, H h, D d) {
    }

    public Bundle saveState() {
        return null;
    }

    public void onScrolled(View view, H h, D d, ListView listView) {
    }

    public float onScrollAdjust(View view, H h, D d, ListView listView, float scrollerScroll) {
        return scrollerScroll;
    }

    public float onSwipeAdjust(View view, H h, D d, ListView listView, float swipeProgress) {
        return swipeProgress;
    }

    public void rebindView(View child, H h, D d) {
    }

    public static class ViewInfo {
        public ListItemHolder info;
        public ListView listView;
        public View view;
    }
}
