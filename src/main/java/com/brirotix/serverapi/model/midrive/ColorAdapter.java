/*
 * Gson adapter turning hex color strings, with or without a leading #, into packed ARGB ints, and
 * writing ints back as an eight-digit #aarrggbb string.
 */
package com.brirotix.serverapi.model.midrive;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Locale;

class ColorAdapter extends TypeAdapter<Integer> {
    public ColorAdapter() {}

    @Override
    public Integer read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.STRING) {
            String color = in.nextString();
            if (color.startsWith("#")) {
                color = color.substring(1);
            }
            final long c;
            try {
                // Parsed as a long so that eight-digit values above 7fffffff do not overflow. The
                // cast below keeps the low 32 bits, so ffff0000 becomes a negative int.
                c = Long.parseLong(color, 16);
            } catch (Exception e) {
                // Unparsable text gives -1, the same as a non-string token. -1 is identical to
                // opaque white 0xffffffff.
                return -1;
            }
            final int icolor = (int) c;
            if (color.length() == 6) {
                // For example, ff8800 becomes 0xffff8800.
                return 0xff000000 | icolor; // 6 character hex, so opaque alpha
            } else {
                return icolor;
            }
        } else {
            in.skipValue();
            return -1;
        }
    }
    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        // Always writes eight digits, so a six-digit input comes back with its ff alpha prefix.
        out.value(String.format(Locale.ROOT, "#%08x", value));
    }
}
