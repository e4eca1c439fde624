package unnamed;

/**
 * The values that a login answer's "lockout_status" field takes: a locked account (too many
 * failed attempts) and one that can't be reached because it is being deleted.
 */
public enum LockoutStatus {
    LOCKED("locked"),
    INACCESSIBLE("inaccessible");

    public final String value;

    LockoutStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
