package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

/** Makes a video's thumbnail from its frame nearest the start. */
public final class VideoThumbnailUtil {

    /** The sync frame nearest the start, or null when the video has none that can be decoded. */
    public static Bitmap createThumbnail(Context context, Uri uri) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } finally {
            retriever.release();
        }
    }
}
