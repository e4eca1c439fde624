/*
 * Drives the backup tab: a button that starts a backup, a spinner that sets the scheduled
 * frequency, and a label with the last backup date. BackupLoaderCallbacks supplies a cached
 * BackupState, which notifyListenersStart reads to redraw the views, while the activity-scoped
 * BackupAndRestoreViewModel pushes the last backup date separately. Starting a backup and picking
 * a non-manual frequency both check the account-confirmation flag and then the READ_CONTACTS
 * permission. A permission prompt hands the rest of the work to one of two launchers, chosen by
 * request code 10016 or 10018. A frequency change is sent as a scheduling event and a settings
 * broadcast, and is also applied to the cached state.
 */
package com.brirotix.backup.ui;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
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

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import unnamed.ActivityResultHelper;
import unnamed.BackupAndRestoreViewModel;
import unnamed.BackupMenuItems;
import unnamed.BackupSettings;
import unnamed.BackupSettings2;
import unnamed.BaseFragment3;
import unnamed.Mapper;
import unnamed.ConfigManager2;
import unnamed.CustomTypefaceSpan;
import unnamed.DateUtils;
import unnamed.FrequencyAdapter;
import unnamed.HtmlTagHandler2;
import unnamed.IntArrayUtils;
import unnamed.Logger3;
import unnamed.NetworkUtils;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.RepeatInterval;
import unnamed.ScheduledBackupEvent;
import unnamed.SelectionUtils;
import unnamed.BackupSettingsBundle;
import unnamed.TypefaceManager;
import unnamed.UnitValue;

/**
 * Backup tab of backup settings screen:
 * <ul>
 *     <li>Button to start backup</li>
 *     <li>Spinner to change backup frequency</li>
 *     <li>Date of last backup</li>
 * </ul>
 */
public final class BackupFragment extends BaseFragment3 {
	/**
	 * Backup frequency values in the order of the frequency spinner.
	 */
	public static final int[] frequencyValues = {BackupSettings2.SCHEDULE_MANUAL, BackupSettings2.SCHEDULE_DAILY,
			BackupSettings2.SCHEDULE_WEEKLY, BackupSettings2.SCHEDULE_MONTHLY, BackupSettings2.SCHEDULE_ANNUAL};

	/**
	 * Returns a frequency value for position.
	 *
	 * @param position position in frequency spinner
	 * @return backup interval
	 */
	public static int frequencyAt(int position) {
		// Any position outside 0..4 throws ArrayIndexOutOfBoundsException, because the array has
		// five entries.
		return frequencyValues[position];
	}

	/**
	 * Returns a position in frequency spinner for value of frequency.
	 *
	 * @param frequency integer constant
	 * @return position in spinner
	 */
	public static int positionForFrequency(int frequency) {
		// Inverse of frequencyAt, used to move the spinner to the stored schedule interval.
		return IntArrayUtils.indexOf(frequencyValues, frequency);
	}

	/**
	 * Calendar.getInstance uses the default time zone. One DAY_OF_MONTH is added after
	 * DateUtils.clearTime, and Calendar.add carries into month and year, so the last day of
	 * December yields the first of January.
	 */
	public static long computeTomorrowMillis() {
		Calendar c = Calendar.getInstance();
		DateUtils.clearTime(c);
		c.add(Calendar.DAY_OF_MONTH, 1);
		return c.getTimeInMillis();
	}

	// -------------
	// View-Elements
	// -------------

	public View backupNowButton;
	public View backupInProgressLabel;

	// loading spinners
	public ImageView spinnerView;
	/**
	 * Loaded once in onCreate and started on spinnerView only while a backup is in progress.
	 */
	public Animation rotateAnimation;

	// automatic backup frequency spinner
	public Spinner frequencySpinner;

	// last backup date
	public TextView lastDateView;
	public View noBackupsHint;
	/**
	 * Built in onViewCreated from the backup_date_format string and the default locale; both the
	 * LiveData observer and notifyListenersStart format dates with it.
	 */
	public SimpleDateFormat dateFormat;

	/**
	 * Callback interface to general backup state.
	 */
	public final BackupStateLoader.BackupLoaderCallbacks backupLoaderCallbacks = new BackupStateLoader.BackupLoaderCallbacks(this);
	/**
	 * Manages general backup state.
	 */
	public BackupAndRestoreViewModel viewModel;

	/**
	 * Handles user choices in the frequency spinner. notifyListenersStart detaches it while it
	 * moves the spinner itself, so stored settings are not rewritten by a redraw.
	 */
	public final AdapterView.OnItemSelectedListener frequencyListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			if (!isActive()) {
				return;
			}

			final int frequency = getFrequencyForPosition(position);
			// Manual is always accepted. Any other frequency needs the account-confirmation flag
			// to be clear; otherwise the selection dialog opens and nothing is scheduled or saved.
			if (frequency == BackupSettings2.SCHEDULE_MANUAL || !ConfigManager2.getInstance().isAccountConfirmationRequired()) {
				// update and persist scheduled frequency of backup
				scheduleFrequencyFrom(BackupFragment.this, frequency);

				// update backup state
				applyBackupUpdate(BackupFragment.this, p2 -> withFrequencySettings(frequency, p2));

				// A non-zero frequency also asks for READ_CONTACTS with code 10018. If the
				// permission is already granted, no prompt is launched and
				// onFrequencyPermissionsResult is never reached, so no immediate backup runs.
				if (frequency != 0) {
					requestPermissionsFrom(BackupFragment.this, 10018);
				}
			} else {
				SelectionUtils.show(getFragmentManager());
			}
		}

		// Sets the new interval and makes the schedule start on the next day, from
		// computeTomorrowMillis.
		public BackupSettings2.Builder withFrequencySettings(int frequency, BackupSettings2.Builder b) {
			return b.setScheduleInterval(frequency).setScheduleStartDate(getTomorrowMillis());
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	};

	/**
	 * Forwards to updateBackupState on the given fragment, for use from the anonymous listener.
	 */
	public static void applyBackupUpdate(BackupFragment fragment, Mapper<BackupSettings2.Builder, BackupSettings2.Builder> transform) {
		fragment.updateBackupState(transform);
	}

	public static void scheduleFrequencyFrom(BackupFragment fragment, int frequency) {
		fragment.scheduleFrequency(frequency);
	}

	/**
	 * The span depends only on typeface; the tag text str is ignored, and every call creates a new
	 * span.
	 */
	public static Object createTypefaceSpan(Typeface typeface, String str) {
		return new CustomTypefaceSpan(typeface);
	}

	public static boolean requestPermissionsFrom(BackupFragment fragment, int requestCode) {
		return fragment.requestPermissions(requestCode);
	}

	public static int getFrequencyForPosition(int position) {
		return frequencyAt(position);
	}

	public static long getTomorrowMillis() {
		return computeTomorrowMillis();
	}

	/**
	 * Receives the result of a prompt launched for a manual backup (request code 10016).
	 */
	public final ActivityResultLauncher<String[]> backupPermissionLauncher = ActivityResultHelper.Companion.registerFragmentPermissionResult(this, p1 -> {
		return onBackupPermissionsResult(p1);
	});
	/**
	 * Receives the result of a prompt launched after a frequency change (request code 10018).
	 */
	public final ActivityResultLauncher<String[]> frequencyPermissionLauncher = ActivityResultHelper.Companion.registerFragmentPermissionResult(this, p1 -> {
		return onFrequencyPermissionsResult(p1);
	});

	/**
	 * Redraws the tab from the cached BackupState. A null state, before the first load, is treated
	 * as idle: the button is enabled, the no-backups hint is shown, and the spinner is left where
	 * it is.
	 */
	@SuppressWarnings("ConstantConditions")
	@Override
	public void notifyListenersStart() {
		super.notifyListenersStart();

		// backup state
		final BackupState state = backupLoaderCallbacks.getState();

		// query UI state
		boolean inProgress = state != null && state.isInProgress();
		boolean isQueued = state != null && state.isQueued();

		// The button is disabled while a backup runs or while queued is set. For example,
		// inProgress false with isQueued true keeps the button visible but disabled.
		boolean btnEnabled = !(inProgress || isQueued);

		// The rotation starts only when no animation is attached, so repeated redraws during one
		// backup do not restart it.
		boolean doAnimate = inProgress && spinnerView.getAnimation() == null;
		Date lastDate = state != null ? state.getLastBackupDate() : null;

		// update button, label and spinner
		backupNowButton.setVisibility(inProgress ? View.GONE : View.VISIBLE);
		backupNowButton.setEnabled(btnEnabled);
		backupInProgressLabel.setVisibility(inProgress ? View.VISIBLE : View.GONE);

		if (doAnimate) {
			// animate rotate spinner
			spinnerView.startAnimation(rotateAnimation);
		} else if (!inProgress) {
			// clear animation
			spinnerView.setAnimation(null);
		}

		// update last date label
		noBackupsHint.setVisibility(lastDate == null ? View.VISIBLE : View.GONE);
		lastDateView.setVisibility(lastDate != null ? View.VISIBLE : View.GONE);

		if (state != null) {
			// update frequency spinner position
			// without firing the event listener
			final int settingPosition = positionForFrequency(state.getSettings().getScheduleInterval());

			// The listener is detached around setSelection so that this programmatic move does not
			// trigger scheduling, a settings broadcast and a permission request.
			frequencySpinner.setOnItemSelectedListener(null);
			frequencySpinner.setSelection(settingPosition, false);
			frequencySpinner.setOnItemSelectedListener(frequencyListener);
		}

		// The date text is written only when a date is known; with a null date the hint shows
		// instead.
		if (lastDate != null) {
			lastDateView.setStringHtml(R.string.backup_last_date, dateFormat.format(lastDate));
		}
	}

	/**
	 * Any denied permission drops the backup without feedback. An empty result map passes the loop
	 * and starts the backup.
	 */
	private UnitValue onBackupPermissionsResult(Map<String, Boolean> result) {
		// all permissions accepted?
		for (boolean granted : result.values()) {
			if (!granted) {
				return UnitValue.INSTANCE;
			}
		}

		runBackupNow();
		return UnitValue.INSTANCE;
	}

	public final UnitValue onFrequencyPermissionsResult(Map<String, Boolean> result) {
		// all permissions accepted?
		for (boolean granted : result.values()) {
			// On a denial, the schedule falls back to frequencyAt(0), which is SCHEDULE_MANUAL, in
			// both the scheduling event and the cached settings. The spinner then follows the
			// cached state on its next redraw.
			if (!granted) {
				int frequency = frequencyAt(0);

				// revert changes
				scheduleFrequency(frequency);

				updateBackupState(p2 -> withFrequencySettings(frequency, p2));
				return UnitValue.INSTANCE;
			}
		}

		// With every permission granted, a backup runs right away after the frequency change.
		runBackupNow();
		return UnitValue.INSTANCE;
	}

	/**
	 * Makes the same change as the listener's helper: the given interval, with a start date of
	 * tomorrow.
	 */
	public static BackupSettings2.Builder withFrequencySettings(int frequency, BackupSettings2.Builder p2) {
		return p2.setScheduleInterval(frequency).setScheduleStartDate(computeTomorrowMillis());
	}

	/**
	 * Applies a change to the backup settings and updates the cached backup state.
	 *
	 * @param transform function to change the settings
	 */
	public final void updateBackupState(Mapper<BackupSettings2.Builder, BackupSettings2.Builder> transform) {
		final BackupState state = backupLoaderCallbacks.getState();
		// Without a loaded state there is nothing to base the new settings on, so the change is
		// neither broadcast nor cached.
		if (state == null) {
			return;
		}

		final BackupSettings2 settings = transform.apply(state.getSettings().toBuilder()).build();
		// Broadcasts the complete new settings, then mirrors them into the cached state, so the
		// next redraw shows them without waiting for a reload.
		new BackupSettingsBundle().setBackupSettings(settings).sendUpdateBroadcast(getContext());

		backupLoaderCallbacks.updateState(builder -> withBackupSettings(settings, builder));
	}

	/**
	 * Called from the view model's LiveData observer. The Long is a count of milliseconds, which
	 * SimpleDateFormat.format accepts as a Number.
	 */
	public final void showLastBackupDate(Long date) {
		lastDateView.setStringHtml(R.string.backup_last_date, dateFormat.format(date));
		noBackupsHint.setVisibility(View.GONE);
		lastDateView.setVisibility(View.VISIBLE);
		// The state loads again and reads the date that the view model stored, so that later redraws show it too.
		if (getLoaderManager().getLoader(R.id.loader_backup) != null) {
			getLoaderManager().getLoader(R.id.loader_backup).onContentChanged();
		}
	}

	public static BackupState.BackupStateBuilder withBackupSettings(BackupSettings2 settings, BackupState.BackupStateBuilder builder) {
		return builder.setSettings(settings);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Animations
		rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_counter_clockwise_anim);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.backup_settings_backup_fragment, container, false);
	}

	/**
	 * Needs the view fields assigned in onViewCreated. Wires the button to startBackup and fills
	 * the spinner from FrequencyAdapter.
	 */
	private void setupViews() {
		// Backup now button
		backupNowButton.setOnClickListener(view -> {
			onBackupNowClicked(view);
		});

		// "in progress" label is only disabled, not clickable
		backupInProgressLabel.setEnabled(false);

		// list of available backup frequencies
		frequencySpinner.setAdapter(new FrequencyAdapter(getContext()));
	}

	/**
	 * Views and dateFormat are assigned before the last-backup LiveData is observed, because the
	 * observer writes into lastDateView using dateFormat.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// get view references
		backupNowButton = view.findViewById(R.id.backup_now_button);
		backupInProgressLabel = view.findViewById(R.id.backup_in_progress_label);
		frequencySpinner = (Spinner) view.findViewById(R.id.backup_frequency_spinner);
		lastDateView = (TextView) view.findViewById(R.id.backup_last_date);
		noBackupsHint = view.findViewById(R.id.backup_no_backups_hint);
		spinnerView = (ImageView) view.findViewById(R.id.backup_spinner);

		// Typefaces
		final Typeface textTypeface = TypefaceManager.getTypefaceLegacy(getResources(), 206);
		// Tags in the HTML strings of lastDateView become spans in textTypeface, through
		// createTypefaceSpan.
		lastDateView.setTagHandler(new HtmlTagHandler2(p1 -> {
			return createTypefaceSpan(textTypeface, p1);
		}));

		// Text
		final String format = getString(R.string.backup_date_format);
		dateFormat = new SimpleDateFormat(format, Locale.getDefault());

		// Setup elements
		viewModel = new ViewModelProvider(requireActivity()).get(BackupAndRestoreViewModel.class);

		// setup the last backup date
		viewModel.getLastBackupDateLiveData().observe(getViewLifecycleOwner(), p1 -> {
			this.showLastBackupDate(p1);
		});

		setupViews();
	}

	public final void onBackupNowClicked(View view) {
		startBackup();
	}

	/**
	 * Starts a new backup procedure.
	 */
	public final void startBackup() {
		if (!isActive()) {
			return;
		}

		// While account confirmation is pending, the selection dialog opens instead of a backup.
		if (ConfigManager2.getInstance().isAccountConfirmationRequired()) {
			SelectionUtils.show(getFragmentManager());
		} else {
			// Check for permissions
			if (!requestPermissions(10016)) {
				runBackupNow();
			}
		}
	}

	public final boolean requestPermissions(int requestCode) {
		// Runtime permissions exist from API 23. Below that, the method returns false and callers
		// go ahead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] permissions = {
					android.Manifest.permission.READ_CONTACTS
			};

			String[] denied = NetworkUtils.getDeniedPermissions(getContext(), permissions);
			if (denied.length != 0) {
				Logger3.info("BackupFragment", "Request permissions: %s", Arrays.toString(denied));

				// A request code other than 10016 or 10018 launches no prompt but still returns
				// true, so the caller does not back up.
				if (requestCode == 10016) {
					backupPermissionLauncher.launch(denied);
				} else if (requestCode == 10018) {
					frequencyPermissionLauncher.launch(denied);
				}
				return true;
			}
		}

		return false;
	}

	/**
	 * Starts the backup procedure immediately.
	 */
	public final void runBackupNow() {
		// Sends the upload menu event first, then starts a backup that includes contacts.
		BackupMenuItems.upload().send();
		new BackupSettings().setBackupContacts(true).startBackup(getContext());
	}

	/**
	 * Changes scheduled backup frequency.
	 *
	 * @param frequency new scheduled frequency
	 */
	public final void scheduleFrequency(int frequency) {
		RepeatInterval repeat = null;

		// translate frequency
		switch (frequency) {
			case 0: {
				repeat = RepeatInterval.manual();
				break;
			}
			case 1: {
				repeat = RepeatInterval.daily();
				break;
			}
			case 2: {
				repeat = RepeatInterval.weekly();
				break;
			}
			case 3: {
				repeat = RepeatInterval.monthly();
				break;
			}
			case 4: {
				repeat = RepeatInterval.annually();
				break;
			}
		}

		if (repeat == null) {
			return;
		}

		// request scheduling
		((ScheduledBackupEvent) BackupMenuItems.setScheduledBackup().proceed(repeat)).send();
	}
}
