/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.vast.model;

import java.util.Collections;
import java.util.List;

/** A parsed VAST document: its ads. */
public final class VastTree {

    public final List<Ad> ads;

    VastTree(List<Ad> ads) {
        this.ads = ads;
    }

    /** A builder that starts from this tree's values. */
    public Builder newBuilder() {
        return new Builder().setAds(ads);
    }

    public static final class Builder {

        private List<Ad> ads = Collections.emptyList();

        public Builder setAds(List<Ad> ads) {
            this.ads = ads;
            return this;
        }

        public VastTree build() {
            return new VastTree(ads);
        }
    }
}
