/*
 * Gson adapter mapping tag sub-type names to codes 0 through 4 and back, through a static two-way
 * map.
 */
package com.brirotix.serverapi.apis.tags;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import unnamed.BiMap2;

final class TagTypeAdapter extends TypeAdapter<Integer> {
    public static final BiMap2<String, Integer> typeCodes = new BiMap2<>();
    static {
        typeCodes.put("general", 0);
        typeCodes.put("geotag", 1);
        typeCodes.put("source", 2);
        typeCodes.put("people", 3);
        typeCodes.put("object", 4);
    }

    public TagTypeAdapter() {}

    @Override
    public Integer read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case STRING:
                final String o = in.nextString();
                final Integer level = typeCodes.getRightByLeft(o);
                // The fallback 0 is also the code for general, so an unknown name, a null or a
                // non-string token reads back the same as a tag explicitly typed general.
                return level != null ? level : 0;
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
