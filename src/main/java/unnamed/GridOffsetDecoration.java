package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the same gap, a dimension resource, on every side of each grid item.
 */
public final class GridOffsetDecoration extends RecyclerView.ItemDecoration {
    public final int offset;

    public GridOffsetDecoration(Context context, int offsetResId) {
        this.offset = context.getResources().getDimensionPixelSize(offsetResId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(offset, offset, offset, offset);
    }
}
