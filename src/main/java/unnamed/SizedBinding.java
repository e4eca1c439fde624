/*
 * Abstract binding over a start and end range; subclasses implement apply against a BindingTarget.
 */
package unnamed;

public abstract class SizedBinding {
    public final int start;
    public final int end;
    public SizedBinding(int start, int end) {
        this.start = start; this.end = end;
    }
    public abstract void apply(BindingTarget helper);
}
