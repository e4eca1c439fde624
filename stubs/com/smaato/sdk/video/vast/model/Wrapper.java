/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.vast.model;

/** The part of a wrapper {@link Ad} that holds the VAST document it leads to, once parsed. */
public final class Wrapper {

    public final VastTree vastTree;

    Wrapper(VastTree vastTree) {
        this.vastTree = vastTree;
    }

    /** A builder that starts from this wrapper's values. */
    public Builder newBuilder() {
        return new Builder().setVastTree(vastTree);
    }

    public static final class Builder {

        private VastTree vastTree;

        public Builder setVastTree(VastTree vastTree) {
            this.vastTree = vastTree;
            return this;
        }

        public Wrapper build() {
            return new Wrapper(vastTree);
        }
    }
}
