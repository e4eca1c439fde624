package unnamed;

import org.apache.http.util.Args;

/**
 * One named value of a message, such as an HTTP header: its name and its value as sent.
 */
public class RecordId {
    public final String name;
    public final String value;

    public RecordId(String name, String value) {
        this.name = Args.notNull(name, "Name");
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value == null ? name + ":" : name + ": " + value;
    }
}
