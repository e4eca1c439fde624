/*
 * RecyclerView holder whose item view is a FrameLayout; create builds one that fills its parent
 * and has a fresh view id.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class FrameLayoutViewHolder extends RecyclerView.ViewHolder {

    public FrameLayoutViewHolder(FrameLayout layout) {
        super(layout);
    }

    /**
     * The cast holds because the constructor only accepts a FrameLayout.
     */
    public FrameLayout getLayout() {
        return (FrameLayout) itemView;
    }

    public static FrameLayoutViewHolder create(ViewGroup parent) {
        FrameLayout layout = new FrameLayout(parent.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each created layout gets its own generated id, and saving is turned off so this
        // container keeps no instance state of its own.
        layout.setId(android.view.View.generateViewId());
        layout.setSaveEnabled(false);
        return new FrameLayoutViewHolder(layout);
    }
}
