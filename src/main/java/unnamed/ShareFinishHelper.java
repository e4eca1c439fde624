package unnamed;

import android.content.Context;
import android.content.Intent;

import com.brirotix.share.ShareNotificationService_;

/**
 * Ends the sharing progress service, and with it its notification, once a share operation has
 * finished.
 */
public final class ShareFinishHelper {
    private ShareFinishHelper() {
    }

    public static void onFinish(Context context) {
        context.stopService(new Intent(context, ShareNotificationService_.class));
    }
}
