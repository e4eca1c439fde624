package unnamed;

/**
 * The failed log-in event's step: the error that the log-in ended with.
 */
public interface LoginEvent<Next extends Step> extends Step {
    Next withErrorCode(ErrorType errorType);
}
