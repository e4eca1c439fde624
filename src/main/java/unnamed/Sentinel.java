/*
 * Marker interface whose only implementation is the shared Instance.INSTANCE.
 */
package unnamed;

public interface Sentinel {
    final class Instance implements Sentinel {
        public static final Sentinel.Instance INSTANCE = new Sentinel.Instance();
    }
}
