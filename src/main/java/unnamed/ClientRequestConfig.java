package unnamed;

import com.dropbox.core.http.HttpRequestor;

import java.util.Locale;

/**
 * Immutable once built. The constructor enforces every rule, and only userLocale may be null.
 */
public class ClientRequestConfig
{
    public final String clientIdentifier;
    public final String userLocale;
    public final HttpRequestor httpRequestor;
    public final int maxRetries;

    public ClientRequestConfig(String clientIdentifier,
                               String userLocale,
                               HttpRequestor httpRequestor,
                               int maxRetries)
    {
        if (clientIdentifier == null) {
            throw new NullPointerException("clientIdentifier");
        }
        if (httpRequestor == null) {
            throw new NullPointerException("httpRequestor");
        }
        // Zero is allowed; any negative value is rejected.
        if (maxRetries < 0) {
            throw new IllegalArgumentException("maxRetries");
        }

        this.clientIdentifier = clientIdentifier;
        // The locale is normalized once here and stored in its normalized form.
        this.userLocale = normalizeLocale(userLocale);
        this.httpRequestor = httpRequestor;
        this.maxRetries = maxRetries;
    }

    /**
     * Return a new builder for creating a {@link ClientRequestConfig}.
     *
     * @param clientIdentifier The client identifier, must not be {@code null}.
     */
    public static Builder builder(String clientIdentifier)
    {
        if (clientIdentifier == null) throw new NullPointerException("clientIdentifier");
        return new Builder(clientIdentifier);
    }

    // Turns "lang_COUNTRY[_variant]" into "lang-COUNTRY"; other values are returned unchanged
    public static String normalizeLocale(String locale)
    {
        if (locale == null) return null;
        // A value without "_" is passed through as-is, so "en" or "zh-CN" stays unchanged.
        if (!locale.contains("_")) return locale;
        // A leading "_" means there is no language part, so such a value is passed through
        // untouched.
        if (locale.startsWith("_")) return locale;

        // Limit 3 keeps any further underscores inside the variant. "en_" splits to ["en", ""],
        // which gives "en".
        String[] split = locale.split("_", 3);
        String language = split[0];
        String country = split[1];
        String variant = "";
        if (split.length == 3) {
            variant = split[2];
        }

        // The variant is parsed but not written out: "zh_CN" gives "zh-CN" and "en_US_POSIX" gives
        // "en-US".
        return localeToString(new Locale(language, country, variant));
    }

    /**
     * Builds the language in lower case plus "-COUNTRY" in upper case when a country exists.
     * Script and variant are never included.
     */
    public static String localeToString(Locale locale)
    {
        if (locale == null)
            return null;

        StringBuilder sb = new StringBuilder();
        sb.append(locale.getLanguage().toLowerCase());
        if (!locale.getCountry().isEmpty()) {
            sb.append("-");
            sb.append(locale.getCountry().toUpperCase());
        }

        return sb.toString();
    }

    /**
     * Returns the client identifier. Never {@code null}.
     */
    public String getClientIdentifier() {
        return clientIdentifier;
    }

    /**
     * Returns the HTTP requestor. Never {@code null}.
     */
    public HttpRequestor getHttpRequestor() {
        return httpRequestor;
    }

    /**
     * Returns the maximum number of retries in case of errors. This value is greater than
     * or equal to 0.
     */
    public int getMaxRetries() {
        return maxRetries;
    }

    /**
     * Returns the user locale (e.g. {@code "en"} or {@code "zh-CN"}), may be {@code null}.
     */
    public String getUserLocale() {
        return userLocale;
    }

    /**
     * userLocale and maxRetries have no setters; they are public fields that start as null and 0.
     */
    public static final class Builder
    {
        public final String clientIdentifier;
        public String userLocale;
        public HttpRequestor httpRequestor;
        public int maxRetries;

        public Builder(String clientIdentifier) {
            this.clientIdentifier = clientIdentifier;
            this.userLocale = null;
            this.httpRequestor = com.dropbox.core.http.StandardHttpRequestor.INSTANCE;
            this.maxRetries = 0;
        }

        /**
         * Sets the HTTP requestor to use when performing API calls.
         */
        public Builder withHttpRequestor(HttpRequestor httpRequestor) {
            if (httpRequestor == null) throw new NullPointerException("httpRequestor");
            this.httpRequestor = httpRequestor;
            return this;
        }

        /**
         * Build the {@link ClientRequestConfig}.
         */
        public ClientRequestConfig build()
        {
            // All validation happens in this constructor call, so a negative maxRetries set on the
            // field throws IllegalArgumentException here.
            ClientRequestConfig config = new ClientRequestConfig(
                    this.clientIdentifier,
                    this.userLocale,
                    this.httpRequestor,
                    this.maxRetries);
            return config;
        }
    }

}
