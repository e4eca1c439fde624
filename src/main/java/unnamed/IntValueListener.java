/*
 * Single-method callback that receives one int value.
 */
package unnamed;

public interface IntValueListener {
    void onValueChanged(int i);
}
