package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads the signed-in user's picture from the profile's avatar URL and keeps that URL as the
 * medium avatar URL. The result is null when there is no picture to load: no profile, no avatar
 * URL, or a profile without an avatar file (withoutAvatarFile), whose picture is the default one.
 */
public final class AvatarTask extends ApiTask<Bitmap> {
    public final boolean withoutAvatarFile;

    public AvatarTask(Context context, Callback callback, boolean withoutAvatarFile) {
        super(context, callback);
        this.withoutAvatarFile = withoutAvatarFile;
    }

    @Override
    public void doInBackground() {
        UserProfile profile = ((MediaSession2) ServiceLocator.getMediaSession()).getConnection();
        String url = profile != null ? profile.getAvatarUrl() : null;
        if (withoutAvatarFile || TextUtils.isEmpty(url)) {
            return;
        }
        try (InputStream in = new URL(url).openStream()) {
            setResult(BitmapFactory.decodeStream(in));
            new ApiPreferences(getContext()).setUserAvatarUrlMedium(url);
        } catch (IOException e) {
            setException(e);
        }
    }
}
