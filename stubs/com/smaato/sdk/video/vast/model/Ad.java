/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.vast.model;

/** One ad of a {@link VastTree}; a wrapper ad points at another VAST document. */
public final class Ad {

    public final Wrapper wrapper;

    Ad(Wrapper wrapper) {
        this.wrapper = wrapper;
    }

    /** A builder that starts from this ad's values. */
    public Builder newBuilder() {
        return new Builder().setWrapper(wrapper);
    }

    public static final class Builder {

        private Wrapper wrapper;

        public Builder setWrapper(Wrapper wrapper) {
            this.wrapper = wrapper;
            return this;
        }

        public Ad build() {
            return new Ad(wrapper);
        }
    }
}
