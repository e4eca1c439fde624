/*
 * Gson model for a tag. Three int fields are decoded from string codes by their adapters, and an
 * optional nested location object uses hyphenated JSON keys. The cover-image and coordinate
 * getters substitute an empty map or NaN for missing values, while the other getters return the
 * raw fields.
 */
package com.brirotix.serverapi.apis.tags;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import unnamed.ApiModel;
import unnamed.Defaults3;

public final class Tag implements ApiModel {
    /**
     * Holds the coordinates from the tag's extended object. The fields are boxed Doubles, so an
     * absent key stays null rather than becoming 0.
     */
    public static class Location implements ApiModel {
        @SerializedName("location-latitude") private Double latitude;
        @SerializedName("location-longitude") private Double longitude;
    }

    private long collectionId;
    private Map<String, String> coverImages;
    @JsonAdapter(TagCreatedByAdapter.class)
    private int createdBy;
    @JsonAdapter(TagHierarchyLevelAdapter.class)
    private int hierarchyLevel;
    private int itemCount;
    private String name;
    @JsonAdapter(TagTypeAdapter.class)
    private int subType;
    private Location extended;

    public long getCollectionId() {
        return collectionId;
    }

    public Map<String, String> getCoverImages() {
        return Defaults3.mapOrEmpty(coverImages);
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public int getHierarchyLevel() {
        return hierarchyLevel;
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * NaN means there is no location: either there is no extended object or it has no latitude.
     * Callers must test with Double.isNaN, because NaN never equals itself.
     */
    public double getLatitude() {
        return Defaults3.doubleOrDefault(this.extended != null ? this.extended.latitude : null, Double.NaN);
    }
    public double getLongitude() {
        return Defaults3.doubleOrDefault(this.extended != null ? this.extended.longitude : null, Double.NaN);
    }

    public String getName() {
        return name;
    }

    public int getSubType() {
        return subType;
    }
}
