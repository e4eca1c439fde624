/*
 * Matches domain names against public suffix rules and exception rules, each tagged with a
 * DomainType. Both constructors fill map a with suffix rules, including wildcard rules written
 * with a leading "*.", and map b with exception rules. Method b walks a domain from the left,
 * dropping one label at a time, to find the part in front of the matched suffix. Methods e and d
 * report that a domain is itself a suffix when b finds no such part.
 */
package unnamed;

import org.apache.http.conn.util.DnsUtils;

import java.net.IDN;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.http.util.Args;

public final class PublicSuffixMatcher {

    // suffix rules and exception rules, each mapped to its domain type
    public final Map<String, DomainType> a;
    public final Map<String, DomainType> b;

    public PublicSuffixMatcher(
            final Collection<PublicSuffixList> lists) {
        // A duplicate rule in a later list replaces the type from an earlier one.
        // ConcurrentHashMap rejects null keys and values, so a null rule or list type throws here.
        // A null exception list is skipped.
        Args.notNull(lists, "Domain suffix lists");
        this.a = new ConcurrentHashMap<String, DomainType>();
        this.b = new ConcurrentHashMap<String, DomainType>();
        for (final PublicSuffixList list : lists) {
            final DomainType listType = list.getType();

            for (final String rule : list.getRules()) {
                this.a.put(rule, listType);
            }

            final List<String> exceptions = list.getExceptions();
            if (exceptions != null) {
                for (final String exception : exceptions) {
                    this.b.put(exception, listType);
                }
            }
        }
    }

    public PublicSuffixMatcher(
            final DomainType domainType,
            final Collection<String> suffixRules,
            final Collection<String> exceptionRules) {
        Args.notNull(domainType, "Domain type");
        Args.notNull(suffixRules, "Domain suffix rules");
        this.a = new ConcurrentHashMap<String, DomainType>(suffixRules.size());
        for (final String rule : suffixRules) {
            this.a.put(rule, domainType);
        }
        this.b = new ConcurrentHashMap<String, DomainType>();
        // Exception rules may be null; suffix rules may not.
        if (exceptionRules != null) {
            for (final String exception : exceptionRules) {
                this.b.put(exception, domainType);
            }
        }
    }

    public static DomainType a(
            final Map<String, DomainType> rules, final String domain) {
        if (rules == null) {
            return null;
        }
        return rules.get(domain);
    }

    // true if a rule was found and it fits the requested type (any type when null)
    public static boolean c(final DomainType ruleType, final DomainType domainType) {
        return ruleType != null && (domainType == null || ruleType.equals(domainType));
    }

    public String b(final String domain, final DomainType domainType) {
        if (domain == null) {
            return null;
        }
        // A name with a leading dot yields null.
        if (domain.startsWith(".")) {
            return null;
        }
        final String d = DnsUtils.normalize(domain);
        String result = null;
        for (String s = d;;) {
            if (s == null) {
                break;
            }
            // Rules are looked up in Unicode form, while returned strings keep the normalized
            // form.
            final String sub = IDN.toUnicode(s);

            if (c(a(this.b, sub), domainType)) {
                return s;
            }

            final DomainType ruleType = a(this.a, sub);
            if (c(ruleType, domainType)) {
                if (ruleType == DomainType.PRIVATE) {
                    return s;
                }
                return result;
            }

            final int i = s.indexOf('.');
            final String next = i != -1 ? s.substring(i + 1) : null;
            if (next != null) {
                // Checks wildcard rules: for "foo.example.com" this looks up "*.example.com".
                final DomainType f = a(this.a, "*." + IDN.toUnicode(next));
                if (c(f, domainType)) {
                    if (f == DomainType.PRIVATE) {
                        return s;
                    }
                    return result;
                }
            }
            result = s;
            s = next;
        }
        // No rule matched, and result holds the last label. It is returned only when the lookup
        // was untyped or UNKNOWN.
        if (domainType == null || domainType == DomainType.UNKNOWN) {
            return result;
        }
        return null;
    }

    public boolean d(final String domain) {
        return e(domain, null);
    }

    public boolean e(final String domain, final DomainType domainType) {
        if (domain == null) {
            return false;
        }
        // Strips one leading dot, because b rejects dotted names. Example: "com" with the rule
        // "com" matches on the first pass while result is still null, so this returns true.
        final String normalized = domain.startsWith(".") ? domain.substring(1) : domain;
        final String suffix = b(normalized, domainType);
        return suffix == null;
    }

}
