package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * The MTK refocus editor, which a device may carry, in the same form as RefocusUtils' ZTE one: an
 * intent action that the editor's activity answers, with the picture's MediaStore row.
 */
public final class MtkRefocus {
    public static final String ACTION = "android.mtk.refocus";

    public static Intent createIntent(Uri uri, int width, int height, String title, String path, int orientation) {
        return new Intent(ACTION)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setDataAndType(uri, "image/*")
                .putExtra("width", width)
                .putExtra("height", height)
                .putExtra("title", title)
                .putExtra("_data", path)
                .putExtra("orientation", orientation);
    }

    public static boolean isSupported(Context context) {
        return !context.getPackageManager().queryIntentActivities(
                new Intent(ACTION).addCategory(Intent.CATEGORY_DEFAULT), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
