/*
 * A service that does no work and returns no binder from onBind.
 */
package com.brirotix.backup.sms;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SmsService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
