package unnamed;

/**
 * Process-wide flag that a one-time notice (the account-deleted message) was already shown, so
 * screens that receive the same request show it once.
 */
public final class ShownFlagHolder {
    public static final ShownFlagHolder INSTANCE = new ShownFlagHolder();
    public static final ShownFlagHolder instance = INSTANCE;

    public volatile boolean shown;

    private ShownFlagHolder() {
    }

    public boolean isShown() {
        return shown;
    }

    public boolean getShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
