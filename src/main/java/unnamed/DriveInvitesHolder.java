package unnamed;

import com.brirotix.util.proguard.KeepFields;

import java.util.List;

/**
 * Carries the driveInvites list; the field stays null unless assigned.
 */
public class DriveInvitesHolder implements KeepFields {
    public List<CollectionInvite> driveInvites;
}
