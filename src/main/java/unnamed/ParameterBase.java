package unnamed;

/**
 * A named parameter of a given type and the value it carries. buildValue is where a parameter of
 * a view (named by its id) turns what it was given into its value: it keeps the value as given,
 * null included.
 */
public abstract class ParameterBase {
    public final String name;
    public final ValueType type;
    public final Object value;

    public ParameterBase(String name, ValueType type, Object value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public static Object buildValue(String viewId, ValueType type, Object value) {
        return value;
    }
}
