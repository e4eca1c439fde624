package unnamed;

import com.brirotix.BriroTixApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The Surprise Me server call: GET surpriseme answers {"items": [...]}, three picks of the user's
 * videos, each with the media item's "id", its "title" and the "coverId" whose thumbnail shows.
 */
public final class SurpriseApi {
    public static final SurpriseApi instance = new SurpriseApi();

    public static SurpriseApi getInstance() {
        return instance;
    }

    /** Blocks; a missing pick leaves its place null. */
    public ApiResult<SeriesResult> loadSurprise() {
        NamedValue<JsonObject> response = ((MiApiClient) ServiceLocator.getApiClient())
                .get("/surpriseme", JsonObject.class, null);
        ResultCode code = ResultCode.fromCode(response.getStatusCode());
        if (!code.isOk() || response.value == null || !response.value.has("items")) {
            return ApiResult.failure(code.isOk() ? ResultCode.SERVER_ERROR : code);
        }
        JsonArray items = response.value.getAsJsonArray("items");
        Item[] picks = new Item[3];
        for (int i = 0; i < picks.length && i < items.size(); i++) {
            picks[i] = parseItem(items.get(i).getAsJsonObject(), i);
        }
        return ApiResult.success(new SeriesResult(picks[0], picks[1], picks[2]));
    }

    /**
     * A pick as this phone holds it: the server names the item and its cover by their cloud ids; the viewer opens the
     * item's row here, and the cover's thumbnail is the device's (its row's MediaStore id), or the server's where the
     * phone holds no file (null here). A pick with no row here yet is missing.
     */
    public static Item parseItem(JsonObject json, int position) {
        JsonElement title = json.get("title");
        JsonElement coverId = json.get("coverId");
        Long id = localRow(json.get("id").getAsLong(), FileIdColumn.ID);
        return id == null ? null : new Item(id, position,
                title != null && !title.isJsonNull() ? FormattedText2.ofFormat("%s", title.getAsString()) : null,
                coverId != null && !coverId.isJsonNull() ? localRow(coverId.getAsLong(), FileIdColumn.LOCAL_ITEM_ID) : null);
    }

    /** That column of the media item row with the cloud id; null with none. */
    public static Long localRow(long cloudId, Column column) {
        return new QueryBuilder(BriroTixApplication.getInstance(), MediaItemQueries.mediaItemsUri())
                .where(FileIdColumn.CLOUD_ID.equal(JsonValue.ofLong(cloudId))).queryLong(column);
    }
}
