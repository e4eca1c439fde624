/*
 * Preloads images for the items of a ViewPager, taking the items from an ItemSource. Each data
 * change from the source snapshots its item array and submits it to the base preloader as a window
 * of 20. Each page selection reports its position as the scroll index, and detaching the pager
 * cancels outstanding preloads. Request descriptors and view sizes come from the source, item by
 * item.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class PagedDataAdapter<D extends Object> extends ImagePreloader<D> implements ViewPager.OnPageChangeListener, View.OnAttachStateChangeListener {
	public final ItemSource<D> source;

	public PagedDataAdapter(ViewPager viewPager, ItemSource<D> source) {
		this.source = source;
		viewPager.addOnPageChangeListener(this);
		viewPager.addOnAttachStateChangeListener(this);

		// Subscribe to changed events
		source.registerDataSetObserver(
				new DataSetObserver() {
					@Override
					public void onChanged() {
						// Preload items
						Object[] items = source.getItems();

						// Create an iterator over the items
						ImagePreloader.PreloadIterator<D> iterator =
								new PreloadIterator<D>() {
									int index = 0;

									@Override
									public boolean hasNext() {
										return index < items.length;
									}

									@Override
									public D next() {
										// An unchecked cast: each element of getItems is taken to
										// be a D.
										return (D) items[index++];
									}

									@Override
									public int size() {
										return items.length;
									}

									@Override
									public void reset() {
										this.index = 0;
									}
								};

						// Submit changes
						submitPreloadRequest(
								new PreloadWindow<D>(iterator, 20));
					}
				});
	}

	@Override
	public MediaSource2 buildRequest(D item) {
		return this.source.getItemDescriptor(item);
	}

	@Override
	public Dimensions2 getViewSize(D item) {
		return this.source.getItemLoader(item);
	}

	@Override
	public int getItemDistance(int selectedIndex, D index) {
		// The selected index is returned unchanged, whatever the item.
		return selectedIndex;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		this.submitScrollIndex(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onViewAttachedToWindow(View v) {
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		this.cancelPreloads();
	}
}
