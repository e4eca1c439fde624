/*
 * Builds a lookup of cookie specification factories keyed by policy name, all sharing one
 * PublicSuffixMatcher. createRegistry returns the builder while it is still open, so callers can
 * add or replace entries. getCookieSpec simply builds that registry.
 */
package unnamed;

import org.apache.http.config.Lookup;

public final class CookieSpecRegistries {

    public static Lookup<CookieSpec> getCookieSpec(final PublicSuffixMatcher publicSuffixMatcher) {
        return createRegistry(publicSuffixMatcher).build();
    }

    /**
     * The default, best-match and compatibility names share one DefaultCookieSpecFactory instance.
     * The standard and standard-strict names use CookieSpecFactory2 at the RELAXED and STRICT
     * levels. The netscape and ignoreCookies names get new providers on each call.
     */
    public static ItemRegistryBuilder<CookieSpec> createRegistry(final PublicSuffixMatcher publicSuffixMatcher) {
        final DefaultCookieSpecFactory defaultFactory = new DefaultCookieSpecFactory(publicSuffixMatcher);
        final CookieSpecFactory2 relaxedFactory =
                new CookieSpecFactory2(CookieSpecFactory2.SecurityLevel.RELAXED, publicSuffixMatcher);
        final CookieSpecFactory2 strictFactory =
                new CookieSpecFactory2(CookieSpecFactory2.SecurityLevel.STRICT, publicSuffixMatcher);

        return ItemRegistryBuilder.<CookieSpec>create()
                .register("default", defaultFactory)
                .register("best-match", defaultFactory)
                .register("compatibility", defaultFactory)
                .register("standard", relaxedFactory)
                .register("standard-strict", strictFactory)
                .register("netscape", new RecordStoreProvider())
                .register("ignoreCookies", new LazySingletonProvider());
    }
}
