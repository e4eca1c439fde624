/*
 * Gson adapter between ISO-formatted date strings and epoch milliseconds, using the per-thread ISO
 * formatter from ThreadLocalDateFormat for both directions.
 */
package com.brirotix.serverapi.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

import unnamed.ThreadLocalDateFormat;

public final class ISODateAdapter extends TypeAdapter<Long> {
    @Override
    public Long read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case STRING:
                return ThreadLocalDateFormat.getIsoInstance().parseOrDefault(in.nextString(), 0L).getTime();
            case NULL:
                in.skipValue();
                return null;
        }
        // Numbers, booleans, objects and arrays are skipped and read as 0, while a JSON null gives
        // a null Long.
        in.skipValue();
        return 0L;
    }

    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        // A null Long is written as JSON null, mirroring what read returns for a null token.
        if (value == null) {
            out.nullValue();
        } else {
            out.value(ThreadLocalDateFormat.getIsoInstance().format(new Date(value)));
        }
    }
}
