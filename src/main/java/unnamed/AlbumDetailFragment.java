/*
 * Builds this fragment with an album name and an artist name stored in its arguments bundle, then,
 * during onCreate, copies them into the inherited albumId and sourceId fields and looks up the
 * store and helper instances. onCreate activates mComponentManager through
 * FragmentInjector.activate around initialize and super.onCreate, then passes the value that
 * activate returned back to it. The view returned by onCreateView is kept so that findViewById
 * searches it. After the view is created, mComponentManager injects into this fragment, and any
 * onViewChanged call refreshes the content.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class AlbumDetailFragment extends AlbumDetailActivity implements ViewContainer, HasOnViewChangedListeners {
	/**
	 * Set in onCreateView and cleared in onDestroyView; while it is null, findViewById returns
	 * null.
	 */
	public View mContentView;
	public final FragmentInjector mComponentManager = new FragmentInjector();
	public static Builder builder() {
		return new Builder();
	}

	public static class Builder extends ArgsBuilder<Builder, AlbumDetailActivity> {
		/**
		 * The key must match the one that readArguments looks up, or the value is silently
		 * ignored.
		 */
		public Builder setAlbumName(String albumName) {
			this.args.putString("albumName", albumName);
			return this;
		}

		public Builder setArtistName(String artistName) {
			this.args.putString("artistName", artistName);
			return this;
		}

		public AlbumDetailActivity build() {
			AlbumDetailFragment fragment = new AlbumDetailFragment();
			fragment.setArguments(this.args);
			return fragment;
		}
	}

	/**
	 * Called from onCreate before super.onCreate, so the arguments and store fields are already
	 * set when the superclass's creation logic runs.
	 */
	private void initialize(Bundle savedInstanceState) {
		FragmentInjector.registerListener(this);
		readArguments();
		catalog = ArtistStore.getInstance(getActivity());
		queueHelper = SettingsStore.getInstance(getActivity());
		playback = MusicPlayerStore.getInstance(getActivity());
		downloadHelper = MusicRefresher.from(getActivity());
	}

	@Override public void onViewChanged(ViewContainer fragment) {
		refreshContent();
	}

	/** Helper method to set albumId and sourceId from the arguments */
	private void readArguments() {
		Bundle args = getArguments();
		
		// With no bundle, or without a key, albumId and sourceId keep whatever values they held
		// before.
		if (args != null) {
			// Get the album name
			if (args.containsKey("albumName")) {
				albumId = args.getString("albumName");
			}
			// Get the artist name
			if (args.containsKey("artistName")) {
				sourceId = args.getString("artistName");
			}
		}
	}

	@Override public View findViewById(int id) {
		if (mContentView == null) return null;
		return mContentView.findViewById(id);
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		// The returned value is handed back to activate at the end, so mComponentManager is active
		// only for initialize and super.onCreate.
		FragmentInjector lastContextToUse = FragmentInjector.activate(mComponentManager);
		initialize(savedInstanceState);
		super.onCreate(savedInstanceState);
		FragmentInjector.activate(lastContextToUse);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Keeps the superclass's view so that later findViewById calls search inside it.
		return mContentView = super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override public void onDestroyView() {
		// Cleared before the superclass teardown, so lookups made from then on return null instead
		// of touching a dead view.
		mContentView = null;
		super.onDestroyView();
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after super.onViewCreated, when mContentView is already set from onCreateView.
		this.mComponentManager.inject(this);
	}
}
