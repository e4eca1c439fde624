package unnamed;

import com.brirotix.serverapi.json.ISODateAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * One media item as a family drive holds it once added: its id in the drive, the media's uuid,
 * who added it and when it was created and last changed (ISO dates read as epoch milliseconds).
 */
public class FamilyItem implements ApiModel {
    public String cloudId;
    public String mediaUuid;
    public long userId;
    @JsonAdapter(ISODateAdapter.class)
    public long createdOn;
    @JsonAdapter(ISODateAdapter.class)
    public long modifiedOn;

    /**
     * Reads a bulk add's answer: each added file's id mapped to the item it became.
     */
    public static Map<Long, FamilyItem> parseBulk(ApiResponse response) throws Exception {
        Map<Long, FamilyItem> items = GsonHelper.readJsonType(response,
                new TypeToken<Map<Long, FamilyItem>>() {}.getType(), null);
        return Defaults3.mapOrEmpty(items);
    }
}
