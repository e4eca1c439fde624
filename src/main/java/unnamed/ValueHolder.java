/*
 * Mutable holder for one String with a plain getter and setter.
 */
package unnamed;

public class ValueHolder {
    public String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
