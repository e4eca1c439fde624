/*
 * Wraps a repeat-interval label string; the factories supply five fixed labels, and the public
 * constructor accepts any other string.
 */
package unnamed;

public final class RepeatInterval {
    public final String value;

    /**
     * No equals is defined, so two instances from the same factory match only when compared
     * through getValue.
     */
    public RepeatInterval(String value) {
        this.value = value;
    }

    public static RepeatInterval annually() {
        return new RepeatInterval("Annually");
    }

    public static RepeatInterval daily() {
        return new RepeatInterval("Daily");
    }

    public static RepeatInterval manual() {
        return new RepeatInterval("Manual");
    }

    public static RepeatInterval monthly() {
        return new RepeatInterval("Monthly");
    }

    public static RepeatInterval weekly() {
        return new RepeatInterval("Weekly");
    }

    public String getValue() {
        return value;
    }
}
