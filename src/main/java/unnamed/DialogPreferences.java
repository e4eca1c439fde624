/*
 * Keeps one-off dialog choices in a versioned preferences store named "dialog" at version 1.
 * Static put methods write a key into an editor the caller supplies, so several values can be
 * batched into a single edit. Each instance setter wraps the matching put in edit(...), and each
 * getter reads through getPreferences() with its own default. Every "show" flag defaults to true,
 * so a dialog keeps appearing until false is stored; the access-intent flag defaults to false and
 * the action int to 0.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class DialogPreferences extends VersionedPreferences {
	
	/**
	 * Passed to the superclass with the "dialog" name; stores written under another version are
	 * handled there.
	 */
	private static final int CURRENT_VERSION = 1;
	
	/**
	 * The key strings are the names on disk, and changing one orphans the values already saved
	 * under the old key.
	 */
	private static final String SHOW_UPLOAD_TO_CLOUD_DIALOG = "showUploadToCloudDialog";
	private static final String SHOW_DELETE_PAGE_DIALOG = "showDeletePageDialog";
	private static final String SHOW_MAKE_INVISIBLE_DIALOG = "showMakeInvisibleDialog";
	private static final String SHOW_SET_QUESTION_OFFLINE_DIALOG = "showSetQuestionOfflineDialog";
	private static final String SHOW_UNPROTECT_OFFLINE_DIALOG = "showUnprotectOfflineDialog";
	private static final String SHOW_RESET_OFFLINE_DIALOG = "showResetOfflineDialog";
	private static final String SHOW_PROTECT_OFFLINE_DIALOG = "showProtectOfflineDialog";
	private static final String SHOW_DELETE_FROM_DEVICE_DIALOG = "showDeleteFromDeviceDialog";
	private static final String SHOW_DOWNLOAD_TO_DEVICE_DIALOG = "showDownloadToDeviceDialog";
	private static final String SHOW_DELETE_CONFIRMATION_DIALOG = "showDeleteConfirmationDialog";
	private static final String SHOW_DELETE_TEXT_CARDS_DIALOG = "showDeleteTextCardsDialog";

	/**
	 * The only integer key; any other key read as an int, or this one read as a boolean, would
	 * clash with the type stored under it.
	 */
	private static final String PROTECT_REMOVE_LOCAL_COPIES_DIALOG_ACTION = "protectRemoveLocalCopiesDialogAction";
	private static final String ACCESS_INTENT_REQUESTED = "accessIntentRequested";
	
	/**
	 * The static put methods only stage a value in the editor, which is persisted only when the
	 * caller applies or commits it, so one editor can take several puts at once.
	 */
	public static void putAccessIntentRequested(boolean value, SharedPreferences.Editor editor) {
		editor.putBoolean(ACCESS_INTENT_REQUESTED, value);
	}

	public static void putProtectRemoveLocalCopiesDialogAction(int action, SharedPreferences.Editor editor) {
		editor.putInt(PROTECT_REMOVE_LOCAL_COPIES_DIALOG_ACTION, action);
	}

	public static void putShowDeleteConfirmationDialog(boolean value, SharedPreferences.Editor editor) {
		editor.putBoolean(SHOW_DELETE_CONFIRMATION_DIALOG, value);
	}

	public static void putShowDeleteFromDeviceDialog(boolean value, SharedPreferences.Editor editor) {
		editor.putBoolean(SHOW_DELETE_FROM_DEVICE_DIALOG, value);
	}

	public static void putShowDeletePageDialog(boolean value, SharedPreferences.Editor editor) {
		editor.putBoolean(SHOW_DELETE_PAGE_DIALOG, value);
	}

	public static void putShowDeleteTextCardsDialog(boolean value, SharedPreferences.Editor editor) {
		editor.putBoolean(SHOW_DELETE_TEXT_CARDS_DIALOG, value);
	}

	public static void putShowDownloadToDeviceDialog(boolean value, SharedPreferences.Editor editor) {
		editor.putBoolean(SHOW_DOWNLOAD_TO_DEVICE_DIALOG, value);
	}

	public static void putShowMakeInvisibleDialog(boolean value, SharedPreferences.Editor editor) {
		editor.putBoolean(SHOW_MAKE_INVISIBLE_DIALOG, value);
	}

	public static void putShowProtectOfflineDialog(boolean value, SharedPreferences.Editor editor) {
		editor.putBoolean(SHOW_PROTECT_OFFLINE_DIALOG, value);
	}

	public static void putShowResetOfflineDialog(boolean value, SharedPreferences.Editor editor) {
		editor.putBoolean(SHOW_RESET_OFFLINE_DIALOG, value);
	}

	public static void putShowSetQuestionOfflineDialog(boolean value, SharedPreferences.Editor editor) {
		editor.putBoolean(SHOW_SET_QUESTION_OFFLINE_DIALOG, value);
	}

	public static void putShowUnprotectOfflineDialog(boolean value, SharedPreferences.Editor editor) {
		editor.putBoolean(SHOW_UNPROTECT_OFFLINE_DIALOG, value);
	}

	public static void putShowUploadToCloudDialog(boolean value, SharedPreferences.Editor editor) {
		editor.putBoolean(SHOW_UPLOAD_TO_CLOUD_DIALOG, value);
	}

	/**
	 * The base class receives the store name and CURRENT_VERSION, and every getter and edit goes
	 * through it.
	 */
	public DialogPreferences(Context context) {
		super(context, "dialog", CURRENT_VERSION);
	}
	
	public boolean isShowResetOfflineDialog() {
		// With the default true, a fresh install shows the reset dialog until
		// setShowResetOfflineDialog(false) is stored.
		return getPreferences().getBoolean(SHOW_RESET_OFFLINE_DIALOG, true);
	}
	
	public boolean isShowSetQuestionOfflineDialog() {
		return getPreferences().getBoolean(SHOW_SET_QUESTION_OFFLINE_DIALOG, true);
	}
	
	public boolean isShowUnprotectOfflineDialog() {
		return getPreferences().getBoolean(SHOW_UNPROTECT_OFFLINE_DIALOG, true);
	}

	public boolean isShowUploadToCloudDialog() {
		return getPreferences().getBoolean(SHOW_UPLOAD_TO_CLOUD_DIALOG, true);
	}

	/**
	 * Each setter delegates to the static put through edit(...), so saving one value alone and
	 * saving it in a batch use the same key and type.
	 */
	public void setAccessIntentRequested(final boolean value) {
		edit(editor -> putAccessIntentRequested(value, editor));
	}

	public void setProtectRemoveLocalCopiesDialogAction(final int action) {
		edit(editor -> putProtectRemoveLocalCopiesDialogAction(action, editor));
	}

	public void setShowDeleteConfirmationDialog(final boolean value) {
		edit(editor -> putShowDeleteConfirmationDialog(value, editor));
	}

	public void setShowDeleteFromDeviceDialog(final boolean value) {
		edit(editor -> putShowDeleteFromDeviceDialog(value, editor));
	}

	public void setShowDeletePageDialog(final boolean value) {
		edit(editor -> putShowDeletePageDialog(value, editor));
	}

	public void setShowDeleteTextCardsDialog(final boolean value) {
		edit(editor -> putShowDeleteTextCardsDialog(value, editor));
	}

	public void setShowDownloadToDeviceDialog(final boolean value) {
		edit(editor -> putShowDownloadToDeviceDialog(value, editor));
	}

	public void setShowMakeInvisibleDialog(final boolean value) {
		edit(editor -> putShowMakeInvisibleDialog(value, editor));
	}

	public void setShowProtectOfflineDialog(final boolean value) {
		edit(editor -> putShowProtectOfflineDialog(value, editor));
	}

	public void setShowResetOfflineDialog(final boolean value) {
		edit(editor -> putShowResetOfflineDialog(value, editor));
	}

	public void setShowSetQuestionOfflineDialog(final boolean value) {
		edit(editor -> putShowSetQuestionOfflineDialog(value, editor));
	}

	public void setShowUnprotectOfflineDialog(final boolean value) {
		edit(editor -> putShowUnprotectOfflineDialog(value, editor));
	}

	public void setShowUploadToCloudDialog(final boolean value) {
		edit(editor -> putShowUploadToCloudDialog(value, editor));
	}

	public boolean isAccessIntentRequested() {
		// Unlike the show flags this defaults to false, so it reads false until true has been
		// stored.
		return getPreferences().getBoolean(ACCESS_INTENT_REQUESTED, false);
	}

	public int getProtectRemoveLocalCopiesDialogAction() {
		// Returns 0 when no action was saved, so callers cannot tell a stored 0 from a missing
		// value.
		return getPreferences().getInt(PROTECT_REMOVE_LOCAL_COPIES_DIALOG_ACTION, 0);
	}

	public boolean isShowDeleteConfirmationDialog() {
		return getPreferences().getBoolean(SHOW_DELETE_CONFIRMATION_DIALOG, true);
	}

	public boolean isShowDeletePageDialog() {
		return getPreferences().getBoolean(SHOW_DELETE_PAGE_DIALOG, true);
	}

	public boolean isShowDeleteTextCardsDialog() {
		return getPreferences().getBoolean(SHOW_DELETE_TEXT_CARDS_DIALOG, true);
	}

	public boolean isShowDownloadToDeviceDialog() {
		return getPreferences().getBoolean(SHOW_DOWNLOAD_TO_DEVICE_DIALOG, true);
	}

	public boolean isShowProtectOfflineDialog() {
		return getPreferences().getBoolean(SHOW_PROTECT_OFFLINE_DIALOG, true);
	}
}
