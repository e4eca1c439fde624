/*
 * Small result holder whose int kind encodes the state, 1 empty, 2 pending and 3 error, with an
 * optional ApiErrorKind payload. equals and hashCode use only kind, so two errors with different
 * payloads are equal.
 */
package unnamed;

import java.util.Locale;

public final class Outcome {
    public int kind;
    public ApiErrorKind payload;

    public Outcome(int kind) {
        this(kind, null);
    }

    public Outcome(int kind, ApiErrorKind payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public static Outcome withPayload(ApiErrorKind payload) {
        // Always kind 3, so isError() is true for any outcome built here.
        return new Outcome(3, payload);
    }

    public static Outcome empty() {
        return new Outcome(1);
    }

    public ApiErrorKind getPayload() {
        return payload;
    }

    public boolean isError() {
        return kind == 3;
    }

    public boolean isPending() {
        return kind == 2;
    }

    public boolean isEmpty() {
        return kind == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Outcome)) {
            return false;
        }
        return kind == ((Outcome) o).kind;
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashAll(kind);
    }

    @Override
    public String toString() {
        // Prints only kind; for example, an error outcome prints "value 3".
        return String.format(Locale.US, "value %d", kind);
    }
}
