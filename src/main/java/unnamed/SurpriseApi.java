package unnamed;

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

    public static Item parseItem(JsonObject json, int position) {
        JsonElement title = json.get("title");
        JsonElement coverId = json.get("coverId");
        return new Item(json.get("id").getAsLong(), position,
                title != null && !title.isJsonNull() ? FormattedText2.ofFormat("%s", title.getAsString()) : null,
                coverId != null && !coverId.isJsonNull() ? coverId.getAsLong() : null);
    }
}
