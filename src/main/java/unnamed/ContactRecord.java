package unnamed;

import com.brirotix.util.proguard.KeepFields;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One contact of a backup: its account and its data rows. Gson reads and writes the rows as
 * JSON (rawData); loadData turns them into ContactData, loading photos through a BytesLoader.
 */
public final class ContactRecord implements KeepFields {
    public String accountName;
    public String accountType;
    public boolean starred;
    public boolean deleted;

    @SerializedName("data")
    public JsonArray rawData;

    public transient List<ContactData> data = new ArrayList<>();

    /**
     * Parses rawData into data; rows of an unknown kind are left out.
     */
    public void loadData(BytesLoader loader) throws IOException {
        data = new ArrayList<>();
        if (rawData == null) {
            return;
        }
        for (JsonElement element : rawData) {
            if (element != null && element.isJsonObject()) {
                ContactData row = ContactData.fromJson(element.getAsJsonObject(), loader);
                if (row != null) {
                    data.add(row);
                }
            }
        }
    }
}
