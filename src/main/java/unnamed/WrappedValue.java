/*
 * Wraps an InteropDirectory by passing it to WrapperBase and adds nothing else.
 */
package unnamed;

public class WrappedValue extends WrapperBase<InteropDirectory> {
    public WrappedValue(InteropDirectory interop) {
        super(interop);
    }
}
