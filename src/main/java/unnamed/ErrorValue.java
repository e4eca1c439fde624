/*
 * Parameter holding an error message, whose stored value is built from the view id, type and
 * message.
 */
package unnamed;

public class ErrorValue extends ParameterBase {

    public final ErrorMessage errorValue;

    public ErrorValue(String viewId, String name, ValueType type, ErrorMessage errorValue) {
        super(name, type, ParameterBase.buildValue(viewId, type, errorValue));
        if (errorValue == null) {
            throw new NullPointerException("errorValue");
        }
        this.errorValue = errorValue;
    }
}
