/*
 * Holds an immutable snapshot of what the backup tab shows: the backup settings, the last backup
 * date, and two flags. BackupStateLoader fills the flags from BackupExecutor.isRunning and
 * ProgressReporter.isRunning. Every change goes through BackupStateBuilder: toBuilder copies all
 * four fields into a new builder, the setters change them, and build creates a fresh BackupState,
 * so an existing snapshot is never modified. The constructors that take a marker ignore it and
 * forward to the one-argument constructors.
 */
package com.brirotix.backup.ui;

import java.util.Date;

import unnamed.BackupSettings2;
import unnamed.BackupStateBuilderMarker;
import unnamed.BackupStateMarker;

/**
 * General state of backup procedures for UI.
 */
public final class BackupState {
	public final BackupSettings2 settings;
	public final Date lastBackupDate;
	public final boolean inProgress;
	public final boolean queued;

	public BackupSettings2 getSettings() {
		return this.settings;
	}

	/**
	 * Date of last backup, or null.
	 */
	public Date getLastBackupDate() {
		return this.lastBackupDate;
	}

	/**
	 * Is the backup executor running?
	 */
	public boolean isInProgress() {
		return this.inProgress;
	}

	/**
	 * Is a restore in progress?
	 */
	public boolean isQueued() {
		return this.queued;
	}

	/**
	 * Reads the builder through the static accessors, so later changes to that builder do not
	 * affect this instance.
	 */
	public BackupState(BackupStateBuilder builder) {
		this.settings = settingsOf(builder);
		this.lastBackupDate = lastBackupDateOf(builder);
		this.inProgress = isInProgressOf(builder);
		this.queued = isQueuedOf(builder);
	}

	public static boolean isQueuedOf(BackupState.BackupStateBuilder p1) {
		return p1.queued;
	}

	public static boolean isInProgressOf(BackupState.BackupStateBuilder p1) {
		return p1.inProgress;
	}

	public static Date lastBackupDateOf(BackupState.BackupStateBuilder p1) {
		return p1.lastBackupDate;
	}

	public static BackupSettings2 settingsOf(BackupState.BackupStateBuilder p1) {
		return p1.settings;
	}

	public BackupStateBuilder toBuilder() {
		return new BackupStateBuilder(this, null);
	}

	@SuppressWarnings("unused")
	public BackupState(BackupState.BackupStateBuilder builder, BackupStateMarker marker) {
		this(builder);
	}

	public static final class BackupStateBuilder {
		public BackupSettings2 settings;
		public Date lastBackupDate;
		public boolean inProgress;
		public boolean queued;

		/**
		 * A fresh builder starts with null settings and date and with both flags false.
		 */
		public BackupStateBuilder() {
		}

		public BackupStateBuilder(BackupState state) {
			this.settings = settingsOf(state);
			this.lastBackupDate = lastBackupDateOf(state);
			this.inProgress = isInProgressOf(state);
			this.queued = isQueuedOf(state);
		}

		public static boolean isQueuedOf(BackupState p1) {
			return p1.queued;
		}

		public static boolean isInProgressOf(BackupState p1) {
			return p1.inProgress;
		}

		public static Date lastBackupDateOf(BackupState p1) {
			return p1.lastBackupDate;
		}

		public static BackupSettings2 settingsOf(BackupState p1) {
			return p1.settings;
		}

		/**
		 * Every call creates a new BackupState, so one builder can produce several independent
		 * snapshots.
		 */
		public BackupState build() {
			return new BackupState(this, null);
		}

		/**
		 * The setters return this for chaining, as loadInBackground does.
		 */
		public BackupStateBuilder setInProgress(boolean inProgress) {
			this.inProgress = inProgress;
			return this;
		}

		public BackupStateBuilder setSettings(BackupSettings2 settings) {
			this.settings = settings;
			return this;
		}

		public BackupStateBuilder setLastBackupDate(Date lastBackupDate) {
			this.lastBackupDate = lastBackupDate;
			return this;
		}

		public BackupStateBuilder setQueued(boolean queued) {
			this.queued = queued;
			return this;
		}

		@SuppressWarnings("unused")
		public BackupStateBuilder(BackupState state, BackupStateBuilderMarker marker) {
			this(state);
		}
	}
}
