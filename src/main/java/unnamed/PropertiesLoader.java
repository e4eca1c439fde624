/*
 * Privileged action that reads a Properties set from a URL and returns it. It returns null when
 * the connection gives no stream or reading fails. Read and close failures are only logged, and
 * only when LoggerFactory logging is enabled.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.PrivilegedAction;
import java.util.Properties;

public final class PropertiesLoader implements PrivilegedAction {

    public final URL url;

    public PropertiesLoader(URL url) {
        this.url = url;
    }

    @Override
    public Object run() {
        InputStream strm = null;
        try {
            URLConnection connect = url.openConnection();
            // Caching is off, so each load reads the resource through a fresh connection rather
            // than a cached one.
            connect.setUseCaches(false);
            strm = connect.getInputStream();
            if (strm != null) {
                Properties props = new Properties();
                props.load(strm);
                strm.close();
                // already closed, so the finally block must not close it again
                strm = null;
                return props;
            }
        } catch (IOException e) {
            if (LoggerFactory.isEnabled()) {
                LoggerFactory.log(new StringBuffer().append("Unable to read URL ").append(url).toString());
            }
        } finally {
            // Non-null here only when loading stopped early, so the stream is closed exactly once
            // on every path.
            if (strm != null) {
                try {
                    strm.close();
                } catch (IOException e) {
                    if (LoggerFactory.isEnabled()) {
                        LoggerFactory.log(new StringBuffer().append("Unable to close stream for URL ").append(url).toString());
                    }
                }
            }
        }
        return null;
    }
}
