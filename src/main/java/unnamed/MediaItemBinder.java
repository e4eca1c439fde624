/*
 * Fills a MediaItemRecord3 from a server MediaItem2, merging in fields of an existing record when
 * there is one. getLeadingTypes and getTrailingTypes return new column arrays on each call.
 */
package unnamed;

import com.brirotix.serverapi.apis.mediaitems.MediaItem2;

public final class MediaItemBinder implements ItemBinder<MediaItem2> {
    public final int flagsSet;
    public final int flagsMask;

    public MediaItemBinder(int flagsSet, int flagsMask) {
        this.flagsSet = flagsSet;
        this.flagsMask = flagsMask;
    }

    @Override
    public Column[] getLeadingTypes() {
        return new Column[]{FileIdColumn.STATE,
                FileIdColumn.CLOUD_ID,
                FileIdColumn.OWNER_ID,
                FileIdColumn.MEDIA_TYPE,
                FileIdColumn.ENCODED_ON,
                FileIdColumn.CLOUD_METADATA,
        };
    }

    @Override
    public Column[] getTrailingTypes() {
        return new Column[]{FileIdColumn.SYNC_FLAGS,};
    }

    @Override
    public void bindItem(MediaItemRecord3 item, MediaItem2 input, ItemRecord existing) {
        /*
		Existing state is kept; flagsSet is only added
		when none of the existing flags match the mask
		 */
        int existingFlags = existing != null ? existing.getLocalChanges() : 0;
        // With no existing record the base state is 2, so the stored state is 3, plus flagsSet
        // when it applies.
        int existingState = existing != null ? existing.getState() : 2;

        int state = existingState | 1;
        // E.g. flagsMask 4 with local changes 5: 5 & 4 is 4, so flagsSet is left out; with local
        // changes 1 it is added.
        item.setState((existingFlags & flagsMask) == 0 ? state | flagsSet : state);

        item.setParentId(input.getFileId());
        item.setLastAccess(-1L);

        //set item "jump" stamp
        int jump = input.getMediaType();
        // A media type of 0 keeps the existing record's orientation; a new record stores 0.
        jump = (existing != null && jump == 0) ?
                existing.getOrientation() : jump;
        item.setOrientation(jump);

        //must preserve existing size
        long size = existing != null ? existing.getSize() : 0;

        int flags = 0;
        if (input.getEncodedOn() != 0) {
            size = input.getEncodedOn();
            flags |= 2;
        }

        item.setSizeBytes(size);

        //keep the existing status bits except bit 2, which follows the input
        int lock = existing != null ? existing.getStatus()
                : 0;
        // E.g. existing status 7 and encodedOn 0 give 7 & ~2 = 5; a nonzero encodedOn gives 2 | 5
        // = 7.
        flags |= lock & ~2;
        item.setStatus(flags);
    }
}
