/*
 * Supplies a new CloudTracePropagator as the TextFormat on each call.
 */
package unnamed;

/**
 * @Class unnamed.DescriptorFactory
 */

public class DescriptorFactory {
    public static TextFormat create() {
        return new CloudTracePropagator();
    }

}
