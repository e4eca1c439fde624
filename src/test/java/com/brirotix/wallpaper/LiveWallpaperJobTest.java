package com.brirotix.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SidebarActivity;
import com.brirotix.util.web.WebPageActivity_;
import com.brirotix.wallpaper.settings.WallpaperSettingsActivity_;

import com.brirotix.JobTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import server.BriroTixServer;
import server.ServerData;
import unnamed.FileIdColumn;
import unnamed.MediaItem2;
import unnamed.MediaItemQueries;
import unnamed.PhotoStacksFragment;
import unnamed.SidebarTab;
import unnamed.WallpaperPreferences;

/**
 * The live wallpaper and web pages job: Ann adds two photos from Photos to the live wallpaper, whose settings then
 * show them checked, offer Preview and keep her interval and double tap; the wallpaper's engine draws one photo, then
 * the other a minute later, and a double tap opens BriroTix. Account's Help and Contact us open their pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperJobTest extends JobTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();
    private BriroTixServer server;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        phone();
        // The phone's live-wallpaper chooser, another package's activity.
        ComponentName chooser = new ComponentName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperChange");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, new IntentFilter(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER));
        bindServices(); // the decoder service draws the thumbnails
        server = startServer();
        ServerData.Account ann = account(server, "ann@brirotix.test", "abc123");
        ann.firstName = "Ann";
        ann.lastName = "Lee";
        signIn("ann@brirotix.test", "abc123");
    }

    @Test
    public void addedPhotosTakeTurnsOnTheWallpaperAndAccountPagesOpen() throws Exception {
        long a = photo("a.jpg", Color.RED, 1749081600000L);
        long b = photo("b.jpg", Color.BLUE, 1748822400000L);

        // No photo is a source yet: the wallpaper settings hide Preview.
        assertEquals(View.GONE, openSettings().get().findViewById(R.id.preview_button).getVisibility());

        // Photos: a long press selects one photo, a tap the other; the selection's menu adds both.
        SidebarActivity sidebar = Robolectric.buildActivity(SidebarActivity.class).setup().get();
        settle();
        sidebar.selectSection(SidebarTab.photos);
        settle();
        PhotoStacksFragment photos = fragment(sidebar.getSupportFragmentManager(), PhotoStacksFragment.class);
        List<MediaItem2> items = photos.getCurrentState().items;
        // The timeline holds the two photos and no ad: the ad network's stand-in never fills the banner's slot.
        assertEquals(2, items.size());
        assertEquals(0, ((ViewGroup) photos.getView().findViewById(R.id.banner_layout)).getChildCount());
        photos.onItemOffsetChanged(items.get(0), 0.5f, 0.5f);
        photos.onItemClicked(items.get(1));
        photos.presenter.showMoreMenu();
        settle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Add to live wallpaper");
        settle();
        assertEquals(2048, state(a) & 2048);
        assertEquals(2048, state(b) & 2048);

        // The settings again: their Photos page shows the two chosen photos with the filled check; a tap unchooses one,
        // whose check turns grey.
        WallpaperSettingsActivity_ settings = openSettings().get();
        View root = settings.getWindow().getDecorView();
        assertEquals("2 photos chosen", text(root, "wallpaper_sources_step_one_description"));
        ViewGroup chosen = settings.findViewById(R.id.wallpaper_sources_individual_list);
        chosen.computeScroll(); // the list binds its rows as it draws
        assertEquals(2, chosen.getChildCount());
        assertEquals(check(R.drawable.i_24_other_check_fill_border), drawnCheck(chosen.getChildAt(0)));
        assertEquals(check(R.drawable.i_24_other_check_fill_border), drawnCheck(chosen.getChildAt(1)));
        view(chosen.getChildAt(0), "thumbnail").performClick();
        settle();
        assertEquals("1 photo chosen", text(root, "wallpaper_sources_step_one_description"));
        assertEquals(check(R.drawable.i_24_other_check_gray), drawnCheck(chosen.getChildAt(0)));
        view(chosen.getChildAt(0), "thumbnail").performClick(); // chosen again
        settle(); // as a user waits between taps: each tap's update runs as work, and two at once may run out of order
        // All chosen, the button reads "Deselect all": a tap unchooses both, a second chooses both again.
        View selectAll = settings.findViewById(R.id.individual_select_all);
        selectAll.performClick();
        settle();
        assertEquals(app.getString(R.string.wallpaper_settings_step_one_disabled), text(root, "wallpaper_sources_step_one_description"));
        selectAll.performClick();
        settle();
        assertEquals("2 photos chosen", text(root, "wallpaper_sources_step_one_description"));
        // The Camera folder's row shows its newest photo, a's red, as its cover; so does Recent's row (after Favorites).
        ViewGroup folders = settings.findViewById(R.id.wallpaper_sources_collections_list);
        ViewGroup others = settings.findViewById(R.id.wallpaper_sources_other_list);
        folders.computeScroll();
        others.computeScroll();
        settle();
        assertEquals(Color.RED, shownColor(drawn(view(folders.getChildAt(0), "thumbnail"))));
        assertEquals(Color.RED, shownColor(drawn(view(others.getChildAt(1), "thumbnail"))));
        // Preview shows and names the app's wallpaper; the interval and double tap are kept.
        View preview = settings.findViewById(R.id.preview_button);
        assertEquals(View.VISIBLE, preview.getVisibility());
        preview.performClick();
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(app, WallpaperService.class), picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        root.findViewById(R.id.wallpaper_settings_time_interval_layout).performClick();
        settle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1 minute");
        root.findViewById(R.id.wallpaper_settings_double_tap_action_layout).performClick();
        settle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Open in BriroTix");
        WallpaperPreferences preferences = new WallpaperPreferences(app);
        assertEquals(60000, preferences.getImageDisplayTime());
        assertEquals(103, preferences.getDoubleTapAction());

        // Set as wallpaper: the engine on a test surface shows one of the photos, a minute later the other.
        WallpaperService service = Robolectric.buildService(WallpaperService.class).create().get();
        WallpaperService.WallpaperEngine engine = (WallpaperService.WallpaperEngine) service.onCreateEngine();
        // What the system's wallpaper manager attaches (a home-screen engine, not a preview).
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", unsafe().allocateInstance(
                Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper")));
        Bitmap screen = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(screen) : null);
        engine.onCreate(surface);
        engine.onSurfaceChanged(surface, 0, 40, 80);
        engine.onVisibilityChanged(true);
        settle();
        WallpaperPreferences shown = new WallpaperPreferences(app);
        long first = shown.getCurrentImageId();
        assertTrue(first == a || first == b);
        assertEquals(first == a ? Color.RED : Color.BLUE, shownColor(screen));
        // A minute passes: on the looper's clock, and on the wall clock that the model reads (which Robolectric leaves running).
        shown.setLastImageChangeTimeMillis(shown.getLastImageChangeTimeMillis() - 60000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        settle();
        assertEquals(first == a ? b : a, shown.getCurrentImageId());
        assertEquals(first == a ? Color.BLUE : Color.RED, shownColor(screen));

        // A double tap opens the shown photo in BriroTix.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what started before
        }
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            engine.onTouchEvent(MotionEvent.obtain(now, now + 60 * i, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 20, 40, 0));
        }
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SidebarActivity.class.getName(), opened.getComponent().getClassName());

        helpAndContactUsOpenTheirPages();
    }

    /** Account: Help shows its page; Contact us carries Ann's names and address, and its sent form closes it with a banner. */
    private void helpAndContactUsOpenTheirPages() throws Exception {
        ActivityController<SidebarActivity> home = Robolectric.buildActivity(SidebarActivity.class).setup();
        settle();
        home.get().selectSection(SidebarTab.account);
        settle();
        View account = home.get().getWindow().getDecorView();

        account.findViewById(R.id.account_help).performClick();
        ActivityController<WebPageActivity_> help = page(home);
        assertEquals("Help", ((TextView) help.get().findViewById(R.id.action_bar_title)).getText().toString());
        assertEquals(app.getString(R.string.account_settings_brirotix_help_url), web(help).getLastLoadedUrl());
        help.get().onBackPressed();
        assertTrue(help.get().isFinishing());
        help.pause().stop().destroy();
        home.restart().resume();

        account.findViewById(R.id.account_contact_us).performClick();
        ActivityController<WebPageActivity_> contact = page(home);
        String url = web(contact).getLastLoadedUrl();
        assertEquals(app.getString(R.string.account_settings_brirotix_contact_us_url) + "?first_name=Ann&last_name=Lee&email=ann%40brirotix.test", url);
        // The form's page comes while the first loads; sending it returns to the support root, which closes the page.
        WebView view = contact.get().findViewById(R.id.web_page_view);
        WebViewClient client = web(contact).getWebViewClient();
        web(contact).pushEntryToHistory(url);
        assertFalse(client.shouldOverrideUrlLoading(view, url + "#form"));
        web(contact).pushEntryToHistory(url + "#form");
        web(contact).performSuccessfulPageLoadClientCallbacks();
        view.loadUrl(url + "#form");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(client.shouldOverrideUrlLoading(view, "https://support.vendor.example/"));
        assertTrue(contact.get().isFinishing());
        contact.pause().stop().destroy();
        home.restart().resume();
        settle();
        assertNotNull(withText(home.get().findViewById(R.id.notification_layout), app.getString(R.string.contact_us_successful_notification_text)));
        // The banner stands on the green that its kind sets (setGreenBackgroundStyle), not on the plain dark one.
        View card = home.get().findViewById(R.id.foreground_notification);
        Bitmap shot = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(shot));
        assertEquals(((android.graphics.drawable.GradientDrawable) app.getDrawable(R.drawable.notification_background_green)).getColor().getDefaultColor(),
                shot.getPixel(card.getWidth() - 2, card.getHeight() / 2));
    }

    /** A photo of that colour in DCIM/Camera, backed up: in the cloud and on the device. */
    private long photo(String name, int color, long takenOn) throws Exception {
        File file = cameraFile(name);
        Bitmap bitmap = Bitmap.createBitmap(900, 1200, Bitmap.Config.ARGB_8888); // the wallpaper takes photos of 800 x 800 or more
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Decoded once here on the main thread: the native graphics' JNI constants are then set up before the
        // app's image threads decode (set up first on one of those, they may abort the JVM).
        android.graphics.ImageDecoder.decodeBitmap(android.graphics.ImageDecoder.createSource(file));
        long localId = Long.parseLong(mediaStoreRow(file).getLastPathSegment());
        ContentValues row = photoRow(name, 0x0F, takenOn);
        row.put(FileIdColumn.LOCAL_ITEM_ID.getName(), localId);
        row.put(FileIdColumn.WIDTH.getName(), 900);
        row.put(FileIdColumn.HEIGHT.getName(), 1200);
        row.put(FileIdColumn.CLOUD_ID.getName(), takenOn / 1000);
        row.put(FileIdColumn.LOCAL_FILE_PATH.getName(), file.getPath());
        return insert(row);
    }

    /** The colour in the middle of the surface: one photo's (as its JPEG keeps it), or what else is there. */
    private static int shownColor(Bitmap screen) {
        int pixel = screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2);
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60 ? Color.RED : Color.blue(pixel) > 200 && Color.red(pixel) < 60 ? Color.BLUE : pixel;
    }

    /** The middle of a check icon, as its image has it. */
    private int check(int icon) {
        return ((android.graphics.drawable.BitmapDrawable) androidx.appcompat.content.res.AppCompatResources.getDrawable(app, icon)).getBitmap().getPixel(12, 12);
    }

    /** What a source row's thumbnail draws in the middle of its check, 4dp in from its top right (CheckMarkRenderer). */
    private static int drawnCheck(View row) {
        View thumbnail = view(row, "thumbnail");
        int inset = Math.round(16 * thumbnail.getResources().getDisplayMetrics().density); // 4dp, half the 24dp icon
        return drawn(thumbnail).getPixel(thumbnail.getWidth() - inset, inset);
    }

    private static Bitmap drawn(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }

    private long state(long id) {
        try (Cursor cursor = app.getContentResolver().query(MediaItemQueries.mediaItemsUri(), new String[]{FileIdColumn.STATE.getName()},
                FileIdColumn.ID.getName() + " = ?", new String[]{String.valueOf(id)}, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getLong(0);
        }
    }

    private ActivityController<WallpaperSettingsActivity_> openSettings() throws Exception {
        unnamed.LiveWallpaperUtils.openWallpaperSettings(app);
        ActivityController<WallpaperSettingsActivity_> settings =
                Robolectric.buildActivity(WallpaperSettingsActivity_.class, shadowOf(app).getNextStartedActivity()).setup();
        settle();
        return settings;
    }

    /** The web page that the account screen started, over it. */
    private ActivityController<WebPageActivity_> page(ActivityController<SidebarActivity> home) throws Exception {
        home.pause().stop();
        ActivityController<WebPageActivity_> page = Robolectric.buildActivity(WebPageActivity_.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        settle();
        return page;
    }

    private static ShadowWebView web(ActivityController<WebPageActivity_> page) {
        return shadowOf((WebView) page.get().findViewById(R.id.web_page_view));
    }

    private static sun.misc.Unsafe unsafe() throws Exception {
        Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        return (sun.misc.Unsafe) field.get(null);
    }
}
