/*
 * Abstract ConstantValue subtype whose constructor only forwards the default value.
 */
package unnamed;

public abstract class ConstantValue3<T> extends ConstantValue<T> {
    public ConstantValue3(T defaultValue) {
        super(defaultValue);
    }
}
