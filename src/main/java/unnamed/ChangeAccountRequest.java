/*
 * Collects account-change fields in a Bundle through chainable setters, and the getters read the
 * same keys back. send stamps a request id on that bundle and enqueues it as ACTION_CHANGE_ACCOUNT
 * work through ActionHelper, so every setter has to run before send.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public final class ChangeAccountRequest {

    /**
     * A bundle given to the constructor is used as is, so the setters write into the caller's
     * bundle. A null argument gets a fresh empty one.
     */
    public final Bundle extras;

    public ChangeAccountRequest()
    {
        this(null);
    }

    public ChangeAccountRequest(Bundle extras)
    {
        this.extras = extras != null ? extras : new Bundle();
    }

    public void send(Context context, String requestId)
    {
        // Written just before enqueuing, so sending the same request again overwrites the earlier
        // id.
        extras.putString("EXTRA_REQUEST_ID", requestId);
        ActionHelper.enqueueWork(context, "ACTION_CHANGE_ACCOUNT", extras);
    }

    public ChangeAccountRequest setEmail(String email)
    {
        extras.putString("email", email);
        return this;
    }

    public String getEmail()
    {
        return extras.getString("email");
    }

    /**
     * No setter here writes primaryNumber, so this is non-null only if the bundle passed to the
     * constructor already held it.
     */
    public String getPrimaryNumber()
    {
        return extras.getString("primaryNumber");
    }

    public ChangeAccountRequest setBackupNumber(String value)
    {
        extras.putString("backupNumber", value);
        return this;
    }

    public String getBackupNumber()
    {
        return extras.getString("backupNumber");
    }

    public ChangeAccountRequest setFirstName(String firstName)
    {
        extras.putString("firstName", firstName);
        return this;
    }

    public String getFirstName()
    {
        return extras.getString("firstName");
    }

    public ChangeAccountRequest setLastName(String lastName)
    {
        extras.putString("lastName", lastName);
        return this;
    }

    public String getLastName()
    {
        return extras.getString("lastName");
    }

    public ChangeAccountRequest setCurrentPassword(String currentPassword)
    {
        extras.putString("currentPassword", currentPassword);
        return this;
    }

    public ChangeAccountRequest setNewPassword(String newPassword)
    {
        extras.putString("newPassword", newPassword);
        return this;
    }

    public ChangeAccountRequest setNotifyError(boolean notifyError)
    {
        extras.putBoolean("notifyError", notifyError);
        return this;
    }

    public boolean getNotifyError()
    {
        // Defaults to true when never set, so errors are reported unless setNotifyError(false) was
        // called.
        return extras.getBoolean("notifyError", true);
    }

    public String getCurrentPassword()
    {
        return extras.getString("currentPassword");
    }

    public String getNewPassword()
    {
        return extras.getString("newPassword");
    }


}
