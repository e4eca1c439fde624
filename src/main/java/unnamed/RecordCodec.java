package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.apache.http.util.Args;

/**
 * A cookie spec built from attribute handlers: a Set-Cookie header gives one cookie, its
 * name=value first and then the attributes, each read by the handler of its name; a cookie is
 * valid and goes to an origin when every handler says so. Cookies go out in one Cookie header,
 * the longest paths first.
 */
public abstract class RecordCodec implements RecordStore {
    public final Map<String, Named2> handlers = new LinkedHashMap<>();

    protected RecordCodec(Named2... handlers) {
        for (Named2 handler : handlers) {
            this.handlers.put(handler.getName(), handler);
        }
    }

    /** The origin's path up to its last slash, "/" at least. */
    public static String defaultPath(RouteTarget origin) {
        String path = origin.getPath();
        int last = path.lastIndexOf('/');
        return last > 0 ? path.substring(0, last) : "/";
    }

    /** The cookie that one Set-Cookie value sets, with the origin's host and path unless it names others. */
    public List<StoredRecord> parseCookie(String headerValue, RouteTarget origin) throws TextException2 {
        String[] parts = headerValue.split(";");
        int eq = parts[0].indexOf('=');
        String name = eq < 0 ? "" : parts[0].substring(0, eq).trim();
        if (name.isEmpty()) {
            throw new TextException2("Cookie name may not be empty");
        }
        BaseMapping cookie = new BaseMapping(name, parts[0].substring(eq + 1).trim());
        cookie.setPath(defaultPath(origin));
        cookie.setDomain(origin.getHost());
        for (int i = 1; i < parts.length; i++) {
            String attribute = parts[i].trim();
            int split = attribute.indexOf('=');
            String key = (split < 0 ? attribute : attribute.substring(0, split)).trim().toLowerCase(Locale.ROOT);
            Named2 handler = handlers.get(key);
            if (handler != null) {
                handler.parse(cookie, split < 0 ? null : attribute.substring(split + 1).trim());
            }
        }
        return Collections.singletonList(cookie);
    }

    @Override
    public boolean isApplicable(StoredRecord cookie, RouteTarget origin) {
        Args.notNull(cookie, "Cookie");
        Args.notNull(origin, "Cookie origin");
        for (Named2 handler : handlers.values()) {
            if (!handler.match(cookie, origin)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void apply(StoredRecord cookie, RouteTarget origin) throws TextException2 {
        Args.notNull(cookie, "Cookie");
        Args.notNull(origin, "Cookie origin");
        for (Named2 handler : handlers.values()) {
            handler.validate(cookie, origin);
        }
    }

    @Override
    public List<StoredRecord> load(RecordId header, RouteTarget origin) throws TextException2 {
        Args.notNull(header, "Header");
        Args.notNull(origin, "Cookie origin");
        if (!header.getName().equalsIgnoreCase("Set-Cookie")) {
            throw new TextException2("Unrecognized cookie header: '" + header + "'");
        }
        return parseCookie(header.getValue(), origin);
    }

    /** The cookies, longest paths first. */
    public static List<StoredRecord> byPath(List<StoredRecord> cookies) {
        List<StoredRecord> sorted = new ArrayList<>(cookies);
        Collections.sort(sorted, PathComparator.DEFAULT);
        return sorted;
    }

    @Override
    public List<RecordId> toIds(List<StoredRecord> cookies) {
        Args.notNull(cookies, "List of cookies");
        StringBuilder value = new StringBuilder();
        for (StoredRecord cookie : byPath(cookies)) {
            if (value.length() > 0) {
                value.append("; ");
            }
            value.append(cookie.getName()).append('=').append(cookie.getValue() != null ? cookie.getValue() : "");
        }
        return Collections.singletonList(new RecordId("Cookie", value.toString()));
    }

    @Override
    public RecordId currentId() {
        return null;
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
