package unnamed;

import java.util.Date;
import org.apache.http.util.Args;

/**
 * A cookie: name and value, the domain and path it goes to, whether only over secure connections,
 * its version, when it expires (never, without a date) and when it was made.
 */
public class BaseMapping implements MutableCookie, Cloneable {
    public final String name;
    public String value;
    public String domain;
    public String path;
    public boolean secure;
    public int version;
    public Date expiryDate;
    public Date creationDate = new Date();

    public BaseMapping(String name, String value) {
        this.name = Args.notNull(name, "Name");
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    @Override
    public void setDomain(String domain) {
        this.domain = domain;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean isSecure() {
        return secure;
    }

    @Override
    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    /** When the cookie was made. */
    public Date getDate() {
        return creationDate;
    }

    /** Expired when it has an expiry date that is not after the given date. */
    public boolean isExpired(Date date) {
        Args.notNull(date, "Date");
        return expiryDate != null && expiryDate.getTime() <= date.getTime();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "[name: " + name + "; value: " + value + "; domain: " + domain + "; path: " + path
                + "; expiry: " + expiryDate + "; version: " + version + "]";
    }
}
