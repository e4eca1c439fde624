/*
 * Immutable RSVP state holding one of four integer codes. It can be built from a code or from a
 * lowercase string, and it prints back as that string. Any unknown code or string becomes none.
 */
package unnamed;

public final class RsvpStatus {

    static final int CODE_NONE = 1;
    static final int CODE_IGNORED = 2;
    static final int CODE_ACCEPTED = 3;
    static final int CODE_DECLINED = 4;

    /**
     * Always equal to code, because the constructor sets both fields from the same argument.
     */
    public final int code;
    public final int value;

    /**
     * Any int is accepted here without checking. Only the factory methods limit the code to values
     * 1 through 4.
     */
    public RsvpStatus(int code) {
        this.code = code;
        this.value = code;
    }

    public static RsvpStatus fromCode(int code) {
        switch (code) {
            case CODE_ACCEPTED:
                return accepted();
            case CODE_DECLINED:
                return declined();
            case CODE_IGNORED:
                return ignored();
            default:
                return none();
        }
    }

    /**
     * Matching is exact and case-sensitive, so "Accepted" maps to none. An empty value is caught
     * by StringUtils.isEmpty before the switch runs.
     */
    public static RsvpStatus fromString(String value) {
        if (StringUtils.isEmpty(value)) {
            return none();
        }

        switch (value) {
            case "accepted":
                return accepted();
            case "declined":
                return declined();
            case "ignored":
                return ignored();
            default:
                return none();
        }
    }

    public static RsvpStatus none() {
        return new RsvpStatus(CODE_NONE);
    }

    public static RsvpStatus ignored() {
        return new RsvpStatus(CODE_IGNORED);
    }

    public static RsvpStatus accepted() {
        return new RsvpStatus(CODE_ACCEPTED);
    }

    public static RsvpStatus declined() {
        return new RsvpStatus(CODE_DECLINED);
    }

    /**
     * Equality and hashCode depend only on code, so the separate instances returned by each
     * factory call still compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof RsvpStatus) && code == ((RsvpStatus) o).code;
    }

    @Override
    public int hashCode() {
        return code;
    }

    @Override
    public String toString() {
        switch (code) {
            case CODE_ACCEPTED:
                return "accepted";
            case CODE_DECLINED:
                return "declined";
            case CODE_IGNORED:
                return "ignored";
            default:
                return "none";
        }
    }

}
