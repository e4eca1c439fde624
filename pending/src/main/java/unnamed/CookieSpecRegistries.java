package unnamed;

public final class CookieSpecRegistries {

    public static Parser<CookieSpec> getCookieSpec(final PublicSuffixMatcher publicSuffixMatcher) {
        return createRegistry(publicSuffixMatcher).build();
    }

    public static ItemRegistryBuilder<CookieSpec> createRegistry(final PublicSuffixMatcher publicSuffixMatcher) {
        final DefaultCookieSpecFactory defaultFactory = new DefaultCookieSpecFactory(publicSuffixMatcher);
        final CookieSpecFactory2 relaxedFactory =
                new CookieSpecFactory2(CookieSpecFactory2.CompatibilityLevel.RELAXED, publicSuffixMatcher);
        final CookieSpecFactory2 strictFactory =
                new CookieSpecFactory2(CookieSpecFactory2.CompatibilityLevel.STRICT, publicSuffixMatcher);

        return ItemRegistryBuilder.<CookieSpec>create()
                .register("default", defaultFactory)
                .register("best-match", defaultFactory)
                .register("compatibility", defaultFactory)
                .register("standard", relaxedFactory)
                .register("standard-strict", strictFactory)
                .register("netscape", new NetscapeCookieSpecFactory())
                .register("ignoreCookies", new LazySingletonProvider());
    }
}
