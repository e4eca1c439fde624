/*
 * Cookie attribute handler that also exposes a name.
 */
package unnamed;

public interface Named2 extends CookieAttributeHandler {
    String getName();
}
