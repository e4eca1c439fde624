package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.apache.http.util.Args;

/**
 * The cookie spec of RFC 2109: version 1 cookies, sent with their version, path and domain, in one
 * Cookie header or in one header each.
 */
public class DatePatternCookieSpec extends RecordCodec {
    public static final String[] DATE_PATTERNS = {
            "EEE, dd MMM yyyy HH:mm:ss zzz", "EEE, dd-MMM-yy HH:mm:ss zzz", "EEE MMM d HH:mm:ss yyyy"};

    public final boolean oneHeader;

    public DatePatternCookieSpec(String[] datePatterns, boolean oneHeader) {
        super(new CookieVersionHandler(), new PathAttributeHandler(), new DomainAttributeHandler(),
                new MaxAgeCookieHandler(), new SecureCookieHandler(),
                new ExpiresAttributeHandler(datePatterns != null ? datePatterns : DATE_PATTERNS));
        this.oneHeader = oneHeader;
    }

    public DatePatternCookieSpec() {
        this(null, false);
    }

    @Override
    public void apply(StoredRecord cookie, RouteTarget origin) throws TextException2 {
        Args.notNull(cookie, "Cookie");
        if (cookie.getName().startsWith("$")) {
            throw new TextException2("Cookie name may not start with $");
        }
        super.apply(cookie, origin);
    }

    @Override
    public List<RecordId> toIds(List<StoredRecord> cookies) {
        Args.notNull(cookies, "List of cookies");
        List<StoredRecord> sorted = byPath(cookies);
        if (!oneHeader) {
            List<RecordId> headers = new ArrayList<>();
            for (StoredRecord cookie : sorted) {
                headers.add(header(Collections.singletonList(cookie), cookie.getVersion()));
            }
            return headers;
        }
        int version = Integer.MAX_VALUE;
        for (StoredRecord cookie : sorted) {
            version = Math.min(version, cookie.getVersion());
        }
        return Collections.singletonList(header(sorted, sorted.isEmpty() ? 0 : version));
    }

    /** One Cookie header: the version, then each cookie with its path and domain. */
    public static RecordId header(List<StoredRecord> cookies, int version) {
        StringBuilder value = new StringBuilder("$Version=").append(version);
        for (StoredRecord cookie : cookies) {
            value.append("; ").append(cookie.getName()).append('=').append(cookie.getValue() != null ? cookie.getValue() : "");
            if (cookie.getPath() != null) {
                value.append("; $Path=").append(cookie.getPath());
            }
            if (cookie.getDomain() != null) {
                value.append("; $Domain=").append(cookie.getDomain());
            }
        }
        return new RecordId("Cookie", value.toString());
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
