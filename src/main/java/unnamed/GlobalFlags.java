/*
 * Holds one static mutable switch, false until some code sets it.
 */
package unnamed;

public class GlobalFlags {
    public static boolean enabled = false;
}
