/*
 * Turns player error codes into VideoPlayerException subclasses. createMetadata packs "what" and
 * "extra" into a Metadata object, and exceptionFromMetadata unpacks them, using extra for a
 * specific type only when what is 1.
 */
package unnamed;

import com.smaato.sdk.core.util.Metadata;
import com.smaato.sdk.video.vast.vastplayer.exception.IOVideoPlayerException;
import com.smaato.sdk.video.vast.vastplayer.exception.MalformedVideoPlayerException;
import com.smaato.sdk.video.vast.vastplayer.exception.TimeoutVideoPlayerException;
import com.smaato.sdk.video.vast.vastplayer.exception.UnknownVideoPlayerException;
import com.smaato.sdk.video.vast.vastplayer.exception.UnsupportedVideoPlayerException;
import com.smaato.sdk.video.vast.vastplayer.exception.VideoPlayerException;

public final class VideoPlayerExceptions {

    public static VideoPlayerException exceptionFromCode(Integer errorCode) {
        // Checked before the switch, because switching on a null Integer would throw
        // NullPointerException.
        if (errorCode == null) {
            return new UnknownVideoPlayerException();
        }

        switch (errorCode) {
            case -1010:
                return new UnsupportedVideoPlayerException();
            case -1007:
                return new MalformedVideoPlayerException();
            case -1004:
                return new IOVideoPlayerException();
            case -110:
                return new TimeoutVideoPlayerException();
            // Any code not listed maps to the unknown exception.
            default:
                return new UnknownVideoPlayerException();
        }
    }

    public static Metadata createMetadata(int what, int extra) {
        return new Metadata.Builder()
                .putInt("what", what)
                .putInt("extra", extra)
                .build();
    }

    public static VideoPlayerException exceptionFromMetadata(Metadata metadata) {
        // Null metadata yields null values and so the unknown exception.
        final Integer what = metadata == null ? null : metadata.getInt("what");
        final Integer extra = metadata == null ? null : metadata.getInt("extra");

        if (what == null) {
            return new UnknownVideoPlayerException();
        }

        switch (what) {
            // what=1 with extra=-110 gives the timeout exception; what=100 gives unknown whatever
            // extra is.
            case 1:
                return exceptionFromCode(extra);
            default:
                return new UnknownVideoPlayerException();
        }
    }
}
