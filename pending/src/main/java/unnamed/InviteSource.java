package unnamed;

import java.util.List;

public interface InviteSource {

    /**
     * Returns the invites as one list inside an ry9 result.
     */
    ry9<List<TargetBundle>> loadInvites();


}
