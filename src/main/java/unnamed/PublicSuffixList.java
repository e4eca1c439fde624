package unnamed;

import java.util.Collections;
import java.util.List;
import org.apache.http.util.Args;

/**
 * One list of public suffix rules, with its exception rules, all of one domain type.
 */
public final class PublicSuffixList {
    public final DomainType type;
    public final List<String> rules;
    public final List<String> exceptions;

    public PublicSuffixList(DomainType type, List<String> rules, List<String> exceptions) {
        this.type = Args.notNull(type, "Domain type");
        this.rules = Collections.unmodifiableList(Args.notNull(rules, "Domain suffix rules"));
        this.exceptions = exceptions != null ? Collections.unmodifiableList(exceptions)
                : Collections.<String>emptyList();
    }

    public DomainType getType() {
        return type;
    }

    public List<String> getRules() {
        return rules;
    }

    public List<String> getExceptions() {
        return exceptions;
    }
}
