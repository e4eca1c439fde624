/*
 * Loads the user's Google Photos albums, with a photo count for each, through the Photos Library
 * client. refreshSession wraps fetchAlbums in a Single. fetchAlbums checks the refresh token,
 * builds client settings with buildSettings, lists the albums and passes the response to
 * parseAlbums, which calls countPhotos once for each album. The OAuth client id and secret are
 * read from resources once and reused by every client. Results or errors reach the caller through
 * the emitter, and each stage logs its elapsed time.
 */
package unnamed;

import android.content.Context;

import com.google.api.gax.core.FixedCredentialsProvider;
import com.google.api.gax.rpc.PermissionDeniedException;
import com.google.auth.oauth2.UserCredentials;
import com.google.gson.JsonSyntaxException;
import com.google.photos.library.v1.PhotosLibraryClient;
import com.google.photos.library.v1.PhotosLibrarySettings;
import com.google.photos.library.v1.internal.InternalPhotosLibraryClient;
import com.google.photos.types.proto.Album;
import com.google.photos.types.proto.MediaItem;
import com.brirotix.orbic.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GooglePhotosSource implements SessionRefresher {
	public final String clientId;
	public final String clientSecret;

	public GooglePhotosSource() {
		Context context = AppContextHolder.get();
		this.clientId = context.getString(R.string.google_server_client_id);
		this.clientSecret = context.getString(R.string.google_server_client_secret);
	}

	@Override
	public boolean isSessionValid() {
		// Reports every session as valid without checking anything.
		return true;
	}

	@Override
	public Single<AlbumResult> refreshSession(String token) {
		// Nothing runs until subscription. The fetch then runs on the computation scheduler, and
		// its result is observed on the main-thread scheduler.
		return Single.<AlbumResult>create(emitter -> fetchAlbums(token, emitter))
				.subscribeOn(SchedulerProvider.getComputationScheduler())
				.observeOn(MainThreadScheduler.get());
	}

	public final int countPhotos (PhotosLibraryClient client, String albumId) {
		int photosCount = 0;
		long startTime = System.currentTimeMillis();
		// iterateAll walks every page of the search, so the time this takes grows with the album's
		// size. Items whose MIME type contains "video" are skipped; for example, two image/jpeg
		// items and one video/mp4 count as 2.
		for (MediaItem mediaItem : client.searchMediaItems(albumId).iterateAll()) {
			if (!mediaItem.getMimeType().contains("video")) {
				++photosCount;
			}
		}
		long endTime = System.currentTimeMillis();
		Logger5.debug(
			"GooglePhotosIntegrationImpl",
			"Counting photos for album %s time: %d", albumId, endTime - startTime
		);
		return photosCount;
	}

	public final PhotosLibrarySettings buildSettings(String token) throws IOException {
		UserCredentials credentials = UserCredentials.newBuilder()
			.setClientId(clientId)
			.setClientSecret(clientSecret)
			.setRefreshToken(token)
			.setHttpTransportFactory(new GoogleTokenServer())
			.build();

		PhotosLibrarySettings settings = PhotosLibrarySettings.newBuilder()
			.setCredentialsProvider(FixedCredentialsProvider.create(credentials))
			.setEndpoint(apiHost())
			.build();

		return settings;
	}

	/** Google's Photos Library host, or the one that the "googlePhotosApiHost" setting (the app's preferences) names. */
	public static String apiHost() {
		String host = AppContextHolder.get().getSharedPreferences("app", 0).getString("googlePhotosApiHost", null);
		// Only an absent key (null) falls back to the default endpoint. A stored empty string is
		// used as the host.
		return host == null ? PhotosLibrarySettings.getDefaultEndpoint() : host;
	}

	public final void fetchAlbums(
			String token,
			SingleObserverCallback emitter
	) throws Exception {
		// A null or empty token fails at once, before any network work.
		if (StringUtils.isEmpty(token)) {
			emitter.onError(new IllegalArgumentException("Cannot init photo library, token is null"));
			return;
		}

		// Get all albums accessible by the user
		long startTime = System.currentTimeMillis();

		PhotosLibrarySettings settings = buildSettings(token);

		// try-with-resources closes the client both after success and after a caught error.
		try (PhotosLibraryClient client = PhotosLibraryClient.initialize(settings)) {
			InternalPhotosLibraryClient.ListAlbumsPagedResponse response = client.listAlbums();
			AlbumResult albums = parseAlbums(client, response);
			emitter.onSuccess(albums);
			long endTime = System.currentTimeMillis();
			Logger5.debug("GooglePhotosIntegrationImpl",
				"Albums loading time: %d", endTime - startTime);
		} catch (IOException | PermissionDeniedException e) {
			// Only IOException and PermissionDeniedException are caught here. They are reported
			// only while the subscriber is still attached.
			if (!emitter.isDisposed()) {
				emitter.onError(e);
			}
		}
	}

	public final AlbumResult parseAlbums(PhotosLibraryClient client, InternalPhotosLibraryClient.ListAlbumsPagedResponse response) {
		List<GooglePhotoAlbum> albums = new ArrayList<>();

		try {
			long startTime = System.currentTimeMillis();
			for (Album album : response.iterateAll()) {
				String itemId = album.getId();
				String title = album.getTitle();
				String coverPhotoBaseUrl = album.getCoverPhotoBaseUrl();
				// This runs one media search per album, on top of the album listing.
				int photosCount = countPhotos(client, itemId);

				albums.add(new GooglePhotoAlbum(itemId, title, photosCount, 0, coverPhotoBaseUrl));
			}
			long endTime = System.currentTimeMillis();
			Logger5.debug("GooglePhotosIntegrationImpl",
				"Albums parsing time: %d", endTime - startTime);
		} catch (JsonSyntaxException | IllegalStateException | NullPointerException e) {
			// A parse, state or null error drops every album gathered so far and yields an empty
			// result rather than an error.
			return AlbumResult.empty();
		}

		return AlbumResult.of(albums);
	}
}
