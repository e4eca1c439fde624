/*
 * Shows an MPO 3D photo full screen in an MpoImageView. The image source is either a URI extra,
 * applied on every resume, or a media item id whose details a loader fetches. The details then
 * lead to a local path, a cached file, or a download request. While resumed, the activity listens
 * to the media cache, so a file that arrives later is shown through showCachedImage.
 * finishPendingUpdate swaps the loading indicator for the image once the view's decoder is ready.
 * Decoding and loading errors open one non-cancelable dialog that closes the activity; its showing
 * flag survives recreation.
 */
package com.brirotix.mpo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.brirotix.notification.NotificationActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.logo.MiLogoView;

import java.io.File;

import unnamed.AudioSessionStore;
import unnamed.DownloadEventReporter;
import unnamed.ExceptionCallback;
import unnamed.ItemCallback;
import androidx.loader.content.Loader;
import androidx.loader.app.LoaderManager;
import unnamed.Logger;
import unnamed.MediaCacheStore;
import unnamed.MediaItemDetailLoader;
import unnamed.MediaItemDetails;
import unnamed.Notifier2;
import unnamed.SettingsManager;

/**
 * A {@link NotificationActivity} subclass that used for
 * displaying MPO 3D-photos provided via {@code Intent} that
 * started this activity.
 * <p/>
 * <p>If the intent has any extra with key {@code "EXTRA_MEDIA_ITEM_ID"},
 * this class uses it as a media id to load its data with a loader.
 * If the intent has extra with key {@code "EXTRA_URI"},
 * the MPO file is loaded directly with the created uri.</p>
 */
public class MpoViewerActivity extends NotificationActivity
		implements ItemCallback, MpoImageView.DecoderLoadingListener, ExceptionCallback {

	public MiLogoView loadingIndicator;
	public MpoImageView imageView;
	/**
	 * Keeps repeated errors from stacking dialogs; saved under "errorDialogIsShowed" and checked
	 * again on restore.
	 */
	public boolean errorDialogShowing = false;
	public MediaCacheStore mediaCache;
	public DownloadEventReporter mediaController;
	/**
	 * Stays at Long.MIN_VALUE when the intent has no item id, and then no loader is started.
	 */
	public long mediaItemId = Long.MIN_VALUE;
	public MediaItemDetails loadedItem;
	public Uri originalUri;
	public View frameView;

	public int getLoaderId() {
		return R.id.loader_mpo_data;
	}

	public final void initViews() {
		loadingIndicator = (MiLogoView) findViewById(R.id.loading_indicator);
		imageView = (MpoImageView) findViewById(R.id.tile_image);
		frameView = findViewById(R.id.frame);

		// The screen starts with the indicator shown and the image hidden until
		// finishPendingUpdate sees a ready decoder.
		loadingIndicator.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
		imageView.setOnFinishDecoderLoadingListener(this);
		imageView.setOnImageEventListener(this); // a file that can't be decoded reaches onError

		// Called last because hideSystemUi uses frameView, which is found above.
		hideSystemUi();
	}

	public final LoaderManager.LoaderCallbacks<MediaItemDetails> loaderCallbacks = new LoaderManager.LoaderCallbacks<MediaItemDetails>() {
		@Override
		public Loader<MediaItemDetails>
				onCreateLoader(int id, Bundle args) {
			return new MediaItemDetailLoader(MpoViewerActivity.this, mediaItemId);
		}

		@Override
		public void onLoadFinished(Loader<MediaItemDetails> loader, MediaItemDetails data) {
			// An identity check, so a redelivered result that is the same object is not processed
			// twice.
			if (data != loadedItem) {
				loadedItem = data;
				// Order of sources: local file path first, then the cached file for the item id,
				// otherwise a download request; with no path and no item id nothing is set.
				if (loadedItem.filePath != null) {
					imageView.setMpoUri(Uri.fromFile(new File(loadedItem.filePath)));
				} else if (loadedItem.itemId != Long.MIN_VALUE) {
					File cachedFile = mediaCache.getCachedFile(loadedItem.itemId);
					if (cachedFile != null) {
						imageView.setMpoUri(Uri.fromFile(cachedFile));
					} else {
						// When the downloaded file reaches the cache, onDataReady calls
						// showCachedImage to display it.
						displayItem(data);
					}
				}

			}

			// Runs even when the data was unchanged.
			requestUpdate();
		}

		@Override
		public void onLoaderReset(Loader<MediaItemDetails> loader) {}

	};

	public final void displayItem(MediaItemDetails loadedItem) {
		// The check uses the stored item, while the report uses the item passed in.
		if (this.loadedItem != null && this.loadedItem.filePath == null) {
			mediaController.reportDownload(
					loadedItem.itemId,
					loadedItem.fileSize,
					2,
					0,
					true,
					loadedItem.fileName);
		}
	}

	public void toggleSystemUi() {
		if (isFullscreen()) {
			showSystemUi();
		} else {
			hideSystemUi();
		}
	}

	public final void showSystemUi() {
		frameView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	}

	public final void hideSystemUi() {
		// The LAYOUT flags keep content laid out as if the bars were hidden, so it does not shift
		// when they reappear; IMMERSIVE lets a swipe show the bars again.
		frameView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN |
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mpo_layout);

		mediaCache = AudioSessionStore.getInstance(this);
		mediaController = SettingsManager.getInstance(this);

		Bundle params = getIntent().getExtras();

		if (params != null) {
			// containsKey is checked first, so an absent id leaves the sentinel in place.
			if (params.containsKey("EXTRA_MEDIA_ITEM_ID")) {
				mediaItemId = params.getLong("EXTRA_MEDIA_ITEM_ID");
			}
			if (params.containsKey("EXTRA_URI")) {
				originalUri = Uri.parse(params.getString("EXTRA_URI"));
			}
		}

		Logger.debug("MpoViewerActivity", "onCreate(): mediaItemId = %s; originalUri = %s",
				mediaItemId, originalUri);

		initViews();

		// Without an item id the image comes only from originalUri in onResume.
		if (mediaItemId != Long.MIN_VALUE) {
			getSupportLoaderManager().initLoader(getLoaderId(), null, loaderCallbacks);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Paired with addListener in onResume, so cache callbacks arrive only while the activity
		// is resumed.
		mediaCache.removeListener(this);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		if (savedInstanceState == null) {
			return;
		}

		// Shows the dialog again if it was open before recreation.
		if (savedInstanceState.getBoolean("errorDialogIsShowed")) {
			// Cleared first because showErrorDialog returns early while the flag is set.
			errorDialogShowing = false;
			showErrorDialog();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		mediaCache.addListener(this);

		// setMpoUri ignores a URI equal to the current one, so repeated resumes do not restart
		// decoding.
		if (originalUri != null) {
			imageView.setMpoUri(originalUri);
		} else {
			showCachedImage();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean("errorDialogIsShowed", errorDialogShowing);
	}

	@Override
	public void onDataReady(Notifier2 cache) {
		// Only the cache this activity registered with triggers a refresh.
		if (cache == mediaCache) {
			showCachedImage();
		}
	}

	@Override
	public void onError(Exception error) {
		showErrorDialog();
	}

	@Override
	public void onFailure(Exception error) {
		showErrorDialog();
	}

	@Override
	public void finishPendingUpdate() {
		super.finishPendingUpdate();

		// Both loader results and the decoder-loading callback call requestUpdate, and this method
		// picks which view to show.
		if (imageView.isDecoderReady()) {
			loadingIndicator.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
		} else {
			loadingIndicator.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
		}
	}

	public final void showCachedImage() {
		if (loadedItem != null) {
			File cachedFile = mediaCache.getCachedFile(loadedItem.itemId);
			// With no cached file yet, nothing changes until the cache reports data again.
			if (cachedFile != null) {
				imageView.setMpoUri(Uri.fromFile(cachedFile));
			}
		}
	}

	@Override
	public void onFinishDecoderLoading() {
		requestUpdate();
	}

	public final void showErrorDialog() {
		if (errorDialogShowing) {
			return;
		}
		errorDialogShowing = true;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.mpo_error);
		builder.setNeutralButton(R.string.mpo_error_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onErrorDialogOk(dialog, which);
					}
				});
		// The dialog cannot be cancelled, so its only exit is the button, which finishes the
		// activity; the flag is never cleared, so each instance shows at most one dialog.
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public final void onErrorDialogOk(DialogInterface dialog, int which) {
		finish();
	}

}
