package unnamed;

/**
 * A push message as the app shows it: the server's PushMessage with the drive and item ids
 * resolved to local ones, and the words of its payload under the names that the notification
 * builders read. The tag names the system notification that shows it, so that a tap or a swipe
 * on it cancels that one.
 */
public class Message3 extends PushMessage {
    public final String tag;
    /** 1 when the message asks for the warning style, else 0. */
    public final int category;
    public final String title;
    public final String text;
    public final String body;
    public final String driveName;
    public final String itemName;
    public final String userName;
    public final String commenterName;
    public final String referrerName;
    public final String referralName;
    /** The reward of a referral; the server's messages carry none. */
    public final Double referralValue = null;
    public final String commentText;
    public final String avatarUrl;
    /** The local media item the message is about. */
    public final long mediaId;

    /** A message as Firebase hands it in: its notification's title and text, and its payload. */
    public Message3(long primaryId, long fileId, String title, String text, String driveName, String userName,
                    String commentText, String avatarUrl, int category, String type, String link) {
        this.primaryId = primaryId;
        this.tertiaryId = fileId;
        this.driveId = primaryId;
        this.itemId = fileId;
        this.type = type;
        this.link = link;
        this.title = title;
        this.text = text;
        this.body = text;
        this.driveName = driveName;
        this.itemName = driveName;
        this.userName = userName;
        this.commenterName = userName;
        this.referrerName = userName;
        this.referralName = userName;
        this.commentText = commentText;
        this.avatarUrl = avatarUrl;
        this.category = category;
        this.mediaId = fileId;
        this.tag = type + ":" + primaryId + ":" + fileId;
    }

    /** A message that the app fetched itself, with its ids resolved to the local drive and item. */
    public Message3(PushMessage message, long primaryId, long tertiaryId) {
        this(primaryId, tertiaryId, null, null, message.payload != null ? message.payload.midriveLabel : null,
                message.payload != null ? message.payload.contributorName : null, null,
                message.payload != null ? message.payload.avatarUrl : null, 0, message.type, message.link);
        this.payload = message.payload;
    }
}
