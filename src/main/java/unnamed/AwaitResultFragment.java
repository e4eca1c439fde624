/*
 * Headless fragment that waits for a StateHub entry keyed by the params UUID, then removes itself
 * and may show the unprotect-offline dialog. show() passes the params through the arguments
 * bundle. onActivityCreated subscribes through StateHub.observe, and every notification runs
 * onResultAvailable, which acts only once the key exists.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public final class AwaitResultFragment extends RoutedFragment {
    public static void show(FragmentManager fragmentManager, ParcelableUuidIds params) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("params", params);

        androidx.fragment.app.AppFragment fragment = new AwaitResultFragment();
        fragment.setArguments(arguments);

        // The fragment is added with no container and a null tag, so it has no view and exists
        // only to observe.
        fragmentManager.beginTransaction()
                .add(fragment, null)
                .commit();
    }

    public final void onResultAvailable(StateHub stateHub) {
        ParcelableUuidIds params = (ParcelableUuidIds) getParcelableArgument("params");

        String uuid = params.getUuid();
        // This tests whether the key is present, so a key stored with a null value still counts as
        // available.
        if (stateHub.hasValue(uuid)) {
            getFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commit();

            // When the activity is not started, the fragment is still removed but no dialog is
            // shown.
            if (isActivityStarted()) {
                UnprotectOfflineDialog.show(getFragmentManager(), params.getIds().length);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StateHub.getInstance().observe(this, this::onResultAvailable);
    }
}
