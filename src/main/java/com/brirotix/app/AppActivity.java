/*
 * Base activity that queues numbered messages and permission work, then delivers them in one pass
 * on the UI thread. Network, fullscreen, soft-input and permission changes call requestUpdate, as
 * does enqueueMessage. requestUpdate posts renderTask once while resumed, and onPostResume runs it
 * directly. The task calls dispatchPendingMessages. That method handles each queued message in the
 * activity and forwards the same list to every added RoutedFragment in the fragment tree. It also
 * runs any deferred onPermissionsChanged, settles FLAG_SECURE and empties the queue. Granted
 * permissions are recomputed from the manifest's requested permissions on create and start. They
 * are saved in instance state with the permissions still to ask.
 */
package com.brirotix.app;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentLookups;

import com.brirotix.data.tips.BaseTipDialog;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.SoftInputWatchActivity;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.WatermarkView;
import com.brirotix.ui.components.spinner.Spinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import unnamed.ActivityResultHelper;
import unnamed.AppDialogFragment;
import unnamed.AppPreferences;
import unnamed.BatteryLevelCalculator;
import unnamed.ColorCompat;
import unnamed.CommonProperties;
import unnamed.ForceUpdateDialogFragment;
import unnamed.FragmentUtils;
import unnamed.FrameSkipFragment;
import unnamed.MediaRefreshTask;
import unnamed.PlatformSettings;
import unnamed.RoutedFragment;
import unnamed.SmsDefaultDialog;
import unnamed.StoragePermissions;
import unnamed.UnitValue;
import unnamed.ViewFinder;
import unnamed.WhatsNewDialogFragment;
import unnamed.he;

public abstract class AppActivity extends SoftInputWatchActivity implements BaseTipDialog.TagCallback {

	/**
	 * Chosen by checkPermissions when the app is not premium and PlatformSettings prefers media
	 * permissions.
	 */
	public static final String[] mediaPermissions = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_MEDIA_IMAGES,
			Manifest.permission.READ_MEDIA_VIDEO,
			Manifest.permission.ACCESS_MEDIA_LOCATION,
			Manifest.permission.POST_NOTIFICATIONS
	};

	/**
	 * The mediaPermissions entries plus READ_MEDIA_AUDIO; checkPermissions uses this array
	 * whenever App.isPremium() is true.
	 */
	public static final String[] mediaPermissionsWithAudio = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_MEDIA_IMAGES,
			Manifest.permission.READ_MEDIA_VIDEO,
			Manifest.permission.READ_MEDIA_AUDIO,
			Manifest.permission.ACCESS_MEDIA_LOCATION,
			Manifest.permission.POST_NOTIFICATIONS
	};

	/**
	 * Fallback for checkPermissions when neither the premium nor the prefersMediaPermissions
	 * branch applies.
	 */
	public static final String[] legacyMediaPermissions = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_MEDIA_IMAGES,
			Manifest.permission.READ_MEDIA_VIDEO,
			Manifest.permission.ACCESS_MEDIA_LOCATION,
			Manifest.permission.POST_NOTIFICATIONS
	};

	/**
	 * Nothing in this class adds to this set, so getRequestedPermissions returns it as the empty
	 * result when the package lookup fails or lists no permissions.
	 */
	public static final HashSet<String> requestedPermissionSet = new HashSet<String>();

	/**
	 * Permissions held at the last check. onStart compares a fresh set against it to notice grants
	 * changed while stopped, and it is saved under PERMISSIONS_KEY.
	 */
	public HashSet<String> grantedPermissions;

	/**
	 * 1x1 focusable view added in onPostCreate; it hears system UI visibility changes and takes
	 * focus in requestFocusView.
	 */
	public View focusView;
	/**
	 * Created only when App.isTablet() is true; elsewhere it stays null and setWatermarkVisible
	 * does nothing.
	 */
	public View watermarkView;

	/**
	 * Fragment currently shown in R.id.child_route: looked up in onCreate and replaced by
	 * switchChildFragment.
	 */
	public RoutedFragment childFragment;
	/**
	 * True from the moment checkPermissions sends a request until onPermissionResult; a second
	 * checkPermissions call in that window only reruns onPermissionsChanged.
	 */
	public boolean permissionCheckInProgress = false;

	/**
	 * Posted by scheduleRender and run directly in onPostResume, which first cancels any pending
	 * post of this same instance.
	 */
	public final Runnable renderTask;
	{
		renderTask = () -> {
			onClipboardChanged();
		};
	}

	/**
	 * Built in an instance initializer, so it exists before onCreate runs; each result goes to
	 * onPermissionResult.
	 */
	public final he<String[]> permissionLauncher;
	{
		permissionLauncher = ActivityResultHelper.Companion.registerActivityPermissionResult(this, result -> onPermissionResult(result));
	}

	/**
	 * Stops renderTask from being scheduled twice: set by scheduleRender, cleared only when
	 * onClipboardChanged finishes.
	 */
	public boolean updateScheduled = false;
	/**
	 * True while onClipboardChanged dispatches; enqueueMessage throws in that window, so the queue
	 * is not grown while it is being walked.
	 */
	public boolean inRenderCallback = false;

	/**
	 * Parallel lists: index i of pendingMessageIds pairs with index i of pendingMessageArgs, whose
	 * entry may be null.
	 */
	public ArrayList<Integer> pendingMessageIds = new ArrayList<Integer>();
	public ArrayList<Bundle> pendingMessageArgs = new ArrayList<Bundle>();

	/**
	 * Set by deferSecureWindow, cleared by finishPendingUpdate at each dispatch; while true,
	 * resetSecureFlag leaves FLAG_SECURE on.
	 */
	public boolean secureWindowDeferred;
	/**
	 * Asks the next dispatch to run onPermissionsChanged; set when onTag sends a request and kept
	 * across instance state.
	 */
	public boolean permissionsChangedPending;

	/**
	 * Last state seen by updateNetworkState; it follows broadcasts only while connectivityReceiver
	 * is registered.
	 */
	public boolean offline;
	/**
	 * Mirrors the SYSTEM_UI_FLAG_FULLSCREEN bit from the last visibility callback.
	 */
	public boolean fullscreen;

	/**
	 * Non-null only between registerConnectivityReceiver and unregisterConnectivityReceiver; it
	 * also guards against registering twice.
	 */
	public BroadcastReceiver connectivityReceiver;
	/**
	 * Set after a full dispatch and never reset here.
	 */
	public boolean fragmentsRestored;

	public final boolean isFragmentsRestored() {
		return fragmentsRestored;
	}

	/**
	 * Fragments that are not RoutedFragment ignore the message.
	 */
	public static void sendMessageToFragment(final int message, final Fragment fragment) {
		if (fragment instanceof RoutedFragment) {
			((RoutedFragment) fragment).dispatchCommand(message);
		}
	}

	/**
	 * Called from onStart; with the debug flag on it shows or hides FrameSkipFragment according to
	 * the frame-skip counter setting.
	 */
	public void checkAppUpdate() {

		if(App.FeatureFlags.isDebugEnabled()) {
			FrameSkipFragment.toggleFragment(getSupportFragmentManager(), BatteryLevelCalculator.getInstance().isFrameSkipCounterEnabled());
		}
	}

	/**
	 * Counts both androidx dialog fragments and the app's AppDialogFragment.
	 */
	public static boolean isDialogFragment(final Fragment f) {
		return f instanceof androidx.fragment.app.DialogFragment || f instanceof AppDialogFragment;
	}

	public final boolean isFullscreen() {
		return fullscreen;
	}

	/**
	 * Class-level form of isDialogFragment, used before instantiation so handleMessage can reject
	 * a class that is not a dialog fragment.
	 */
	private static boolean isDialogFragmentClass(final Class<?> c) {
		return Fragment.class.isAssignableFrom(c)
				&& (androidx.fragment.app.DialogFragment.class.isAssignableFrom(c) || AppDialogFragment.class.isAssignableFrom(c));
	}

	/**
	 * Registers lazily on the first isOffline call. The state is refreshed even when the activity
	 * is not started, but the receiver is registered only while started, because onStop
	 * unregisters it.
	 */
	public final void registerConnectivityReceiver() {

		if (connectivityReceiver != null) {
			return;
		}

		updateNetworkState();
		if (!isStarted()) {
			return;
		}

		connectivityReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				updateNetworkState();
			}
		};

		// Each CONNECTIVITY_ACTION broadcast reruns updateNetworkState.
		final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, intentFilter);
	}

	/**
	 * No active network, or one that is not connected, counts as offline; a render is requested
	 * only when the value flips.
	 */
	public void updateNetworkState() {
		final NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		final boolean offline = activeNetworkInfo == null || !activeNetworkInfo.isConnected();
		if (this.offline != offline) {
			this.offline = offline;
			requestUpdate();
		}
	}

	public final void requestUpdate() {
		scheduleRender();
	}

	/**
	 * While not resumed, the flag is set but nothing is posted; onPostResume then runs renderTask
	 * itself, so the update arrives on resume. Further calls before the task runs are dropped.
	 */
	public final void scheduleRender() {
		if (!updateScheduled) {
			updateScheduled = true;
			if (isResumed2()) {
				postWhenAttached(renderTask);
			}
		}
	}

	/**
	 * Body of renderTask. Holding updateScheduled true during dispatch turns any requestUpdate
	 * made inside it into a no-op; clearing both flags afterwards lets the next request post
	 * again.
	 */
	public final void onClipboardChanged() {
		updateScheduled = true;
		inRenderCallback = true;
		dispatchPendingMessages();
		updateScheduled = false;
		inRenderCallback = false;
	}

	/**
	 * Hidden means INVISIBLE, not GONE; visibility is touched only when it actually changes.
	 */
	public void setWatermarkVisible(final boolean visible) {

		if (watermarkView == null)
			return;

		if (visible && watermarkView.getVisibility() != View.VISIBLE)
			watermarkView.setVisibility(View.VISIBLE);
		else if (!visible && watermarkView.getVisibility() == View.VISIBLE)
			watermarkView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Sends lifecycle message 6 to every fragment.
	 */
	public void notifyPostPause() {
		dispatchLifecycleMessage(6);
	}

	/**
	 * Registers the receiver before reading, so the value is refreshed on the first call.
	 */
	public final boolean isOffline() {
		registerConnectivityReceiver();
		return offline;
	}

	@Override
	public void onSoftInputVisibilityChanged(final boolean visible) {
		super.onSoftInputVisibilityChanged(visible);
		requestUpdate();
	}

	/**
	 * TagCallback hook. For PermissionTipDialog on M and later it sends the permissions stored in
	 * permissionsToAsk and marks onPermissionsChanged to run at the next dispatch.
	 */
	@Override
	public void onTag(final String tag) {

		if (android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.M) {

			if ("PermissionTipDialog".equals(tag) && permissionsToAsk != null) {
				permissionsChangedPending = true;

				final String[] permissions = permissionsToAsk.toArray(new String[permissionsToAsk.size()]);
				permissionLauncher.a(permissions);
				// Cleared so a later tag does not send the same set again.
				permissionsToAsk = null;
				requestUpdate();
			}
		}
	}

	/**
	 * Padding goes on the android.R.id.content view held by BaseActivity.
	 */
	public void updateWindowPadding() {
		ViewFinder.applyPadding(getContentView());
	}

	/**
	 * Asks the window for the given system UI flags (fullscreen, hidden navigation);
	 * onSystemUiFlagsChanged hears what the system made of them.
	 */
	public void applySystemUiVisibility(final int visibility) {
		getWindow().getDecorView().setSystemUiVisibility(visibility);
	}

	/** The system bars changed: the content's padding follows them. Screens add their own flags. */
	public void refreshSystemUi() {
		updateWindowPadding();
	}

	/** The screen opens and closes with a fade. */
	public void applyWindowTransition() {
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Once no consent dialog is up, the messages that wait for the screen are handed on now; a
	 * camera preview keeps them for the app's own screens.
	 */
	public void showPendingPrompts(final boolean cameraPreview) {
		if (!cameraPreview) {
			requestUpdate();
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		dispatchLifecycleMessage(1);
	}

	/**
	 * Runs the setup steps in order: view factory, then super.onCreate, then queuing intent
	 * messages, then restoring or computing permission state, then finding the route fragment.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {

		// AppCompat's delegate is kept as the fallback, so tags other than the two below still get
		// AppCompat inflation.
		final LayoutInflater.Factory2 delegate = (LayoutInflater.Factory2) getDelegate();

		// Installed before super.onCreate: a LayoutInflater accepts only one factory, and
		// AppCompat would set its own during onCreate.
		getLayoutInflater().setFactory2(new LayoutInflater.Factory2() {
			@Override
			public View onCreateView(final String name, final Context context, final AttributeSet attributeSet) {
				// The variant without a parent always returns null, leaving such views to the
				// inflater's default creation.
				return null;
			}

			@Override
			public View onCreateView(final View parent, final String name, final Context context, final AttributeSet attributeSet) {
				// Names are compared exactly, so only bare TextView and Spinner tags become the
				// app widgets; fully qualified tags fall through to the delegate.
				if (name.equals("TextView")) {
					return new TextView(context, attributeSet);
				} else if (name.equals("Spinner")) {
					return new Spinner(context, attributeSet);
				} else {
					return delegate.onCreateView(parent, name, context, attributeSet);
				}
			}
		});

		super.onCreate(savedInstanceState);

		// handle initial message
		final Intent intent = getIntent();
		handleIntentMessages(intent, savedInstanceState);

		// On recreation the saved state is reused. A missing list becomes an empty set, so onStart
		// then sees the current grants as a change and runs onPermissionsChanged.
		if (savedInstanceState != null) {
			final List<String> savedList = savedInstanceState.getStringArrayList(PERMISSIONS_KEY);
			grantedPermissions = new HashSet<String>(savedList == null ? Collections.<String>emptyList() : savedList);
			permissionsToAsk = savedInstanceState.getStringArrayList(PERMISSIONS_TO_ASK_KEY);
			permissionsChangedPending = savedInstanceState.getBoolean(PERMISSIONS_CHANGED_KEY, false);
		} else {
			// Fresh launch: the set starts from current grants, and if read storage is already
			// held, any earlier denial notification is cancelled.
			grantedPermissions = getRequestedPermissions();
			final boolean readExternal = grantedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE);
			if (readExternal) {
				StoragePermissions.cancelDeniedNotification(this);
			}
		}

		final FragmentManager fragmentManager = getSupportFragmentManager();
		// Picks up a route fragment already in the container, or null when there is none.
		childFragment = (RoutedFragment) fragmentManager.findFragmentById(R.id.child_route);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		dispatchLifecycleMessage(2);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntentMessages(intent, null);
	}

	@Override
	public void onPostCreate(final Bundle savedInstanceState) {

		super.onPostCreate(savedInstanceState);

		final SurfaceView padView = new SurfaceView(this);
		final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
		addContentView(padView, layoutParams);

		// add focus view
		focusView = new View(this);
		// Focusable in touch mode, so requestFocusView can take focus from other views even while
		// the user is touching the screen.
		focusView.setFocusableInTouchMode(true);
		addContentView(focusView, new ViewGroup.LayoutParams(1, 1));
		// System UI visibility changes are heard on this view and passed to
		// onSystemUiFlagsChanged.
		focusView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(final int visibility) {
				onSystemUiFlagsChanged(visibility);
			}
		});

		// Added after the other content views, so it draws above them in the content frame; it
		// starts INVISIBLE.
		if (App.isTablet()) {
			watermarkView = new WatermarkView(this);
			addContentView(watermarkView, new ViewGroup.LayoutParams(-1, -1));
			watermarkView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Removes any pending post, then dispatches at once; this delivers updates requested while
	 * paused, when scheduleRender did not post.
	 */
	@Override
	public void onPostResume() {

		super.onPostResume();
		cancelPendingRunnable(renderTask);
		renderTask.run();
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		dispatchLifecycleMessage(3);
	}

	/**
	 * permissionsToAsk may be null and then comes back as null.
	 */
	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList(PERMISSIONS_KEY, new ArrayList<String>(grantedPermissions));
		outState.putStringArrayList(PERMISSIONS_TO_ASK_KEY, permissionsToAsk);
		outState.putBoolean(PERMISSIONS_CHANGED_KEY, permissionsChangedPending);
	}

	/**
	 * Grants may change while the activity is stopped, so a fresh set is compared here and
	 * onPermissionsChanged runs only on a difference.
	 */
	@Override
	public void onStart() {
		super.onStart();
		final HashSet<String> permissions = getRequestedPermissions();
		if (!permissions.equals(grantedPermissions)) {
			grantedPermissions = permissions;
			onPermissionsChanged();
		}

		dispatchLifecycleMessage(4);
		requestUpdate();
		checkAppUpdate();
	}

	@Override
	public void onStop() {
		super.onStop();
		dispatchLifecycleMessage(5);
		unregisterConnectivityReceiver();
	}

	public final void unregisterConnectivityReceiver() {
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}
	}

	/**
	 * Message 8 goes out both on gaining and on losing focus; padding is reapplied only on loss.
	 */
	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		dispatchLifecycleMessage(8);
		if (!hasFocus)
			updateWindowPadding();
	}

	public RoutedFragment getChildFragment() {
		return childFragment;
	}

	/**
	 * Returns the manifest's requested permissions that StoragePermissions.hasPermission reports
	 * as held. For example, with CAMERA and READ_EXTERNAL_STORAGE requested and only the second
	 * granted, the result is {READ_EXTERNAL_STORAGE}. An exception in the lookup yields the shared
	 * empty set; one inside the loop yields what was collected so far.
	 */
	public final HashSet<String> getRequestedPermissions() {

		HashSet<String> result = requestedPermissionSet;

		try {

			final PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);

			if (info.requestedPermissions != null) {

				result = new HashSet<String>(info.requestedPermissions.length);

				try {
					for (final String permission : info.requestedPermissions) {

						if (StoragePermissions.hasPermission(this, permission)) {
							result.add(permission);
						}
					}
				} catch (Exception ignored) { }
			}
		} catch (Exception ignored) { }

		return result;
	}

	public final boolean hasDialogFragment() {
		return FragmentUtils.anyFragment(getSupportFragmentManager(), f -> isDialogFragment(f));
	}

	/**
	 * Missing permissions from the last requestMissingPermissions call that were not sent; onTag
	 * sends them later. Null once a request has gone out.
	 */
	public ArrayList<String> permissionsToAsk;

	public final void requestPermission(final String permission) {
		requestMissingPermissions(new String[] {permission});
	}

	/**
	 * Keeps only permissions not yet granted. For example, asking READ_MEDIA_IMAGES and
	 * POST_NOTIFICATIONS with the first granted leaves just POST_NOTIFICATIONS. On M and later a
	 * non-empty list is passed to permissionLauncher and the field ends null; below M, or when
	 * nothing is missing, the list (possibly empty) is stored.
	 */
	public final void requestMissingPermissions(final String[] permissions) {

		ArrayList<String> permissionsToAsk = new ArrayList<String>(permissions.length);

		for (final String permission : permissions) {
			if (ColorCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				permissionsToAsk.add(permission);
			}
		}

		if (!permissionsToAsk.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			final String[] toAsk = permissionsToAsk.toArray(new String[0]);
			permissionLauncher.a(toAsk);
			// Nulls the local, which shadows the field, so the assignment below clears the field.
			permissionsToAsk = null;
		}
		this.permissionsToAsk = permissionsToAsk;
	}

	/**
	 * Startup entry: asks only if startup permissions were never requested before.
	 */
	public final void startPermissionCheck() {
		checkPermissions(false);
	}

	/**
	 * force skips the once-only preference. The preference is marked after any request attempt,
	 * even when nothing was missing.
	 */
	public final void checkPermissions(final boolean force) {

		AppPreferences prefs;
		prefs = AppPreferences.getInstance(this);

		boolean allowed = force;
		allowed = allowed || !prefs.isStartupPermissionsRequested();

		if (allowed) {

			// A request is already out: refresh dependents rather than asking again.
			if (permissionCheckInProgress) {
				onPermissionsChanged();
			} else {
				permissionCheckInProgress = true;

				String[] permissions = App.isPremium() ? mediaPermissionsWithAudio : PlatformSettings.create().prefersMediaPermissions() ? mediaPermissions : legacyMediaPermissions;
				requestMissingPermissions(permissions);
				prefs.markStartupPermissionsRequested();
			}
		}
	}

	/**
	 * Only the FULLSCREEN bit counts. For example, FULLSCREEN|HIDE_NAVIGATION gives true and
	 * HIDE_NAVIGATION alone gives false; other bits never trigger an update.
	 */
	public void onSystemUiFlagsChanged(final int visibility) {
		final boolean fullscreen = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN;
		if (this.fullscreen != fullscreen) {
			this.fullscreen = fullscreen;
			requestUpdate();
		}
	}

	public void requestFocusView() {
		if (focusView != null) {
			focusView.requestFocus();
		}
	}

	/**
	 * Does nothing until started; the queue is kept and onStart's requestUpdate delivers it later.
	 */
	public void dispatchPendingMessages() {

		if (!isStarted()) {
			return;
		}

		// Flushes committed transactions first, so newly added fragments receive this batch.
		getSupportFragmentManager().executePendingTransactions();

		final ArrayList<Integer> messages = pendingMessageIds;
		final ArrayList<Bundle> args = pendingMessageArgs;

		final int count = messages.size();

		for (int i = 0; i < count; ++i) {
			handleMessage(messages.get(i), args.get(i));
		}

		// finishPendingUpdate clears secureWindowDeferred before fragments run. Only a
		// deferSecureWindow call made inside dispatchToFragments keeps FLAG_SECURE when
		// resetSecureFlag runs.
		finishPendingUpdate();
		dispatchToFragments(getSupportFragmentManager());

		resetSecureFlag();
		fragmentsRestored = true;

		// Cleared only after both the activity and the fragments have seen the batch.
		if (count > 0) {
			messages.clear();
			args.clear();
		}
	}

	/**
	 * Send pending messages to fragments
	 */
	public final void dispatchToFragments(final FragmentManager sfm) {

		// Depth-first walk. Each added RoutedFragment gets every pending message through
		// onChildEvent, then its children are visited between notifyListenersStart and
		// notifyListenersStop.
		final List<Fragment> fragments = FragmentLookups.fragmentsOf(sfm);

		final ArrayList<Integer> messageIds = pendingMessageIds;
		final ArrayList<Bundle> messageArgs = pendingMessageArgs;

		final int count = messageIds.size();

		for (Fragment f : fragments) {
			// skip missing and not added fragments
			if (f == null || !f.isAdded()) {
				continue;
			}

			final FragmentManager childManager = FragmentLookups.childManagerOf(f);
			if (childManager != null) {
				// Flushes child transactions so nested fragments added in response are visited
				// too.
				childManager.executePendingTransactions();
			}

			final boolean isRouted = f instanceof RoutedFragment;
			RoutedFragment r = isRouted ? (RoutedFragment) f : null;

			if (r != null) {

				for (int i = 0; i < count; ++i) {
					r.onChildEvent(messageIds.get(i), messageArgs.get(i));
				}
				r.notifyListenersStart();
			}

			if (childManager != null) {
				dispatchToFragments(childManager);
			}

			if (r != null) {
				r.notifyListenersStop();
				final boolean visibleHint = r.getUserVisibleHint();
				// Fragments whose user-visible hint is true get focusRequested set after each
				// dispatch.
				if (visibleHint) {
					r.focusRequested = true;
				}
			}
		}
	}

	public void finishPendingUpdate() {
		secureWindowDeferred = false;
		if (permissionsChangedPending) {
			permissionsChangedPending = false;
			onPermissionsChanged();
		}
	}

	/**
	 * Subclasses that route must override this; the base throws for any route.
	 */
	public RoutedFragment createChildFragment(final String route) {
		throw new IllegalStateException("not implemented for tag = " + route);
	}

	/**
	 * Same tag as the current fragment: nothing happens. Otherwise the current fragment is
	 * detached but kept in the manager. A fragment already holding the route tag is reattached; if
	 * none exists, one from createChildFragment is added under that tag. The transaction is
	 * executed at once, before onRouteActivated is called.
	 */
	public void switchChildFragment(final String route) {

		final boolean sameFragment = childFragment != null && route.equals(childFragment.getTag());

		if (sameFragment) {

		} else {

			final FragmentManager fm = getSupportFragmentManager();
			final FragmentTransaction ft = fm.beginTransaction();

			if (childFragment != null) {
				ft.detach(childFragment);
			}

			RoutedFragment existing = (RoutedFragment) fm.findFragmentByTag(route);
			if (existing != null) {
				childFragment = existing;
				ft.attach(childFragment);
			} else {
				childFragment = createChildFragment(route);
				ft.add(R.id.child_route, childFragment, route);
			}
			ft.commit();

			fm.executePendingTransactions();
			childFragment.onRouteActivated();
		}
	}

	/**
	 * Codes sent from this class: 1 attached, 2 detached, 3 user interaction, 4 start, 5 stop, 6
	 * notifyPostPause, 7 permissions changed, 8 window focus change.
	 */
	public final void dispatchLifecycleMessage(final int message) {
		FragmentUtils.forEachFragment(getSupportFragmentManager(), fragment -> sendMessageToFragment(message, fragment));
	}

	/**
	 * Unknown ids are ignored. Each case reads its own keys from the bundle, so each of the four
	 * expects a non-null bundle.
	 */
	public void handleMessage(final int messageId, final Bundle bundle) {

		switch (messageId)
		{
			case R.id.message_show_dialog:
			{
				// Expects "class", "args" and "tag". The class is loaded, checked to be a dialog
				// fragment, built with its no-argument constructor and added without a container;
				// any failure is rethrown as RuntimeException.
				try
				{
					final String clazz = bundle.getString("class");
					final Bundle args  = bundle.getBundle("args");
					final String tag = bundle.getString("tag");

					// initialize=false delays static initialization until newInstance.
					final Class<?> dialogClass = Class.forName(clazz, false, getClassLoader());
					if (!isDialogFragmentClass(dialogClass)) {
						throw new IllegalArgumentException("not a dialog fragment: " + clazz);
					}
					final Fragment dialog   = (Fragment) dialogClass.newInstance();
					dialog.setArguments(args);

					final FragmentManager fm = getSupportFragmentManager();
					fm.beginTransaction().add(dialog, tag).commit();
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
				break;
			}
			case R.id.message_open_check_update_dialog:
			{
				final String text = bundle.getString("ARG_WHATS_NEW_TEXT");
				WhatsNewDialogFragment.showWhatsNew(getSupportFragmentManager(), text);
				break;
			}
			case R.id.message_open_force_update_dialog:
			{
				ForceUpdateDialogFragment.showIfNeeded(getSupportFragmentManager());
				break;
			}
			case R.id.message_open_default_sms_app_dialog:
			{
				final String appPackage = bundle.getString("appPackage");
				SmsDefaultDialog.showForPackage(getSupportFragmentManager(), appPackage);
				break;
			}
		}
	}

	/**
	 * Sends message 7 to fragments, reposts common properties and asks for a full media refresh;
	 * with read storage held, the denial notification is cancelled.
	 */
	public void onPermissionsChanged()
	{
		dispatchLifecycleMessage(7);
		CommonProperties.postAllProperties(this);
		MediaRefreshTask.requestFullRefresh(this);

		final boolean readExternal = grantedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE);
		if (readExternal) {
			StoragePermissions.cancelDeniedNotification(this);
		}
	}

	public void reloadPermissions() {
		grantedPermissions = getRequestedPermissions();
		onPermissionsChanged();
	}

	/**
	 * The result map is not read; grants are reloaded from the package manager instead.
	 */
	public final UnitValue onPermissionResult(final Map result) {
		permissionCheckInProgress = false;
		reloadPermissions();
		return UnitValue.INSTANCE;
	}

	/**
	 * Reads an int[] "messageIds" extra and an optional Parcelable[] "messageArgs" of Bundles,
	 * paired by index.
	 */
	public final void handleIntentMessages(final Intent intent, final Bundle savedInstanceState) {

		final int flags = intent.getFlags();
		final boolean launchFromHistory = (flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;
		final boolean restoredInstance = savedInstanceState != null;

		// do not process messages if activity is either restored from instance or launched from history
		if (!launchFromHistory && !restoredInstance && intent.hasExtra("messageIds")) {

			final int[] messageIds = intent.getIntArrayExtra("messageIds");
			final Parcelable[] messageArgs = intent.getParcelableArrayExtra("messageArgs");

			final int count = messageIds.length;

			for (int i = 0; i < count; ++i) {
				// Without messageArgs, every message gets a null bundle.
				Bundle bundle = messageArgs != null ? (Bundle) messageArgs[i] : null;
				enqueueMessage(messageIds[i], bundle);
			}
		}
	}

	/**
	 * Queues the message and schedules a dispatch; it throws while a dispatch is running.
	 */
	public final void enqueueMessage(final int messageId, final Bundle bundle) {

		if (inRenderCallback) {
			throw new IllegalStateException("can't send message from render callback");
		}

		pendingMessageIds.add(messageId);
		pendingMessageArgs.add(bundle);
		scheduleRender();
	}

	/**
	 * Clears FLAG_SECURE unless deferSecureWindow asked to keep it during this dispatch.
	 */
	public void resetSecureFlag() {

		final boolean secure = secureWindowDeferred;

		if (!secure) {
			setSecureFlag(false);
		}
	}

	/**
	 * Sets FLAG_SECURE now; it survives a dispatch only if called again during the fragment pass.
	 */
	public final void deferSecureWindow() {
		secureWindowDeferred = true;
		setSecureFlag(true);
	}

	/**
	 * Changes window flags only when the current FLAG_SECURE bit differs from the request.
	 */
	public final void setSecureFlag(final boolean secure) {
		if (((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) == WindowManager.LayoutParams.FLAG_SECURE) != secure) {
			getWindow().setFlags(secure ? WindowManager.LayoutParams.FLAG_SECURE : 0, WindowManager.LayoutParams.FLAG_SECURE);
		}
	}

	/**
	 * Instance-state keys used by onSaveInstanceState and onCreate.
	 */
	private static final String PERMISSIONS_KEY = "permissions";
	private static final String PERMISSIONS_TO_ASK_KEY = "permissionsToAsk";
	private static final String PERMISSIONS_CHANGED_KEY = "shouldRunOnPermissionsChanged";
}
