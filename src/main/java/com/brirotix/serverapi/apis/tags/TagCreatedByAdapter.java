package com.brirotix.serverapi.apis.tags;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import unnamed.BiMap2;

/**
 * Maps who created a tag to the codes that the tag API sends: user, system and device.
 */
final class TagCreatedByAdapter extends TypeAdapter<Integer> {
    public static final BiMap2<String, Integer> creatorCodes = new BiMap2<>();
    static {
        creatorCodes.put("user", 0);
        creatorCodes.put("system", 1);
        creatorCodes.put("device", 2);
    }

    public TagCreatedByAdapter() {}

    @Override
    public Integer read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case STRING:
                final Integer creator = creatorCodes.getRightByLeft(in.nextString());
                // Unknown names read as 0, the same as "user".
                return creator != null ? creator : 0;
            case NULL:
            default:
                in.skipValue();
                return 0;
        }
    }

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        out.value(creatorCodes.getLeftByRight(value));
    }
}
