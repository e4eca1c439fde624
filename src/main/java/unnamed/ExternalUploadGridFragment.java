/*
 * Shows the items of an UploadSelectionFragment found by tag as a grid of thumbnails. onCreateView
 * inflates the layout and finds the RecyclerView. onActivityCreated then reads the span count,
 * sizes the cells, attaches a ThumbnailItems adapter and starts a loader. The loader gets the
 * adapter and the cell size. If the data fragment or its items are missing, the activity is closed
 * instead.
 */
package unnamed;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;

public class ExternalUploadGridFragment extends RoutedFragment {

	public RecyclerView recyclerView;
	public ThumbnailItems adapter;
	public int spanCount;
	public int itemSize;
	/**
	 * The loader yields Void, so finished data is ignored; results can reach the grid only through
	 * the adapter given to the loader.
	 */
	public final LoaderManager.LoaderCallbacks<Void> loaderCallbacks = new LoaderManager.LoaderCallbacks<Void>() {

		@Override
		public void onLoadFinished(Loader<Void> loader, Void data) {
		}

		@Override
		public final Loader<Void> onCreateLoader(int loaderId, Bundle args) {
			return new ExternalUploadThumbnailLoader(getActivity(), ExternalUploadGridFragment.this.adapter, itemSize);
		}

		@Override
		public void onLoaderReset(Loader<Void> loader) {
		}
	};

	/**
	 * Tablets divide the screen height and other devices the width. For example, a width of 1080
	 * with spanCount 3 gives 360. spanCount must be set and nonzero before this is called.
	 */
	public final int computeColumnWidth()
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return Utilities.isTabletContext(getActivity())?displaymetrics.heightPixels / spanCount : displaymetrics.widthPixels / spanCount;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		final UploadSelectionFragment dataFragment = (UploadSelectionFragment) getActivity().getSupportFragmentManager().findFragmentByTag("ExternalUploadDataFragment");
		if (dataFragment == null || dataFragment.getItems() == null)
		{
			getActivity().finish();
			return;
		}
		// True only off tablets; this picks vertical scrolling, and tablets scroll horizontally.
		final boolean isPortrait = Utilities.isTabletContext(getActivity())? false : true;
		final Bundle args = getArguments();
		spanCount = args.getInt("spans_count");
		// spanCount is read first because computeColumnWidth divides by it.
		itemSize = computeColumnWidth();

		adapter = new ThumbnailItems(this, dataFragment.getItems(), isPortrait);
		final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
		((LinearLayoutManager)layoutManager).setOrientation(isPortrait ? LinearLayoutManager.VERTICAL: LinearLayoutManager.HORIZONTAL);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		recyclerView.invalidate();
		// Started last, since onCreateLoader hands the loader the adapter created just above.
		getLoaderManager().initLoader(R.id.loader_external_upload, null, loaderCallbacks);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		final View v = inflater.inflate(R.layout.external_upload_fragment, container, false);
		// recyclerView stays null if inflation returns null.
		if (v != null) {
			recyclerView = v.findViewById(R.id.external_upload_recycler);
		}
		return v;
	}
}
