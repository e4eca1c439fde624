package unnamed;

import org.apache.http.util.Args;

/**
 * A header element with its name, value and parameters, as parsed.
 */
public class BasicElement implements ElementCursor {
    public final String name;
    public final String value;
    public final NameValuePair2[] parameters;

    public BasicElement(String name, String value, NameValuePair2[] parameters) {
        this.name = Args.notNull(name, "Name");
        this.value = value;
        this.parameters = parameters != null ? parameters : new NameValuePair2[0];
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
