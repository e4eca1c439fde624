/*
 * Deprecated rule checker whose isAllowed passes its arguments unchanged to the inherited evaluate
 * and returns that result.
 */
package unnamed;

@Deprecated
public class LegacyRuleChecker extends BaseRuleChecker {
    public LegacyRuleChecker(Logger6 logger6) {
        super(logger6);
    }

    public boolean isAllowed(HttpHost httpHost, Frame2 Frame2, RequestHandler2 handler, RuleSettings ruleSettings, HttpContext httpContext) {
        return evaluate(httpHost, Frame2, handler, ruleSettings, httpContext);
    }
}
