package unnamed;

public class NoOpStateListener implements StateListener {

    public static NoOpStateListener INSTANCE = new NoOpStateListener();

    public static NoOpStateListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isSupported(int state) {
        // No state is ever supported, and the change and enable calls do nothing.
        return false;
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void setEnabled(boolean enable) {
    }
}
