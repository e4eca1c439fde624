package unnamed;

import com.brirotix.util.proguard.KeepFields;

/**
 * A push notification as the server sends it: its type (see NotificationType), the ids it
 * refers to and the words it shows.
 */
public class PushMessage implements KeepFields {
    public String type;
    /** The drive, collection or item the message is about; null when absent. */
    public Long primaryId;
    /** A file id, resolved to a local media item when the message is shown. */
    public Long tertiaryId;
    public long driveId;
    public long itemId;
    public String link;
    public Payload payload;

    /** The texts and picture of the message. */
    public static class Payload implements KeepFields {
        public String contributorName;
        public String midriveLabel;
        public String avatarUrl;
    }
}
