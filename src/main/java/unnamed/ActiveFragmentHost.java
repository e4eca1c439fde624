/*
 * Contract for reaching a host fragment, checking readiness, refreshing and dismissing a panel.
 */
package unnamed;

public interface ActiveFragmentHost {
    androidx.fragment.app.AppFragment getHostFragment();
    boolean isReady();
    void refreshView();
    void dismissPanel();
}
