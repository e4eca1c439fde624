package unnamed;

/**
 * Decides from a response whether the host asks for authentication, and moves the host's
 * {@link RuleSettings} on: a new challenge after a success means the credentials failed; no
 * challenge after one means they were accepted.
 */
public class BaseRuleChecker {
    public final Logger6 log;

    public BaseRuleChecker(Logger6 log) {
        this.log = log;
    }

    public boolean evaluate(HttpHost host, Frame2 response, RequestHandler2 strategy, RuleSettings settings,
                            HttpContext context) {
        if (strategy.isSupported(host, response, context)) {
            log.debug("Authentication required");
            if (settings.getState() == RuleSettings.State.SUCCESS) {
                strategy.handleStop(host, settings.getAuthScheme(), context);
            }
            return true;
        }
        switch (settings.getState()) {
            case CHALLENGED:
            case HANDSHAKE:
                log.debug("Authentication succeeded");
                settings.setState(RuleSettings.State.SUCCESS);
                strategy.handleStart(host, settings.getAuthScheme(), context);
                break;
            case SUCCESS:
                break;
            default:
                settings.setState(RuleSettings.State.UNCHALLENGED);
        }
        return false;
    }
}
