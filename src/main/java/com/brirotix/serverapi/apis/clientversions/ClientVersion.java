/*
 * Gson model for client version entries. parseVersions reads a JSON object whose values are lists
 * of entries and flattens every list into one list. VersionAdapter turns each entry's version
 * string into a Version2, and the getters replace a missing description or version with an empty
 * string or Version2.EMPTY.
 */
package com.brirotix.serverapi.apis.clientversions;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ApiModel;
import unnamed.ApiResponse;
import unnamed.Defaults3;
import unnamed.GsonHelper;
import unnamed.Version2;
import unnamed.WrappedException;

public class ClientVersion implements ApiModel {
    private static final Type RESPONSE_TYPE = new TypeToken<Map<String, List<ClientVersion>>>() {}.getType();

    public static List<ClientVersion> parseVersions(ApiResponse response) throws IOException, WrappedException {
        final Map<String, List<ClientVersion>> parsed = GsonHelper.readJsonType(response, RESPONSE_TYPE, "versionFeatures");
        final List<ClientVersion> versions = new ArrayList<>();
        // The map keys are discarded, and the output order follows the parsed map's iteration
        // order. A null list value counts as empty, and null entries inside a list are dropped
        // below, so the result never contains null.
        for (List<ClientVersion> vs : Defaults3.collectionOrEmpty(parsed.values())) {
            for (ClientVersion version : Defaults3.listOrEmpty(vs)) {
                if (version == null) {
                    continue;
                }
                versions.add(version);
            }
        }
        return versions;
    }

    private String description;

    @JsonAdapter(VersionAdapter.class)
    private Version2 version;

    public String getDescription() {
        return Defaults3.stringOrEmpty(description);
    }

    public Version2 getVersion() {
        return Defaults3.firstNonNull(version, Version2.EMPTY);
    }
}
