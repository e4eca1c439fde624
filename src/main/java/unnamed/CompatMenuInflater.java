package unnamed;

import android.content.Context;
import androidx.appcompat.view.SupportMenuInflater;

/**
 * Menu inflater that understands the support menu attributes (appcompat's SupportMenuInflater).
 */
public class CompatMenuInflater extends SupportMenuInflater {
    public CompatMenuInflater(Context context) {
        super(context);
    }
}
