package unnamed;

/**
 * The request settings that a {@link ConfigProvider} carries.
 */
public final class ProviderConfig {
    public final boolean expectContinue;

    public ProviderConfig(boolean expectContinue) {
        this.expectContinue = expectContinue;
    }

    /** Whether requests with a body first ask the server with "Expect: 100-continue". */
    public boolean isExpectContinue() {
        return expectContinue;
    }
}
