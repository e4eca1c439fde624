/*
 * Shows the backup settings screen: it inflates the screen's layout and sets the toolbar's back
 * icon and title when listeners start. A tap on the beta disclaimer opens an email draft to a
 * contact address. When the route becomes active, it looks up the settings entry by its key and
 * activates it.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

public final class BackupSettingsFragment extends RoutedFragment {

    private void openContactEmail(View view) {
        // Does nothing while the fragment isn't active. If no app handles the mailto intent, the
        // ActivityNotFoundException is swallowed, so the tap simply has no effect.
        if (this.isActive()) {
            String email = this.getString(R.string.account_settings_contact_email);
            Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + email));
            try {
                this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        ToolbarView toolbar = this.getDataSource();
        toolbar.setNavigationIcon(R.drawable.i_24_nav_back);
        toolbar.setTitle(R.string.backup_screen_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false, so the view is returned unattached for the fragment framework to
        // add to the container.
        View view = inflater.inflate(R.layout.backup_settings_fragment, viewGroup, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final BackupSettingsFragment fragment = this;
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.backup_beta_disclaimer).setOnClickListener((View clicked) -> fragment.openContactEmail(clicked));
    }

    @Override
    public void onRouteActivated() {
        super.onRouteActivated();
        ((SettingsEntry) EventTracker.observeSettings().lookup(Keys.settings())).activate();
    }
}
