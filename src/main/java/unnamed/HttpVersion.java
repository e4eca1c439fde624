/*
 * HTTP protocol version that reuses shared constants for 0.9, 1.0 and 1.1.
 */
package unnamed;

import org.apache.http.ProtocolVersion;

public final class HttpVersion extends ProtocolVersion {

    public final static HttpVersion HTTP_0_9 = new HttpVersion(0, 9);

    public final static HttpVersion HTTP_1_0 = new HttpVersion(1, 0);

    public final static HttpVersion HTTP_1_1 = new HttpVersion(1, 1);

    public HttpVersion(int major, int minor) {
        super("HTTP", major, minor);
    }

    /**
     * Returns this for an equal version, and a shared constant for 1.0, 1.1 or 0.9. Any other
     * version gets a new instance, so forVersion(2, 0) builds a fresh object on every call.
     */
    @Override
    public ProtocolVersion forVersion(int major, int minor) {
        if (major == this.major && minor == this.minor) {
            return this;
        }

        if (major == 1) {
            if (minor == 0) {
                return HTTP_1_0;
            }
            if (minor == 1) {
                return HTTP_1_1;
            }
        }

        if (major == 0 && minor == 9) {
            return HTTP_0_9;
        }

        // For earlier versions, or later not defined explicitly here.

        return new HttpVersion(major, minor);

    }

}
