package unnamed;

import com.brirotix.util.proguard.KeepFields;

/**
 * {@code CollectionInvite} объект с информацией о приглашении в коллекцию
 */
public class CollectionInvite implements KeepFields {

    /**
     * время создания приглашения
     */
    public String createdOn;
    public String inviteKey;
    public PhotoCollection drive;

    /**
     * Holds 0 when never assigned, since it is a primitive long.
     */
    public long collectionId;
}
