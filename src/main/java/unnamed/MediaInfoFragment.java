/*
 * Base for screens that show one media item's metadata and its location's address. The item is
 * chosen by setItemId or setUri, and each change clears metaData and restarts the metadata loader.
 * That loader reads by uri when no item id is set, and by id otherwise. Results for another id are
 * dropped. Subclasses implement onMetaDataLoaded and onLocationLoaded, and call loadLocation with
 * coordinates to resolve an address.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;

public abstract class MediaInfoFragment extends RoutedFragment {
	/**
	 * Long.MIN_VALUE means no item id is set; the uri path is used only then.
	 */
	public long itemId = Long.MIN_VALUE;
	public Uri uri = null;
	public FileMetadata metaData;
	/**
	 * NaN until metadata for the current item has loaded.
	 */
	public double latitude = Double.NaN;
	public double longitude = Double.NaN;

	public LoaderManager.LoaderCallbacks<FileMetadata> metaDataCallbacks = new LoaderManager.LoaderCallbacks<FileMetadata>() {

		@Override
		public void onLoadFinished(Loader<FileMetadata> loader, FileMetadata data) {

			// Drops a late result for an item that is no longer current.
			if (data.recordId != itemId)
				return;
			metaData = data;
			// Runs before latitude and longitude are updated, so the subclass sees the new
			// metaData while those fields still hold the old values.
			onMetaDataLoaded();
			latitude = data.latitude;
			longitude = data.longitude;
			invalidate();
		}

		@Override
		public Loader<FileMetadata> onCreateLoader(int arg0, Bundle arg1) {

			if (uri != null && itemId == Long.MIN_VALUE)
				return new UriMetadataProvider(requireActivity(), ((MediaViewerActivity) getActivity()).getViewerHelper(), uri);

			MediaViewerActivity activity = (MediaViewerActivity) getActivity();
			// When bit 0x20 of the viewer mode is set, the container id is passed as the album id;
			// otherwise Long.MIN_VALUE is passed.
			long albumId = (activity.getViewerMode() & 0x20) != 0 ? activity.getContainerId() : Long.MIN_VALUE;
			return new SyncMetaDataLoader(getActivity(), itemId, albumId);
		}

		@Override
		public void onLoaderReset(Loader<FileMetadata> loader) {
		}
	};

	public androidx.loader.app.LoaderManager.LoaderCallbacks<ValueHolder> locationCallbacks = new androidx.loader.app.LoaderManager.LoaderCallbacks<ValueHolder>()
	{
		@Override
		public void onLoadFinished(androidx.loader.content.Loader<ValueHolder> loader, ValueHolder data) {
			onLocationLoaded(data);
		}

		@Override
		public androidx.loader.content.Loader<ValueHolder> onCreateLoader(int loaderId, Bundle args) {
			// onActivityCreated starts this loader with null arguments, which gives NaN
			// coordinates.
			if (args != null)
			{
				double latitude = args.getDouble("latitude");
				double longitude = args.getDouble("longitude");
				return new AddressLoader(getActivity(), latitude, longitude);
			}
			return new AddressLoader(getActivity(), Double.NaN, Double.NaN);
		}

		@Override
		public void onLoaderReset(androidx.loader.content.Loader<ValueHolder> loader) {
		}
	};

	public abstract void onLocationLoaded(ValueHolder data);

	public abstract void onMetaDataLoaded();

	/**
	 * restartLoader drops any earlier request, so only the latest coordinates are resolved.
	 */
	public void loadLocation(Bundle arg) {
		getLoaderManager().restartLoader(R.id.loader_meta_data_location, arg, locationCallbacks);
	}

	public void setItemId(long itemId)
	{
		// A restart happens only when the fragment is added; otherwise the initLoader in
		// onActivityCreated picks up the new id later.
		if (this.itemId != itemId)
		{
			this.itemId = itemId;
			metaData = null;
			if (isAdded())
				getLoaderManager().restartLoader(R.id.loader_meta_data, null, metaDataCallbacks);
			invalidate();
		}
	}

	public void setUri(Uri uri)
	{
		// Uris are compared by reference, so an equal but distinct Uri still clears metaData and
		// reloads.
		if (this.uri != uri)
		{
			this.uri = uri;
			metaData = null;
			if (isAdded())
				getLoaderManager().restartLoader(R.id.loader_meta_data, null, metaDataCallbacks);
			invalidate();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(R.id.loader_meta_data_location, null, locationCallbacks);
		getLoaderManager().initLoader(R.id.loader_meta_data, null, metaDataCallbacks);
	}
}
