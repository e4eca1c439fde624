package unnamed;

public final class ConnectionErrorMessage extends Lambda implements Function0 {
    public final Throwable error;

    public ConnectionErrorMessage(Throwable task) {
        super(0);
        this.error = task;
    }

    @Override
    public final Object invoke() {
        return "Connection Error: " + this.error;
    }
}
