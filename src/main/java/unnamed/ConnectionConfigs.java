/*
 * Builds MessageConstraints from a KeyValueBundle's limits on connection header count and line
 * length, passing -1 as the default for each.
 */
package unnamed;

@Deprecated
public final class ConnectionConfigs {

    public static MessageConstraints fromParams(final KeyValueBundle params) {
        return MessageConstraints.newBuilder()
                .setMaxHeaderCount(params.getInt("http.connection.max-header-count", -1))
                .setMaxLineLength(params.getInt("http.connection.max-line-length", -1))
                .build();
    }

}
