/*
 * Singleton that records tracked events through its EventRecorder and starts a Google Photos album
 * import by posting a JSON request on the app event bus.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Analytics2 {
    /**
     * INSTANCE is created when getInstance first touches Holder.
     */
    public static class Holder {
        public static final Analytics2 INSTANCE = new Analytics2();
    }

    public final EventRecorder counter = new EventRecorder();

    public static Analytics2 getInstance() {
        return Holder.INSTANCE;
    }

    public void track(String category, String action, Collection<String> labels) {
        final String label = EventLabelFormatter.format(category, action, labels);
        // The recorded count is the number of labels passed, so labels must not be null.
        counter.record(labels.size(), label);
    }

    /**
     * Imports the chosen Google Photos albums with these tokens: the import request (its albums as
     * photo collections) goes to ThirdPartyImporter as IMPORT_FROM_GOOGLE_PHOTOS.
     */
    public void store(String accessToken, String refreshToken, List<String> albumIds) throws JSONException {
        // Body shape: {accessKeys:{accessToken, refreshToken}, externalService,
        // contents:[{contentType, ids}]}; the posted event carries the album count and this body
        // as a string.
        JSONObject keys = new JSONObject().put("accessToken", accessToken).put("refreshToken", refreshToken);
        JSONObject albums = new JSONObject().put("contentType", ThirdPartyImporter.ContentType.PHOTO.getValue())
                .put("ids", new JSONArray(albumIds));
        JSONObject body = new JSONObject().put("accessKeys", keys)
                .put("externalService", ExternalImportTask.ImportSource.GOOGLE_PHOTOS.getApiName())
                .put("contents", new JSONArray().put(albums));
        EventBus.getInstance(AppContextHolder.get()).post(AppEvent.IMPORT_FROM_GOOGLE_PHOTOS, new Object[] {albumIds.size(), body.toString()});
    }
}
