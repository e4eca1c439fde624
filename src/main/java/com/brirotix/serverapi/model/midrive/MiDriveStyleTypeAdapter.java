/*
 * Gson adapter mapping the style type names system and user to codes 1 and 2 and back, through a
 * static two-way map.
 */
package com.brirotix.serverapi.model.midrive;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import unnamed.BiMap2;

class MiDriveStyleTypeAdapter extends TypeAdapter<Integer> {
    public static final BiMap2<String, Integer> styleCodes = new BiMap2<>();
    static {
        styleCodes.put("system", 1);
        styleCodes.put("user", 2);
    }

    public MiDriveStyleTypeAdapter() {}

    @Override
    public Integer read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case STRING:
                final String o = in.nextString();
                final Integer level = styleCodes.getRightByLeft(o);
                // The fallback here is 1, so unknown names, nulls and non-string tokens all read
                // as system. If the type key is absent, the adapter never runs and the field keeps
                // its default of 0.
                return level != null ? level : 1;
            case NULL:
            default:
                in.skipValue();
                return 1;
        }
    }

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        out.value(styleCodes.getLeftByRight(value));
    }
}
