package unnamed;

import com.brirotix.util.proguard.KeepFields;

/**
 * The server's answer when a segmented upload is finished: the media item it made.
 */
public class SegmentedUploadResult implements KeepFields {
    public MediaItem5 mediaItem;
}
