/*
 * Mutable static settings: enabled starts false, and maxItems starts at 100.
 */
package unnamed;

public class Defaults2 {
    public static boolean enabled;

    public static int maxItems = 100;
}
