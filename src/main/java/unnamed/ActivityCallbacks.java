/*
 * Adapts two optional callbacks to the plugin hooks: onAttach runs createAction and onDetach runs
 * resumeAction, and each hook does nothing while its action is null. The with-methods set an
 * action and return the same instance, so both can be chained before the plugin is attached.
 */
package unnamed;

import com.brirotix.app.AppActivity;

public final class ActivityCallbacks implements ActivityPlugin {
    public Consumer2<AppActivity> createAction;
    public Consumer2<AppActivity> resumeAction;

    @Override
    public boolean isAvailable() {
        return this.createAction != null;
    }

    @Override
    public void onAttach(AppActivity activity) {
        if(!this.isAvailable()) {
            return;
        }

        this.createAction.accept(activity);
    }

    @Override
    public void onDetach(AppActivity activity) {
        // isRunning is true only after withResumeAction has stored a non-null action, so this
        // guard is what keeps a plain instance from throwing here.
        if(!this.isRunning()) {
            return;
        }

        this.resumeAction.accept(activity);
    }

    @Override
    public boolean isRunning() {
        return this.resumeAction != null;
    }

    public ActivityCallbacks withCreateAction(Consumer2<AppActivity> createAction) {
        this.createAction = createAction;
        return this;
    }

    public ActivityCallbacks withResumeAction(Consumer2<AppActivity> resumeAction) {
        this.resumeAction = resumeAction;
        return this;
    }
}
