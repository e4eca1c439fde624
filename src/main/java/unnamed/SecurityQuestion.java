package unnamed;

/**
 * The security question on record for the account, as the reset request hands it on: its cloud id
 * and text. Without a question on record it is missing, and the reset goes to ForgotCodeFragment.
 */
public final class SecurityQuestion {
    public final long cloudId;
    public final String text;

    public SecurityQuestion(long cloudId, String text) {
        this.cloudId = cloudId;
        this.text = text;
    }

    public long getCloudId() {
        return cloudId;
    }

    public String getText() {
        return text;
    }

    public boolean isMissing() {
        return text == null || text.isEmpty();
    }
}
