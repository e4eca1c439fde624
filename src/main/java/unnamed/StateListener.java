package unnamed;

/**
 * What an action bar tells the screen that hosts it: fullscreen changes, clicks on its actions
 * (true when the screen handled one) and tab selections.
 */
public interface StateListener {

    void onFullscreenChanged(boolean fullscreen);

    boolean onActionClick(int actionId);

    void onTabSelected(int index);
}
