/*
 * Plugin contract: attach to and detach from an AppActivity, report availability and running
 * state.
 */
package unnamed;

import com.brirotix.app.AppActivity;

public interface ActivityPlugin {

    public void onAttach(final AppActivity context);

    public void onDetach(final AppActivity context);

    public boolean isAvailable();

    public boolean isRunning();

}
