package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.brirotix.thisday.music.ui.view.ThisDayAlbumBackgroundView;

import java.lang.ref.WeakReference;

/**
 * Makes the blurred background of an album cover off the main thread, then crossfades the view
 * to it. The view is held weakly; a task that the view cancelled or replaced leaves it alone.
 */
public class AlbumLoadTask extends AsyncTask<Void, Void, Drawable> {
    public final WeakReference<ThisDayAlbumBackgroundView> viewRef;
    public final Bitmap cover;

    public AlbumLoadTask(ThisDayAlbumBackgroundView view, Bitmap cover) {
        this.viewRef = new WeakReference<>(view);
        this.cover = cover;
    }

    @Override
    public Drawable doInBackground(Void... params) {
        return BitmapConverter.toDrawable(cover);
    }

    @Override
    public void onPostExecute(Drawable background) {
        ThisDayAlbumBackgroundView view = viewRef.get();
        if (view == null || view.albumTask != this) {
            return;
        }
        view.albumTask = null;
        view.setBackgroundBitmap(background);
        view.crossfadeBackground();
    }
}
