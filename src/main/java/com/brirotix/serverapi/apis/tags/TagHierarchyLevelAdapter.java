/*
 * Gson adapter converting tag hierarchy level names to numeric codes and back through a two-way
 * map filled once in the static block. The codes rise from 20 for country through finer areas to
 * 100, with 200 as a catch-all.
 */
package com.brirotix.serverapi.apis.tags;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import unnamed.BiMap2;

final class TagHierarchyLevelAdapter extends TypeAdapter<Integer> {
    public static final BiMap2<String, Integer> levelCodes = new BiMap2<>();
    static {
        levelCodes.put("COUNTRY", 20);
        levelCodes.put("ADMINISTRATIVE_AREA_1", 50);
        levelCodes.put("ADMINISTRATIVE_AREA_2", 60);
        levelCodes.put("ADMINISTRATIVE_AREA_3", 70);
        levelCodes.put("LOCALITY", 80);
        levelCodes.put("SUB_LOCALITY", 90);
        levelCodes.put("NEIGHBORHOOD", 100);

        levelCodes.put("EVERYTHING_ELSE", 200);
    }

    public TagHierarchyLevelAdapter() {}

    @Override
    public Integer read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case STRING:
                final String o = in.nextString();
                final Integer level = levelCodes.getRightByLeft(o);
                // Unknown names and non-string tokens both become 0, a value that has no entry in
                // levelCodes.
                return level != null ? level : 0;
            case NULL:
            default:
                // skipValue consumes a null, a number or a whole object or array, leaving the
                // reader positioned on the next field.
                in.skipValue();
                return 0;
        }
    }

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        out.value(levelCodes.getLeftByRight(value));
    }
}
