/*
 * Builds an explicit intent for the sidebar activity and starts it from the given context, with
 * boolean extras and flags set fluently before start.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brirotix.ui.sidebar.SidebarActivity;

public final class SidebarLauncher {
    public final Intent intent;
    public final Context context;


    public SidebarLauncher(Context context) {
        this.context = context;
        this.intent = new Intent(context, SidebarActivity.class);
    }

    public SidebarLauncher(androidx.fragment.app.AppFragment fragment) {
        // Uses the fragment's hosting activity as the context, so start then takes the Activity
        // branch.
        this(fragment.getActivity());
    }

    public SidebarLauncher withExtra(String name,
                                    boolean value) {
        intent.putExtra(name, value);
        return this;
    }

    public SidebarLauncher withFlags(int flags) {
        // setFlags replaces any flags set earlier, so the last withFlags call wins.
        intent.setFlags(flags);
        return this;
    }

    /**
     * Outside an Activity, Android requires FLAG_ACTIVITY_NEW_TASK to start an activity, so
     * callers passing such a context must set it through withFlags.
     */
    public void start() {
        if (context instanceof Activity) {
            ((Activity) context).startActivity(intent);
        } else {
            context.startActivity(intent, null);
        }
    }
}
