/*
 * Stores identities per authentication scope in a concurrent map. get returns the identity for the
 * exact scope, or else the one whose stored scope scores best against it. put replaces any entry
 * for an equal scope, and both methods reject a null scope.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.http.util.Args;

/**
 * A simple in-memory implementation of {@link StateStore} keyed by authentication scope.
 */
public class CredentialsCache implements StateStore {

    public final ConcurrentHashMap<AuthScope, UserIdentity> credMap;

    public CredentialsCache() {
        super();
        this.credMap = new ConcurrentHashMap<AuthScope, UserIdentity>();
    }

    public static UserIdentity findBestMatch(final Map<AuthScope, UserIdentity> map, final AuthScope authscope) {
        // The exact key is tried first; scored matching runs only when this yields null.
        UserIdentity creds = map.get(authscope);
        if (creds == null) {
            // Nothing found. Now try to find the best match.
            int bestMatchFactor  = -1;
            AuthScope bestMatch = null;
            for (final AuthScope current: map.keySet()) {
                // Each stored scope is scored by authscope.match, and only a strictly higher score
                // replaces the current best, so on ties the first key iterated wins. Starting at
                // -1 means a scope scoring -1 or less is never chosen, and if none scores higher
                // the result stays null.
                final int factor = authscope.match(current);
                if (factor > bestMatchFactor) {
                    bestMatchFactor = factor;
                    bestMatch = current;
                }
            }
            if (bestMatch != null) {
                creds = map.get(bestMatch);
            }
        }
        return creds;
    }

    @Override
    public UserIdentity get(final AuthScope authscope) {
        Args.notNull(authscope, "Authentication scope");
        return findBestMatch(this.credMap, authscope);
    }

    @Override
    public void put(final AuthScope authenticationScope, final UserIdentity userIdentity) {
        Args.notNull(authenticationScope, "Authentication scope");
        // ConcurrentHashMap rejects null values, so a null identity throws here.
        this.credMap.put(authenticationScope, userIdentity);
    }

    @Override
    public String toString() {
        return this.credMap.toString();
    }
}
