package com.brirotix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brirotix.decoder.DecoderService;
import com.brirotix.facedetector.FaceDetectorService;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import server.BriroTixServer;
import server.ServerData;
import server.ServerState;
import unnamed.AccountType;
import unnamed.AuthApiImpl;
import unnamed.FileIdColumn;
import unnamed.LoginSession;
import unnamed.MediaItemQueries;
import unnamed.Organization;
import unnamed.ServiceLocator;
import unnamed.UploadPreferences;
import unnamed.UploadPrefs;
import unnamed.UserProfile;

/**
 * The job tests' shared set-up: the server replacement (stopped after each test), the phone, accounts, sign-in,
 * photos and the looper's clock.
 */
public abstract class JobTestSupport {
    private static BriroTixServer started;

    /** The new user's sign-up from the start command's first screen to "Connect your accounts". */
    public static final String SIGN_UP_FORM = "tap:Sign up;tap:Continue with e-mail;type:brirotix_sign_up_first_name=Ann;"
            + "type:brirotix_sign_up_last_name=Lee;type:brirotix_sign_up_email_address=ann@brirotix.test;"
            + "type:brirotix_sign_up_password=secret123;tap:brirotix_sign_up_button;wait";

    /** The sign-up to home: Skip on "Connect your accounts", then Skip on the backup tip. */
    public static final String SIGN_UP = SIGN_UP_FORM + ";tap:Skip;tap:Skip";

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new run of the app (the process-wide singletons that keep the session and the endpoint start over) against a new server replacement. */
    public static BriroTixServer startServer() throws Exception {
        LoginSession.instance = null;
        Field locator = ServiceLocator.class.getDeclaredField("instance");
        locator.setAccessible(true);
        locator.set(null, null);
        BriroTixServer server = started = BriroTixServer.start(0, BriroTixServer.DEFAULT_CLIENT_ID);
        app().getSharedPreferences("app", 0).edit().putString("endpointApiUri", server.getUrl())
                .putString("api_client_id", BriroTixServer.DEFAULT_CLIENT_ID).commit();
        return server;
    }

    /**
     * The app's background loopers first finish what this run posted (the start's upgrade and window warm-up), as its
     * process would: else that work runs on into the next case of the class while its app is being created.
     */
    @After
    public void stopServer() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        if (started != null) {
            started.stop();
            started = null;
        }
    }

    /** The start command's steps (AppStart) against that server. */
    public static void runSteps(BriroTixServer server, String steps) throws Exception {
        System.setProperty("server", server.getUrl());
        System.setProperty("steps", steps);
        try {
            new AppStart().run();
        } finally {
            System.clearProperty("server");
            System.clearProperty("steps");
        }
    }

    /**
     * The phone as the app starts on it: Android creates the app's providers (WorkManager starts in one), the
     * device's MediaStore, its shared storage and a battery that is not low.
     */
    public static void phone() throws Exception {
        Application app = app();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
        Robolectric.setupContentProvider(AppStart.DeviceStore.class, "media");
        PhoneKeyStore.install();
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        ShadowEnvironment.setExternalStorageEmulated(Environment.getExternalStorageDirectory(), true);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
    }

    /** Android creates the app's DecoderService and FaceDetectorService (another process on a phone) and binds them as the app binds them. */
    public static void bindServices() {
        Application app = app();
        for (Class<? extends android.app.Service> service : new Class[] {DecoderService.class, FaceDetectorService.class}) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service), new ComponentName(app, service),
                    Robolectric.buildService(service).create().get().onBind(new Intent(app, service)));
        }
    }

    /** An account on the server. */
    public static ServerData.Account account(BriroTixServer server, String email, String password) {
        ServerData.Account account = new ServerData.Account();
        account.id = server.state.nextId++;
        account.email = email;
        account.password = password;
        server.state.accounts.put(account.id, account);
        return account;
    }

    /** Signs in with the log-in form's call, until the sign-in (and its first sync) ends. */
    public static LoginSession signIn(String email, String password) throws Exception {
        LoginSession session = LoginSession.getInstance(app());
        session.loginWithCredentials(email, password);
        await(session::isLoggedIn);
        return session;
    }

    /** Signs up as CloudUploadTask does. */
    public static void signUp(String firstName, String lastName, String email, String password) throws Exception {
        Organization org = Organization.builder().setEmail(email).withPassword(password).build();
        ((AuthApiImpl) ServiceLocator.getAccountService()).createAccount(new UserProfile.Builder().withUser(AccountType.createBrirotix())
                .withTeam(org).withFirstName(firstName).withLastName(lastName).withEmailAddress(email).build(), null, null, null);
    }

    /** Camera upload on, on any network, as the upload settings save it. */
    public static void cameraUploadOn() {
        new UploadPrefs().setUploadPrefsJson(UploadPreferences.DEFAULT.copy().setAutoUploadEnabled(true)
                .setUploadCamera(true).setWifiOnly(false).toJson()).setUploadCamera(true).publishUpdate(app());
    }

    /** A photo of that account's, already on the server (uploaded from another device). */
    public static void serverPhoto(BriroTixServer server, ServerData.Account account, String name, long encodedOn) throws Exception {
        ServerData.Item item = new ServerData.Item();
        item.fileId = server.state.nextId++;
        item.accountId = account.id;
        item.name = name;
        item.mediaType = "photo";
        item.data = name.getBytes("UTF-8");
        item.byteCount = item.data.length;
        item.md5 = ServerState.md5(item.data);
        item.key = name;
        item.encodedOn = encodedOn;
        item.modifiedOn = item.uploadedOn = System.currentTimeMillis();
        server.state.items.put(item.fileId, item);
        server.state.change(item, "added");
    }

    /** A photo of that account's on the server and its row here, in the cloud and wanted there (state 3); the row's id. */
    public static long cloudPhoto(BriroTixServer server, long accountId, String name, long takenOn) {
        ServerData.Item item = new ServerData.Item();
        item.fileId = server.state.nextId++;
        item.accountId = accountId;
        item.name = name;
        item.mediaType = "photo";
        item.encodedOn = item.modifiedOn = item.uploadedOn = takenOn;
        item.data = new byte[] {1, 2, 3};
        server.state.items.put(item.fileId, item);
        ContentValues values = photoRow(name, 0x03, takenOn);
        values.put(FileIdColumn.CLOUD_ID.getName(), item.fileId);
        return insert(values);
    }

    /** A file of the phone's camera folder (DCIM/Camera), its folder made. */
    public static File cameraFile(String name) {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        return file;
    }

    /** The MediaStore row of a JPEG on the device, as the phone's media scanner makes it. */
    public static Uri mediaStoreRow(File file) {
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("mime_type", "image/jpeg");
        return app().getContentResolver().insert(Uri.parse("content://media/external/images/media"), row);
    }

    /** The server's items, each name with its size. */
    public static Map<String, Long> serverFiles(BriroTixServer server) {
        Map<String, Long> files = new TreeMap<>();
        for (ServerData.Item item : server.state.items.values()) {
            files.put(item.name, item.byteCount);
        }
        return files;
    }

    /** A photo's media item row of the signed-in account: its name, state bits and date; callers add their columns. */
    public static ContentValues photoRow(String name, int state, long takenOn) {
        ContentValues values = new ContentValues();
        values.put(FileIdColumn.FILE_NAME.getName(), name);
        values.put(FileIdColumn.MEDIA_TYPE.getName(), 1);
        values.put(FileIdColumn.STATE.getName(), state);
        values.put(FileIdColumn.OWNER_ID.getName(), -1L);
        values.put(FileIdColumn.ENCODED_ON.getName(), takenOn);
        values.put(FileIdColumn.ENCODED_ON.getName(), takenOn);
        return values;
    }

    /** Inserts the media item row; its id. */
    public static long insert(ContentValues row) {
        return Long.parseLong(app().getContentResolver().insert(MediaItemQueries.mediaItemsUri(), row).getLastPathSegment());
    }

    /**
     * Runs the main looper a tenth of a second of its clock at a time, with the background loopers' due work, as a
     * phone runs them, for that many seconds of the clock while the app's requests, loaders and work come back.
     */
    public static void settle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            tenth();
        }
    }

    private static void tenth() throws InterruptedException {
        Thread.sleep(100); // the loaders and syncs run on real background threads
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static void settle() throws InterruptedException {
        settle(2);
    }

    /** Settles until the condition holds, for at most a minute of the clock. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) { // asked once a time: a condition may take what it finds
            assertTrue("timed out", i < 600);
            tenth();
        }
    }

    /** The resumed fragment of that type, in the manager or its children's. */
    public static <T> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return type.cast(fragment);
            }
            T child = fragment(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The first shown view with that text. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A tap on the shown view with that text: its list row, or the clickable view that holds it. */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        assertNotNull(text, view);
        for (; !view.isClickable() || view.getParent() instanceof AdapterView; view = (View) view.getParent()) {
            if (view.getParent() instanceof AdapterView<?> list) {
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    /** The view with that id name, which must be there. */
    public static View view(View root, String name) {
        View view = root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
        assertNotNull("no view " + name, view);
        return view;
    }

    public static String text(View root, String name) {
        return ((TextView) view(root, name)).getText().toString();
    }
}
