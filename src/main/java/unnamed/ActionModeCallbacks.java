/*
 * Declares the callbacks for starting, starting-notice and finishing a support action mode through
 * ActionModeHandle.
 */
package unnamed;

public interface ActionModeCallbacks {

    ActionModeHandle onWindowStartingSupportActionMode(ActionModeHandle.Callback action);

    void onSupportActionModeFinished(ActionModeHandle target);

    void onSupportActionModeStarted(ActionModeHandle mode);

}
