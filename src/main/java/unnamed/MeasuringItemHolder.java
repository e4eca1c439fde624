/*
 * Stacks message items vertically by measuring them one at a time in a single reused view. Each
 * item is bound into that view and measured at the configured width with unconstrained height. Its
 * box is then recorded in the layout state at a running vertical offset.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.brirotix.ui.listview.ListView;

public class MeasuringItemHolder extends SectionRenderer<CollectionState> {
	public final View itemView;
	public final CommentAdapter.CommentHolder holder;
	public final CommentAdapter container;

	public MeasuringItemHolder(CommentAdapter container, ListView listView) {
		this.container = container;

		// The view and holder are created once and reused for every item, so no view is inflated
		// per item.
		itemView = container.createView(LayoutInflater.from(listView.getContext()), listView);
		holder = container.getItem(itemView);
	}

	@Override
	public void bindData(LayoutState layoutState, CollectionState collectionState) {
		int width = layoutState.config.width;

		int offset = 0;
		for (MessageSummary item : collectionState.items) {
			container.bindView(itemView, holder, item);
			container.rebindView(itemView, holder, item);

			itemView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
			    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			int height = itemView.getMeasuredHeight();

			// For example, heights 40 and 60 give vertical spans 0 to 40 and 40 to 100, each from
			// 0 across to the full width.
			layoutState.addItem(container, item, 0, offset, width, offset + height, 0);
			offset += height;
		}
	}
}
