/*
 * Read-only Gson model for a media item. The file id is read directly, ISODateAdapter converts the
 * encoding date from an ISO string to epoch milliseconds, and MediaTypeAdapter decodes the media
 * type into an int.
 */
package com.brirotix.serverapi.apis.mediaitems;

import com.google.gson.annotations.JsonAdapter;
import com.brirotix.serverapi.json.ISODateAdapter;

import unnamed.ApiModel;

public final class MediaItem2 implements ApiModel {
    private long fileId;

    @JsonAdapter(ISODateAdapter.class)
    private long encodedOn;

    @JsonAdapter(MediaTypeAdapter.class)
    private int mediaType;

    public long getFileId() {
        return fileId;
    }

    public long getEncodedOn() {
        return encodedOn;
    }

    public int getMediaType() {
        return mediaType;
    }
}
