package unnamed;

import android.os.Bundle;

import java.util.List;

/**
 * Lays out one adapter's items in a single column, top to bottom, each as tall as the size
 * provider measures it, with the provider's margin below it.
 */
public class MeasuredListAdapter<D> extends AnchorScrollHelper<List<D>> {

    /**
     * Measures each item's height and the margin that follows it.
     */
    public interface SizeProvider<D> {
        int getItemHeight(LayoutState state, D data, int position);

        int getItemMargin(LayoutState state, D data, int position);
    }

    public final ViewHolderAdapter<?, D> adapter;
    public SizeProvider<D> sizeProvider;

    public MeasuredListAdapter(ViewHolderAdapter<?, D> adapter) {
        this.adapter = adapter;
    }

    public void setSizeProvider(SizeProvider<D> sizeProvider) {
        this.sizeProvider = sizeProvider;
    }

    @Override
    public void bindData(LayoutState state, List<D> data) {
        if (data == null) {
            return;
        }
        int width = state.config.width;
        int y = 0;
        for (int position = 0; position < data.size(); position++) {
            D item = data.get(position);
            int height = sizeProvider.getItemHeight(state, item, position);
            state.addItem(adapter, item, 0, y, width, y + height, 0);
            y += height + sizeProvider.getItemMargin(state, item, position);
        }
    }

    @Override
    public Bundle getExtraState() {
        return adapter.saveState();
    }

    @Override
    public void onRestoreState(Bundle state) {
        adapter.restoreState(state);
    }
}
