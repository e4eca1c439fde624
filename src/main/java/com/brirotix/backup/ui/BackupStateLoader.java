/*
 * Builds a BackupState from four sources. Settings and the last backup date come through
 * DeltaStore, read from the sync manager's current database; the flags come from BackupExecutor
 * and ProgressReporter. BackupLoaderCallbacks creates this loader for its host fragment, caches
 * each result, and invalidates the host when a load finishes. BackupFragment reads that cache and
 * may replace it through updateState until the next load overwrites it.
 */
package com.brirotix.backup.ui;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.orbic.R;

import java.util.Date;

import unnamed.AsyncItemLoader;
import unnamed.BackupExecutor;
import unnamed.BackupSettings2;
import unnamed.BaseFragment3;
import unnamed.Mapper;
import unnamed.Analytics;
import unnamed.DeltaStore;
import unnamed.FragmentCallback;
import unnamed.ProgressReporter;
import unnamed.SyncManager;
import androidx.loader.content.Loader;
import unnamed.FragmentLoaderManager;

/**
 * Loads the state of backup procedures.
 */
public final class BackupStateLoader extends AsyncItemLoader<BackupState> {
	public BackupStateLoader(Context ctx) {
		super(ctx);
		addAction("com.brirotix.intent.backup.STATE_CHANGED");
	}

	@Override
	public BackupState loadInBackground(BackupState state, int p2) {
		// A previous state only seeds the builder. All four fields are overwritten, so each result
		// reflects current storage and flags; p2 is not used.
		final BackupState.BackupStateBuilder builder = (state != null ? state.toBuilder() : new BackupState.BackupStateBuilder())
				.setSettings(currentSettings())
				.setLastBackupDate(currentLastBackupDate())
				.setInProgress(BackupExecutor.isRunning())
				.setQueued(ProgressReporter.isRunning());

		return builder.build();
	}

	public final BackupSettings2 currentSettings() {
		return DeltaStore.readSettings(getBackupManager().getCurrentDatabase());
	}

	public final Date currentLastBackupDate() {
		final Long date = DeltaStore.readLastBackupDate(getBackupManager().getCurrentDatabase());
		// A missing stored date gives null, which BackupFragment shows as the no-backups hint.
		return date != null ? new Date(date) : null;
	}

	public final SyncManager getBackupManager() {
		return Analytics.getInstance(getContext()).getSyncManager();
	}

	/**
	 * Callback interface for a loader of general backup state.
	 */
	public static final class BackupLoaderCallbacks implements FragmentLoaderManager.Callbacks<BackupState>, FragmentCallback {
		public final BaseFragment3 host;

		public BackupState state;

		public BackupState getState() {
			return state;
		}

		/**
		 * Registers itself with the host at construction, so it receives the host's fragment
		 * callbacks from then on.
		 */
		public BackupLoaderCallbacks(BaseFragment3 host) {
			this.host = host;
			host.addFragmentCallback(this);
		}

		@Override
		public void onCreate(Bundle savedState) {
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onPause() {
		}

		@Override
		public void onResume() {
		}

		@Override
		public void onStop() {
		}

		@Override
		public void onSaveState(Bundle savedState) {
			host.getLoaderManager().e(R.id.loader_backup, null, this);
		}

		@Override
		public Loader<BackupState> onCreateLoader(int id, Bundle args) {
			return new BackupStateLoader(host.getContext());
		}

		@Override
		public void onLoadFinished(Loader<BackupState> loader, BackupState data) {
			// The state is cached before invalidating, so the host's refresh reads the new value
			// through getState.
			this.state = data;

			host.invalidate();
		}

		@Override
		public void onLoaderReset(Loader<BackupState> loader) {
		}

		/**
		 * Updates state using a state builder.
		 *
		 * @param transform function to transform state
		 */
		public void updateState(Mapper<BackupState.BackupStateBuilder, BackupState.BackupStateBuilder> transform) {
			// Does nothing before the first load. The changed copy stays local, and the next
			// finished load replaces it.
			if (state != null) {
				state = transform.apply(state.toBuilder()).build();
			}
		}
	}
}
