/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.core.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Named values about an event. */
public final class Metadata {

    private final Map<String, Object> values;

    private Metadata(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
    }

    /** The int under key, or null when there is none. */
    public Integer getInt(String key) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : null;
    }

    public static final class Builder {

        private final Map<String, Object> values = new HashMap<>();

        public Builder putInt(String key, int value) {
            values.put(key, value);
            return this;
        }

        public Metadata build() {
            return new Metadata(values);
        }
    }
}
