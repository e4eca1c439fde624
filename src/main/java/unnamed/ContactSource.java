/*
 * Describes a contact as a media source. It is keyed by contact id under the "contact-" prefix,
 * uses external storage, is titled with the contact name and is never cached on disk.
 */
package unnamed;

import android.content.Context;

public class ContactSource extends MediaSource2 {

    public final String contactId;

    public final String contactName;

    public ContactSource(String value, String contactName) {
        this.contactId = value;
        this.contactName = contactName;
        cacheKey = new CacheKey("contact-", this.contactId);
    }

    @Override
    public String getKeyPrefix() {
        return "contact-";
    }

    @Override
    public StorageLocation getStorageLocation() {
        return StorageLocation.EXTERNAL;
    }

    @Override
    public void loadInfo(Context context) {
        ItemInfo info = new ItemInfo();
        info.setTitle(contactName);
        // The title comes only from the name given to the constructor, so loadInfo does not read
        // the Context.
        this.itemInfo = info;
    }

    @Override
    public boolean isDiskCacheAllowed() {
        return false;
    }
}
