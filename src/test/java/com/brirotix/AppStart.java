package com.brirotix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.BriroTixServer;

/**
 * The start command (README, "Start"): the host's part of running the app under Robolectric as a phone would. The
 * manifest's application and launcher start the app, every activity and service that it starts is started in turn,
 * its permission requests are answered, and each step of -Dsteps prints the resumed screen and writes its PNG under
 * target/start/. Not a test: surefire's default includes don't match its name, so only -Dtest=AppStart runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp", shadows = {AppStart.PhoneGeocoder.class, AppStart.PhonePackageManager.class, PlayServicesMaps.Availability.class}) // a phone's screen (Robolectric's default is 320x470)
public class AppStart {
    /** The app's own services that it binds; Android creates and binds them on its bindService. */
    private static final String[] BOUND_SERVICES = {"com.brirotix.decoder.DecoderService", "com.brirotix.facedetector.FaceDetectorService",
            "com.brirotix.uploads.UploadNotificationService"};
    private static final Map<String, String> ACTIONS = Map.of("boot", Intent.ACTION_BOOT_COMPLETED, "locale", Intent.ACTION_LOCALE_CHANGED,
            "referrer", "com.android.vending.INSTALL_REFERRER", "picture", "android.hardware.action.NEW_PICTURE");
    /** A phone's frame: the display draws one a vsync, as the main looper's clock passes. */
    private static final Duration FRAME = Duration.ofMillis(16);

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<Activity, Activity> callers = new HashMap<>();
    private final Map<Activity, Intent> startIntents = new HashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Set<Activity> resumed = new HashSet<>();
    private final Set<String> refused = new HashSet<>();
    private ShadowActivity.PermissionsRequest answered;
    private Uri lastMedia;
    private final Set<String> videosNotImported = new HashSet<>(); // videos whose app item has no decoders yet
    private final Set<Long> videos = new HashSet<>(); // MediaStore videos whose decoders are registered
    private int shots;
    private int startIds;
    private boolean launched;

    @Test
    public void run() throws Exception {
        ShadowChoreographer.setPaused(true); // frames come as the clock passes (settle), not all at once in each idle
        // The app's backend is the server replacement (stubs/server) on a free localhost port; the app's own endpoint
        // and client id settings point the app at it.
        // -Dserver=<its URL> points the app at a server started by the README's command instead (e.g. a second run).
        server = System.getProperty("server") == null ? BriroTixServer.start(0, BriroTixServer.DEFAULT_CLIENT_ID) : null;
        serverUrl = server != null ? server.getUrl() : System.getProperty("server");
        app.getSharedPreferences("app", 0).edit().putString("endpointApiUri", serverUrl)
                .putString("api_client_id", BriroTixServer.DEFAULT_CLIENT_ID).commit();
        System.out.println("-- server: " + serverUrl);
        // The Dropbox SDK's calls go to the server's Dropbox stand-in (stubs/server/DropboxRoutes) through the app's
        // "dropboxApiHost" setting; as the SDK builds https URLs with no port, https://localhost ones open as http to the server.
        app.getSharedPreferences("app", 0).edit().putString("dropboxApiHost", "localhost").commit();
        System.setProperty("dropboxStandIn", serverUrl);
        plainHttpsToStandIn();
        // The Photos library client's calls go to the server's Google Photos stand-in (stubs/server/GooglePhotosRoutes),
        // served in this process under the server's address, through the app's "googlePhotosApiHost" setting.
        app.getSharedPreferences("app", 0).edit().putString("googlePhotosApiHost", java.net.URI.create(serverUrl).getAuthority()).commit();
        grpcToStandIn();
        PlayServicesMaps.install(); // the phone's Play services draw the app's maps (a stand-in)
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            if (exists(provider.name)) { // Android creates the app's providers as it starts; Robolectric when they are first used
                app.getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
        }
        // A phone's shared storage is mounted (and emulated, its internal storage) and its battery reports its state (a sticky broadcast).
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageEmulated(Environment.getExternalStorageDirectory(), true);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(android.os.BatteryManager.EXTRA_LEVEL, 100)
                .putExtra(android.os.BatteryManager.EXTRA_SCALE, 100).putExtra(android.os.BatteryManager.EXTRA_PLUGGED, android.os.BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(android.os.BatteryManager.EXTRA_STATUS, android.os.BatteryManager.BATTERY_STATUS_CHARGING));
        // The phone is on Wi-Fi, as a phone at home is (a backup set to Wi-Fi only waits for it).
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // The phone's GPU runs OpenGL ES 2.0 (the photo editor's GPUImage asks).
        android.content.pm.ConfigurationInfo gl = new android.content.pm.ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf(app.getSystemService(android.app.ActivityManager.class)).setDeviceConfigurationInfo(gl);
        Robolectric.setupContentProvider(DeviceStore.class, "media");
        Robolectric.setupContentProvider(DeviceStore.class, "com.android.contacts");
        PhoneKeyStore.install(); // the phone's key store (AndroidKeyStore), which its system provides
        // The phone's live-wallpaper chooser (another package's activity for ACTION_CHANGE_LIVE_WALLPAPER).
        ComponentName chooser = new ComponentName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperChange");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, new android.content.IntentFilter(android.app.WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER));
        // Another app on the phone that takes shared photos (ACTION_SEND), as the share dialog lists them.
        ComponentName messenger = new ComponentName("com.example.messenger", "com.example.messenger.ShareActivity");
        android.content.pm.ActivityInfo messengerInfo = new android.content.pm.ActivityInfo();
        messengerInfo.packageName = messenger.getPackageName();
        messengerInfo.name = messenger.getClassName();
        messengerInfo.exported = true;
        messengerInfo.nonLocalizedLabel = "Messenger";
        messengerInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        messengerInfo.applicationInfo.packageName = messenger.getPackageName();
        shadowOf(app.getPackageManager()).addOrUpdateActivity(messengerInfo);
        android.content.IntentFilter send = new android.content.IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try { send.addDataType("image/*"); } catch (android.content.IntentFilter.MalformedMimeTypeException e) { throw new IllegalStateException(e); }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(messenger, send);
        // Another app that takes a photo to use (ACTION_ATTACH_DATA: a contact's photo), as the viewer's Set as lists them.
        ComponentName contacts = new ComponentName("com.example.contacts", "com.example.contacts.AttachPhotoActivity");
        android.content.pm.ActivityInfo contactsInfo = new android.content.pm.ActivityInfo();
        contactsInfo.packageName = contacts.getPackageName();
        contactsInfo.name = contacts.getClassName();
        contactsInfo.exported = true;
        contactsInfo.nonLocalizedLabel = "Contact photo";
        contactsInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        contactsInfo.applicationInfo.packageName = contacts.getPackageName();
        shadowOf(app.getPackageManager()).addOrUpdateActivity(contactsInfo);
        android.content.IntentFilter attach = new android.content.IntentFilter(Intent.ACTION_ATTACH_DATA);
        attach.addCategory(Intent.CATEGORY_DEFAULT);
        try { attach.addDataType("image/*"); } catch (android.content.IntentFilter.MalformedMimeTypeException e) { throw new IllegalStateException(e); }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(contacts, attach);
        // The phone's camera and gallery (other packages' activities): photoApp answers their photo and crop intents.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true); // the phone has a camera
        for (String[] other : new String[][] {{"com.android.camera.Camera", android.provider.MediaStore.ACTION_IMAGE_CAPTURE, null},
                {"com.android.camera.Camera", android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, null},
                {"com.android.gallery3d.CropActivity", "com.android.camera.action.CROP", "image/*"}}) {
            ComponentName component = new ComponentName(other[0].substring(0, other[0].lastIndexOf('.')), other[0]);
            android.content.IntentFilter filter = new android.content.IntentFilter(other[1]);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            if (other[2] != null) {
                filter.addDataType(other[2]);
            }
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
        mediaPlayer(app);
        for (String name : BOUND_SERVICES) {
            ComponentName component = new ComponentName(app, name);
            if (app.getPackageManager().resolveService(new Intent().setComponent(component), 0) != null && exists(name)) {
                // per intent: the plain setter is one default binder for every bindService
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(component), component,
                        service(component).get().onBind(new Intent().setComponent(component)));
            }
        }
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.isBlank()) {
                step(step.trim());
                settle();
                importedVideos();
                report(step.trim());
            }
        }
        if (!launched) {
            launch();
        }
        if (server != null) {
            server.stop();
        }
    }

    private BriroTixServer server;
    private String serverUrl;

    /** The code of the server's last text message to that number, as the phone receives it (GET sms/{number}: the server may run in another process). */
    private String textedCode(String number) throws Exception {
        try (java.io.InputStream in = new java.net.URL(serverUrl + "/sms/" + java.net.URLEncoder.encode(number, "UTF-8")).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private void step(String step) throws Exception {
        String verb = step.split(":", 2)[0];
        String arg = step.substring(verb.length()).replaceFirst("^:", "");
        switch (verb) {
            case "start" -> start(intent(arg, true), null);
            case "intent" -> start(intent(arg, false), null);
            case "tap" -> tap(shown(arg));
            case "longtap" -> longTap(shown(arg)); // a long press on that view
            case "type" -> ((TextView) shown(arg.split("=", 2)[0])).setText(arg.split("=", 2)[1]);
            case "enter" -> ((TextView) shown(arg)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE); // the keyboard's action key
            case "sms", "keys" -> { // keys: text typed a key at a time (a code field takes a digit a key)
                TextView view = (TextView) shown(arg.split("=", 2)[0]);
                String number = arg.split("=", 2)[1];
                for (char key : (verb.equals("keys") ? number : textedCode(number)).toCharArray()) {
                    view.getEditableText().append(key); // a key at a time, as a keyboard types
                }
            }
            case "back" -> back();
            case "swipe" -> { // a finger drags that pager a page to the left, or across another view (below)
                if (!(shown(arg.split(",")[0]) instanceof androidx.viewpager.widget.ViewPager pager)) {
                    drag(shown(arg.split(",")[0]), arg.split(","));
                    break;
                }
                pager.beginFakeDrag();
                for (int i = 0; i < 10; i++) {
                    pager.fakeDragBy(-pager.getWidth() / 10f);
                }
                pager.endFakeDrag();
            }
            case "pull", "scroll" -> pull(shown(arg), verb.equals("pull") ? 1 : -1); // scroll: the finger drags the list up
            case "drag" -> press(shown(arg.substring(0, arg.indexOf(','))), arg.substring(arg.indexOf(',') + 1).split(","));
            case "wait" -> {
                if (!launched) {
                    launch();
                }
                for (int i = 0; i < 30; i++) { // three seconds, of the main looper's clock and of background threads
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
            }
            case "refuse" -> refused.add(arg);
            case "broadcast" -> broadcast(intent(arg, false));
            case "media" -> { // <folder>/<file>, when that is no file here: the phone's folder ends at the first / that an existing file follows
                int at = -1;
                while (!new File(arg.substring(at + 1)).isFile() && arg.indexOf('/', at + 1) >= 0) {
                    at = arg.indexOf('/', at + 1);
                }
                media(at < 0 ? Environment.DIRECTORY_DCIM + "/Camera" : arg.substring(0, at), new File(arg.substring(at + 1)));
            }
            case "contact" -> contact(arg.split(",")[0], arg.split(",")[1]);
            case "push" -> push(arg);
            case "token" -> messaging().onNewToken(arg);
            case "notification" -> notification(arg);
            case "dropbox" -> { // the Dropbox sign-in (a stand-in) links the account whose files are that folder's; AuthActivity hands back its token
                server.state.dropbox.link("dropbox-" + Integer.toHexString(arg.hashCode()), new File(arg));
                com.dropbox.core.android.AuthActivity.result = new Intent().putExtra("ACCESS_TOKEN", "oauth2:")
                        .putExtra("ACCESS_SECRET", "dropbox-" + Integer.toHexString(arg.hashCode())).putExtra("UID", "1");
            }
            case "googlephotos" -> // e-mail=folder: the Google account of that e-mail (a stand-in) holds the folder's subfolders as albums
                    server.state.googlePhotos.link(arg.split("=", 2)[0], new File(arg.split("=", 2)[1]));
            case "web" -> web(arg);
            case "prefs" -> prefs(arg);
            case "sql" -> sql(arg.split("=", 2)[0], arg.split("=", 2)[1]);
            case "file" -> { // folder=file: a file that an older version left in that public folder; folder alone lists it
                File folder = Environment.getExternalStoragePublicDirectory(arg.split("=", 2)[0]);
                if (!arg.contains("=")) {
                    System.out.println("-- " + folder + ": " + java.util.Arrays.toString(folder.list()));
                } else {
                    folder.mkdirs();
                    Files.copy(new File(arg.split("=", 2)[1]).toPath(), new File(folder, new File(arg.split("=", 2)[1]).getName()).toPath(),
                            java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
            case "restart" -> { // the app's process starts again over its stored data, as after an update
                while (!stack.isEmpty()) {
                    close(stack.pop());
                }
                unnamed.StartupHelper.init(app); // what the application's onCreate runs on the stored data
                launched = false;
            }
            case "camera" -> cameraPhoto = new File(arg); // the photo that the phone's camera takes when an app next asks it
            case "network" -> network(arg);
            case "geocoder" -> PhoneGeocoder.PLACES.put(arg.split("=", 2)[0], arg.split("=", 2)[1]);
            case "device" -> { // the phone's system properties, e.g. a MediaTek phone's slow motion: ro.mtk_slow_motion_support=1
                for (String pair : arg.split(",")) {
                    org.robolectric.shadows.ShadowSystemProperties.override(pair.split("=", 2)[0], pair.split("=", 2)[1]);
                }
            }
            default -> throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /** name/key=value sets that value (an int when it is a number) in the app's preferences "name"; name alone prints them. */
    private void prefs(String arg) {
        android.content.SharedPreferences prefs = app.getSharedPreferences(arg.split("/", 2)[0], 0);
        if (!arg.contains("/")) {
            System.out.println("-- prefs " + arg + ": " + new java.util.TreeMap<>(prefs.getAll()));
        } else if (arg.split("=", 2)[1].matches("-?\\d+")) {
            prefs.edit().putInt(arg.split("[/=]", 3)[1], Integer.parseInt(arg.split("=", 2)[1])).commit();
        } else {
            prefs.edit().putString(arg.split("[/=]", 3)[1], arg.split("=", 2)[1]).commit();
        }
    }

    /** Runs a statement on one of the app's databases (e.g. app.db, user-1.db); a query's rows are printed. */
    private void sql(String database, String statement) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(database).getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            if (!statement.trim().toLowerCase().startsWith("select")) {
                db.execSQL(statement);
                return;
            }
            Cursor rows = db.rawQuery(statement, null);
            while (rows.moveToNext()) {
                StringBuilder row = new StringBuilder("-- " + database + ":");
                for (int i = 0; i < rows.getColumnCount(); i++) {
                    row.append(' ').append(rows.getColumnName(i)).append('=').append(rows.getString(i));
                }
                System.out.println(row);
            }
            rows.close();
        }
    }

    /** This process's https URLs for localhost open as plain http to the server's port; others keep the JDK's https handler. */
    private static void plainHttpsToStandIn() throws java.io.IOException {
        java.net.URL https = new java.net.URL("https://localhost/");
        try {
            java.net.URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new java.net.URLStreamHandler() {
                @Override
                protected URLConnection openConnection(java.net.URL url) throws java.io.IOException {
                    return openConnection(url, java.net.Proxy.NO_PROXY);
                }

                @Override
                protected URLConnection openConnection(java.net.URL url, java.net.Proxy proxy) throws java.io.IOException {
                    return url.getAuthority().equals("localhost") ? new java.net.URL("http", "localhost",
                            java.net.URI.create(System.getProperty("dropboxStandIn")).getPort(), url.getFile()).openConnection(proxy)
                            : new java.net.URL(https, url.toExternalForm()).openConnection(proxy);
                }
            });
        } catch (Error alreadySet) { // an earlier run in this process set it; it reads the current server's URL
        }
    }

    /** This process's gRPC channels to localhost open in process, to the server's services there; others go out over Netty. */
    private static boolean grpcRouted;

    private static void grpcToStandIn() {
        if (grpcRouted) {
            return; // an earlier run in this process registered it
        }
        grpcRouted = true;
        io.grpc.ManagedChannelRegistry.getDefaultRegistry().register(new io.grpc.ManagedChannelProvider() {
            @Override
            protected boolean isAvailable() {
                return true;
            }

            @Override
            protected int priority() {
                return 10;
            }

            @Override
            protected io.grpc.ManagedChannelBuilder<?> builderForAddress(String name, int port) {
                return name.equals("localhost") ? io.grpc.inprocess.InProcessChannelBuilder.forName(name + ":" + port)
                        : io.grpc.netty.shaded.io.grpc.netty.NettyChannelBuilder.forAddress(name, port);
            }

            @Override
            protected io.grpc.ManagedChannelBuilder<?> builderForTarget(String target) {
                return io.grpc.netty.shaded.io.grpc.netty.NettyChannelBuilder.forTarget(target);
            }

            @Override
            protected java.util.Collection<Class<? extends java.net.SocketAddress>> getSupportedSocketAddressTypes() {
                return List.of(java.net.InetSocketAddress.class);
            }
        });
    }

    /**
     * web:url: the shown page goes to url (a link, a redirect, a sent form). The WebView's client may take the
     * navigation; otherwise the WebView loads the page, after the one that it showed, in its history. The host's
     * WebView only records its pages: nothing is fetched.
     */
    private void web(String url) throws Exception {
        android.webkit.WebView view = webView(launch().getWindow().getDecorView());
        org.robolectric.shadows.ShadowWebView web = shadowOf(view);
        if (!web.getWebViewClient().shouldOverrideUrlLoading(view, url)) {
            if (view.copyBackForwardList().getSize() == 0) {
                web.pushEntryToHistory(web.getLastLoadedUrl());
            }
            web.pushEntryToHistory(url);
            web.performSuccessfulPageLoadClientCallbacks();
            view.loadUrl(url);
        }
    }

    private static android.webkit.WebView webView(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof android.webkit.WebView ? (android.webkit.WebView) view : null;
    }

    /** The top activity; the launcher intent starts the app first when no step started an activity yet. */
    private Activity launch() throws Exception {
        if (!launched) {
            start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null);
            settle();
            report("launch");
        }
        if (stack.isEmpty()) {
            throw new IllegalStateException("no activity runs: the app was closed");
        }
        return stack.peek().get();
    }

    /** class or action[,data=uri][,type=mime][,action=a][,key=value]...: an intent with string extras (bundle/key=value: a bundle's); an action may be a short name above. */
    private Intent intent(String spec, boolean explicit) {
        String[] fields = spec.split(",");
        Intent intent = explicit ? new Intent().setClassName(app, fields[0]) : new Intent(ACTIONS.getOrDefault(fields[0], fields[0]));
        Uri data = ACTIONS.get("picture").equals(intent.getAction()) ? lastMedia : null;
        String type = data == null ? null : app.getContentResolver().getType(data);
        for (int i = 1; i < fields.length; i++) {
            String[] pair = fields[i].split("=", 2);
            switch (pair[0]) {
                case "data" -> data = Uri.parse(pair[1]);
                case "type" -> type = pair[1];
                case "action" -> intent.setAction(ACTIONS.getOrDefault(pair[1], pair[1]));
                case "stream" -> stream(intent, pair[1].split("\\|"));
                default -> extra(intent, pair[0], pair[1]);
            }
        }
        return intent.setDataAndType(data, type);
    }

    /** key=value is a string extra (key:long=value a long, key:bool=value a boolean); bundle/key=value goes into the bundle extra "bundle", as an int when it is a number. */
    private static void extra(Intent intent, String key, String value) {
        int dot = key.indexOf('/');
        if (key.endsWith(":long")) {
            intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            return;
        }
        if (key.endsWith(":bool")) {
            intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            return;
        }
        if (dot < 0) {
            intent.putExtra(key, value);
            return;
        }
        Bundle bundle = intent.hasExtra(key.substring(0, dot)) ? intent.getBundleExtra(key.substring(0, dot)) : new Bundle();
        if (value.matches("-?\\d+")) {
            bundle.putInt(key.substring(dot + 1), Integer.parseInt(value));
        } else {
            bundle.putString(key.substring(dot + 1), value);
        }
        intent.putExtra(key.substring(0, dot), bundle);
    }

    /** stream=file|file...: each file goes to Pictures; its file URI to EXTRA_STREAM (a list for SEND_MULTIPLE) and ClipData. */
    private void stream(Intent intent, String[] files) {
        java.util.ArrayList<Uri> uris = new java.util.ArrayList<>();
        for (String name : files) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), new File(name).getName());
            file.getParentFile().mkdirs();
            try {
                Files.copy(new File(name).toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            uris.add(Uri.fromFile(file));
        }
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        }
        android.content.ClipData clip = android.content.ClipData.newRawUri("", uris.get(0));
        uris.stream().skip(1).forEach(uri -> clip.addItem(new android.content.ClipData.Item(uri)));
        intent.setClipData(clip);
    }

    private void start(Intent intent, Activity caller) throws Exception {
        launched = true;
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return; // the permission dialog: answerPermissions taps it
        }
        if (info == null || !info.activityInfo.packageName.equals(app.getPackageName())) {
            System.out.println("-- not handled in the app: " + intent + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
            Intent sent = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent; // a chooser hands on its intent
            if (sent.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri stream) { // the other app reads what it was sent
                try (java.io.InputStream in = app.getContentResolver().openInputStream(stream)) {
                    System.out.println("-- it read " + in.readAllBytes().length + " bytes of " + stream);
                } catch (java.io.IOException | RuntimeException e) { // a failed read is that app's, not the phone's
                    System.out.println("-- it could not read " + stream + ": " + e);
                }
            }
            photoApp(intent, info, caller);
            return;
        }
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        if (clearTask || clearTop && stack.stream().anyMatch(c -> c.get().getClass() == type)) {
            while (!stack.isEmpty() && (clearTask || stack.peek().get().getClass() != type)) {
                close(stack.pop());
            }
        }
        if (!stack.isEmpty() && stack.peek().get().getClass() == type && (clearTop
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0)) {
            ActivityController<? extends Activity> top = stack.peek();
            if (resumed.add(top.get())) {
                top.newIntent(intent).restart().resume().visible();
            } else {
                top.pause().newIntent(intent).resume();
            }
            return;
        }
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        callers.put(controller.get(), caller);
        startIntents.put(controller.get(), intent);
        stack.push(controller);
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume();
            if (!controller.get().isFinishing()) { // Android adds no window for an activity that finished as it resumed
                controller.visible();
                drawsFrames(controller.get().getWindow().getDecorView());
            }
            resumed.add(controller.get());
        }
        if (below != null && controller.get().isFinishing()) {
            below.resume();
        } else if (below != null) {
            below.stop();
            below.get().getWindow().getDecorView().setVisibility(View.INVISIBLE); // Android hides a stopped activity's window
            resumed.remove(below.get());
        }
    }

    /**
     * A phone's display draws a shown window in each frame in which one of its views asked to be drawn again (the
     * window's traversal), and each view computes its scroll as it draws (a list tells its observers where it stands
     * then); Robolectric's window has no surface and draws nothing, so the host draws it there, into a bitmap.
     */
    private static void drawsFrames(View window) {
        Bitmap[] screen = new Bitmap[1];
        window.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (window.isDirty() && window.isShown() && window.getWidth() > 0 && window.getHeight() > 0) {
                if (screen[0] == null || screen[0].getWidth() != window.getWidth() || screen[0].getHeight() != window.getHeight()) {
                    screen[0] = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                }
                window.draw(new Canvas(screen[0]));
            }
            return true;
        });
    }

    private File cameraPhoto;

    /**
     * The phone's camera (IMAGE_CAPTURE) saves the photo that the last camera: step named, its gallery (CROP) the
     * middle square of the photo that it was given, into the intent's output, and each answers OK to its caller; with
     * no photo named the camera answers Cancel, as when the user backs out. Either takes the user a second or more.
     */
    private void photoApp(Intent intent, ResolveInfo info, Activity caller) throws Exception {
        if (info != null && cameraPhoto != null && android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA.equals(intent.getAction())) {
            Thread.sleep(1000); // the camera app itself: its photo lands in DCIM/Camera with its MediaStore row
            media(Environment.DIRECTORY_DCIM + "/Camera", cameraPhoto);
            return;
        }
        Uri output = intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        boolean crop = "com.android.camera.action.CROP".equals(intent.getAction());
        if (info == null || caller == null || output == null || !crop && !android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            return;
        }
        Thread.sleep(1000);
        if (!crop && cameraPhoto == null) {
            shadowOf(caller).receiveResult(intent, Activity.RESULT_CANCELED, null);
            return;
        }
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
            if (crop) {
                Bitmap photo;
                try (java.io.InputStream in = app.getContentResolver().openInputStream(intent.getData())) {
                    photo = BitmapFactory.decodeStream(in);
                }
                int side = Math.min(photo.getWidth(), photo.getHeight());
                Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                Files.copy(cameraPhoto.toPath(), out);
            }
        }
        System.out.println("-- " + info.activityInfo.name + " wrote " + output);
        shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(output));
    }

    /** wifi, mobile or roaming (mobile data abroad): the phone's network, and the broadcast that tells the apps of the change. */
    private void network(String kind) {
        android.net.NetworkInfo network = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                kind.equals("wifi") ? android.net.ConnectivityManager.TYPE_WIFI : android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED);
        network.setRoaming(kind.equals("roaming"));
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(network);
        broadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Destroys an activity; true when it was the resumed one. */
    private boolean close(ActivityController<? extends Activity> controller) {
        boolean wasResumed = resumed.remove(controller.get());
        if (wasResumed) {
            controller.pause().stop();
        }
        controller.destroy();
        return wasResumed;
    }

    /**
     * Runs the app as a phone does, a frame at a time on the main looper's clock (a screen may ask for frames without
     * end, as a kept splash screen does), with the background loopers' due work done each frame, and starts what the
     * app started meanwhile, until half a second passes with nothing started, finished or asked (at most a minute).
     */
    private void settle() throws Exception {
        for (int quiet = 0, frames = 0; quiet < 30 && frames < 3750; frames++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            quiet = changed() ? 0 : quiet + 1;
        }
    }

    /** Closes what finished and starts what was started since the last frame; true when anything changed. */
    private boolean changed() throws Exception {
        boolean changed = false;
        for (ActivityController<? extends Activity> controller : new java.util.ArrayList<>(stack)) {
            Activity activity = controller.get();
            if (activity.isFinishing()) {
                stack.remove(controller);
                boolean wasResumed = close(controller);
                Activity caller = callers.remove(activity);
                if (caller != null && !caller.isFinishing()) {
                    shadowOf(caller).receiveResult(startIntents.get(activity), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                if (wasResumed && !stack.isEmpty() && resumed.add(stack.peek().get())) {
                    stack.peek().restart().resume().visible();
                }
                changed = true;
            }
        }
        // Robolectric hands the started intents back newest first: a phone starts them in the order that the app did
        // (the last of startActivities on top).
        java.util.LinkedList<Intent> startedInOrder = new java.util.LinkedList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            startedInOrder.addFirst(next);
        }
        Activity top = stack.isEmpty() ? null : stack.peek().get();
        java.util.List<Intent> forResult = new java.util.ArrayList<>();
        for (ShadowActivity.IntentForResult next; top != null && (next = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
            forResult.add(next.intent);
        }
        for (Intent started : startedInOrder) {
            start(started, forResult.stream().anyMatch(intent -> intent == started) ? top : null);
            changed = true;
        }
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null) {
            ResolveInfo info = app.getPackageManager().resolveService(service, 0);
            if (info != null) {
                service(new ComponentName(app, info.serviceInfo.name)).withIntent(service).startCommand(0, ++startIds);
            }
            changed = true;
        }
        Intent stopped = shadowOf(app).getNextStoppedService();
        if (stopped != null && stopped.getComponent() != null && services.containsKey(stopped.getComponent().getClassName())) {
            services.remove(stopped.getComponent().getClassName()).destroy();
            changed = true;
        }
        for (String name : new java.util.ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
                changed = true;
            }
        }
        changed |= answerPermissions();
        return changed;
    }

    private ServiceController<? extends Service> service(ComponentName component) throws Exception {
        if (!services.containsKey(component.getClassName())) {
            Class<? extends Service> type = Class.forName(component.getClassName()).asSubclass(Service.class);
            services.put(component.getClassName(), Robolectric.buildService(type, new Intent().setComponent(component)).create());
        }
        return services.get(component.getClassName());
    }

    /** The user taps Allow on each permission dialog, or Deny for a permission that a refuse step names. */
    private boolean answerPermissions() {
        Activity activity = stack.isEmpty() ? null : stack.peek().get();
        ShadowActivity.PermissionsRequest request = activity == null ? null : shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String permission = request.requestedPermissions[i];
            boolean allow = !refused.contains(permission);
            if (allow) {
                shadowOf(app).grantPermissions(permission);
            }
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            System.out.println("-- permission " + permission + (allow ? ": allowed" : ": refused"));
        }
        org.robolectric.util.ReflectionHelpers.setField(Activity.class, activity, "mHasCurrentPermissionsRequest", false); // as Android's answer does: a next request is not cancelled
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /**
     * The view that a step names, once it shows: as a user waits for the screen, up to 15 s pass (of the main
     * looper's clock, a frame at a time, and of background threads, as wait lets them) before the step fails.
     */
    private View shown(String name) throws Exception {
        for (int tenths = 0; ; tenths++) {
            try {
                return find(launch(), name);
            } catch (IllegalArgumentException notYet) {
                if (tenths == 150) {
                    throw notYet;
                }
                Thread.sleep(100);
                for (int frame = 0; frame < 6; frame++) {
                    for (Looper looper : ShadowLooper.getAllLoopers()) {
                        if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                            shadowOf(looper).idle();
                        }
                    }
                    shadowOf(Looper.getMainLooper()).idleFor(FRAME);
                    changed();
                }
            }
        }
    }

    public static View find(Activity activity, String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        int at = name.matches(".+@\\d+") ? name.lastIndexOf('@') : name.length(); // name@N: the Nth such view, e.g. MediaItemView@2; name alone the first
        View view = nth(root, name.substring(0, at), new int[] {at < name.length() ? Integer.parseInt(name.substring(at + 1)) : 1});
        if (view == null) {
            throw new IllegalArgumentException("no visible view with id name or text " + name);
        }
        return view;
    }

    private static View nth(View view, String name, int[] left) {
        if (!view.isShown() || find(view, name) == view && --left[0] == 0) {
            return view.isShown() ? view : null;
        }
        for (View child : onScreen(view)) {
            View found = nth(child, name, left);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A group's children as a user sees and counts them, top to bottom and left to right: a list adds the view of a
     * row that it binds later (a drive's new text card beside its first photo) after the others.
     */
    private static List<View> onScreen(View view) {
        List<View> children = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            children.add(((ViewGroup) view).getChildAt(i));
        }
        children.sort(java.util.Comparator.comparingInt((View child) -> locationInWindow(child)[1]).thenComparingInt(child -> locationInWindow(child)[0]));
        return children;
    }

    private static int[] locationInWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    private static View find(View view, String name) {
        if (!view.isShown()) {
            return null;
        }
        if (inWindow(view) && (name.equals(idName(view)) || view instanceof TextView && name.contentEquals(((TextView) view).getText())
                || name.equals(view.getClass().getSimpleName()) // a view with no id or text, such as a photo tile, by its class
                || !(view instanceof TextView) && view.getContentDescription() != null && name.contentEquals(view.getContentDescription()))) { // an icon by its label
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A view that lies (at least partly) inside its window, where a finger reaches it: not a pager's off-screen page. */
    private static boolean inWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] < view.getRootView().getWidth() && at[0] + Math.max(view.getWidth(), 1) > 0 // an empty view by its corner
                && at[1] < view.getRootView().getHeight() && at[1] + Math.max(view.getHeight(), 1) > 0;
    }

    /** id[,from,to]: a finger drags across the view's middle, from one fraction of its width inside its padding to another (0.9 to 0.1 unless given). */
    private static void drag(View view, String[] spec) {
        float from = spec.length > 2 ? Float.parseFloat(spec[1]) : 0.9f, to = spec.length > 2 ? Float.parseFloat(spec[2]) : 0.1f;
        float inner = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(), y = view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, action, view.getPaddingLeft() + inner * (from + (to - from) * i / 10), y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * A finger pulls the list down from its top (down 1), or drags it up from its bottom (-1), a frame at a
     * time on the main looper's clock, then lifts. A list that scrolls sideways (home's wall) is pulled from its
     * left edge to the right, or dragged from its right edge to the left.
     */
    private static void pull(View view, int down) {
        boolean sideways = view instanceof com.brirotix.ui.listview.ListView list && list.horizontal;
        float x = view.getWidth() * (sideways ? (down > 0 ? 0.05f : 0.95f) : 0.5f);
        float y = view.getHeight() * (sideways ? 0.5f : (down > 0 ? 0.05f : 0.95f));
        long downAt = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 20; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float moved = down * 0.9f * Math.min(i, 19) / 19;
            MotionEvent event = MotionEvent.obtain(downAt, android.os.SystemClock.uptimeMillis(), action,
                    x + (sideways ? view.getWidth() * moved : 0), y + (sideways ? 0 : view.getHeight() * moved), 0);
            view.dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
        }
    }

    /** A finger presses the view's middle, holds it there for a long press, moves by dx,dy dp in 20 frames and lifts: its window's views decide. */
    private static void press(View view, String[] by) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f, density = view.getResources().getDisplayMetrics().density;
        long down = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 21; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 21 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float moved = Math.min(i, 20) / 20f;
            MotionEvent event = MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action,
                    x + Float.parseFloat(by[0]) * density * moved, y + Float.parseFloat(by[1]) * density * moved, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(i == 0 ? Duration.ofMillis(600) : FRAME);
        }
    }

    /** A tap reaches the first clickable view from the one under the finger up, or the list row that holds it. */
    public static void tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView<?> list && !v.hasOnClickListeners()) { // a row with its own click listener takes the tap, as on a phone
                int position = list.getPositionForView(v);
                if (list.performItemClick(v, position, list.getItemIdAtPosition(position))) {
                    return;
                }
            }
            if (v.isClickable() && !v.isEnabled()) { // a disabled view takes the finger's touch and does nothing, as View.onTouchEvent does
                System.out.println("-- " + v.getClass().getSimpleName() + (idName(v) == null ? "" : " #" + idName(v))
                        + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "") + " is disabled: the tap does nothing");
                return;
            }
            if (v.isClickable()) {
                // A finger's touch first focuses a view that takes focus in touch mode (a text field), and then clicks no further, as View.onTouchEvent does.
                if (v.isFocusable() && v.isFocusableInTouchMode() && !v.isFocused() && v.requestFocus()) {
                    return;
                }
                // A finger keeps the view pressed while its click runs.
                v.setPressed(true);
                v.performClick();
                v.setPressed(false);
                return;
            }
        }
    }

    /** The back key goes to the window in front: an open dialog or bottom sheet takes it (and closes), else the activity. */
    private void back() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else {
            launch().onBackPressed();
        }
    }

    /** A long press goes to the long-clickable view that holds the pressed one (a list's row: its list, through the row). */
    public static void longTap(View view) {
        View pressed = view;
        for (View v = view; v != null && !(v instanceof AdapterView<?>); v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isLongClickable()) {
                pressed = v;
                break;
            }
        }
        pressed.performLongClick();
        // The finger lifts where it pressed: a parent that took the press over (a drive's item drag) gets the lift.
        long now = android.os.SystemClock.uptimeMillis();
        for (android.view.ViewParent p = view.getParent(); p instanceof ViewGroup group; p = p.getParent()) {
            android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, group.getWidth() / 2f, group.getHeight() / 2f, 0);
            if (group instanceof com.brirotix.midrive.items.DragController && group.onInterceptTouchEvent(up)) {
                group.onTouchEvent(up);
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException generatedId) {
            return null;
        }
    }

    private void report(String step) throws Exception {
        Activity activity = stack.isEmpty() ? null : stack.peek().get();
        System.out.println("== " + step + " -> " + (activity == null ? "no activity" : activity.getClass().getName()));
        for (android.app.Notification posted : shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            List<String> texts = texts(posted);
            System.out.println("notification: \"" + texts.get(0) + "\" \"" + texts.get(1) + "\"");
        }
        android.content.ClipboardManager clipboard = app.getSystemService(android.content.ClipboardManager.class);
        if (clipboard.hasPrimaryClip()) {
            System.out.println("clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
        }
        if (activity == null) {
            return;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "");
        }
        File file = new File("target/start/" + String.format("%02d", ++shots) + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) { // a dialog's window floats in the middle of the screen
            View window = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof android.webkit.WebView ? " " + shadowOf((android.webkit.WebView) view).getLastLoadedUrl() : "";
        System.out.println(indent + view.getClass().getSimpleName() + (idName(view) == null ? "" : " #" + idName(view)) + text
                + (view.isEnabled() ? "" : " disabled") + (view instanceof Checkable && ((Checkable) view).isChecked() ? " checked" : ""));
        for (View child : onScreen(view)) { // in the order that name@N counts
            print(child, indent + "  ");
        }
    }

    private static boolean exists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException notInTheBuildYet) {
            return false;
        }
    }

    /** Android delivers a broadcast to the manifest's enabled receivers; Robolectric registered them all, enabled or not. */
    private void broadcast(Intent intent) {
        List<ShadowApplication.Wrapper> disabled = shadowOf(app).getRegisteredReceivers().stream().filter(receiver -> {
            ComponentName component = new ComponentName(app, receiver.broadcastReceiver.getClass());
            int setting = app.getPackageManager().getComponentEnabledSetting(component);
            try {
                return setting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || setting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                        && !app.getPackageManager().getReceiverInfo(component, PackageManager.MATCH_DISABLED_COMPONENTS).enabled;
            } catch (PackageManager.NameNotFoundException registeredInCode) {
                return false;
            }
        }).toList();
        disabled.forEach(receiver -> app.unregisterReceiver(receiver.broadcastReceiver));
        if (intent.getData() == null && intent.getType() == null) {
            app.sendBroadcast(intent);
        } else { // Robolectric registers the manifest's receivers by their actions alone: Android matches the data too
            for (ResolveInfo target : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                app.sendBroadcast(new Intent(intent).setClassName(app, target.activityInfo.name));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        disabled.forEach(receiver -> app.registerReceiver(receiver.broadcastReceiver, receiver.intentFilter));
    }

    /** A photo or video lands on the device: the file in that folder of the shared storage (DCIM/Camera, Movies ...) and its MediaStore row. */
    private void media(String folder, File source) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + source.getName());
        file.getParentFile().mkdirs();
        Files.copy(source.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING,
                java.nio.file.StandardCopyOption.COPY_ATTRIBUTES);
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        boolean video = mime != null && mime.startsWith("video/");
        ContentValues values = new ContentValues(); // the scanner's columns (size, length, ...) are filled from the file on insert
        values.put("_data", file.getPath());
        values.put("_display_name", file.getName());
        values.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
        values.put("mime_type", mime);
        values.put("_size", file.length());
        values.put("orientation", 0);
        values.put("date_added", System.currentTimeMillis() / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        values.put("bucket_id", file.getParent().toLowerCase().hashCode());
        values.put("bucket_display_name", file.getParentFile().getName());
        values.put("relative_path", folder + "/");
        lastMedia = app.getContentResolver().insert(Uri.parse("content://media/external/" + (video ? "video" : "images") + "/media"), values);
        System.out.println("-- media added: " + lastMedia + " " + file);
    }

    /**
     * The phone's decoders read a video through any address of its file: its MediaStore address once the file is there
     * (a video that lands, or one that the app writes, e.g. a trim), the app's item address once the app imported it.
     */
    private void importedVideos() {
        try (Cursor row = app.getContentResolver().query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] {"_id", "_data"}, null, null, null)) {
            while (row.moveToNext()) {
                if (!row.isNull(1) && new File(row.getString(1)).length() > 0 && videos.add(row.getLong(0))) {
                    videoDecoders(app, ContentUris.withAppendedId(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row.getLong(0)));
                    videosNotImported.add(row.getString(1));
                }
            }
        }
        for (String path : new ArrayList<>(videosNotImported)) {
            try (Cursor item = app.getContentResolver().query(unnamed.MediaItemQueries.mediaItemsUri(),
                    new String[] {unnamed.FileIdColumn.ID.name}, unnamed.FileIdColumn.LOCAL_FILE_PATH.name + "=?", new String[] {path}, null)) {
                if (item != null && item.moveToFirst()) {
                    videoDecoders(app, unnamed.MediaItemQueries.buildFileUri(item.getLong(0)));
                    videosNotImported.remove(path);
                }
            } catch (RuntimeException notSignedIn) { // no user database yet
            }
        }
    }

    /** An .mp4's length in ms and its first track's sample count, width and height, as the phone's decoders read them; null for anything else. */
    private static long[] mp4(android.content.Context context, Uri uri) {
        try (android.os.ParcelFileDescriptor file = context.getContentResolver().openFileDescriptor(uri, "r");
             org.mp4parser.IsoFile mp4 = new org.mp4parser.IsoFile(new java.io.FileInputStream(file.getFileDescriptor()).getChannel())) {
            org.mp4parser.boxes.iso14496.part12.MovieHeaderBox header = mp4.getMovieBox().getMovieHeaderBox();
            org.mp4parser.boxes.iso14496.part12.TrackBox track = mp4.getMovieBox().getBoxes(org.mp4parser.boxes.iso14496.part12.TrackBox.class).get(0);
            return new long[] {header.getDuration() * 1000 / header.getTimescale(), track.getSampleTableBox().getSampleSizeBox().getSampleCount(),
                    (long) track.getTrackHeaderBox().getWidth(), (long) track.getTrackHeaderBox().getHeight()};
        } catch (Exception e) {
            System.out.println("-- decoders: unsupported " + uri + ": " + e);
            return null;
        }
    }

    /**
     * The phone's players: its media player plays what it can read, an .mp4 for its length (Robolectric's player runs on
     * the looper's clock), anything else failing once started, as unsupported; its H.264 decoder serves ExoPlayer.
     */
    public static void mediaPlayer(android.content.Context context) {
        // ExoPlayer (streams) decodes H.264 with a codec that hands its input on (Robolectric's MediaCodec)
        android.media.MediaFormat avc = new android.media.MediaFormat();
        avc.setString(android.media.MediaFormat.KEY_MIME, android.media.MediaFormat.MIMETYPE_VIDEO_AVC);
        org.robolectric.shadows.ShadowMediaCodecList.addCodec(org.robolectric.shadows.MediaCodecInfoBuilder.newBuilder().setName("phone.avc.decoder")
                .setCapabilities(org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc)
                        .setIsEncoder(false).setColorFormats(new int[] {android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar}).build()).build());
        org.robolectric.shadows.ShadowMediaCodec.addDecoder("phone.avc.decoder", new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            long[] video = null;
            try {
                java.lang.reflect.Field name = source.getClass().getDeclaredField("dataSource");
                name.setAccessible(true);
                video = mp4(context, Uri.parse((String) name.get(source)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            if (video != null) {
                return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo((int) video[0], 0);
            }
            org.robolectric.shadows.ShadowMediaPlayer.MediaInfo unsupported = new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0);
            unsupported.scheduleErrorAtOffset(1, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, android.media.MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
            return unsupported;
        });
    }

    /**
     * The phone's extractor and frame retriever for a video at that uri: its H.264 track's size, frame rate and length,
     * and a plain frame (no H.264 is decoded here).
     */
    public static void videoDecoders(android.content.Context context, Uri uri) {
        long[] video = mp4(context, uri);
        if (video != null) {
            android.media.MediaFormat format = android.media.MediaFormat.createVideoFormat(android.media.MediaFormat.MIMETYPE_VIDEO_AVC, 64, 64);
            format.setInteger(android.media.MediaFormat.KEY_FRAME_RATE, (int) Math.round(video[1] * 1000.0 / video[0]));
            format.setLong(android.media.MediaFormat.KEY_DURATION, video[0] * 1000);
            org.robolectric.shadows.ShadowMediaExtractor.addTrack(org.robolectric.shadows.util.DataSource.toDataSource(context, uri, null), format, new byte[16]);
            Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xFF336699);
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(context, uri, 0, frame);
        }
    }

    /** A contact saved on the device: its raw contact, contact, name row (the display name split into given, middle and family names, as Android splits it) and phone or e-mail row (its type mobile or work). */
    private void contact(String name, String phone) {
        ContentValues raw = new ContentValues();
        raw.put("display_name", name);
        raw.put("deleted", 0);
        raw.put("starred", 0);
        long id = ContentUris.parseId(app.getContentResolver().insert(Uri.parse("content://com.android.contacts/raw_contacts"), raw));
        ContentValues contact = new ContentValues();
        contact.put("_id", id);
        contact.put("display_name", name);
        contact.put("has_phone_number", phone.contains("@") ? 0 : 1);
        app.getContentResolver().insert(Uri.parse("content://com.android.contacts/contacts"), contact);
        int first = name.indexOf(' '), last = name.lastIndexOf(' ');
        String[][] rows = {{"vnd.android.cursor.item/name", name, first < 0 ? name : name.substring(0, first), last < 0 ? null : name.substring(last + 1),
                first < last ? name.substring(first + 1, last) : null},
                {phone.contains("@") ? "vnd.android.cursor.item/email_v2" : "vnd.android.cursor.item/phone_v2", phone, "2", null, null}}; // an address is an e-mail row
        for (String[] row : rows) {
            ContentValues data = new ContentValues();
            data.put("raw_contact_id", id);
            data.put("contact_id", id);
            data.put("display_name", name);
            data.put("mimetype", row[0]);
            data.put("data1", row[1]);
            data.put("data2", row[2]);
            data.put("data3", row[3]);
            data.put("data5", row[4]);
            app.getContentResolver().insert(Uri.parse("content://com.android.contacts/data"), data);
        }
        System.out.println("-- contact added: " + name + " " + phone);
    }

    /** key=value,...: a push message delivered to the app's messaging service, which Android starts for it. */
    private void push(String spec) throws Exception {
        Bundle bundle = new Bundle();
        for (String field : spec.split(",(?![^{]*})")) { // a {...} value keeps its commas
            bundle.putString(field.split("=", 2)[0], field.split("=", 2)[1]);
        }
        messaging().onMessageReceived(new RemoteMessage(bundle));
    }

    /** The app's messaging service, which Android starts for a push message or a new token. */
    private FirebaseMessagingService messaging() throws Exception {
        ResolveInfo info = app.getPackageManager().resolveService(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        return (FirebaseMessagingService) service(new ComponentName(app, info.serviceInfo.name)).get();
    }

    /**
     * title[,button id name]: a tap on the posted notification with that title (a custom one's first text), which sends
     * its content intent, or on that button of its own views, as the shade shows them.
     */
    private void notification(String arg) throws Exception {
        String title = arg.split(",")[0];
        android.app.NotificationManager manager = app.getSystemService(android.app.NotificationManager.class);
        for (android.service.notification.StatusBarNotification shown : manager.getActiveNotifications()) {
            android.app.Notification posted = shown.getNotification();
            if (title.equals(texts(posted).get(0)) && !arg.contains(",")) {
                posted.contentIntent.send();
                if ((posted.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) { // the shade takes away a tapped notification that the app lets go
                    manager.cancel(shown.getTag(), shown.getId());
                }
                return;
            } else if (title.equals(texts(posted).get(0))) {
                View button = customView(posted).findViewById(app.getResources().getIdentifier(arg.split(",")[1], "id", app.getPackageName()));
                if (button == null || button.getVisibility() != View.VISIBLE) {
                    throw new IllegalArgumentException("no visible button " + arg.split(",")[1] + " on " + title);
                }
                button.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("no notification titled " + title);
    }

    /** Title and text; a custom notification's views (expanded when it has them) show the first two texts instead. */
    private List<String> texts(android.app.Notification posted) {
        List<String> texts = new java.util.ArrayList<>();
        texts.add(String.valueOf(posted.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)));
        texts.add(String.valueOf(posted.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)));
        if (posted.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) == null && customView(posted) != null) {
            texts.clear();
            collectTexts(customView(posted), texts);
            texts.add("null");
            texts.add("null");
        }
        return texts;
    }

    private View customView(android.app.Notification posted) {
        android.widget.RemoteViews views = posted.bigContentView != null ? posted.bigContentView : posted.contentView;
        return views == null ? null : views.apply(app, new android.widget.FrameLayout(app));
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        for (int i = 0; view instanceof ViewGroup && view.getVisibility() == View.VISIBLE && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The phone's package manager: as Android's, it matches an intent with a content URI and no type by the provider's type for it. */
    @org.robolectric.annotation.Implements(value = android.app.ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class PhonePackageManager extends org.robolectric.shadows.ShadowApplicationPackageManager {
        @Override
        @org.robolectric.annotation.Implementation
        protected List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
            boolean untyped = intent.getType() == null && intent.getData() != null && "content".equals(intent.getData().getScheme());
            return super.queryIntentActivities(untyped ? new Intent(intent).setDataAndType(intent.getData(),
                    RuntimeEnvironment.getApplication().getContentResolver().getType(intent.getData())) : intent, flags);
        }
    }

    /**
     * Firebase's token service (a stand-in: the phone has no Play services, and no run calls Google): the app's
     * FirebaseMessaging.getToken() gets this install's push token from it, so Firebase Installations never registers
     * with Google's servers. robolectric.properties applies it to every run and test.
     */
    @org.robolectric.annotation.Implements(value = com.google.firebase.messaging.FirebaseMessaging.class, isInAndroidSdk = false)
    public static class PushTokenService {
        private static final String TOKEN = java.util.UUID.randomUUID().toString();

        @org.robolectric.annotation.Implementation
        protected String blockingGetToken() {
            return TOKEN;
        }
    }

    /**
     * The phone's geocoder (the device's location service, a stand-in): it knows the places that geocoder:lat,lon=name
     * steps gave and names the one within about a kilometre of the coordinates that it is asked, else none.
     */
    @org.robolectric.annotation.Implements(android.location.Geocoder.class)
    public static class PhoneGeocoder {
        static final Map<String, String> PLACES = new HashMap<>();

        @org.robolectric.annotation.Implementation
        protected List<android.location.Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<android.location.Address> found = new java.util.ArrayList<>();
            PLACES.forEach((at, name) -> {
                String[] point = at.split(",");
                if (found.size() < maxResults && Math.abs(Double.parseDouble(point[0]) - latitude) < 0.01
                        && Math.abs(Double.parseDouble(point[1]) - longitude) < 0.01) {
                    android.location.Address place = new android.location.Address(java.util.Locale.US);
                    place.setLatitude(latitude);
                    place.setLongitude(longitude);
                    place.setAddressLine(0, name);
                    found.add(place);
                }
            });
            return found;
        }
    }

    /**
     * The device's media and contacts stores: a table a content path (media's files, contacts' raw_contacts, contacts,
     * data), with MediaStore's images/video/audio and the phone/email data paths as filters on them. Columns are
     * added as they are first written or read.
     */
    public static class DeviceStore extends ContentProvider {
        private static final Map<String, String[]> VIEWS = Map.of("images", new String[] {"media_type", "1"},
                "video", new String[] {"media_type", "3"}, "audio", new String[] {"media_type", "2"},
                "phones", new String[] {"mimetype", "vnd.android.cursor.item/phone_v2"},
                "emails", new String[] {"mimetype", "vnd.android.cursor.item/email_v2"});
        private static final Pattern MISSING = Pattern.compile("(?:no such column|has no column named):? (\\w+)");
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            return true;
        }

        private String table(Uri uri) {
            String table = "media".equals(uri.getAuthority()) ? "files" : uri.getPathSegments().get(0);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT" + ("data".equals(table) // contacts' data1..data15 are TEXT
                    ? java.util.stream.IntStream.rangeClosed(1, 15).mapToObj(i -> ", data" + i + " TEXT").collect(java.util.stream.Collectors.joining()) : "") + ")");
            return table;
        }

        private static String where(Uri uri, String selection, ContentValues values) {
            StringBuilder where = new StringBuilder(selection == null || selection.isEmpty() ? "1" : "(" + selection + ")");
            for (String segment : uri.getPathSegments()) {
                String[] view = VIEWS.get(segment);
                if (view != null) {
                    boolean number = view[1].matches("\\d+"); // MediaStore's media_type is an integer
                    where.append(" AND ").append(view[0]).append(number ? " = " + view[1] : " = '" + view[1] + "'");
                    if (number) values.put(view[0], Integer.valueOf(view[1])); else values.put(view[0], view[1]);
                } else if (segment.matches("\\d+")) {
                    where.append(" AND _id = ").append(segment);
                }
            }
            return where.toString();
        }

        /** Runs a statement, adding each column that it names and the table lacks: one at a time, so that reads on two threads that lack the same column add it once. */
        private synchronized <T> T withColumns(String table, java.util.concurrent.Callable<T> statement) {
            while (true) {
                try {
                    return statement.call();
                } catch (SQLiteException e) {
                    Matcher missing = MISSING.matcher(String.valueOf(e.getMessage()));
                    if (!missing.find()) {
                        throw e;
                    }
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + missing.group(1));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String table = table(uri);
            String where = where(uri, selection, new ContentValues());
            Cursor cursor = withColumns(table, () -> db.query(table, projection, where, args, null, null, order));
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }

        /** The columns that a phone's media scanner fills from the file that _data names, where the row lacks them: a video's size and length from its .mp4. */
        private static ContentValues scanned(ContentValues values) {
            File file = new File(values.getAsString("_data"));
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            long[] video = mime != null && mime.startsWith("video/") ? mp4(RuntimeEnvironment.getApplication(), Uri.fromFile(file)) : null;
            ContentValues row = new ContentValues();
            row.put("_display_name", file.getName());
            row.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
            row.put("_size", file.length());
            row.put("width", video != null ? video[2] : bounds.outWidth);
            row.put("height", video != null ? video[3] : bounds.outHeight);
            if (video != null) {
                row.put("duration", video[0]);
            }
            row.put("orientation", 0);
            row.put("date_added", System.currentTimeMillis() / 1000);
            row.put("date_modified", file.lastModified() / 1000);
            row.put("datetaken", taken(file));
            row.put("bucket_id", file.getParent().toLowerCase().hashCode());
            row.put("bucket_display_name", file.getParentFile().getName());
            row.putAll(values);
            return row;
        }

        /** As a phone's scanner dates a photo: its EXIF DateTimeOriginal (in the phone's time zone unless it gives its offset), else the file's time. */
        private static long taken(File file) {
            try {
                androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(file);
                String original = exif.getAttribute(androidx.exifinterface.media.ExifInterface.TAG_DATETIME_ORIGINAL);
                String offset = exif.getAttribute(androidx.exifinterface.media.ExifInterface.TAG_OFFSET_TIME_ORIGINAL);
                java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy:MM:dd HH:mm:ss", java.util.Locale.US);
                if (offset != null) {
                    format.setTimeZone(java.util.TimeZone.getTimeZone("GMT" + offset));
                }
                return original == null ? file.lastModified() : format.parse(original).getTime();
            } catch (java.io.IOException | java.text.ParseException | RuntimeException noExif) { // not a photo, or no date it can read
                return file.lastModified();
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String table = table(uri);
            ContentValues row = values.containsKey("_data") ? scanned(values) : new ContentValues(values);
            where(uri, null, row);
            long id = withColumns(table, () -> db.insertOrThrow(table, null, row));
            getContext().getContentResolver().notifyChange(uri, null);
            runContentJobs(ContentUris.withAppendedId(uri, id));
            return ContentUris.withAppendedId(uri, id);
        }

        /**
         * A phone's JobScheduler runs each job that watches the changed content (JobInfo.TriggerContentUri) 10 s after
         * the change (JobStatus.DEFAULT_TRIGGER_UPDATE_DELAY), on the main thread, with the changed uri.
         */
        private void runContentJobs(Uri changed) {
            for (android.app.job.JobInfo job : getContext().getSystemService(android.app.job.JobScheduler.class).getAllPendingJobs()) {
                android.app.job.JobInfo.TriggerContentUri[] triggers = job.getTriggerContentUris();
                if (triggers != null && java.util.Arrays.stream(triggers).anyMatch(t -> changed.toString().startsWith(t.getUri().toString()))) {
                    new android.os.Handler(Looper.getMainLooper()).postDelayed(() -> {
                        try {
                            Class<? extends Service> service = Class.forName(job.getService().getClassName()).asSubclass(Service.class);
                            ((android.app.job.JobService) Robolectric.buildService(service).create().get()).onStartJob(new android.app.job.JobParameters(null, null,
                                    job.getId(), job.getExtras(), job.getTransientExtras(), null, 0, false, false, false, new Uri[] {changed}, new String[] {changed.getAuthority()}, null));
                        } catch (ClassNotFoundException e) {
                            throw new IllegalStateException(e);
                        }
                    }, 10_000);
                }
            }
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            String table = table(uri);
            String where = where(uri, selection, new ContentValues());
            int count = withColumns(table, () -> db.update(table, values, where, args));
            getContext().getContentResolver().notifyChange(uri, null);
            runContentJobs(uri);
            return count;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            String table = table(uri);
            String where = where(uri, selection, new ContentValues());
            int count = withColumns(table, () -> db.delete(table, where, args));
            getContext().getContentResolver().notifyChange(uri, null);
            runContentJobs(uri);
            return count;
        }

        /** A row's file, as a phone's MediaStore keeps it: _data, made from relative_path and _display_name for a new row. */
        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            String data;
            try (Cursor row = query(uri, new String[] {"_data", "relative_path", "_display_name"}, null, null, null)) {
                if (!row.moveToFirst()) {
                    throw new java.io.FileNotFoundException(uri.toString());
                }
                data = row.isNull(0) ? new File(Environment.getExternalStorageDirectory(), row.getString(1) + "/" + row.getString(2)).getPath() : row.getString(0);
            }
            new File(data).getParentFile().mkdirs();
            android.os.ParcelFileDescriptor file = android.os.ParcelFileDescriptor.open(new File(data), android.os.ParcelFileDescriptor.parseMode(mode));
            ContentValues values = new ContentValues();
            values.put("_data", data);
            update(uri, scanned(values), null, null);
            return file;
        }

        /** A video's thumbnail (ContentResolver.loadThumbnail), as a phone's MediaStore makes it: the frame that its retriever gives. */
        @Override
        public android.content.res.AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, android.os.Bundle opts) throws java.io.FileNotFoundException {
            String type = getType(uri);
            if (!mimeTypeFilter.startsWith("image/") || type == null || !type.startsWith("video/")) {
                return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
            }
            try (android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever()) {
                retriever.setDataSource(getContext(), ContentUris.withAppendedId(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(uri)));
                Bitmap frame = retriever.getFrameAtTime(0);
                if (frame == null) {
                    throw new java.io.FileNotFoundException("no frame: " + uri);
                }
                File png = File.createTempFile("thumbnail", ".png", getContext().getCacheDir());
                try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
                    frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                return new android.content.res.AssetFileDescriptor(android.os.ParcelFileDescriptor.open(png, android.os.ParcelFileDescriptor.MODE_READ_ONLY), 0, png.length());
            } catch (java.io.IOException | RuntimeException e) {
                throw new java.io.FileNotFoundException(uri + ": " + e);
            }
        }

        @Override
        public String getType(Uri uri) {
            try (Cursor cursor = query(uri, new String[] {"mime_type"}, null, null, null)) {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            }
        }
    }
}
