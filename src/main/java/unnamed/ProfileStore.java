/*
 * Keeps analytics profile records in AnalyticsDbHelper: addProfile inserts one, loadProfiles reads
 * a batch with creation events first, and save deletes the given records from the database.
 */
package unnamed;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ProfileStore {

    public AnalyticsDbHelper database;

    public ProfileStore(Context context) {
        database = new AnalyticsDbHelper(context);
    }

    public void save(List<ProfileRecord> profiles) {
        database.deleteEvents(profiles);
    }

    /**
     * Creation events are never trimmed to the limit, so when there are already limit or more of
     * them, all are returned and no other events are fetched.
     */
    public List<ProfileRecord> loadProfiles(int limit) {
        List<ProfileRecord> profiles = new ArrayList<>();
        List<ProfileRecord> result = database.queryEventsByType(0, "Profile - Creation");
        profiles.addAll(result);
        if (profiles.size() < limit) {
            // The top-up is counted against the limit. With 5 creation events, limit - 5 more are requested.
            int remaining = limit - profiles.size();
            profiles.addAll(database.queryEventsExcludingType(remaining, "Profile - Creation"));
        }
        return profiles;
    }

    public void addProfile(String id, String displayName, JsonObject traits, JsonObject meta,
                           JsonObject context, JsonObject extras, JsonObject original) {
        ProfileRecord record = new ProfileRecord(id, displayName, traits, meta, context, extras, original);
        database.insertEvent(record);
    }
}
