/*
 * Contract for a host exposing its activity, context, resources, child fragment manager, state
 * holder, presenter and data source, plus redraw, activity and UI-thread hooks.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public interface FragmentHost {
    ToolbarView getDataSource();

    FragmentActivity getActivity();

    FragmentManager getChildFragmentManager();

    Context getContext();

    Resources getResources();

    Keys getStateHolder();

    void invalidate();

    boolean isActive();

    RoutedFragment getPresenter();

    void runOnUiThread(Runnable runnable);
}
