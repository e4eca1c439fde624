/*
 * Drives the restore tab: a spinner of available backups, a restore button, and a progress view
 * whose status text updates every frame. A RestoreStateLoader delivers RestoreState into
 * restoreState and a new spinner adapter, and also hands it to the activity-scoped view model that
 * BackupFragment observes for the last backup date. The button only opens RestoreContentDialog.
 * The restore starts later, when a RestoreContentRequestedEvent arrives on the event bus;
 * startRestoreIfReady then checks the selection and the network, marks a restore as requested, and
 * asks for contact and account permissions before sending a DeviceRestoreRequest. Both local
 * STATE_CHANGED broadcasts and finished loads call invalidate, and notifyListenersStart redraws
 * from restoreState and the running flags.
 */
package com.brirotix.backup.ui;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.Subscribe;
import unnamed.EventDispatcher;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.lifecycle.ViewModelProvider;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityResultHelper;
import unnamed.BackupAndRestoreViewModel;
import unnamed.BackupExecutor;
import unnamed.BackupMenuItems;
import unnamed.BackupRestoreAdapter;
import unnamed.RoutedFragment;
import unnamed.DeviceRestoreRequest;
import unnamed.DialogLauncher;
import unnamed.Logger3;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.ProgressReporter;
import unnamed.RestoreContentDialog;
import unnamed.RestoreContentRequestedEvent;
import unnamed.UnitValue;
import androidx.loader.content.Loader;
import unnamed.FragmentLoaderManager;

/**
 * Restore tab of backup settings screen:
 * <ul>
 *     <li>List of available backups</li>
 *     <li>Button to start restoring backup data</li>
 * </ul>
 */
public final class RestoreFragment extends RoutedFragment {
	// -------------
	// View-Elements
	// -------------

	// Restore now button
	public View restoreNowButton;

	// Loading spinners
	public View inProgressView;
	public ImageView spinnerView;
	public Animation rotateAnimation;
	public TextView infoIndicator;

	// backup list
	public View noBackupsHint;
	public View restoreDateHint;
	public Spinner dateSpinner;

	/**
	 * State of available backups.
	 */
	public RestoreState restoreState = new RestoreState.Builder().build();

	/**
	 * Manages general backup state.
	 */
	public BackupAndRestoreViewModel viewModel;

	/**
	 * Compares an id with the spinner's selected row id. With no selection the spinner reports
	 * Long.MIN_VALUE, which is AdapterView.INVALID_ROW_ID.
	 */
	public boolean isSelectedItem(long item) {
		return dateSpinner.getSelectedItemId() == item;
	}

	/**
	 * Updates the progress text on every frame while a restore runs.
	 */
	public class ProgressFrameCallback implements Choreographer.FrameCallback {
		@Override
		public void doFrame(long frameTimeNanos) {
			if (ProgressReporter.isRunning()) {
				if (isAdded()) {
					// query state from memory
					final int progressType = ProgressReporter.getProgressType();
					final int progressValue = ProgressReporter.getProgressValue();
					final int progressTotal = ProgressReporter.getProgressTotal();

					// Types -1 and 0 share the downloading text; types 1, 2 and 4 show restore
					// counts. Any other type, such as 3, leaves the previous text in place.
					switch (progressType) {
						case -1:
						case 0: {
							infoIndicator.setString(R.string.restore_info_downloading_file);
							break;
						}
						case 1: {
							// progressValue selects the plural form. In English, for example,
							// value 1 with total 20 picks the singular quantity, and both numbers
							// are still passed as format arguments.
							infoIndicator.setPlural(R.plurals.restore_info_restoring_contacts, progressValue, progressTotal, progressValue);
							break;
						}
						case 2: {
							// SMS uses a plain string rather than a plural, with the total passed
							// before the current value.
							infoIndicator.setString(R.string.restore_info_restoring_sms, progressTotal, progressValue);
							break;
						}
						case 4: {
							infoIndicator.setPlural(R.plurals.restore_info_restoring_calls, progressValue, progressTotal, progressValue);
							break;
						}
						default: {
							break;
						}
					}

					// next frames
					Choreographer.getInstance().postFrameCallback(this);
				}
			}
		}
	}

	/**
	 * Callback to UI thread when restore state is updated.
	 */
	public final FragmentLoaderManager.Callbacks<RestoreState> loaderCallbacks = new FragmentLoaderManager.Callbacks<RestoreState>() {
		@Override
		public Loader<RestoreState> onCreateLoader(int id, Bundle args) {
			return new RestoreStateLoader(RestoreFragment.this.getContext());
		}

		@Override
		public void onLoadFinished(Loader<RestoreState> loader, RestoreState data) {
			// update restore state
			restoreState = data;

			// update spinner
			dateSpinner.setAdapter(new BackupRestoreAdapter(RestoreFragment.this, restoreState));

			// The shared view model receives the loaded state, and BackupFragment observes it for
			// the last backup date.
			viewModel.emitLastBackupDate(data);

			invalidate();
		}

		@Override
		public void onLoaderReset(Loader<RestoreState> loader) {
		}
	};

	/**
	 * Fetch state on changed broadcast.
	 */
	public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast only triggers a redraw; the loader is not restarted here.
			RestoreFragment.this.invalidate();
		}
	};

	/**
	 * Called from onActivityCreated and paired with unregisterStateReceiver in onDestroy, so
	 * broadcasts still cause redraws while the fragment is stopped.
	 */
	public final void registerStateReceiver() {
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(stateReceiver, new IntentFilter("com.brirotix.intent.backup.STATE_CHANGED"));
	}

	public final void unregisterStateReceiver() {
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stateReceiver);
	}

	/**
	 * Update UI.
	 */
	@SuppressWarnings("ConstantConditions")
	@Override
	public void notifyListenersStart() {
		super.notifyListenersStart();

		// query UI states from memory
		final boolean hasBackups = !this.restoreState.isEmpty();
		final boolean isManagerInProgress = BackupExecutor.isRunning();
		final boolean isRestoreInProgress = ProgressReporter.isRunning();
		// The backup list and the button are locked while either a backup or a restore runs.
		final boolean selectionEnabled = !(isManagerInProgress || isRestoreInProgress);
		final boolean doAnimate = isRestoreInProgress && spinnerView.getAnimation() == null;

		// ui group 1: backup list
		noBackupsHint.setVisibility(hasBackups ? View.GONE : View.VISIBLE);
		restoreDateHint.setVisibility(hasBackups ? View.VISIBLE : View.GONE);
		dateSpinner.setVisibility(hasBackups ? View.VISIBLE : View.GONE);
		dateSpinner.setEnabled(selectionEnabled);

		// ui group 2: restore button
		restoreNowButton.setVisibility(hasBackups && !isRestoreInProgress ? View.VISIBLE : View.GONE);
		restoreNowButton.setEnabled(selectionEnabled);

		// ui group 3: progress
		inProgressView.setVisibility(isRestoreInProgress ? View.VISIBLE : View.GONE);

		if (doAnimate) {
			// animate rotate spinner
			spinnerView.startAnimation(rotateAnimation);

			// update info indicator text
			new ProgressFrameCallback().doFrame(0L);
		} else if (!isRestoreInProgress) {
			// clear animation
			spinnerView.setAnimation(null);
		}

		infoIndicator.setVisibility(isRestoreInProgress ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Animations
		rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_clockwise_anim);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.backup_settings_restore_fragment, container, false);
	}

	/**
	 * Receives the result of the contacts and accounts prompt launched by
	 * requestRestorePermissions.
	 */
	public final ActivityResultLauncher<String[]> permissionLauncher = ActivityResultHelper.Companion.registerFragmentPermissionResult(this, p1 -> {
		return onRestorePermissionsResult(p1);
	});

	private UnitValue onRestorePermissionsResult(Map<String, Boolean> result) {
		// all permissions accepted?
		for (boolean granted : result.values()) {
			// Any denied permission ends here without restoring. An empty result map counts as
			// fully granted.
			if (!granted) {
				return UnitValue.INSTANCE;
			}
		}

		BackupMenuItems.restore().send();
		// The backup id is read from the spinner when the result arrives, so the restore uses
		// whichever row is selected at that moment.
		new DeviceRestoreRequest().setBackupId(dateSpinner.getSelectedItemId()).setRestoreContacts(true).start(requireContext());
		return UnitValue.INSTANCE;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Setup elements
		viewModel = new ViewModelProvider(requireActivity()).get(BackupAndRestoreViewModel.class);

		// get view references
		noBackupsHint = view.findViewById(R.id.restore_no_backups_hint);
		restoreDateHint = view.findViewById(R.id.restore_date_hint);
		dateSpinner = (Spinner) view.findViewById(R.id.restore_date_spinner);

		// show selection in spinner
		dateSpinner.setAdapter(new BackupRestoreAdapter(this, restoreState));
		dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Notifies the adapter on every selection, so its rows are rebuilt with the new
			// choice.
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View selectedView, int position, long id) {
				((BackupRestoreAdapter) adapterView.getAdapter()).notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				// When there is no valid selection but the list is not empty, the first backup is
				// selected.
				if (adapterView.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
					if (!adapterView.getAdapter().isEmpty()) {
						adapterView.setSelection(0);
					}
				}
			}
		});

		// Restore now button
		restoreNowButton = view.findViewById(R.id.restore_now_button);
		restoreNowButton.setOnClickListener(view1 -> {
			onRestoreClicked(view1);
		});

		// "in progress" copy is only disabled, not clickable
		inProgressView = view.findViewById(R.id.restore_in_progress);
		inProgressView.setEnabled(false);

		// get references for loading spinners
		spinnerView = (ImageView) view.findViewById(R.id.restore_spinner);

		// state texts
		infoIndicator = (TextView) view.findViewById(R.id.restore_info_indicator);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getLoaderManager().e(R.id.loader_restore_fragment, null, loaderCallbacks);

		registerStateReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterStateReceiver();
	}

	private void onRestoreClicked(View view) {
		// Only a resumed fragment opens the content dialog; the restore itself waits for
		// RestoreContentRequestedEvent.
		if (!isResumed()) {
			return;
		}

		RestoreContentDialog.showDialog(getChildFragmentManager());
	}

	/**
	 * Starts the restore when a backup is selected: checks preconditions, then requests permissions.
	 */
	public final void startRestoreIfReady() {
		if (!isActive()) {
			return;
		}

		// With no backups, or a selected id of Long.MIN_VALUE (no row), the request ends without
		// feedback.
		if (!this.restoreState.isEmpty()) {
			if (dateSpinner.getSelectedItemId() == Long.MIN_VALUE) {
				return;
			}
		} else {
			return;
		}

		// An offline request shows a dialog and never reaches the restore-requested flag.
		if (!isNetworkAvailable()) {
			DialogLauncher.show();
			return;
		}

		// run permission call for contacts, pass to callers
		ProgressReporter.setRestoreRequested(true);
		requestRestorePermissions();
	}

	private void requestRestorePermissions() {
		Logger3.info("RestoreFragment", "Request permissions");

		String[] permissions = new String[]{
				android.Manifest.permission.WRITE_CONTACTS,
				android.Manifest.permission.READ_CONTACTS,
				android.Manifest.permission.GET_ACCOUNTS
		};

		permissionLauncher.launch(permissions);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Events reach this fragment only while it is registered, between onStart and onStop.
		EventDispatcher.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		EventDispatcher.getDefault().unregister(this);
	}

	// -------------
	// EVENT METHODS
	// -------------

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(RestoreContentRequestedEvent event) {
		// ThreadMode.MAIN delivers the event on the main thread, so startRestoreIfReady can touch
		// views directly.
		startRestoreIfReady();
	}
}
