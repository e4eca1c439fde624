/*
 * Wraps a Bundle of login extras. The setters store email and password under fixed keys, and
 * startLogin adds the request id and enqueues ACTION_LOGIN with that same bundle. A null bundle is
 * replaced by a new one, so bundle is never null.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public class LoginRequest
{
	public final Bundle bundle;

	public String getEmail()
	{
		return bundle.getString("email");
	}

	public String getPassword()
	{
		return bundle.getString("password");
	}

	public void startLogin(Context context, String requestId)
	{
		// The id is written into the shared bundle itself, so it stays there after the call and
		// goes out with the work.
		bundle.putString("EXTRA_REQUEST_ID", requestId);
		ActionHelper.enqueueWork(context, "ACTION_LOGIN", bundle);
	}

	public LoginRequest setEmail(String email)
	{
		bundle.putString("email", email);
		return this;
	}

	public LoginRequest setPassword(String password)
	{
		bundle.putString("password", password);
		return this;
	}

	public LoginRequest()
	{
		this(null);
	}

	public LoginRequest(Bundle bundle)
	{
		this.bundle = bundle != null ? bundle : new Bundle();
	}
}
