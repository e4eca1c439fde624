/*
 * Single-selection model over media ids that publishes the selected media item through
 * selectionSubject. select and selectInitialItem read dataSource, so setDataSource must come
 * first. The selected id is kept across recreation under KEY_SELECTED_ITEM_ID through saveState
 * and restoreState. stop completes the subject.
 */
package unnamed;

import android.os.Bundle;

public final class SelectionState2 implements Lifecycle3, SelectionModel<Long> {
	public nk0<MediaItem2> selectionSubject = nk0.l0();
	public ThumbnailInfo dataSource;
	public Long selectedId;

	@Override
	public void start() {
	}

	@Override
	public void stop() {
		this.selectionSubject.onComplete();
	}

	public nk0<MediaItem2> getSelectionSubject() {
		return this.selectionSubject;
	}

	public ThumbnailInfo getDataSource() {
		return this.dataSource;
	}

	public Long getSelectedId() {
		return this.selectedId;
	}

	@Override
	public boolean isSelected(Long item) {
		return ObjectUtils.equalsNullSafe(this.selectedId, item);
	}

	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return;
		}

		if (savedInstanceState.containsKey("KEY_SELECTED_ITEM_ID")) {
			long selectedItemId = savedInstanceState.getLong("KEY_SELECTED_ITEM_ID");

			this.selectedId = selectedItemId;
		}
	}

	public void saveState(Bundle outState) {
		if (this.selectedId != null) {
			outState.putLong("KEY_SELECTED_ITEM_ID", this.selectedId);
		}
	}

	public void setDataSource(ThumbnailInfo dataSource) {
		this.dataSource = dataSource;

		this.selectInitialItem();
	}

	@Override
	public boolean select(Long item) {
		// Selecting the id already held, or null while nothing is selected, returns false and
		// publishes nothing. A null item clears the selection and returns true. An id that is not
		// found is still stored, but nothing is published.
		if (this.isSelected(item)) {
			return false;
		}

		this.selectedId = item;

		if (item != null) {
			MediaItem2 selectedItem = this.dataSource.request.findById(item);

			if (selectedItem != null) {
				this.selectionSubject.onNext(selectedItem);
			}
		}

		return true;
	}

	public final void selectInitialItem() {
		Long selectedId = this.getSelectedId();

		// With no stored id, selection falls to the data source's id if it is set, else to the
		// item at position 0, and select publishes it. A restored id is only published again; for
		// example, after restoreState sets 42, item 42 is emitted if it is found.
		if (selectedId == null) {
			// Try to find an initial item to select
			Long initialId = this.dataSource.id;

			MediaItem2 headerItem =
					(initialId != null)
							? this.dataSource.request.findById(initialId)
							: this.dataSource.request.get(0);

			if (headerItem != null) {
				this.select(headerItem.getMediaId());
			}
		} else {
			// Use the preselected id
			MediaItem2 preselectedItem = this.dataSource.request.findById(selectedId);
			if (preselectedItem != null) {
				this.selectionSubject.onNext(preselectedItem);
			}
		}
	}
}
