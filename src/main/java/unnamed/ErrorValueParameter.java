/*
 * A parameter that also keeps the ErrorValue from which its base value is derived by buildValue.
 */
package unnamed;

public class ErrorValueParameter extends ParameterBase {

    public final ErrorValue errorValue;

    public ErrorValueParameter(final String value_name, final String key, final ValueType type, final ErrorValue errorValue) {
        super(key, type, buildValue(value_name, type, errorValue));
        // The null check runs after the super call, so buildValue has already received the
        // argument.
        if (errorValue == null) throw new NullPointerException("errorValue");
        this.errorValue = errorValue;
    }
}
