/*
 * Session endpoint that also reports whether it is enabled and its ItemType.
 */
package unnamed;

public interface TypedItem3 extends SessionEndpoint {
    boolean isEnabled();
    ItemType getType();
}
