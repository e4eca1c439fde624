/*
 * Declares the event constants the app passes around, grouped by feature: album, artist and
 * playlist loading, playback control, shuffle and repeat, account transitions, media cache,
 * sharing, wallpaper sources, imports and progress requests.
 */
package unnamed;

public enum AppEvent {
	/**
	 * Album, artist and playlist groups each pair a Refresh constant with ReceiveRaw and
	 * ReceiveRaw...Failed constants named for its two outcomes.
	 */
	RefreshAlbums,
	ReceiveRawAlbums,
	ReceiveRawAlbumsFailed,
	
	RefreshSingleArtist,
	ReceiveRawSingleArtist,
	ReceiveRawSingleArtistFailed,
	
	RefreshPlaylists,
	/**
	 * LoadMorePlaylists is the only extra request in a loading group, so the playlist group has
	 * four constants where the others have three.
	 */
	LoadMorePlaylists,
	ReceiveRawPlaylists,
	ReceiveRawPlaylistsFailed,
	
	RefreshSinglePlaylist,
	ReceiveRawSinglePlaylist,
	ReceiveRawSinglePlaylistFailed,
	
	/**
	 * Playback commands; artist, album and playlist each have a plain Play constant and a Shuffled
	 * one.
	 */
	NextTrack,
	PausePlayback,
	PlayLastPlaylist,
	PlayArtist,
	PlayArtistShuffled,
	PlayAlbum,
	PlayAlbumShuffled,
	PlayPlaylist,
	PlayPlaylistShuffled,
	RepeatPlaylist,
	PlaybackFinished,
	PreviousTrack,
	ResumePlayback,
	TogglePlayPause,
	SeekCurrentTrack,
	SelectPlaylistItem,
	ReleasePlayer,
	
	ToggleShuffle,
	ChangeRepeatState,
	PlaybackErrorOccurred,
	
	LogOut,
	LogInWithNewAccount,
	LogInWithSameAccount,
	LaunchWithClearState,
	
	/**
	 * MediaCacheDownload is declared after its Finished and Failed neighbours, so ordinal() order
	 * here does not run request then result.
	 */
	MediaCacheDownloadFinished,
	MediaCacheCopyFinished,
	MediaCacheCopyFailed,
	MediaCacheCopiedFileScanned,
	MediaCacheDownload,
	
	ShareItems,
	ShareFinish, 
	ShareNotifyDialogOpened,
	ShareNotifyDialogClosed,
	ShareAbort, 
	
	WallpaperAddDrive, 
	WallpaperAddCollection,
	WallpaperDefaultsLoaded,
	WallpaperAddIndividualMediaItem,
	WallpaperAddIndividualMediaItems,
	WallpaperAddIndividualMediaItemsFinished,	
	WallpaperMiDrivesRefreshed,
	WallpaperMiCollectionsRefreshed,
	WallpaperFavoritesRefreshed,
	WallpaperRecentsRefreshed,
	
	ImportFromFacebook,
	ImportFromFacebookSuccess,
	ImportFromFacebookPermissionError,
	ImportFromFacebookFailed,
	
	RequestProgress,
	RequestProgressSuccess,
	
	/**
	 * From here the constants use upper snake case, and name() and valueOf() use these exact
	 * spellings; note the Dropbox request is IMPORT_DIRS_FROM_DROPBOX, not IMPORT_FROM_DROPBOX.
	 */
	IMPORT_DIRS_FROM_DROPBOX,
	IMPORT_FROM_DROPBOX_SUCCESS,
	IMPORT_FROM_DROPBOX_FAILED,
	IMPORT_FROM_DROPBOX_PERMISSION_ERROR,
	IMPORT_FROM_GOOGLE_PHOTOS,
	IMPORT_FROM_GOOGLE_PHOTOS_SUCCESS,
	IMPORT_FROM_GOOGLE_PHOTOS_FAILED,
	IMPORT_FROM_GOOGLE_PHOTOS_PERMISSION_ERROR;
	
	/**
	 * Hand-kept copy of the declarations in the same order, so a constant added to the enum but
	 * not here is left out, unlike values(); each call builds a new array that callers may change.
	 */
	public static AppEvent[] allValues() {
		return new AppEvent[] { 
				RefreshAlbums,
				ReceiveRawAlbums,
				ReceiveRawAlbumsFailed,
				
				RefreshSingleArtist,
				ReceiveRawSingleArtist,
				ReceiveRawSingleArtistFailed,
				
				RefreshPlaylists,
				LoadMorePlaylists,
				ReceiveRawPlaylists,
				ReceiveRawPlaylistsFailed,
				
				RefreshSinglePlaylist,
				ReceiveRawSinglePlaylist,
				ReceiveRawSinglePlaylistFailed,
				
				NextTrack,
				PausePlayback,
				PlayLastPlaylist,
				PlayArtist,
				PlayArtistShuffled,
				PlayAlbum,
				PlayAlbumShuffled,
				PlayPlaylist,
				PlayPlaylistShuffled,
				RepeatPlaylist,
				PlaybackFinished,
				PreviousTrack,
				ResumePlayback,
				TogglePlayPause,
				SeekCurrentTrack,
				SelectPlaylistItem,
				ReleasePlayer,
				
				ToggleShuffle,
				ChangeRepeatState,
				PlaybackErrorOccurred,
				
				LogOut,
				LogInWithNewAccount,
				LogInWithSameAccount,
				LaunchWithClearState,
				
				MediaCacheDownloadFinished,
				MediaCacheCopyFinished,
				MediaCacheCopyFailed,
				MediaCacheCopiedFileScanned,
				MediaCacheDownload,

				ShareItems,
				ShareFinish, 
				ShareNotifyDialogOpened,
				ShareNotifyDialogClosed,
				ShareAbort, 
				
				WallpaperAddDrive, 
				WallpaperAddCollection,
				WallpaperDefaultsLoaded,
				WallpaperAddIndividualMediaItem,
				WallpaperAddIndividualMediaItems,
				WallpaperAddIndividualMediaItemsFinished,
				WallpaperMiDrivesRefreshed,
				WallpaperMiCollectionsRefreshed,
				WallpaperFavoritesRefreshed,
				WallpaperRecentsRefreshed,
				
				ImportFromFacebook,
				ImportFromFacebookSuccess,
				ImportFromFacebookPermissionError,
				ImportFromFacebookFailed,
				
				RequestProgress,
				RequestProgressSuccess,
				
				IMPORT_DIRS_FROM_DROPBOX,
				IMPORT_FROM_DROPBOX_SUCCESS,
				IMPORT_FROM_DROPBOX_FAILED,
				IMPORT_FROM_DROPBOX_PERMISSION_ERROR,
				IMPORT_FROM_GOOGLE_PHOTOS,
				IMPORT_FROM_GOOGLE_PHOTOS_SUCCESS,
				IMPORT_FROM_GOOGLE_PHOTOS_FAILED,
				IMPORT_FROM_GOOGLE_PHOTOS_PERMISSION_ERROR
			};
	}
}
