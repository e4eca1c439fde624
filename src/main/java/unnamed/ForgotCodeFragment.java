/*
 * Screen shown when a code is forgotten. On each listener start it sets the toolbar title and a
 * cross navigation icon. It inflates f_forgot_code, fills the description with a string formatted
 * with the app name, and wires the button to open the contact-us page.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

public final class ForgotCodeFragment extends RoutedFragment {

    @Override
    public void notifyListenersStart() {
        // Toolbar title and icon are reapplied every time listeners start, after the superclass
        // has run.
        super.notifyListenersStart();
        ToolbarView toolbar = getDataSource();
        toolbar.setTitle(R.string.forgot_code_action_bar_title);
        toolbar.setNavigationIcon(R.drawable.i_24_nav_cross);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached here; the caller adds it to the container.
        return inflater.inflate(R.layout.f_forgot_code, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewFinder.find(view, R.id.forgot_code_btn).setOnClickListener(this::onCloseClicked);
        TextView description = (TextView) ViewFinder.find(view, R.id.forgot_code_description);
        description.setText(
            FormattedText2.ofResource(R.string.forgot_code_description, Utilities.getAppName(requireContext())));
    }

    private void onCloseClicked(View view) {
        // The page opens on the UI thread with a freshly created PlatformSettings.
        runOnUiThread(() -> AccountWebPages.openContactUs(requireContext(), PlatformSettings.create()));
    }

}
