/*
 * Builder for a background request that records the user's RSVP answer to a suggestion in the
 * inherited extras bundle and submits it as queued work. acceptResponse and declineResponse each
 * set the response code and submit in one call. Setters return this for chaining.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public class UserResponseAction extends SuggestionNotificationArgs {

    public UserResponseAction() {
        this(null);
    }

    public UserResponseAction(Bundle bundle) {
        super(bundle);
    }

    public void acceptResponse(Context context) {
        setUserResponse(RsvpStatus.accepted());
        submit(context);
    }

    public void declineResponse(Context context) {
        setUserResponse(RsvpStatus.declined());
        submit(context);
    }

    public final void submit(Context context) {
        // Only the extras built so far are sent, so the suggestion id and response must be set
        // before this call.
        ActionHelper.enqueueWork(context, "ACTION_SUBMIT_USER_RESPONSE", extras);
    }

    @Override
    public UserResponseAction setSuggestionId(long suggestionId) {
        super.setSuggestionId(suggestionId);
        return this;
    }

    public UserResponseAction setUserResponse(RsvpStatus response) {
        extras.putInt("userResponse", response.code);
        return this;
    }

    public RsvpStatus getUserResponse() {
        // A missing key reads as 0, which fromCode then turns into a status.
        return RsvpStatus.fromCode(extras.getInt("userResponse"));
    }
}
