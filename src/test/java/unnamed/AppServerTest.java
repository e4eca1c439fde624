package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Build;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import server.BriroTixServer;
import server.ServerState;

/**
 * The sign-in, backup and cloud-check jobs through the app's request builders and response
 * models, against the server replacement started here on a free localhost port. The sign-in and
 * upload tasks that join them (AuthApiImpl, MediaSyncUploader) are still in pending/.
 */
@RunWith(RobolectricTestRunner.class)
// The manifest's application class is still in pending/.
@Config(application = android.app.Application.class)
public class AppServerTest {
    private BriroTixServer server;
    private String sessionKey;
    private DefaultApiClient api;

    @Before
    public void startServer() throws Exception {
        server = BriroTixServer.start(0, BriroTixServer.DEFAULT_CLIENT_ID);
        Collection2 base = Collection2.parse(server.getUrl());
        // The account store as the app's client keeps it: the endpoint and the session key.
        AccountStore store = new AccountStore() {
            public Collection2 getApiUrl() { return base; }
            public Collection2 getAccountUrl() { return null; }
            public Collection2 getLoginUrl() { return null; }
            public String getAccessToken() { return null; }
            public String refreshAccessToken() { return sessionKey; }
            public void setAccessToken(String token) { }
            public void setRefreshToken(String token) { }
            public void setUsername(String username) { }
            public String getUsername() { return sessionKey; }
            public long getExpiryTime() { return 0; }
        };
        api = new DefaultApiClient(() -> true, new ApiClientConfig().setHttpClient(new ApiConfig())
                .setTestMode(true).setAccountStore(store));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** POST session, as AuthApiImpl.fetchSessionToken opens one before each sign-in. */
    private String openSession() throws Exception {
        HttpRequest2 request = new HttpRequest2.HttpRequestBuilder().url(server.getUrl() + "/session")
                .header("x-brirotix-api-key", "<api-key>")
                .post(JsonRequestBodies.fromJsonElement(new JsonObject())).build();
        return UserSessionHolder.parse(new ApiConfig().newCall(request).execute()).getSessionId();
    }

    /** POST accounts with AuthApiImpl.buildCreateBody's fields; returns the status. */
    private ApiResponse signUp(String email, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("firstName", "Ada");
        body.addProperty("lastName", "Lovelace");
        body.addProperty("emailAddress", email);
        body.addProperty("password", password);
        HttpRequest2 request = new HttpRequest2.HttpRequestBuilder().url(server.getUrl() + "/accounts")
                .post(JsonRequestBodies.fromJsonElement(body)).build();
        return api.executeAuthorized(request).blockingGet();
    }

    private long signIn(String email, String password) throws Exception {
        sessionKey = openSession();
        ApiResponse response = new RepositoryFactory(api).createLoginService().login(email, password).blockingGet();
        return AccountStatus.fromStream(response.getBody()).getAccountId();
    }

    @Test
    public void signUpThenSignInWithTheSameAndARefusedPassword() throws Exception {
        sessionKey = openSession();
        ApiResponse created = signUp("ada@brirotix.test", "abc123");
        assertEquals(201, created.code());
        long accountId = AccountStatus.fromStream(created.getBody()).getAccountId();
        assertTrue(accountId > 0);
        assertEquals(409, signUp("ada@brirotix.test", "abc123").code());

        assertEquals(accountId, signIn("ADA@brirotix.test", "abc123"));
        try {
            signIn("ada@brirotix.test", "abc124");
            fail("a wrong password signed in");
        } catch (RuntimeException e) {
            assertEquals(401, ((HttpStatusException3) e.getCause()).getStatusCode());
        }
    }

    @Test
    public void backedUpPhotoIsListedAndDownloadsWithItsBytes() throws Exception {
        sessionKey = openSession();
        signUp("ada@brirotix.test", "abc123");
        File photo = File.createTempFile("photo", ".jpg");
        byte[] bytes = "the bytes of a photo on the device".getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);

        // The segmented upload as MediaSyncUploader sends it: start, two segments, finish.
        JsonObject meta = new JsonObject();
        meta.addProperty("name", "a.jpg");
        meta.addProperty("byteCount", bytes.length);
        meta.addProperty("md5", ServerState.md5(bytes));
        meta.addProperty("fileType", "photos");
        meta.addProperty("encodedOn", "2024-06-01T10:00:00.000Z");
        ApiService endpoint = ApiService.fromString(server.getUrl());
        RequestBuilder start = new RequestBuilder().setPath("/mediaitems/segmentedupload").setUrl(endpoint);
        start.headersBuilder.method("POST", RequestBody.create(GsonHelper.JSON_MEDIA_TYPE, meta.toString()));
        long uploadId = UploadInfo.read(api.executeAuthorized(start.build()).blockingGet().getBody()).uploadId;
        int half = bytes.length / 2;
        for (long[] segment : new long[][]{{0, half}, {half, bytes.length - half}}) {
            HttpRequest2 request = new SegmentUploadRequest(String.valueOf(uploadId), photo, segment[0], segment[1])
                    .setPath("/uploadsegment").setUrl(endpoint).build();
            assertEquals(200, api.executeAuthorized(request).blockingGet().code());
        }
        RequestBuilder finish = new RequestBuilder().setPath("/mediaitems/segmentedupload/" + uploadId).setUrl(endpoint);
        finish.headersBuilder.method("POST", RequestBody.create(GsonHelper.JSON_MEDIA_TYPE, "{}"));
        long fileId = GsonHelper.<MediaItemResponse>readJson(api.executeAuthorized(finish.build()).blockingGet(),
                MediaItemResponse.class).mediaItem.fileId;

        // The photos list as SortedListRefresh asks for it, then the file's download.
        Collection2 listUrl = new MediaListRequest.Builder().setStart(0).setLength(100).build()
                .applyTo(Collection2.parse(server.getUrl()), false);
        MediaListHolder list = GsonHelper.readJson(api.execute(
                new HttpRequest2.HttpRequestBuilder().url(listUrl).get().build()).blockingGet(), MediaListHolder.class);
        MediaItem5 listed = list.mediaList.mediaItems.get(0);
        assertEquals(fileId, listed.fileId);
        assertEquals("a.jpg", listed.name);
        assertEquals(1, listed.getMediaType());
        assertEquals(bytes.length, listed.byteCount);
        HttpRequest2 download = new HttpRequest2.HttpRequestBuilder()
                .url(server.getUrl() + "/mediaitems/download/" + fileId).get().build();
        assertArrayEquals(bytes, api.executeAuthorized(download).blockingGet().getBody().bytes());
    }

    @Test
    public void cloudAvailabilityComesFromTheServer() {
        Context context = RuntimeEnvironment.getApplication();
        CloudAvailabilityChecker checker = new CloudAvailabilityChecker(new Store(context), new WallClock(),
                new CloudApi(context), "device-1", -1);
        // No endpoint set: the check fails as a connection error and availability stays unknown.
        assertEquals(-1, checker.checkAvailability(true).blockingGet().availability);

        context.getSharedPreferences("app", 0).edit().putString("endpointApiUri", server.getUrl()).commit();
        assertEquals(1, checker.checkAvailability(true).blockingGet().availability);
        server.state.setCloudAvailable(Build.MANUFACTURER, Build.MODEL, false);
        assertEquals(0, checker.checkAvailability(true).blockingGet().availability);
        assertEquals(0, checker.getAvailability());
    }
}
