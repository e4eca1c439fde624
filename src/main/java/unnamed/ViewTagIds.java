/*
 * Integer id constants used as view tag keys for pooling-container bookkeeping.
 */
package unnamed;

public final class ViewTagIds {
    public static final int is_pooling_container_tag = 2131362765;
    public static final int pooling_container_listener_holder_tag = 2131363583;
}
