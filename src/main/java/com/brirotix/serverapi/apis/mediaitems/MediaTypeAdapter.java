package com.brirotix.serverapi.apis.mediaitems;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import unnamed.BiMap2;

/**
 * Maps the server's item media type names ("photo", as MediaItem5 reads them) to the app's media
 * type codes, the same codes that a media list request sends as its fileType.
 */
final class MediaTypeAdapter extends TypeAdapter<Integer> {
    public static final BiMap2<String, Integer> typeCodes = new BiMap2<>();
    static {
        typeCodes.put("photo", 1);
        typeCodes.put("video", 2);
        typeCodes.put("documents", 4);
        typeCodes.put("music", 8);
    }

    public MediaTypeAdapter() {}

    @Override
    public Integer read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case STRING:
                final Integer type = typeCodes.getRightByLeft(in.nextString());
                // Unknown names read as 0, no media type.
                return type != null ? type : 0;
            case NULL:
            default:
                in.skipValue();
                return 0;
        }
    }

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        out.value(typeCodes.getLeftByRight(value));
    }
}
