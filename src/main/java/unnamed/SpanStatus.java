package unnamed;

/**
 * How a span ended: a canonical code and an optional description. It is the policy that an
 * EndSpanOptions carries.
 */
public final class SpanStatus {

    public enum Code {
        OK,
        CANCELLED,
        UNKNOWN,
        INVALID_ARGUMENT,
        DEADLINE_EXCEEDED,
        NOT_FOUND,
        ALREADY_EXISTS,
        PERMISSION_DENIED,
        RESOURCE_EXHAUSTED,
        FAILED_PRECONDITION,
        ABORTED,
        OUT_OF_RANGE,
        UNIMPLEMENTED,
        INTERNAL,
        UNAVAILABLE,
        DATA_LOSS,
        UNAUTHENTICATED
    }

    public final Code code;
    public final String description;

    public SpanStatus(Code code, String description) {
        this.code = Preconditions3.checkNotNull(code, "code");
        this.description = description;
    }

    public boolean isOk() {
        return code == Code.OK;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SpanStatus)) {
            return false;
        }
        SpanStatus that = (SpanStatus) obj;
        return code == that.code
                && (description == null ? that.description == null : description.equals(that.description));
    }

    @Override
    public int hashCode() {
        return code.hashCode() * 31 + (description == null ? 0 : description.hashCode());
    }

    @Override
    public String toString() {
        return "SpanStatus{code=" + code + ", description=" + description + "}";
    }
}
