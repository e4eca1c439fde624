package unnamed;

import java.util.Date;

/**
 * A cookie being built from a Set-Cookie header, one attribute at a time.
 */
public interface MutableCookie extends StoredRecord {
    void setDomain(String domain);

    void setPath(String path);

    void setSecure(boolean secure);

    void setVersion(int version);

    void setExpiryDate(Date expiryDate);
}
