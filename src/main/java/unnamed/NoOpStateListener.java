/*
 * A StateListener that ignores every callback, with onActionClick returning false; getInstance
 * returns the shared, non-final static INSTANCE.
 */
package unnamed;

public class NoOpStateListener implements StateListener {

    public static NoOpStateListener INSTANCE = new NoOpStateListener();

    public static NoOpStateListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onActionClick(int state) {
        return false;
    }

    @Override
    public void onTabSelected(int state) {
    }

    @Override
    public void onFullscreenChanged(boolean enable) {
    }
}
