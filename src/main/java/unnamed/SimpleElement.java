package unnamed;

/**
 * A header element read by NameValueParser: the first pair with the parameters after it.
 */
public class SimpleElement extends BasicElement {

    public SimpleElement(String name, String value, NameValuePair2[] parameters) {
        super(name, value, parameters);
    }
}
