/*
 * Binds the permission-denied item view. The hint text is filled with the app's label, and tapping
 * it opens the app's settings screen. The view carries no data, so getItem returns null.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

public class PermissionDeniedHolder extends ViewHolderAdapter<Void, Void> {

    public final Context context;

    public final View.OnClickListener settingsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Utilities.openAppSettings(context);
        }
    };

    public PermissionDeniedHolder(Context context) {
        super(R.layout.permission_denied_source);

        this.context = context;
    }

    @Override
    public Void getItem(View view) {
        // Runs on every bind. The click listener is a single instance created once per holder, and
        // it uses the stored context.
        TextView hint = (TextView) view.findViewById(R.id.permissions_hint_link);
        CharSequence appName = com.brirotix.app.AppLocale.getAppLabel(context);
        hint.setString(R.string.permission_settings, appName);
        hint.setOnClickListener(settingsClickListener);
        return null;
    }
}
