/*
 * A Step that, given an AnalyticsSource, returns the next Step, typed as Next.
 */
package unnamed;

public interface ChainLink<Next extends Step> extends Step {

    Next proceed(AnalyticsSource analyticsSource);
}
