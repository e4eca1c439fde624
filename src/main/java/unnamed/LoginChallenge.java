/*
 * Carries the fields of one login challenge in a single Bundle, which every getter reads and every
 * chained setter writes under a fixed string key. The two send methods hand that same Bundle to
 * ActionHelper.enqueueWork with an action name, so whatever the setters stored is what the queued
 * work receives. Values not yet set come back as null, or as false for the flag.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public final class LoginChallenge {

	private final Bundle extras;

	public LoginChallenge() {
		this(null);
	}

	public LoginChallenge(Bundle bundle) {
		// A null bundle is swapped for an empty one, so later put and get calls never meet a null
		// extras.
		this.extras = bundle != null ? bundle : new Bundle();
	}

	public void completeChallenge(Context context, String requestId) {
		// The request id is written into the shared bundle itself, so it stays there for later
		// getExtras or sendRecentChallengeCode calls.
		extras.putString("EXTRA_REQUEST_ID", requestId);

		ActionHelper.enqueueWork(context, "ACTION_COMPLETE_LOGIN_CHALLENGE", extras);
	}

	public String getBackupDigits() { return extras.getString("backupDigits"); }
	public String getChallengeCode() { return extras.getString("challengeCode"); }
	public String getDeviceId() { return extras.getString("deviceId"); }
	public String getEmail() { return extras.getString("email"); }
	public String getPassword() { return extras.getString("password"); }
	public String getSessionKey() { return extras.getString("sessionKey"); }
	public String getTelephoneDisplayDigits() { return extras.getString("telephoneDisplayDigits"); }

	/**
	 * Sends the bundle as it stands, with a request id only if completeChallenge has already added
	 * one.
	 */
	public void sendRecentChallengeCode(Context context) {
		ActionHelper.enqueueWork(context, "ACTION_RECENT_LOGIN_CHALLENGE_CODE", extras);
	}

	public boolean isRecentPrimary() { return extras.getBoolean("recentPrimary"); }

	/**
	 * Hands out the same Bundle this object uses, so changes made through it show up in every
	 * getter here.
	 */
	public Bundle getExtras() {
		return extras;
	}

	public LoginChallenge setBackupDigits(String s) {
		this.extras.putString("backupDigits", s);
		return this;
	}

	public LoginChallenge setChallengeCode(String challengeCode) {
		this.extras.putString("challengeCode", challengeCode);
		return this;
	}

	public LoginChallenge setDeviceId(String deviceId) {
		this.extras.putString("deviceId", deviceId);
		return this;
	}

	public LoginChallenge setEmail(String email) {
		this.extras.putString("email", email);
		return this;
	}

	public LoginChallenge setPassword(String password) {
		this.extras.putString("password", password);
		return this;
	}

	public LoginChallenge setRecentPrimary(boolean isRecentPrimary) {
		this.extras.putBoolean("recentPrimary", isRecentPrimary);
		return this;
	}

	public LoginChallenge setSessionKey(String sessionKey) {
		this.extras.putString("sessionKey", sessionKey);
		return this;
	}

	public LoginChallenge setTelephoneDisplayDigits(String telephoneDisplayDigits) {
		this.extras.putString("telephoneDisplayDigits", telephoneDisplayDigits);
		return this;
	}

}
