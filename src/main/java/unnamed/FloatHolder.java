/*
 * Mutable holder of one float, initially 0.0f, with getter and setter.
 */
package unnamed;

public final class FloatHolder {
    public float value = 0.0f;

    public float getValue() {
        return this.value;
    }

    public void setValue(float f) {
        this.value = f;
    }
}
