package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.brirotix.orbic.R;

public final class BrowserUtils {
    /**
     * Returns false for null arguments, and also when no activity handles ACTION_VIEW, in which
     * case a toast is shown as well.
     */
    public static boolean openUrl(FragmentActivity activity, Uri link) {
        if (activity == null || link == null) {
            return false;
        }

        Logger3.info("BrowserUtils", "Opening %s", link.toString());

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, link);
        try {
            activity.startActivity(browserIntent);
            return true;
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, R.string.account_plan_upgrade_error_message, Toast.LENGTH_LONG).show();
            return false;
        }
    }
}
