/*
 * Holds one mutable boolean flag, false until it is set.
 */
package unnamed;

public class FlagState2 {

	public boolean enabled;

}
