package unnamed;

/**
 * A name with its value, which is null when the text gave none (e.g. "a" in "a;b=1").
 */
public class NameValuePair3 implements NameValuePair2 {
    public final String name;
    public final String value;

    public NameValuePair3(String name, String value) {
        this.name = Args.notNull(name, "Name");
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
