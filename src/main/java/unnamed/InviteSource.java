package unnamed;

import java.util.List;

public interface InviteSource {

    /**
     * Returns the invites as one list inside a Single.
     */
    Single<List<TargetBundle>> loadInvites();


}
