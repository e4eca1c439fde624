/*
 * AppCompat base activity that tracks its own started, resumed, destroyed and restoring flags and
 * calls registered LifecycleListeners on start and stop. Subclasses get helpers that post work to
 * the android.R.id.content view. The base context is wrapped with BaseApplication's smallest-width
 * override, and activity results are forwarded to every fragment.
 */
package com.brirotix.app;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentLookups;

import java.util.ArrayList;

import unnamed.AppLog;
import unnamed.FragmentUtils;
import unnamed.LifecycleHolder;
import unnamed.LifecycleListener;
import unnamed.LoaderManager;
import unnamed.ResultListener;
import unnamed.ViewInvalidator;

public abstract class BaseActivity extends AppCompatActivity implements ResultListener, LifecycleHolder {

	public ViewGroup contentView;

	public boolean resumed;
	public boolean destroyed;
	public boolean started;
	/**
	 * True from onCreate until the first onResume when a retained non-configuration object
	 * survived; onRetainCustomNonConfigurationInstance returns a new object only to mark that.
	 */
	public boolean restoringInstance;

	/**
	 * Created on the first onChanged; nothing here removes listeners, and they are called in the
	 * order they were added.
	 */
	public ArrayList<LifecycleListener> lifecycleListeners;

	public ConnectivityManager connectivityManager;

	/**
	 * The ConnectivityManager is fetched once and cached.
	 */
	public final boolean isNetworkConnected() {
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		}
		final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	public final ViewGroup getContentView() {
		return contentView;
	}

	/**
	 * These helpers rely on onCreate having set contentView.
	 */
	public final void postToContentView(final Runnable runnable) {
		contentView.post(runnable);
	}

	public final void postDelayedToContentView(final Runnable runnable, final long delayMillis) {
		contentView.postDelayed(runnable, delayMillis);
	}

	public final void postWhenAttached(final Runnable runnable) {
		ViewInvalidator.runWhenAttached(contentView, runnable);
	}

	/**
	 * Removing first keeps at most one pending copy of the runnable on the view.
	 */
	public final void repostToContentView(final Runnable runnable) {
		contentView.removeCallbacks(runnable);
		contentView.post(runnable);
	}

	public final void cancelPendingRunnable(final Runnable runnable) {
		contentView.removeCallbacks(runnable);
	}

	@Override
	public void attachBaseContext(final Context newBase) {
		// Activity resources get the same smallest-width override as the application.
		super.attachBaseContext(BaseApplication.wrapWithSmallestWidth(newBase));
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FragmentUtils.forEachFragment(getSupportFragmentManager(), f -> dispatchActivityResult(requestCode, resultCode, data, f));
	}

	/**
	 * Flushes the fragment's pending transactions, then passes the low 16 bits of the request
	 * code: 0x10003 reaches the fragment as 3.
	 */
	public static void dispatchActivityResult(final int requestCode, final int resultCode, final Intent data, final Fragment fragment) {
		FragmentLookups.executePendingTransactions(fragment.getFragmentManager());
		fragment.onActivityResult(requestCode & 0xFFFF, resultCode, data);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		contentView = findViewById(android.R.id.content);
		final boolean restored = getLastCustomNonConfigurationInstance() != null;
		restoringInstance = restored;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	@Override
	public void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		final Uri referrer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? getReferrer() : null;
		AppLog.info("Lifecycle", "activity new intent: %s referrer=%s", getClass().getName(), referrer);
		AppLog.info("Lifecycle", "    intent=%s", AppLog.describe(intent));
		AppLog.info("Lifecycle", "    extras=%s", AppLog.describe(intent != null ? intent.getExtras() : null));
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks fragment state as not saved, so transactions are allowed again after resume.
		onStateNotSaved();
		resumed = true;
		restoringInstance = false;
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return new Object();
	}

	@Override
	public void onStart() {
		super.onStart();
		started = true;
		final ArrayList<LifecycleListener> list = lifecycleListeners;
		final int count = list != null ? list.size() : 0;
		// count is read before the loop, so a listener added during it is not called this time.
		for (int i = 0; i < count; ++i) {
			list.get(i).onStart();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		started = false;
		final ArrayList<LifecycleListener> list = lifecycleListeners;
		final int count = list != null ? list.size() : 0;
		for (int i = 0; i < count; ++i) {
			list.get(i).onStop();
		}
	}

	public final boolean isActivityDestroyed() {
		return destroyed;
	}

	public final boolean isResumed2() {
		return resumed;
	}

	/** Changes animate only while the activity is resumed; before that they apply at once. */
	public boolean isAnimationEnabled() {
		return resumed;
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isRestoringInstance() {
		return restoringInstance;
	}

	/**
	 * Null is ignored; a listener added twice is called twice.
	 */
	@Override
	public final void onChanged(final LifecycleListener listener) {
		if (listener != null) {
			if (lifecycleListeners == null) {
				lifecycleListeners = new ArrayList<>();
			}
			lifecycleListeners.add(listener);
		}
	}

	public final boolean isFragmentStateNotSaved() {
		return !FragmentLookups.isStateSaved(this);
	}

	/** The app's loader manager, whose loaders live in this activity's view model store. */
	@Override
	public LoaderManager getSupportLoaderManager() {
		return LoaderManager.getInstance(this);
	}
}
