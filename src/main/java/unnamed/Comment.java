/*
 * Holds one comment record with its text, id, contributor, media item and new flag, and uses
 * ISODateAdapter to read the timeline, creation and modification dates into long fields.
 */
package unnamed;

import com.google.gson.annotations.JsonAdapter;
import com.brirotix.serverapi.json.ISODateAdapter;
import com.brirotix.util.proguard.KeepFields;

public class Comment implements KeepFields {
    public String message;

    public long id;
    @JsonAdapter(ISODateAdapter.class)
    public long timelineDate;
    @JsonAdapter(ISODateAdapter.class)
    public long createdOn;
    @JsonAdapter(ISODateAdapter.class)
    public long modifiedOn;

    public FamilyMember contributor;

    public MediaItem5 mediaItem;

    public boolean isNew;
}
