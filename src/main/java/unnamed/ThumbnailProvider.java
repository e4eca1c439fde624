/*
 * Process-wide avatar source: the store keeps an avatar file path, loadCurrentBitmap decodes that
 * file scaled toward 1000 by 1000, and a clear event wipes the store. The single instance is
 * created lazily on the first getInstance call through the holder class, and it registers itself
 * for events in its constructor.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public class ThumbnailProvider {
    public final LocalAvatarStore store = StoreFactory.createQuaternary();

    public ThumbnailProvider() {
        EventDispatcher.getDefault().register(this);
    }

    public static ThumbnailProvider getInstance() {
        return Holder.INSTANCE;
    }


    public Bitmap loadCurrentBitmap() {
        return decodeBitmap(store.getAvatarPath());
    }

    public final Bitmap decodeBitmap(String avatarPath) {
        if (avatarPath == null) {
            return null;
        }
        File file = new File(avatarPath);
        Bitmap bitmap = ResizeUtils.decodeScaled(Uri.fromFile(file), new TargetSize(1000, 1000));
        return bitmap;
    }

    public static class Holder {
        public static final ThumbnailProvider INSTANCE = new ThumbnailProvider();
    }

    @Subscribe
    public void clearData(ClearEvent logoutEvent) {
        store.clear();
    }

    public void setPath(String path) {
        store.setAvatarPath(path);
    }
}
