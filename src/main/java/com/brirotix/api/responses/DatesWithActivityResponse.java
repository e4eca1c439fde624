/*
 * Parses a JSON object of dated activity summaries into a LiveValue keyed by time. Gson sends the
 * datesWithActivity field through DateListAdapter. The adapter walks each date key and reads that
 * date's object field by field, through readStats and readStatField, into an ActivityStats, which
 * it then stores. The adapter only reads; writing throws.
 */
package com.brirotix.api.responses;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.brirotix.util.proguard.KeepFields;

import java.io.IOException;

import unnamed.LiveValue;
import unnamed.ThreadLocalDateFormat;

public class DatesWithActivityResponse implements KeepFields {
    @JsonAdapter(DateListAdapter.class)
    public LiveValue<ActivityStats> datesWithActivity;

    public class DateListAdapter extends TypeAdapter<LiveValue<ActivityStats>> {
        @Override
        public LiveValue<ActivityStats> read(JsonReader in) throws IOException {
            in.beginObject();
            var result = new LiveValue<ActivityStats>();
            while (in.hasNext()) {
                // Each property name is parsed as an ISO date string with a per-thread format,
                // with 0 passed as the fallback to parseOrDefault. The getTime value of the result
                // becomes the map key.
                var timestamp = ThreadLocalDateFormat.getIsoInstance().parseOrDefault(in.nextName(), 0).getTime();
                // beginObject and endObject must bracket readStats, because readStats consumes
                // only the fields inside this date's object and leaves the closing brace to the
                // caller.
                in.beginObject();
                var stats = readStats(in);
                if (stats != null) {
                    result.put(timestamp, stats);
                }
                in.endObject();
            }
            in.endObject();

            return result;
        }

        public final ActivityStats readStats(JsonReader in) throws IOException {
            var stats = new ActivityStats();
            // Reads names until the enclosing object runs out. A field missing from the JSON keeps
            // its Java default of 0, or null for previewFileId.
            while (in.hasNext()) {
               readStatField(in, stats);
            }
            return stats;
        }

        public final void readStatField(JsonReader in, ActivityStats activityStats) throws IOException {
            // Known counters are read as ints. The value of any other name is skipped, so extra
            // fields in the response do not stop the parse.
            switch (in.nextName()) {
                case "videosUploaded" -> activityStats.videosUploaded = in.nextInt();
                case "musicListenedTo" -> activityStats.musicListenedTo = in.nextInt();
                case "photosUploaded" -> activityStats.photosUploaded = in.nextInt();
                case "collectionsCreated" -> activityStats.collectionsCreated = in.nextInt();
                case "itemsAddedToMiDrives" -> activityStats.itemsAddedToMiDrives = in.nextInt();
                case "itemsAddedToCollections" -> activityStats.itemsAddedToCollections = in.nextInt();
                case "previewFileId" -> {
                    // previewFileId may be JSON null. nextNull must consume that token, because
                    // nextLong on a null token throws.
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        activityStats.previewFileId = null;
                    } else {
                        activityStats.previewFileId = in.nextLong();
                    }
                }
                default -> in.skipValue();
            }

        }

        /**
         * Serializing is not supported, so this adapter works only for reading responses.
         */
        @Override
        public void write(JsonWriter out, LiveValue<ActivityStats> value) throws IOException {
            throw new UnsupportedOperationException();
        }
    }

    public class ActivityStats implements KeepFields {
        public int videosUploaded;
        public int musicListenedTo;
        public int photosUploaded;
        public int collectionsCreated;
        public int itemsAddedToMiDrives;
        public int itemsAddedToCollections;
        public Long previewFileId;
    }
}
