package com.amplitude.android.sessionreplay;

/**
 * The type numbers of recorded replay events, as the replay player reads them from each event's
 * "type" field.
 */
public enum EventType {
    IncrementalSnapshot(3),
    Meta(4);

    private final int code;

    EventType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Same number as getCode. */
    public int getValue() {
        return code;
    }

    /** Same number as getCode. */
    public int getType() {
        return code;
    }
}
