package com.brirotix.ui.sidebar;

import android.os.Bundle;

import com.google.android.gms.maps.model.LatLngBounds;
import com.brirotix.midrive.items.phone.DriveItemsPhoneFragment;
import com.brirotix.orbic.R;

import unnamed.AccountDevicesFragment;
import unnamed.AccountSettingsDetailFragment;
import unnamed.AccountSettingsFragment;
import unnamed.AccountSettingsFragment2;
import unnamed.AccountStorageFragment;
import unnamed.AccountSubscriptionFragment;
import unnamed.AlbumDetailFragment;
import unnamed.AnalyticsConsentFragment;
import unnamed.ArtistFragment;
import unnamed.ArtistListFragment;
import unnamed.AutoUploadSettingsFragment;
import unnamed.BackupSettingsFragment;
import unnamed.CheckSecurityCodeContentFragment;
import unnamed.CollectionAction;
import unnamed.CollectionFragment;
import unnamed.DeleteAccountFragment;
import unnamed.DeviceFolderFragment;
import unnamed.DeviceFolderItemsFragment;
import unnamed.DeviceFolderItemsPhoneFragment;
import unnamed.DeviceFolderSectionFragment;
import unnamed.DiscoverAltFragment;
import unnamed.DiscoverFragment;
import unnamed.DiscoverItemsFragment;
import unnamed.DiscoverMapFragment;
import unnamed.EditProfileFragment;
import unnamed.FavoritesFragment;
import unnamed.FragmentSpec;
import unnamed.HomeFragment;
import unnamed.MediaFavoritesFragment;
import unnamed.MediaListFragment;
import unnamed.MiDriveAlbumFragment;
import unnamed.TagEditFragment;
import unnamed.MiDriveChatFragment;
import unnamed.MiDriveInvitePagerFragment;
import unnamed.MiDriveItemsTabletFragment;
import unnamed.MiDriveListFragment2;
import unnamed.MiDriveListTabletFragment;
import unnamed.MiDriveSuggestionFragment;
import unnamed.MidriveMembersFragment;
import unnamed.PhotoStacksFragment;
import unnamed.PhotoStacksFragment2;
import unnamed.PlaylistDetailFragment;
import unnamed.PlaylistFragment;
import unnamed.ProtectParams;
import unnamed.ProtectedCollectionContentFragment;
import unnamed.ProtectedCollectionFragment;
import unnamed.ReferFriendFragment;
import unnamed.RouteHostFragment;
import unnamed.SecurityCodeSetupFragment;
import unnamed.SecurityFragment;
import unnamed.SecuritySettingsFragment;
import unnamed.SidebarFragment;
import unnamed.SidebarFragment2;
import unnamed.SidebarTab;
import unnamed.SimpleCollectionsFragment;
import unnamed.StartFragment;
import unnamed.TabbedPageFragment;
import unnamed.UpgradePlanLinkFragment;
import unnamed.UploadFragment;
import unnamed.UploadSettingsImportFragment;
import unnamed.VideosAltFragment;

/**
 * Static factories for navigation routes. Every call builds new Bundles and a new FragmentSpec
 * chain, usually starting from a section container that carries the "section" ordinal of a
 * SidebarTab.
 */
public final class SectionRoutes {

    /**
     * @return The start route.
     */
    public static FragmentSpec startRoute() {
        return new FragmentSpec(StartFragment.class);
    }

    /**
     * Returns the child route for {@code section}.
     *
     * @param showChildAlt Whether to show the alternative design of a child page, or not.
     */
    public static FragmentSpec sectionRoute(final SidebarTab section, final boolean showChildAlt) {
        // The uploads and music tabs ignore showChildAlt. Every other tab picks between two child
        // routes.
        switch (section) {
            case home:
                return showChildAlt ? HomeRoutes.homeAltChildRoute() : HomeRoutes.homeChildRoute();
            case account:
                // The default child for account is accountSignOutRoute, which appends
                // AccountSettingsFragment. The alternative is the settings detail route.
                return showChildAlt ? AccountRoutes.accountSettingsRoute() : AccountRoutes.accountSignOutRoute();
            case uploads:
                // Uploads has no section container here. It is the same route that
                // sectionBaseRoute returns.
                return AccountRoutes.accountUploadsRoute();
            case favorites:
                return showChildAlt ? FavoritesRoutes.favoritesAltRoute() : FavoritesRoutes.favoritesRoute();
            case photos:
                return showChildAlt ? PhotosRoutes.photosAltChildRoute() : PhotosRoutes.photosChildRoute();
            case videos:
                return showChildAlt ? VideosRoutes.videosAltChildRoute() : VideosRoutes.videosChildRoute();
            case collections:
                return showChildAlt ? CollectionsRoutes.collectionSimpleRoute() : CollectionsRoutes.collectionListRoute();
            case miDrive:
                return showChildAlt
                        ? MiDriveRoutes.miDriveFocusSectionRoute()
                        : MiDriveRoutes.miDriveSectionRoute();
            case discover:
                return showChildAlt ? DiscoverRoutes.discoverAltRoute() : DiscoverRoutes.discoverRoute();
            case music:
                return MusicRoutes.musicArtistListRoute();
            default:
                // A SidebarTab constant added without a case here or in sectionBaseRoute fails at
                // runtime with this error.
                throw new AssertionError("section=" + section);
        }
    }

    /**
     * Returns the base route for {@code section}.
     */
    public static FragmentSpec sectionBaseRoute(final SidebarTab section) {
        // Returns the container only, with no child appended. Uploads and account are the
        // exceptions: uploads returns a standalone fragment, and account returns
        // AccountSettingsFragment2.
        switch (section) {
            case home:
                return HomeRoutes.homeSectionRoute();
            case account:
                return AccountRoutes.accountSectionRoute();
            case uploads:
                return AccountRoutes.accountUploadsRoute();
            case favorites:
                return FavoritesRoutes.favoritesSectionRoute();
            case photos:
                return PhotosRoutes.photosSectionRoute();
            case videos:
                return VideosRoutes.videosSectionRoute();
            case collections:
                return CollectionsRoutes.collectionSectionRoute();
            case miDrive:
                return MiDriveRoutes.miDriveSectionBase();
            case discover:
                return DiscoverRoutes.discoverSectionRoute();
            case music:
                return MusicRoutes.musicSectionRoute();
            default:
                throw new AssertionError("section=" + section);
        }
    }

    /**
     * Returns the route for {@link UploadFragment}.
     */
    public static FragmentSpec settingsRoute() {
        // This is a standalone route with no section container.
        return new FragmentSpec(UploadFragment.class);
    }

    public static final class FavoritesRoutes {

        /**
         * Returns the favorites route without a focused media item.
         */
        public static FragmentSpec favoritesRoute() {
            // Long.MIN_VALUE is the value these routes use to mean that no item is focused.
            return favoritesFocusRoute(Long.MIN_VALUE);
        }

        /**
         * Returns the section favorites fragment and triggers it to focus on the media item with specified id.
         */
        public static FragmentSpec favoritesFocusRoute(final long mediaItemId) {
            Bundle args = new Bundle();
            // This key is "ARG_FOCUS_MEDIA_ITEM_ID", while the collection, folder and mi drive
            // routes use "FOCUS_MEDIA_ITEM_ID".
            args.putLong("ARG_FOCUS_MEDIA_ITEM_ID", mediaItemId);
            // MediaFavoritesFragment is appended without arguments. The focus id reaches it only
            // through the message payload.
            return favoritesSectionRoute()
                                         .append(new FragmentSpec(MediaFavoritesFragment.class))
                                         .withMessage(R.id.message_focus_media_item, args);
        }

        /**
         * Returns the route for the section container for favorites.
         */
        public static FragmentSpec favoritesSectionRoute() {
            Bundle sectionArgs = new Bundle();
            // The ordinal is stored, not the name. Reordering the SidebarTab constants changes
            // which tab every such value refers to.
            sectionArgs.putInt("section", SidebarTab.favorites.ordinal());
            return new FragmentSpec(RouteHostFragment.class, sectionArgs);
        }

        /**
         * Returns the alternative section favorites route.
         */
        public static FragmentSpec favoritesAltRoute() {
            return favoritesAltFocusRoute(Long.MIN_VALUE);
        }

        /**
         * Returns the alternative section favorites route and triggers it to focus on the media item with
         * specified id.
         */
        public static FragmentSpec favoritesAltFocusRoute(final long mediaItemId) {
            Bundle args = new Bundle();
            args.putLong("ARG_FOCUS_MEDIA_ITEM_ID", mediaItemId);
            // Same message and key as favoritesFocusRoute; only the appended fragment differs.
            return favoritesSectionRoute()
                                         .append(new FragmentSpec(FavoritesFragment.class))
                                         .withMessage(R.id.message_focus_media_item, args);
        }
    }

    public static final class PhotosRoutes {

        public static FragmentSpec photosChildRoute() {
            return photosSectionRoute().append(new FragmentSpec(PhotoStacksFragment.class));
        }

        public static FragmentSpec photosSectionRoute() {
            Bundle sectionArgs = new Bundle();
            sectionArgs.putInt("section", SidebarTab.photos.ordinal());
            return new FragmentSpec(RouteHostFragment.class, sectionArgs);
        }

        public static FragmentSpec photosAltChildRoute() {
            return photosSectionRoute().append(new FragmentSpec(PhotoStacksFragment2.class));
        }
    }

    public static final class CollectionsRoutes {

        /**
         * Returns the route for a collection display.
         */
        public static FragmentSpec collectionRouteById(final long miCollectionId) {
            // Opens the collection's items (CollectionFragment), as collectionFocusRouteById does.
            return collectionFocusRoute(miCollectionId, Long.MIN_VALUE);
        }

        /**
         * Returns the route for a collection display, focusing the media item with the specified id.
         */
        public static FragmentSpec collectionFocusRoute(final long miCollectionId, final long mediaItemId) {
            Bundle arguments = new Bundle();
            arguments.putLong("miCollectionId", miCollectionId);
            arguments.putLong("FOCUS_MEDIA_ITEM_ID", mediaItemId);
            // The same Bundle instance is given both as the fragment arguments and as the message
            // payload.
            return collectionSectionRoute()
                                         .append(new FragmentSpec(CollectionFragment.class, arguments))
                                         .withMessage(R.id.message_focus_media_item, arguments);
        }

        /**
         * Returns the list of collections.
         */
        public static FragmentSpec collectionListRoute() {
            // SidebarFragment is appended without arguments.
            return collectionSectionRoute().append(new FragmentSpec(SidebarFragment.class));
        }

        /**
         * Returns the list of collections, focusing the collection with the specified id.
         */
        public static FragmentSpec collectionFocusIdRoute(final long miCollectionId) {
            final Bundle args = new Bundle();
            args.putLong("FOCUS_MI_COLLECTION_ID", miCollectionId);
            // The focus id travels only in the message, under "FOCUS_MI_COLLECTION_ID".
            return collectionListRoute().withMessage(R.id.message_focus_mi_collection, args);
        }

        public static FragmentSpec collectionMusicRoute() {
            // Two fragments are stacked on the collections container, the security code check
            // first and the protected content second, with no arguments.
            return collectionSectionRoute()
                                         .append(new FragmentSpec(CheckSecurityCodeContentFragment.class))
                                         .append(new FragmentSpec(ProtectedCollectionContentFragment.class));
        }

        /**
         * Returns the route for {@link SecurityCodeSetupFragment} with the given protect parameters.
         */
        public static FragmentSpec collectionProtectRoute(final ProtectParams protectParams) {
            Bundle arguments = new Bundle();
            // putParcelable requires ProtectParams to be Parcelable.
            arguments.putParcelable("protect_params", protectParams);
            return collectionSectionRoute().append(new FragmentSpec(SecurityCodeSetupFragment.class, arguments));
        }

        /**
         * Returns the route for {@link ProtectedCollectionFragment} with the given action.
         */
        public static FragmentSpec collectionActionRoute(final CollectionAction action) {
            Bundle arguments = new Bundle();
            // Only action.getId() is stored, so a null action throws here.
            arguments.putInt("ARG_ACTION", action.getId());
            return collectionSectionRoute().append(new FragmentSpec(ProtectedCollectionFragment.class, arguments));
        }

        /**
         * Returns the section route for collections.
         */
        public static FragmentSpec collectionSectionRoute() {
            Bundle args = new Bundle();
            args.putInt("section", SidebarTab.collections.ordinal());
            return new FragmentSpec(RouteHostFragment.class, args);
        }

        /**
         * Returns the route for a collection display.
         */
        public static FragmentSpec collectionFocusRouteById(final long miCollectionId) {
            // Uses the same argument keys as collectionFocusRoute but appends CollectionFragment.
            return collectionFocusItemRoute(miCollectionId, Long.MIN_VALUE);
        }

        /**
         * Returns the route for a collection display. Focus a specific media item with specified
         * media item id.
         */
        public static FragmentSpec collectionFocusItemRoute(final long miCollectionId, final long mediaItemId) {
            Bundle args = new Bundle();
            args.putLong("miCollectionId", miCollectionId);
            args.putLong("FOCUS_MEDIA_ITEM_ID", mediaItemId);
            return collectionSectionRoute()
                                         .append(new FragmentSpec(CollectionFragment.class, args))
                                         .withMessage(R.id.message_focus_media_item, args);
        }

        /**
         * Returns the alternative list of collections.
         */
        public static FragmentSpec collectionSimpleRoute() {
            // collectionSectionRoute is called again here, so the alternative list gets its own
            // container instance.
            return collectionSectionRoute().append(new FragmentSpec(SimpleCollectionsFragment.class));
        }

        /**
         * Returns the alternative list of collections, focusing the collection with the specified id.
         */
        public static FragmentSpec collectionFocusIdAltRoute(final long miCollectionId) {
            final Bundle args = new Bundle();
            args.putLong("FOCUS_MI_COLLECTION_ID", miCollectionId);
            // Same message and key as collectionFocusIdRoute, applied to the alternative list.
            return collectionSimpleRoute().withMessage(R.id.message_focus_mi_collection, args);
        }
    }

    public static final class DeviceFolderRoutes {

        /**
         * Returns the route for a device folder display.
         */
        public static FragmentSpec folderRoute(final long folderId) {
            return folderFocusRoute(folderId, Long.MIN_VALUE);
        }

        /**
         * Returns the route for a device folder display, focusing the media item with the specified id.
         */
        public static FragmentSpec folderFocusRoute(final long folderId, final long mediaItemId) {
            Bundle arguments = new Bundle();
            arguments.putLong("folderId", folderId);
            arguments.putLong("FOCUS_MEDIA_ITEM_ID", mediaItemId);
            // Device folder routes are not wrapped in a section container. The same Bundle serves
            // as both arguments and message payload.
            return new FragmentSpec(DeviceFolderItemsPhoneFragment.class, arguments)
                                                                                   .withMessage(R.id.message_focus_media_item, arguments);
        }

        public static FragmentSpec folderSectionRoute() {
            // DeviceFolderFragment is created without arguments. Focusing is done only by message.
            return new FragmentSpec(DeviceFolderFragment.class);
        }

        /** Shows all device folders and focuses the folder with the specified id. */
        public static FragmentSpec folderDeviceFocusRoute(final long deviceFolderId) {
            Bundle args = new Bundle();
            args.putLong("focusDeviceFolderId", deviceFolderId);
            // The same key and message are used in deviceFolderFocusRoute, but against
            // DeviceFolderSectionFragment.
            return folderSectionRoute().withMessage(R.id.message_focus_device_folder, args);
        }

        /**
         * Returns the alternative route for a device folder display.
         */
        public static FragmentSpec folderFocusIdRoute(final long folderId) {
            return folderFocusMediaRoute(folderId, Long.MIN_VALUE);
        }

        /**
         * Returns the alternative route for a device folder display, focusing the media item with the specified id.
         */
        public static FragmentSpec folderFocusMediaRoute(final long folderId, final long mediaItemId) {
            Bundle arguments = new Bundle();
            arguments.putLong("folderId", folderId);
            arguments.putLong("FOCUS_MEDIA_ITEM_ID", mediaItemId);
            // This differs from folderFocusRoute only in the fragment class.
            return new FragmentSpec(DeviceFolderItemsFragment.class, arguments)
                                                                               .withMessage(R.id.message_focus_media_item, arguments);
        }

        /**
         * Returns the route for {@link DeviceFolderSectionFragment}.
         */
        public static FragmentSpec deviceFolderSectionRoute() {
            return new FragmentSpec(DeviceFolderSectionFragment.class);
        }

        /**
         * Returns the route for {@link DeviceFolderSectionFragment}, focusing the folder with the given id.
         */
        public static FragmentSpec deviceFolderFocusRoute(final long deviceFolderId) {
            Bundle args = new Bundle();
            args.putLong("focusDeviceFolderId", deviceFolderId);
            return deviceFolderSectionRoute().withMessage(R.id.message_focus_device_folder, args);
        }
    }

    public static final class VideosRoutes {

        public static FragmentSpec videosChildRoute() {
            return videosSectionRoute().append(new FragmentSpec(MediaListFragment.class));
        }

        /**
         * Returns the videos child route with the "surprise me" message attached.
         */
        public static FragmentSpec videosSurpriseRoute() {
            // The message has no payload.
            return videosChildRoute().withMessage(R.id.message_open_surprise_me, null);
        }

        /**
         * Returns the section route for videos.
         */
        public static FragmentSpec videosSectionRoute() {
            Bundle args = new Bundle();
            args.putInt("section", SidebarTab.videos.ordinal());
            return new FragmentSpec(RouteHostFragment.class, args);
        }

        /**
         * Returns the alternative video route.
         */
        public static FragmentSpec videosAltChildRoute() {
            return videosSectionRoute().append(new FragmentSpec(VideosAltFragment.class));
        }
    }

    public static final class MusicRoutes {

        /**
         * Returns the route for an {@link ArtistFragment} for a specific artist.
         */
        public static FragmentSpec musicArtistRoute(final String artistName) {
            // Artist, album and playlist detail routes are standalone, with no music section
            // container. The list routes below do have one.
            Bundle arguments = new Bundle();
            arguments.putString("artistName", artistName);
            // A null artistName is stored as is.
            return new FragmentSpec(ArtistFragment.class, arguments);
        }

        /**
         * Returns the route for an {@link AlbumDetailFragment} for a specific album.
         */
        public static FragmentSpec musicAlbumRoute(final String artistName, final String albumName) {
            Bundle arguments = new Bundle();
            arguments.putString("artistName", artistName);
            arguments.putString("albumName", albumName);
            return new FragmentSpec(AlbumDetailFragment.class, arguments);
        }

        /**
         * Returns the route for an {@link ArtistListFragment}.
         */
        public static FragmentSpec musicArtistListRoute() {
            return musicSectionRoute().append(new FragmentSpec(ArtistListFragment.class));
        }

        /**
         * Returns the route for an {@link ArtistListFragment} which opens a given artist.
         */
        public static FragmentSpec musicArtistFocusRoute(final String artistName) {
            Bundle arguments = new Bundle();
            arguments.putString("artistName", artistName);
            // Opens the list first; the message then carries the artist to open.
            return musicArtistListRoute().withMessage(R.id.message_open_music_artist, arguments);
        }

        /**
         * Returns the route for an {@link ArtistListFragment} which opens a specific album of an artist.
         */
        public static FragmentSpec musicAlbumFocusRoute(final String artistName, final String albumName) {
            Bundle arguments = new Bundle();
            arguments.putString("artistName", artistName);
            arguments.putString("albumName", albumName);
            // The album message needs both the artist and the album name.
            return musicArtistListRoute().withMessage(R.id.message_open_music_album, arguments);
        }

        /**
         * Returns the route for a {@link PlaylistFragment} for the given playlist.
         */
        public static FragmentSpec musicPlaylistRoute(final long playlistId) {
            Bundle arguments = new Bundle();
            arguments.putLong("playlistId", playlistId);
            // A direct route to PlaylistFragment, without the playlist list or the section
            // container.
            return new FragmentSpec(PlaylistFragment.class, arguments);
        }

        /**
         * Returns the route for a {@link PlaylistDetailFragment}.
         */
        public static FragmentSpec musicPlaylistListRoute() {
            return musicSectionRoute().append(new FragmentSpec(PlaylistDetailFragment.class));
        }

        /**
         * Returns the route for a {@link PlaylistDetailFragment} which opens a given playlist.
         */
        public static FragmentSpec musicPlaylistFocusRoute(final long playlistId) {
            Bundle arguments = new Bundle();
            arguments.putLong("playlistId", playlistId);
            // Opens the playlist list with the id carried in the message.
            return musicPlaylistListRoute().withMessage(R.id.message_open_music_playlist, arguments);
        }

        /**
         * Returns the music section's own route, which opening the music player shows in the host.
         */
        public static FragmentSpec musicPlayerRoute() {
            return sectionRoute(SidebarTab.music, false);
        }

        /**
         * Returns the section route for music.
         */
        public static FragmentSpec musicSectionRoute() {
            final Bundle args = new Bundle();
            args.putInt("section", SidebarTab.music.ordinal());
            return new FragmentSpec(RouteHostFragment.class, args);
        }
    }

    public static final class HomeRoutes {

        public static FragmentSpec homeChildRoute() {
            // The default home child is SidebarFragment2. The alternative is HomeFragment.
            return homeSectionRoute().append(new FragmentSpec(SidebarFragment2.class));
        }

        /**
         * Returns the section route for home.
         */
        public static FragmentSpec homeSectionRoute() {
            Bundle args = new Bundle();
            args.putInt("section", SidebarTab.home.ordinal());
            return new FragmentSpec(RouteHostFragment.class, args);
        }

        public static FragmentSpec homeAltChildRoute() {
            return homeSectionRoute().append(new FragmentSpec(HomeFragment.class));
        }
    }

    /**
     * Unlike the other route holders, this class is not final. The appended fragment classes do
     * not follow the method names, so check each class before reusing a route.
     */
    public static class AccountRoutes {

        public static FragmentSpec accountSubscriptionRoute() {
            return accountSectionRoute().append(new FragmentSpec(AccountSubscriptionFragment.class));
        }

        public static FragmentSpec accountPrivacyRoute() {
            return accountSectionRoute().append(new FragmentSpec(AnalyticsConsentFragment.class));
        }

        public static FragmentSpec accountBillingRoute() {
            return accountSectionRoute().append(new FragmentSpec(BackupSettingsFragment.class));
        }

        public static FragmentSpec accountSecurityRoute() {
            return accountSectionRoute().append(new FragmentSpec(SecurityFragment.class));
        }

        public static FragmentSpec accountNotificationsRoute() {
            return accountSectionRoute().append(new FragmentSpec(DeleteAccountFragment.class));
        }

        public static FragmentSpec accountHelpRoute() {
            return accountSectionRoute().append(new FragmentSpec(EditProfileFragment.class));
        }

        public static FragmentSpec accountAboutRoute() {
            return accountSectionRoute().append(new FragmentSpec(UploadSettingsImportFragment.class));
        }

        public static FragmentSpec accountDevicesRoute() {
            return accountSectionRoute().append(new FragmentSpec(AccountDevicesFragment.class));
        }

        public static FragmentSpec accountStorageRoute() {
            return accountSectionRoute().append(new FragmentSpec(AccountStorageFragment.class));
        }

        public static FragmentSpec accountLanguageRoute() {
            return accountSectionRoute().append(new FragmentSpec(ReferFriendFragment.class));
        }

        public static FragmentSpec accountSignOutRoute() {
            return accountSectionRoute().append(new FragmentSpec(AccountSettingsFragment.class));
        }

        public static FragmentSpec accountProfileRoute() {
            return accountSectionRoute().append(new FragmentSpec(SecuritySettingsFragment.class));
        }

        public static FragmentSpec accountSectionRoute() {
            Bundle sectionArgs = new Bundle();
            sectionArgs.putInt("section", SidebarTab.account.ordinal());
            // The account container is AccountSettingsFragment2, not RouteHostFragment, but it is
            // given the same "section" argument.
            return new FragmentSpec(AccountSettingsFragment2.class, sectionArgs);
        }

        public static FragmentSpec accountLinksRoute() {
            return accountSectionRoute().append(new FragmentSpec(UpgradePlanLinkFragment.class));
        }

        public static FragmentSpec accountFeedbackRoute() {
            // AutoUploadSettingsFragment is also what accountUploadsRoute returns, but here it
            // sits inside the account container.
            return accountSectionRoute().append(new FragmentSpec(AutoUploadSettingsFragment.class));
        }

        public static FragmentSpec accountUploadsRoute() {
            // A standalone fragment with no account container. sectionRoute and sectionBaseRoute
            // both use it for uploads.
            return new FragmentSpec(AutoUploadSettingsFragment.class);
        }

        public static FragmentSpec accountSettingsRoute() {
            return accountSectionRoute().append(new FragmentSpec(AccountSettingsDetailFragment.class));
        }

    }

    public static final class DiscoverRoutes {

        public static FragmentSpec discoverRoute() {
            return discoverSectionRoute().append(new FragmentSpec(DiscoverFragment.class));
        }

        /** Shows all items tagged with a given tag. */
        public static FragmentSpec discoverTagRoute(final long tagId) {
            Bundle args = new Bundle();
            args.putLong("tagId", tagId);
            // The tag id is passed as a fragment argument, not as a message.
            return discoverSectionRoute().append(new FragmentSpec(DiscoverItemsFragment.class, args));
        }

        /** Shows the discover map with the given initial bounds. */
        public static FragmentSpec discoverBoundsRoute(final LatLngBounds bounds) {
            Bundle args = new Bundle();
            // LatLngBounds is Parcelable, which is why it can be stored directly.
            args.putParcelable("initialBounds", bounds);
            return discoverSectionRoute().append(new FragmentSpec(DiscoverMapFragment.class, args));
        }

        public static FragmentSpec discoverMapRoute() {
            // The map route appends TabbedPageFragment without arguments. discoverBoundsRoute is
            // the one that opens DiscoverMapFragment with bounds.
            return discoverSectionRoute().append(new FragmentSpec(TabbedPageFragment.class));
        }

        /** Returns the section route for discover. */
        public static FragmentSpec discoverSectionRoute() {
            Bundle sectionArgs = new Bundle();
            sectionArgs.putInt("section", SidebarTab.discover.ordinal());
            return new FragmentSpec(RouteHostFragment.class, sectionArgs);
        }

        public static FragmentSpec discoverAltRoute() {
            return discoverSectionRoute().append(new FragmentSpec(DiscoverAltFragment.class));
        }
    }

    public static final class MiDriveRoutes {

        public static FragmentSpec miDriveFilesRoute(long miDriveId) {
            final Bundle args = new Bundle();
            args.putLong("miDriveId", miDriveId);
            // "Files" appends MiDriveChatFragment with only the drive id.
            return miDriveSectionBase().append(new FragmentSpec(MiDriveChatFragment.class, args));
        }

        public static FragmentSpec miDriveSharedRoute(long miDriveId) {
            final Bundle args = new Bundle();
            args.putLong("miDriveId", miDriveId);
            return miDriveSectionBase().append(new FragmentSpec(MiDriveInvitePagerFragment.class, args));
        }

        /** Shared route with the mi drive flow message attached. */
        public static FragmentSpec miDriveFlowRoute(long miDriveId) {
            // Adds the flow message to the shared route, with no payload.
            return miDriveSharedRoute(miDriveId)
                                                       .withMessage(R.id.message_show_mi_drive_flow, null);
        }

        /** Shows a mi drive without a focused media item. */
        public static FragmentSpec miDriveDefaultRoute(long miDriveId) {
            return miDriveFocusItemRoute(miDriveId, Long.MIN_VALUE);
        }

        /** Shows a mi drive and focuses the media item with the given id. */
        public static FragmentSpec miDriveFocusItemRoute(long miDriveId, long mediaId) {
            final Bundle args = new Bundle();
            args.putLong("miDriveId", miDriveId);
            args.putLong("FOCUS_MEDIA_ITEM_ID", mediaId);
            // The phone variant uses DriveItemsPhoneFragment. miDriveFocusMediaRoute builds the
            // same arguments for MiDriveItemsTabletFragment.
            return miDriveSectionBase().append(new FragmentSpec(DriveItemsPhoneFragment.class, args))
                                                                                               .withMessage(R.id.message_focus_media_item, args);
        }

        /** Shows the mi drive overview. */
        public static FragmentSpec miDriveSectionRoute() {
            return miDriveFocusRoute(Long.MIN_VALUE);
        }

        public static FragmentSpec miDriveFocusRoute(long miDriveId) {
            final Bundle args = new Bundle();
            args.putLong("FOCUS_MI_DRIVE_ID", miDriveId);
            // The list fragment has no arguments. The drive to focus arrives only in the message,
            // so Long.MIN_VALUE means none.
            return miDriveSectionBase().append(new FragmentSpec(MiDriveListFragment2.class))
                                                                                           .withMessage(R.id.message_focus_mi_drive, args);
        }

        public static FragmentSpec miDriveBuilderRoute(Bundle actionBuilder, Bundle initialState) {
            Bundle args = new Bundle();
            args.putBundle("actionBuilder", actionBuilder);
            args.putBundle("initialState", initialState);
            // returnState is always true for this route.
            args.putBoolean("returnState", true);
            return miDriveSectionBase().append(new FragmentSpec(TagEditFragment.class, args));
        }

        public static FragmentSpec miDriveDetailRoute(long miDriveId) {
            Bundle args = new Bundle();
            args.putLong("miDriveId", miDriveId);
            return miDriveSectionBase().append(new FragmentSpec(MidriveMembersFragment.class, args));
        }

        /** Shows a mi drive and opens its mi drive tab. */
        public static FragmentSpec miDriveTabRoute(long miDriveId) {
            // Builds on the phone-variant default route. Chat and members routes build on the
            // tablet variant.
            return miDriveDefaultRoute(miDriveId).withMessage(R.id.message_open_mi_drive_tab, null);
        }

        /** Opens the mi drive tab and then shows the mi drive flow. */
        public static FragmentSpec miDriveFlowTabRoute(long miDriveId) {
            // Adds the flow message to the route that miDriveTabRoute returns.
            return miDriveTabRoute(miDriveId).withMessage(R.id.message_show_mi_drive_flow, null);
        }

        /** Shows settings for a given mi drive. */
        public static FragmentSpec miDriveSettingsRoute(long miDriveId) {
            return miDriveDefaultRoute(miDriveId).withMessage(R.id.message_open_settings_tab, null);
        }

        /** Shows the suggestion with the given {@code suggestionId}. */
        public static FragmentSpec miDriveSuggestionRoute(long suggestionId) {
            Bundle args = new Bundle();
            args.putLong("suggestionIdArg", suggestionId);
            return miDriveSectionBase().append(new FragmentSpec(MiDriveSuggestionFragment.class, args));
        }

    /** Returns the section route for mi drives. */
        public static FragmentSpec miDriveSectionBase() {
            final Bundle args = new Bundle();
            args.putInt("section", SidebarTab.miDrive.ordinal());
            return new FragmentSpec(RouteHostFragment.class, args);
        }

        public static FragmentSpec miDriveAlbumRoute(long miDriveId, final long albumId) {
            // The argument keys come from createArgs and are not written here.
            Bundle args = MiDriveAlbumFragment.createArgs(miDriveId, albumId);
            return miDriveSectionBase().append(new FragmentSpec(MiDriveAlbumFragment.class, args));
        }

        /** Shows a mi drive and opens its chat tab. */
        public static FragmentSpec miDriveChatRoute(long miDriveId) {
            // Uses the tablet-variant default route.
            return miDriveDefaultFocusRoute(miDriveId).withMessage(R.id.message_open_chat_tab, null);
        }

        /** Shows a mi drive without a focused media item. */
        public static FragmentSpec miDriveDefaultFocusRoute(long miDriveId) {
            return miDriveFocusMediaRoute(miDriveId, Long.MIN_VALUE);
        }

        /** Shows a mi drive and focuses the media item with the given id. */
        public static FragmentSpec miDriveFocusMediaRoute(long miDriveId, long mediaId) {
            final Bundle args = new Bundle();
            args.putLong("miDriveId", miDriveId);
            args.putLong("FOCUS_MEDIA_ITEM_ID", mediaId);
            return miDriveSectionBase().append(new FragmentSpec(MiDriveItemsTabletFragment.class, args))
                                                                                                   .withMessage(R.id.message_focus_media_item, args);
        }

        /** Shows the alternative mi drive overview. */
        public static FragmentSpec miDriveFocusSectionRoute() {
            return miDriveFocusDriveRoute(Long.MIN_VALUE);
        }

        /** Shows the alternative mi drive overview, focusing the mi drive with the given id. */
        public static FragmentSpec miDriveFocusDriveRoute(long miDriveId) {
            final Bundle args = new Bundle();
            args.putLong("FOCUS_MI_DRIVE_ID", miDriveId);
            // Same message and key as miDriveFocusRoute, applied to the tablet list fragment.
            return miDriveSectionBase().append(new FragmentSpec(MiDriveListTabletFragment.class))
                                                                                                 .withMessage(R.id.message_focus_mi_drive, args);
        }

        public static FragmentSpec miDriveMembersRoute(long miDriveId) {
            // Uses the tablet-variant default route, like miDriveChatRoute.
            return miDriveDefaultFocusRoute(miDriveId).withMessage(R.id.message_open_members_tab, null);
        }
    }
}
