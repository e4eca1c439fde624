/*
 * Abstract ConstantValue subclass that only forwards its default value upward.
 */
package unnamed;

public abstract class ValueWrapper<T> extends ConstantValue<T> {

	public ValueWrapper(T defaultValue) {
		super(defaultValue);
	}

}
