/*
 * Sends import requests for Facebook, Dropbox and Google Photos to the backend's /import endpoint,
 * driven entirely by onDispatch, which routes each AppEvent to a request builder, an acceptance
 * handler or an error reporter. Every request goes through the ResultCallback4 obtained from
 * ServiceLocator. Its mapper registers success and permission-error events for HTTP 200 and 400,
 * sets a failed event as the callback, and carries item counts or the task in the misc slot. An
 * accepted import becomes an ExternalImportTask in requests, keyed by import id, and a delayed
 * RequestProgress event starts polling through requestProgress and onProgressResponse. context,
 * eventBus and importDbProvider are assigned from outside and must be set before the handlers that
 * use them run.
 */
package unnamed;

import android.content.Context;

import com.brirotix.essence.ExternalImportDb;
import com.brirotix.orbic.R;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 This is loading performer class which fetches items from 3-rd party service to our backend.

 Fetching task is performed on backend.
 So we have to track loading progress and notify user when it's completed.

 On request success we get response with importId. That's what we have to track.

 Importing in short:
 - Perform async request to backend with connected 3rd party site account information and media IDs
 - Receive response with importId in success case
 - Keep it as ExternalImportTask
 - Spawn delayed progress request with importId call (/import/#importId/progress). First request is fired after ~1sec.
 - If progress status is NOT_STARTED or IN_PROGRESS, spawn next check (but with greater delay)
 - Otherwise, notify user about new items and finish
*/

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class ThirdPartyImporter extends Notifier2 {

    // Its getName value is sent as the Facebook access token in requestFacebookImport.
    public final Selectable tokenProvider;
    // Tasks keyed by import id; onProgressResponse looks each task up here, so a task must be
    // added before its first progress response arrives.
    public final KeyedLifecycleList<Long, ExternalImportTask> requests = new AutoStartKeyedList<>();
    public EventBus eventBus;
    public SessionHolder importDbProvider;
    public Context context;

    public ThirdPartyImporter() {
        tokenProvider = new DefaultSelectable();
    }

    @Override
    public void onDispatch(AppEvent event, Object data) {
        switch (event) {
            case ImportFromFacebook: {
                // data is an Object[] pair holding the selected albums and then the video ids;
                // either may be null, and requestFacebookImport skips a null set.
                Object[] pair = (Object[]) data;
                requestFacebookImport((Set<MediaAlbum>) pair[0], (Set<Long>) pair[1]);
                break;
            }
            case ImportFromFacebookSuccess: {
                onFacebookImportAccepted((LoadResult) data);

                // Facebook acceptance does not go through onImportAccepted, so the stop, the
                // mutation mark and the success notification are repeated inline here.
                requestStop();
                markMutated();

                new NotificationBuilder()
                        .setGreenBackgroundStyle()
                        .setFormattedSubtitle(
                                R.string.import_from_third_party,
                                "Facebook",
                                Utilities.getAppName(context)
                        )
                        .show();

                break;
            }
            case RequestProgress: {
                // data is the import id posted by postDelayed; it is unboxed, so a null id would
                // throw.
                requestProgress((Long) data);
                break;
            }
            case RequestProgressSuccess: {
                onProgressResponse((LoadResult) data);
                // The stop and mutation mark run after onProgressResponse has updated the task.
                requestStop();
                markMutated();
                break;
            }
            case ImportFromFacebookFailed:
            case ImportFromFacebookPermissionError: {
                // The error code is carried in the result's total, and ErrorType.fromCode turns it
                // into the analytics error type.
                int errorCode = ((LoadResult) data).getTotal();
                MenuActions.importFailedEvent()
                        .proceed(AnalyticsSource.facebook())
                        .next(ErrorType.fromCode(errorCode)).send();

                new NotificationBuilder()
                        .setRedBackground()
                        .setLiteralSubtitle(context.getString(R.string.import_from_third_party_error, "Facebook"))
                        .show();

                break;
            }
            case IMPORT_DIRS_FROM_DROPBOX: {
                // data is a Collection[] pair of folder paths and then file paths; neither may be
                // null, because requestDropboxImport calls isEmpty on both.
                Collection[] pair = (Collection[]) data;
                requestDropboxImport(pair[0], pair[1]);
                break;
            }
            case IMPORT_FROM_DROPBOX_SUCCESS: {
                onDropboxImportAccepted((LoadResult) data);
                break;
            }
            case IMPORT_FROM_DROPBOX_FAILED:
            case IMPORT_FROM_DROPBOX_PERMISSION_ERROR: {
                reportImportError(((LoadResult) data).getTotal(), AnalyticsSource.dropbox(), ExternalImportTask.ImportSource.DROPBOX);
                break;
            }
            case IMPORT_FROM_GOOGLE_PHOTOS: {
                // data is an Object[] pair holding the item count and then the request body
                // string, which is posted unchanged.
                Object[] pair = (Object[]) data;
                requestGooglePhotosImport((Integer) pair[0], (String) pair[1]);
                break;
            }
            case IMPORT_FROM_GOOGLE_PHOTOS_SUCCESS: {
                onGooglePhotosImportAccepted((LoadResult) data);
                break;
            }
            case IMPORT_FROM_GOOGLE_PHOTOS_FAILED:
            case IMPORT_FROM_GOOGLE_PHOTOS_PERMISSION_ERROR: {
                reportImportError(((LoadResult) data).getTotal(), AnalyticsSource.googlePhotos(), ExternalImportTask.ImportSource.GOOGLE_PHOTOS);
                break;
            }
        }
    }

    @Override
    public void onEvent(Frame2 event) {
        requests.drawItems(event);
    }

    // Ids are written as strings through String.valueOf, so numeric and string ids give the same
    // JSON shape; for example, type PHOTO_COLLECTION with ids 5 and 7 gives contentType
    // PHOTO_COLLECTION and ids ["5","7"].
    public final <T> JSONObject buildIdsJson(String type, Collection<T> ids) throws JSONException {
        JSONArray idsArray = new JSONArray();
        for (T id : ids) {
            idsArray.put(String.valueOf(id));
        }

        return new JSONObject()
                .put("contentType", type)
                .put("ids", idsArray);
    }

    public final <T> JSONObject buildIdsJsonWithSubfolders(String type, Collection<T> ids, boolean includeSubfolders) throws JSONException {
        // includeSubfolders is sent as the string "true" or "false", not as a JSON boolean.
        return buildIdsJson(type, ids)
                .put("includeSubfolders", includeSubfolders ? "true" : "false");
    }

    public final JSONObject buildAuthJson(String accessToken, ExternalImportTask.ImportSource source) {
        JSONObject json = new JSONObject();
        JSONObject accessKeysJson = new JSONObject();
        // A JSONException is swallowed here, so a failure leaves the caller with a partly filled
        // object instead of an exception.
        try {
            accessKeysJson.put("accessToken", accessToken);
            json.put("accessKeys", accessKeysJson);
            json.put("externalService", source.getApiName());
        } catch (JSONException ignored) {}
        return json;
    }

    public final void onDropboxImportAccepted(LoadResult result) {
        onImportAccepted(result, ExternalImportTask.ImportSource.DROPBOX);
    }

    public void onFacebookImportAccepted(LoadResult result) {
        ImportRequest request = (ImportRequest) result.getResponse();
        if (request == null) {
            return;
        }
        long importId = request.importRequestId;

        // The tag is the int pair set through putMisc in requestFacebookImport: the photo total
        // first, then the video count.
        int[] total = (int[]) result.getTag();
        ExternalImportTask task = new ExternalImportTask(importId, ExternalImportTask.ImportSource.FACEBOOK, total[0], total[1]);
        requests.add(task);

        // The first progress check runs one second after acceptance; onProgressResponse makes
        // later delays grow.
        eventBus.postDelayed(AppEvent.RequestProgress, importId, TimeUnit.SECONDS.toMillis(1));
    }

    public final void onGooglePhotosImportAccepted(LoadResult result) {
        onImportAccepted(result, ExternalImportTask.ImportSource.GOOGLE_PHOTOS);
    }

    public final void requestFacebookImport(Set<MediaAlbum> albums, Set<Long> videos) {
        MenuActions.startImportAction()
                .proceed(AnalyticsSource.facebook()).send();

        JSONObject reqBody = buildAuthJson(tokenProvider.getName(), ExternalImportTask.ImportSource.FACEBOOK);
        try {
            JSONArray content = new JSONArray();

            if (albums != null) {
                // Album ids are collected in a HashSet, so a repeated id is sent once and the
                // order of the ids is not fixed.
                Set<Long> ids = new HashSet<>();
                for (MediaAlbum album : albums) {
                    ids.add(album.id);
                }
                content.put(buildIdsJson(ContentType.PHOTO.getValue(), ids));
            }

            if (videos != null) {
                content.put(buildIdsJson(ContentType.VIDEO.getValue(), videos));
            }

            reqBody.put("contents", content);
        } catch (JSONException e) {
            // A failure while building the body is reported to analytics as unknown and then
            // rethrown unchecked, so no request is sent.
            MenuActions.importFailedEvent()
                    .proceed(AnalyticsSource.facebook())
                    .next(ErrorType.unknown()).send();
            throw new RuntimeException(e);
        }

        // Example: albums with counts 10 and 3 plus a set of 4 videos give the misc pair {13, 4},
        // which onFacebookImportAccepted reads back.
        int totalPhotoCount = 0;
        if (albums != null) {
            for (MediaAlbum album : albums) {
                totalPhotoCount += album.count;
            }
        }

        ResultCallback4 contentLoader = (ResultCallback4) ServiceLocator.getService();
        contentLoader.enqueue(
                "/import",
                new EmptyBaseMapper()
                        .registerHandler(200, ImportRequest.class, AppEvent.ImportFromFacebookSuccess)
                        .registerHandler(400, Void.class, AppEvent.ImportFromFacebookPermissionError)
                        .putMisc(new int[] {totalPhotoCount, videos != null ? videos.size() : 0})
                        .setCallback(AppEvent.ImportFromFacebookFailed)
                        .setBody(reqBody.toString()).build()
        );
    }

    public final void requestGooglePhotosImport(int itemCount, String photoIds) {
        // photoIds becomes the whole request body; unlike the Facebook and Dropbox paths, no auth
        // JSON is built here.
        postImportRequest(
                itemCount,
                photoIds,
                AnalyticsSource.googlePhotos(),
                AppEvent.IMPORT_FROM_GOOGLE_PHOTOS_SUCCESS,
                AppEvent.IMPORT_FROM_GOOGLE_PHOTOS_PERMISSION_ERROR,
                AppEvent.IMPORT_FROM_GOOGLE_PHOTOS_FAILED
        );
    }

    public final void requestDropboxImport(Collection<String> dirs, Collection<String> files) {
        MenuActions.startImportAction()
                .proceed(AnalyticsSource.dropbox()).send();

        JSONObject reqBody = buildAuthJson(new DropboxTokenStore(context).getAuthToken(), ExternalImportTask.ImportSource.DROPBOX);

        JSONArray contents = new JSONArray();
        try {
            // An empty group is left out of contents; when both are empty, the request is still
            // sent with an empty contents array.
            if (!dirs.isEmpty()) {
                contents.put(buildIdsJsonWithSubfolders(ContentType.PHOTO.getValue(), dirs, true));
            }

            if (!files.isEmpty()) {
                contents.put(buildIdsJsonWithSubfolders(ContentType.PHOTO.getValue(), files, false));
            }

            reqBody.put("contents", contents);
        } catch (JSONException e) {
            MenuActions.importFailedEvent()
                    .proceed(AnalyticsSource.dropbox())
                    .next(ErrorType.unknown()).send();
            throw new RuntimeException(e);
        }

        ResultCallback4 contentLoader = (ResultCallback4) ServiceLocator.getService();
        // The misc value is a single count of dirs plus files as passed in, not a count of the
        // files inside the folders.
        contentLoader.enqueue(
                "/import",
                new EmptyBaseMapper()
                        .registerHandler(200, ImportRequest.class, AppEvent.IMPORT_FROM_DROPBOX_SUCCESS)
                        .registerHandler(400, Void.class, AppEvent.IMPORT_FROM_DROPBOX_PERMISSION_ERROR)
                        .putMisc(new int[]{dirs.size() + files.size()})
                        .setCallback(AppEvent.IMPORT_FROM_DROPBOX_FAILED)
                        .setBody(reqBody.toString()).build()
        );
    }

    public final void postImportRequest(
            int itemCount,
            String photoIds,
            AnalyticsSource source,
            AppEvent successEvent,
            AppEvent permissionErrorEvent,
            AppEvent failedEvent
    ) {
        MenuActions.startImportAction()
                .proceed(source).send();

        ResultCallback4 contentLoader = (ResultCallback4) ServiceLocator.getService();
        contentLoader.enqueue(
                "/import",
                new EmptyBaseMapper()
                        .registerHandler(200, ImportRequest.class, successEvent)
                        .registerHandler(400, Void.class, permissionErrorEvent)
                        .putMisc(new int[] {itemCount})
                        .setCallback(failedEvent)
                        .setBody(photoIds).build()
        );
    }

    public final void onImportAccepted(LoadResult result, ExternalImportTask.ImportSource source) {
        ImportRequest request = (ImportRequest) result.getResponse();
        if (request != null) {
            long importId = request.importRequestId;

            // Tasks created here start with zero counts, because only the Facebook path passes
            // totals through the tag.
            ExternalImportTask task = new ExternalImportTask(importId, source, 0, 0);
            requests.add(task);

            eventBus.postDelayed(AppEvent.RequestProgress, importId, TimeUnit.SECONDS.toMillis(1));
        }

        // These steps and the notification also run when the response has no ImportRequest, so the
        // user can see a success notice without any tracked task.
        requestStop();
        markMutated();

        new NotificationBuilder()
                .setGreenBackgroundStyle()
                .setFormattedSubtitle(
                        R.string.import_from_third_party,
                        source.getDisplayName(),
                        Utilities.getAppName(context)
                )
                .show();
    }

    public void resumePendingImports() {
        // Registration happens before the stored tasks are replayed, so the delayed
        // RequestProgress events posted below reach this instance.
        eventBus.register(this);

        SessionHolder sessionHolder = this.importDbProvider;
        for (ExternalImportDb externalImportDb : sessionHolder.getSession().getExternalImportDbDao().loadAll()) {
            ExternalImportTask task = new ExternalImportTask(externalImportDb);
            requests.add(task);

            // Every stored task is added to requests, but only unfinished ones resume polling,
            // after one minute instead of one second.
            if (!task.finished) {
                eventBus.postDelayed(AppEvent.RequestProgress, task.key, TimeUnit.MINUTES.toMillis(1));
            }
        }
    }

    // facebookImportSource is the analytics source of whichever service failed, not only Facebook.
    public final void reportImportError(int errorCode, AnalyticsSource facebookImportSource, ExternalImportTask.ImportSource source) {
        MenuActions.importFailedEvent()
                .proceed(facebookImportSource)
                .next(ErrorType.fromCode(errorCode)).send();

        new NotificationBuilder()
                .setRedBackground()
                .setLiteralSubtitle(context.getString(R.string.import_from_third_party_error, source.getDisplayName()))
                .show();
    }

    public final void requestProgress(long importId) {
        // The task for this id is attached as misc, and onProgressResponse reads its key back from
        // the result tag; only a 200 response is registered, and no failed callback is set.
        ResultCallback4 contentLoader = (ResultCallback4) ServiceLocator.getService();
        contentLoader.enqueue(
                "/import/" + importId + "/progress",
                new EmptyBaseMapper()
                        .putMisc(requests.getByKey(importId))
                        .registerHandler(200, ProgressHolder.class, AppEvent.RequestProgressSuccess)
                        .build()
        );
    }

    public final void onProgressResponse(LoadResult e) {
        ProgressHolder responseHolder = (ProgressHolder) e.getResponse();
        if (responseHolder == null) {
            return;
        }
        String progressStatus = StringUtils.nullToEmpty(responseHolder.progress.status);
        int newItemsNumber = responseHolder.progress.completed;

        Long importId = ((ExternalImportTask) e.getTag()).key;
        ExternalImportTask task = requests.getByKey(importId);
        task.updateProgress(responseHolder.progress);

        // Stop checking after too many attempts
        if (task.getAttempts() > 11) {
            // Once getAttempts exceeds 11, polling stops and the task is marked finished, with an
            // unknown-error analytics event and no notification to the user.
            task.finished = true;
            task.markDirty();
            AnalyticsSource analyticsSource = AnalyticsSource.fromImportSource(task.source);
            if (analyticsSource != null) {
                MenuActions.importFailedEvent()
                        .proceed(analyticsSource)
                        .next(ErrorType.unknown()).send();
            }
        } else {
            switch (progressStatus) {
                case "NOT_STARTED":
                case "IN_PROGRESS":
                    // The delay doubles with each attempt at 1 << attempts seconds; for example,
                    // attempt 3 waits 8 s and attempt 11 waits 2048 s, about 34 minutes.
                    eventBus.postDelayed(AppEvent.RequestProgress, importId, TimeUnit.SECONDS.toMillis(1 << task.getAttempts()));
                    break;
                default:
                    // Any other status, including the empty string from a null status, ends
                    // polling and is treated as success.
                    task.finished = true;
                    // The imported items reach the phone with the next media sync (the delta).
                    Analytics.getInstance(context).getSyncManager().submitAsync(new DeltaRefresher());

                    new NotificationBuilder()
                            .setGreenBackgroundStyle()
                            .setPluralSubtitle(
                                    R.plurals.new_items_added_from_external_service,
                                    newItemsNumber,
                                    newItemsNumber,
                                    task.source.getDisplayName()
                            ).show();

                    AnalyticsSource analyticsSource = AnalyticsSource.fromImportSource(task.source);
                    if (analyticsSource != null) {
                        MenuActions.importSuccessEvent()
                                .proceed(analyticsSource).send();
                    }

                    task.markDirty();
                    break;
            }
        }
    }

    // Each constant carries the contentType string sent to the backend; Dropbox imports always use
    // PHOTO, even for folders.
    public enum ContentType {
        PHOTO("PHOTO_COLLECTION"),
        VIDEO("VIDEO");

        public final String value;

        ContentType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
