/*
 * Reads a referrer extra, parses it as a query string and stores any non-empty promo code,
 * referral code or join link in AppPreferences. A null or empty referrer stops after logging.
 */
package com.brirotix.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import unnamed.AppLog;
import unnamed.AppPreferences;
import unnamed.StringUtils;

public class ReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String referrer = intent.getStringExtra("referrer");
		AppLog.info(TAG, "referrer=%s", referrer);

		if (StringUtils.isEmpty(referrer)) {
			return;
		}

		// The referrer is a bare query string. The scheme prefix lets Uri parse it, e.g.
		// "brirotixPromoCode=A&joinLink=B".
		final Uri parsed = Uri.parse("brirotix://?" + referrer);

		String promoCode = parsed.getQueryParameter("brirotixPromoCode");
		if (!StringUtils.isEmpty(promoCode)) {
			AppLog.info(TAG, "save promoCode=%s", promoCode);
			AppPreferences.getInstance(context).setPromoCode(promoCode);
		}
		// The same local is reused for each parameter in turn; each one is checked and saved
		// independently.
		promoCode = parsed.getQueryParameter("brirotixReferralCode");

		if (!StringUtils.isEmpty(promoCode)) {
			AppLog.info(TAG, "save referralCode=%s", promoCode);
			AppPreferences.getInstance(context).setReferralCode(promoCode);
		}
		promoCode = parsed.getQueryParameter("joinLink");

		if (!StringUtils.isEmpty(promoCode)) {
			AppLog.info(TAG, "save joinLink=%s", promoCode);
			AppPreferences.getInstance(context).setJoinLink(promoCode);
		}
	}

	private static final String TAG = "ReferrerReceiver";
}
