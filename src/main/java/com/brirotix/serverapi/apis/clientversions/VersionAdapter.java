/*
 * Gson adapter that reads a JSON string into a Version2 through Version2.parse and writes back the
 * string from getVersion.
 */
package com.brirotix.serverapi.apis.clientversions;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import unnamed.Version2;

class VersionAdapter extends TypeAdapter<Version2> {
    public VersionAdapter() {}

    @Override
    public Version2 read(JsonReader in) throws IOException {
        // nextString throws on a JSON null, object or array, so the field's value must be a
        // scalar.
        return Version2.parse(in.nextString());
    }

    @Override
    public void write(JsonWriter out, Version2 value) throws IOException {
        out.value(value.getVersion());
    }
}
