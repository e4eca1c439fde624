package com.brirotix.sharing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brirotix.StartupActivity;
import com.brirotix.app.App;
import com.brirotix.discover.tagitems.TabletDiscoverTagItemsActivity;
import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.ui.sidebar.SidebarActivity;

import unnamed.LoginSession;
import unnamed.Consumer2;
import unnamed.QueryBuilder;
import unnamed.SidebarTab;
import unnamed.TagTable;
import unnamed.UriRouter;
import unnamed.Utilities;

public final class BriroTixUriActivity extends Activity {

    // Looks the tag up by its name and opens its items, or the default section if it is unknown
    public final void openItemById(final String itemId) {
        // The name is normalized with the contract's helper before matching, and queryLong yields
        // null when no tag row matches, which leads to the fallback below.
        final Long targetItemId = new QueryBuilder(this, ProviderContract.TagsContract.CONTENT_URI)
                .where(TagTable.tagNormalizedName.equal(ProviderContract.TagsContract.normalizeName(itemId)))
                .queryLong(TagTable.tagId);
        if (targetItemId == null) {
            openDefaultSection();
            return;
        }
        // Tablets open the tag's items in their own activity, started in a new task, since this
        // activity finishes right after routing.
        if (Utilities.isTabletContext(this)) {
            startActivity(TabletDiscoverTagItemsActivity.newIntent(
                    this,
                    targetItemId
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            App.navigateWithMessages(this, SectionRoutes.DiscoverRoutes.discoverTagRoute(targetItemId), SidebarActivity.class);
        }
    }

    public final void openUploads() {
        App.sendMessageTo(this, R.id.message_open_uploads, null, SidebarActivity.class);
    }

    public final void openVideos() {
        App.navigateWithMessages(
                this,
                Utilities.isTabletContext(this) ? SectionRoutes.VideosRoutes.videosAltChildRoute() : SectionRoutes.VideosRoutes.videosChildRoute(),
                SidebarActivity.class);
    }

    // Maps brirotix://<authority>/<path> links to their handlers
    public final UriRouter<Consumer2<Uri>> buildRoutes() {
        final UriRouter<Consumer2<Uri>> result;
        result = new UriRouter<>();
        result.addRoute("home", null, this::routeHome);
        result.addRoute("photos", null, this::routePhotos);
        result.addRoute("videos", null, this::routeVideos);
        result.addRoute("tags", null, this::routeTags);
        result.addRoute("tags", "*", this::routeTagSelection);
        result.addRoute("ion", null, this::routeIon);
        result.addRoute("uploads", null, this::routeUploads);
        result.addRoute("login", null, this::routeLogin);
        // Only the "player" path is registered under "music", which is what
        // Links.musicPlayerIntent builds.
        result.addRoute("music", "player", this::routeMusicPlayer);
        result.addRoute("freeStorage", null, this::routeFreeStorage);
        return result;
    }

    public final void routeHome(Uri ignored) {
        openHomeScreen();
    }

    public final void routePhotos(Uri ignored) {
        openPhotoSection();
    }

    public final void routeVideos(Uri ignored) {
        openVideos();
    }

    public final void routeTags(Uri ignored) {
        openDefaultSection();
    }

    public final void routeTagSelection(Uri uri) {
        openItemById(uri.getLastPathSegment());
    }

    /**
     * Uses a fixed tag name and the same lookup as a tags link.
     */
    public final void routeIon(Uri ignored) {
        openItemById("ion");
    }

    public final void routeUploads(Uri ignored) {
        openUploads();
    }

    /**
     * The "login" link signs out: the session re-checks its login state and StartupActivity is
     * started.
     */
    public final void routeLogin(Uri ignored) {
        signOut();
    }

    public final void routeMusicPlayer(Uri ignored) {
        openMusicPlayer();
    }

    public final void routeFreeStorage(Uri ignored) {
        openFreeStorage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent;
        final Uri data;
        intent = getIntent();
        data = intent.getData();
        // Only links with the brirotix scheme are routed. Any other data, or none, falls through to
        // finish() without starting anything.
        if (data != null && "brirotix".equals(data.getScheme())) {
            final UriRouter<Consumer2<Uri>> routes;
            routes = buildRoutes();
            // A null handler means no route matched, and the app is then started from
            // StartupActivity in a new task instead.
            final Consumer2<Uri> handler = routes.resolve(data);
            if (handler != null) {
                handler.accept(data);
            } else {
                final Intent startIntent;
                startIntent = StartupActivity.getStartIntent(this);
                startActivity(startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        // Runs on every path, including after a handler has started another activity, so this
        // activity never stays on screen.
        finish();
    }

    public final void openDefaultSection() {
        // Logged-in users land on the discover tab and others on the guest tab, and the tablet
        // flag is passed into the route.
        App.navigateWithMessages(
                this,
                SectionRoutes.sectionRoute(
                        LoginSession.getInstance(this).isLoggedIn()
                                ? SidebarTab.discover
                                : SidebarTab.guest,
                        Utilities.isTabletContext(this)
                ),
                SidebarActivity.class
        );
    }

    public final void openFreeStorage() {
        // The freeStorage link opens the sidebar at its start route.
        App.navigateWithMessages(this, SectionRoutes.startRoute(), SidebarActivity.class);
    }

    public final void signOut() {
        LoginSession.getInstance(this).checkLoginState();
        startActivity(StartupActivity.getStartIntent(this));
    }

    public final void openHomeScreen() {
        App.navigateWithMessages(
                this,
                Utilities.isTabletContext(this) ? SectionRoutes.HomeRoutes.homeAltChildRoute() : SectionRoutes.HomeRoutes.homeChildRoute(),
                SidebarActivity.class);
    }

    public final void openPhotoSection() {
        App.navigateWithMessages(
                this,
                Utilities.isTabletContext(this) ? SectionRoutes.PhotosRoutes.photosAltChildRoute() : SectionRoutes.PhotosRoutes.photosChildRoute(),
                SidebarActivity.class);
    }

    public final void openMusicPlayer() {
        App.sendMessageTo(this, R.id.message_open_music_player, null, SidebarActivity.class);
    }

    /**
     * Builds the links that onCreate accepts, and each intent names its component, so it goes
     * straight to this activity.
     */
    public static class Links {

        public static Uri.Builder buildUri(final String path) {
            return new Uri.Builder().scheme("brirotix").authority(path);
        }

        public static ComponentName getComponentName() {
            // The explicit component makes these intents reach this activity in the
            // com.brirotix.orbic package only.
            return new ComponentName(
                    /* package */ "com.brirotix.orbic",
                    /* class */ BriroTixUriActivity.class.getName()
            );
        }

        /**
         * ACTION_VIEW carries the URI as the intent data, which onCreate reads with getData().
         */
        public static Intent buildIntent(Uri uri) {
            return new Intent(Intent.ACTION_VIEW, uri)
                    .addCategory(Intent.CATEGORY_DEFAULT)
                    .setComponent(getComponentName());
        }

        public static Intent freeStorageIntent() {
            return buildIntent(buildUri("freeStorage").build());
        }

        public static Intent homeIntent() {
            return buildIntent(buildUri("home").build());
        }

        public static Intent musicPlayerIntent() {
            return buildIntent(buildUri("music").appendPath("player").build());
        }

        public static Intent loginIntent() {
            return buildIntent(buildUri("login").build());
        }

        public static Intent uploadsIntent() {
            return buildIntent(buildUri("uploads").build());
        }

    }
}
