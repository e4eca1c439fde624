package unnamed;

/**
 * The consent that the user gave the server: to marketing and to analytics.
 */
public class AnalyticsConsentResponse implements ApiModel {
    public boolean marketingConsent;
    public boolean analyticsConsent;
}
