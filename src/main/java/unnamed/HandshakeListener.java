/*
 * Abstract callback with a single method, onHandshakeFinished, which may throw SSLException.
 */
package unnamed;

import javax.net.ssl.SSLException;

public abstract class HandshakeListener {
    public abstract void onHandshakeFinished() throws SSLException;
}
