/*
 * A Named type that also exposes a HeldValue through getValue.
 */
package unnamed;

public interface ValueHolder7 extends Named {
	HeldValue getValue();
}
