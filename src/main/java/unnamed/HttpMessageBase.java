package unnamed;

import org.apache.http.message.HeaderGroup;

/**
 * The part that every HTTP message shares: its headers.
 */
public abstract class HttpMessageBase {
    public HeaderGroup headergroup = new HeaderGroup();
}
