/*
 * Turns named actions with Bundle arguments into task objects and submits them to the SyncManager,
 * either at once or later through WorkManager. enqueueWork parks the Bundle in a static map under
 * a fresh random key. It then schedules an ActionWorker that carries only that key and the action
 * name. When WorkManager runs the worker, it removes the Bundle from the map and hands both to
 * runAction, which goes through dispatchAction: the action string picks the task type, and extras
 * are unpacked into argument objects or plain values. The map is the only state shared between the
 * scheduling side and the worker, so the Bundle must be stored before the work is enqueued.
 */
package com.brirotix.sync;

import android.content.Context;
import android.os.Bundle;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.Analytics;
import unnamed.CheckSecurityQuestionAnswerRequest;
import unnamed.MergedMediaCleanupTask;
import unnamed.RecentlyDeletedRefreshSync;
import unnamed.RemoveTagPlan;
import unnamed.MediaRemover;
import unnamed.CheckAnalyticsConsentEnabled;
import unnamed.EnableTfaSyncTask;
import unnamed.MiDriveLayoutUpdate;
import unnamed.SecurityQuestionForResetRequest;
import unnamed.BackupSettings;
import unnamed.DisableTfaSyncTask;
import unnamed.RemoteSuggestionSync;
import unnamed.ForceRefreshSyncTask;
import unnamed.CreateLocalItemAction;
import unnamed.DeviceRestoreRequest;
import unnamed.UnprotectAllAction;
import unnamed.ItemLayoutBundle;
import unnamed.ResetSecurityCodeRequest;
import unnamed.UploadRetrier;
import unnamed.RemoveItemsOperation;
import unnamed.MediaItemsArgs;
import unnamed.RemovePageHeaderAction;
import unnamed.ProgressReporter;
import unnamed.MidriveMemberDeleter;
import unnamed.BackupExecutor;
import unnamed.DiscardDeviceFolderArgs;
import unnamed.TagSaver;
import unnamed.InviteByPhoneAction;
import unnamed.SupportBundleCollector;
import unnamed.LoginRequest;
import unnamed.RefreshLinkedAccountsTask;
import unnamed.RefreshProductOptionsTask;
import unnamed.InviteBuilder;
import unnamed.RoleChangeMigration;
import unnamed.AddTextCardAction;
import unnamed.DriveItemWidthUpdate;
import unnamed.CreateItemsFromAssets;
import unnamed.ChangeAccountRequest;
import unnamed.ChangeMemberRoleRequest;
import unnamed.UnprotectMediaItemsTask;
import unnamed.SubmitAnalyticsConsent;
import unnamed.AnalyticsConsentBuilder;
import unnamed.AddToMiCollectionsTask;
import unnamed.BundleArgs;
import unnamed.AssetImportRequest;
import unnamed.ChangeMiDriveColumns;
import unnamed.MiCollectionActionBuilder;
import unnamed.SuggestionNotificationArgs;
import unnamed.TextCardRemover;
import unnamed.MiDrivePageArgs;
import unnamed.ParcelableUuidIds;
import unnamed.DeleteMediaItemsBuilder;
import unnamed.UploadExternalItemsTask;
import unnamed.ChallengeRequest;
import unnamed.MediaItemMigration;
import unnamed.LoginSyncTask;
import unnamed.RefreshMediaItem;
import unnamed.ExternalItemsRequest;
import unnamed.MiDriveCoverArgs;
import unnamed.MediaActionArgs;
import unnamed.RefreshAccountInfoTask;
import unnamed.ChangeSortingTask;
import unnamed.ResourceUpdater;
import unnamed.ResetUnseenComments;
import unnamed.ResetUnseenItemsAction;
import unnamed.CreateMiCollectionAction;
import unnamed.RefreshMediaItemAction;
import unnamed.MiDriveAddHandler;
import unnamed.StyleBundleBuilder;
import unnamed.WallpaperSourcesRequest;
import unnamed.DeleteMediaItemsTask;
import unnamed.JoinMiDriveTask;
import unnamed.KeepMediaItemsTask;
import unnamed.KeepSharedItemTask;
import unnamed.ShareArgs;
import unnamed.CompleteChallengeLoginTask;
import unnamed.AddToMiDriveArgs;
import unnamed.CreateMiDriveTask;
import unnamed.MiDriveCommentRetry;
import unnamed.KeepMediaArgs;
import unnamed.UserIdBundle;
import unnamed.MiDriveActionBuilder;
import unnamed.ShareLinkTask;
import unnamed.MediaTagArgs;
import unnamed.RecordRemover;
import unnamed.ApiRequestHandler;
import unnamed.DeviceFolderSync;
import unnamed.BackupSettingsBundle;
import unnamed.CollectionRowWriter;
import unnamed.SyncManager;
import unnamed.RemoveFromMiCollectionAction;
import unnamed.RenameMiCollectionAction;
import unnamed.NewDeviceFolderAction;
import unnamed.DeleteMiCollectionsAction;
import unnamed.AddMiDrivePageAction;
import unnamed.MediaItemArgs;
import unnamed.MiCollectionArgs;
import unnamed.TextCardArguments;
import unnamed.DeleteMiDriveAction;
import unnamed.DeleteMiDrivePageAction;
import unnamed.DeleteMiDrivePageArgs;
import unnamed.ToggleInvisibleBuilder;
import unnamed.DataCleanupTask;
import unnamed.LoginChallenge;
import unnamed.ReferUsageSyncer;
import unnamed.FlagMigrationTask;
import unnamed.CaptionSyncTask;
import unnamed.SuggestionRefresher;
import unnamed.CaptionUpdate;
import unnamed.StorageUsageRefresher;
import unnamed.TagRenameArgs;
import unnamed.FavoriteMediaArgs;
import unnamed.KelzarUserIdSubmitter;
import unnamed.Logger;
import unnamed.ScheduledUpload;
import unnamed.PurgeItemsAction;
import unnamed.UploadPrefs;
import unnamed.SuggestionNotifier;
import unnamed.DeviceFolderSyncToggle;
import unnamed.InviteMembersTask;
import unnamed.TagIdsArgs;
import unnamed.ClearCacheAction;
import unnamed.UserResponseAction;
import unnamed.ChallengeSyncTask;
import unnamed.SyncFolderOptions;
import unnamed.SetupSecurityQuestionAnswerSyncTask;
import unnamed.FreeStorageInfoSyncTask;
import unnamed.CancelSubscriptionAction;
import unnamed.CancelSubscriptionRequest;
import unnamed.SecurityQuestionArgs;
import unnamed.RemoveTextCardArgs;
import unnamed.ChangePageCoverAction;
import unnamed.ProtectParams;
import unnamed.LockMediaItemsAction;
import unnamed.ResetSecurityCodeAction;
import unnamed.SubmitFeedbackAction;
import unnamed.FeedbackArgs;
import unnamed.UpdateStyleAction;
import unnamed.ChangePrimaryNumberAction;
import unnamed.SqlMigrationTask;
import unnamed.UpdateAutoAddRulesAction;
import unnamed.AutoAddRuleParams;
import unnamed.SubmitPersonalizedAdsAction;
import unnamed.PersonalizedAdsArgs;
import unnamed.CompleteNumberChallengeAction;
import unnamed.AddMiDrivePageRequest;
import unnamed.UpdateTextCardAction;
import unnamed.UpdateBackupSettingsAction;
import unnamed.CompleteTfaChallengeAction;
import unnamed.TagRenameAction;
import unnamed.DeleteMiDriveCommentAction;
import unnamed.RestoreMediaItemsAction;
import unnamed.RestoreMediaItemsArgs;
import unnamed.FavoriteMediaAction;
import unnamed.CameraFolderSyncToggle;
import unnamed.CameraSyncOptions;
import unnamed.MoveToRecentlyDeletedAction;
import unnamed.TagDeleteAction;
import unnamed.UpdateMediaItemTagsAction;
import unnamed.DownloadAction;
import unnamed.ForegroundAction;
import unnamed.RetryOutOfSpaceAction;
import unnamed.ResetBackoffPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

/**
 * Queues actions through work manager and dispatches them to the sync manager.
 * The action's bundle is kept in memory and looked up by a generated key when the work runs.
 */

public class ActionHelper {
    /**
     * Holds Bundles between enqueueWork and ActionWorker.doWork, keyed by the random UUID string
     * that also names the unique work. ConcurrentHashMap lets the caller's thread put while
     * WorkManager's worker thread removes, with no extra locking. Within this class, entries are
     * added only in enqueueWork and removed only in doWork, so an entry stays here until its
     * worker runs.
     */
    public static final ConcurrentHashMap<String, Bundle> pendingBundles = new ConcurrentHashMap<>();

    /**
     * Returns the same map as the field, but raw-typed, so values come back as Object; doWork
     * therefore casts the removed value to Bundle.
     */
    public static ConcurrentHashMap getPendingBundles() {
        return pendingBundles;
    }

    /**
     * Runs an action at once on the calling thread, with no WorkManager request and no map entry.
     * ActionWorker uses it after it gets the Bundle back, so both paths end in the same
     * dispatchAction call.
     */
    public static void runAction(Context context, String action, Bundle data) {
        dispatchAction(context, action, data);
    }


    /**
     * Queues an action that needs no arguments. The empty Bundle has no EXTRA_REQUEST_ID, so
     * dispatchAction gets a null request id. Any case that reads extras falls back to its
     * defaults, for example Long.MIN_VALUE for ids and null for strings.
     */
    public static void enqueueAction(Context context, String action) {
        enqueueWork(context, action, new Bundle());
    }


    /**
     * Defers an action to WorkManager. WorkManager Data can carry only primitives, strings and
     * their arrays, so the Bundle cannot travel in the request. Instead it is stored in
     * pendingBundles, and only its key and the action name go into the input Data. The action then
     * runs on ActionWorker's thread, not on the caller's.
     */
    public static void enqueueWork(Context context, String action, Bundle data) {
        // The log tag is ActionService rather than the class name, so log searches for queued
        // actions should use that tag.
        Logger.log("ActionService", "new action: " + action);

        // A new random UUID per call gives each call its own map entry and its own unique work
        // name, even when the same action is queued twice.
        String key = UUID.randomUUID().toString();
        // The put must happen before the work is enqueued below. Otherwise the worker could start,
        // find no Bundle under its key and return failure without running the action. The map
        // holds this same Bundle object, so changes the caller makes to data afterwards are what
        // the worker later dispatches.
        pendingBundles.put(key, data);

        // The two input keys must match the names ActionWorker.doWork reads back. Renaming one
        // side without the other makes doWork see null and fail.
        final OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ActionWorker.class)
                .setInputData(new Data.Builder()
                        .putString("DATA_KEY_UUID", key)
                        .putString("DATA_KEY_ACTION", action)
                        .build())
                .build();

        // The unique-work name is the same key as the map entry. Because the key is new, REPLACE
        // normally finds no earlier work of that name to cancel, so each call adds its own
        // independent request instead of replacing an earlier action.
        WorkManager.getInstance(context)
                .beginUniqueWork(key, ExistingWorkPolicy.REPLACE, request)
                .enqueue();
    }

    /**
     * Maps an action string to one task object and submits it to the SyncManager. Each case either
     * passes the whole Bundle to an argument class or reads single values with sentinel defaults
     * such as Long.MIN_VALUE, Integer.MIN_VALUE or null. An action string with no matching case
     * does nothing and reports nothing. A null action throws NullPointerException from the String
     * switch, and a null extras throws it at the first getString.
     */
    public static void dispatchAction(Context context, String action, Bundle extras) {
        // The request id is null when EXTRA_REQUEST_ID is absent, as with enqueueAction's empty
        // Bundle. Only some cases pass it on, such as login, TFA, security-code and
        // security-question requests, collection and drive creation, joining, and column or
        // sorting changes. Others, such as ACTION_RECENT_LOGIN_CHALLENGE_CODE, ignore it.
        String uuid = extras.getString("EXTRA_REQUEST_ID");

        // Locals declared inside cases share this switch block's single scope. A new case
        // therefore cannot reuse the names miDriveId, mediaItemId, miDriveCommentId, inviteId,
        // cloudId or key without a compile error. Every case ends in break; only
        // ACTION_DELETE_MI_DRIVE and ACTION_LEAVE_MI_DRIVE share a body, by stacking their labels.
        switch (action) {
            // The number, TFA, enable TFA, disable TFA and primary-number cases all wrap the same
            // extras in ChallengeRequest, together with the request id. Only the task class
            // differs, so the action string alone decides what the same arguments are used for.
            case "ACTION_COMPLETE_NUMBER_CHALLENGE":
                getComponent(context)
                        .submitAsync(
                                new CompleteNumberChallengeAction(
                                        new ChallengeRequest(extras),
                                        uuid
                                )
                        );
                break;

            // ACTION_COMPLETE_LOGIN_CHALLENGE also builds a LoginChallenge from extras, but this
            // case passes no request id, so ChallengeSyncTask is built without one.
            case "ACTION_RECENT_LOGIN_CHALLENGE_CODE":
                getComponent(context)
                        .submitAsync(
                                new ChallengeSyncTask(
                                        new LoginChallenge(extras)
                                )
                        );
                break;

            case "ACTION_SUBMIT_KELZAR_USER_ID":
                getComponent(context)
                        .submitAsync(
                                new KelzarUserIdSubmitter(
                                        new UserIdBundle(extras)
                                )
                        );
                break;

            case "ACTION_COMPLETE_TFA_CHALLENGE":
                getComponent(context)
                        .submitAsync(
                                new CompleteTfaChallengeAction(new ChallengeRequest(extras), uuid)
                        );
                break;

            case "ACTION_ENABLE_TFA":
                getComponent(context)
                        .submitAsync(new EnableTfaSyncTask(new ChallengeRequest(extras), uuid)
                        );
                break;

            case "ACTION_DISABLE_TFA":
                getComponent(context)
                        .submitAsync(new DisableTfaSyncTask(new ChallengeRequest(extras), uuid)
                        );
                break;


            case "ACTION_RESET_SECURITY_CODE":
                getComponent(context)
                        .submitAsync(
                                new ResetSecurityCodeAction(
                                        new ResetSecurityCodeRequest(extras), uuid
                                )
                        );
                break;

            // The set and check cases build the same SecurityQuestionArgs from extras, and both
            // pass the request id; only the task class differs.
            case "ACTION_SET_SECURITY_CODE_QUESTION_ANSWER":
                getComponent(context)
                        .submitAsync(
                                new SetupSecurityQuestionAnswerSyncTask(
                                        new SecurityQuestionArgs(extras), uuid
                                )
                        );
                break;


            case "ACTION_CHECK_SECURITY_CODE_QUESTION_ANSWER":
                getComponent(context)
                        .submitAsync(
                                new CheckSecurityQuestionAnswerRequest(new SecurityQuestionArgs(extras), uuid)
                        );
                break;


            // This label has no ACTION_ prefix, and String switch matching is exact and
            // case-sensitive, so callers must send this exact string. Apart from the request id,
            // nothing is read from extras; without EXTRA_REQUEST_ID the request is built with
            // null.
            case "GET_SECURITY_QUESTION_FOR_RESET":
                getComponent(context)
                        .submitAsync(new SecurityQuestionForResetRequest(uuid));
                break;


            case "ACTION_SUBMIT_USER_RESPONSE":
                getComponent(context)
                        .submitAsync(
                                new SuggestionNotifier(new UserResponseAction(extras))
                        );
                break;

            // Both suggestion cases build the same SuggestionNotificationArgs from extras; only
            // the task class that gets submitted differs.
            case "HANDLE_ACTION_SUGGESTION_NOTIFICATION":
                getComponent(context)
                        .submitAsync(
                                new SuggestionRefresher(new SuggestionNotificationArgs(extras))
                        );
                break;

            case "ACTION_IGNORE_SUGGESTION":
                getComponent(context)
                        .submitAsync(
                                new RemoteSuggestionSync(new SuggestionNotificationArgs(extras))
                        );
                break;

            // Cases like this one take no arguments, so they behave the same whether they are
            // queued with enqueueAction's empty Bundle or sent with extras.
            case "SYNC_REFER_USAGE":
                getComponent(context).submitAsync(new ReferUsageSyncer());
                break;

            case "ACTION_LOGIN":
                getComponent(context)
                        .submitAsync(
                                new LoginSyncTask(new LoginRequest(extras), uuid)
                        );
                break;


            case "ACTION_COMPLETE_LOGIN_CHALLENGE":
                getComponent(context)
                        .submitAsync(
                                new CompleteChallengeLoginTask(new LoginChallenge(extras), uuid)
                        );
                break;


            case "ACTION_CHANGE_ACCOUNT":
                getComponent(context)
                        .submitAsync(
                                new ApiRequestHandler(
                                        new ChangeAccountRequest(extras),
                                        uuid
                                )
                        );
                break;


            case "ACTION_CHANGE_PRIMARY_NUMBER":
                getComponent(context)
                        .submitAsync(
                                new ChangePrimaryNumberAction(new ChallengeRequest(extras), uuid)
                        );
                break;

            // The request object is built with no arguments, so any extras sent with this action
            // are ignored.
            case "CANCEL_SERVICE_SUBSCRIPTION":
                getComponent(context)
                        .submitAsync(
                                new CancelSubscriptionAction(new CancelSubscriptionRequest())
                        );
                break;

            case "ACTION_SUBMIT_FEEDBACK":
                getComponent(context)
                        .submitAsync(
                                new SubmitFeedbackAction(new FeedbackArgs(extras))
                        );
                break;

            case "ACTION_INVITE_BY_PHONE":
                getComponent(context)
                        .submitAsync(
                                new InviteByPhoneAction(new InviteBuilder(extras))
                        );
                break;


            case "ACTION_CHECK_ANALYTICS_CONSENT_ENABLED":
                getComponent(context)
                        .submitAsync(new CheckAnalyticsConsentEnabled());
                break;

            case "ACTION_SUBMIT_ANALYTICS_CONSENT":
                getComponent(context)
                        .submitAsync(
                                new SubmitAnalyticsConsent(new AnalyticsConsentBuilder(extras))
                        );
                break;


            case "ACTION_SUBMIT_PERSONALIZED_ADS_STATUS":
                getComponent(context)
                        .submitAsync(
                                new SubmitPersonalizedAdsAction(
                                        new PersonalizedAdsArgs(extras)
                                )
                        );
                break;


            // EXTRA_NAME is read with getString, which yields null when the key is missing. The
            // request id comes first, ahead of the name.
            case "ACTION_CREATE_MI_COLLECTION":
                getComponent(context).submitAsync(new CreateMiCollectionAction(
                        uuid,
                        extras.getString("EXTRA_NAME")
                ));
                break;

            case "ACTION_RENAME_MI_COLLECTION":
                // A missing EXTRA_COLLECTION_ID becomes Long.MIN_VALUE and is passed along as is.
                // Only the unseen-comments and join cases below test for that sentinel.
                getComponent(context)
                        .submitAsync(new RenameMiCollectionAction(
                                extras.getLong("EXTRA_COLLECTION_ID", Long.MIN_VALUE),
                                extras.getString("EXTRA_NAME")
                        ));
                break;

            case "ACTION_ADD_TO_MI_COLLECTION":
                getComponent(context).submitAsync(new AddToMiCollectionsTask(
                        new MiCollectionActionBuilder(extras)
                ));
                break;

            case "ACTION_DELETE_MI_COLLECTIONS":
                // getLongArray returns null when EXTRA_COLLECTION_ID_ARRAY is absent, and that
                // null is handed to the task as is.
                getComponent(context).submitAsync(new DeleteMiCollectionsAction(
                        extras.getLongArray("EXTRA_COLLECTION_ID_ARRAY")
                ));
                break;

            case "ACTION_REMOVE_FROM_MI_COLLECTION":
                getComponent(context).submitAsync(new RemoveFromMiCollectionAction(
                        new MiCollectionArgs(extras)
                ));
                break;

            case "TOGGLE_COLLECTIONS_INVISIBLE":
                getComponent(context).submitAsync(new DataCleanupTask(
                        new ToggleInvisibleBuilder(extras)
                ));
                break;

            case "ACTION_BACKUP_DEVICE_DATA":
                getComponent(context).submitAsync(new BackupExecutor(
                        new BackupSettings(extras)
                ));
                break;

            case "ACTION_RESTORE_DEVICE_DATA":
                getComponent(context)
                        .submitAsync(new ProgressReporter(
                                new DeviceRestoreRequest(extras)
                        ));
                break;

            case "ACTION_COPY_MEDIA_ITEM_INFO":
                getComponent(context)
                        .submitAsync(new CollectionRowWriter(
                                new MediaItemArgs(extras)
                        ));
                break;

            case "ACTION_KEEP_MEDIA_ITEMS":
                getComponent(context)
                        .submitAsync(new KeepMediaItemsTask(new KeepMediaArgs(extras)));
                break;

            case "ACTION_KEEP_SHARED_ITEMS":
                getComponent(context)
                        .submitAsync(new KeepSharedItemTask(new ShareArgs(extras)));
                break;

            case "ACTION_DELETE_MEDIA_ITEMS":
                getComponent(context)
                        .submitAsync(new DeleteMediaItemsTask(new DeleteMediaItemsBuilder(extras)));
                break;

            case "ACTION_RESTORE_MEDIA_ITEMS":
                getComponent(context)
                        .submitAsync(
                                new RestoreMediaItemsAction(
                                        new RestoreMediaItemsArgs(extras)
                                )
                        );
                break;

            case "ACTION_MOVE_TO_RECENTLY_DELETE_MEDIA_ITEMS":
                getComponent(context)
                        .submitAsync(
                                new MoveToRecentlyDeletedAction(new BundleArgs(extras))
                        );
                break;


            case "ACTION_REFRESH_RECENTLY_DELETED":
                getComponent(context).submitAsync(new RecentlyDeletedRefreshSync());
                break;

            case "ACTION_REFRESH_METADATA":
                // ACTION_REFRESH_METADATA and ACTION_REFRESH_MEDIA_ITEM both read
                // EXTRA_MEDIA_ITEM_ID, but they submit different task classes; a missing id
                // reaches either one as Long.MIN_VALUE.
                getComponent(context)
                        .submitAsync(
                                new RefreshMediaItemAction(
                                        extras.getLong("EXTRA_MEDIA_ITEM_ID", Long.MIN_VALUE)
                                )
                        );
                break;

            case "ACTION_UPDATE_MEDIA_ITEM_TAGS":
                getComponent(context)
                        .submitAsync(new UpdateMediaItemTagsAction(
                                new MediaTagArgs(extras)
                        ));
                break;

            case "ACTION_SHARE_LINK":
                getComponent(context)
                        .submitAsync(new ShareLinkTask(
                                new MediaItemsArgs(extras)
                        ));
                break;

            case "ACTION_DOWNLOAD":
                getComponent(context)
                        .submitAsync(
                                new DownloadAction(
                                        new MediaActionArgs(extras)
                                )
                        );
                break;

            case "ACTION_REMOVE_FROM_MI_DRIVE":
                getComponent(context)
                        .submitAsync(new MediaRemover(
                                new RemoveTagPlan(extras)
                        ));
                break;

            // EXTRA_PARAMS is read as a Parcelable and cast. A missing key yields null, and a
            // Parcelable of another type throws ClassCastException here, before anything is
            // submitted. ACTION_UNLOCK_MEDIA_ITEMS reads the same key but expects
            // ParcelableUuidIds, so the object stored under that one name depends on the action.
            case "ACTION_LOCK_MEDIA_ITEMS":
                getComponent(context)
                        .submitAsync(new LockMediaItemsAction(
                                        (ProtectParams) extras.getParcelable("EXTRA_PARAMS")
                                )
                        );
                break;

            case "ACTION_UNLOCK_MEDIA_ITEMS":

                getComponent(context)
                        .submitAsync(new UnprotectMediaItemsTask(
                                        (ParcelableUuidIds) extras.getParcelable("EXTRA_PARAMS")
                                )
                        );
                break;

            case "ACTION_UNPROTECT_ALL":
                getComponent(context).submitAsync(new UnprotectAllAction());
                break;


            case "ACTION_FAVORITE_MEDIA_ITEMS":
                getComponent(context)
                        .submitAsync(new FavoriteMediaAction(new FavoriteMediaArgs(extras)));
                break;

            case "ACTION_UPDATE_UPLOAD_PREFS":
                getComponent(context)
                        .submitAsync(new ScheduledUpload(new UploadPrefs(extras)));
                break;

            case "ACTION_ON_FOREGROUND":
                getComponent(context).submitAsync(new ForegroundAction());
                break;

            case "ACTION_RETRY_OUT_OF_SPACE_ERROR":
                getComponent(context).submitAsync(new RetryOutOfSpaceAction());
                break;

            case "ACTION_UPLOAD":
                getComponent(context)
                        .submitAsync(new MergedMediaCleanupTask(new UploadRetrier(extras)));
                break;

            case "DISCARD_DEVICE_FOLDER":
                getComponent(context)
                        .submitAsync(new RemoveItemsOperation(new DiscardDeviceFolderArgs(extras)));
                break;

            case "UN_NEW_DEVICE_FOLDER":
                getComponent(context)
                        .submitAsync(new DeviceFolderSync(new NewDeviceFolderAction(extras)));
                break;

            case "TOGGLE_SYNC_FOLDER_UPLOAD":
                getComponent(context)
                        .submitAsync(
                                new DeviceFolderSyncToggle(
                                        new SyncFolderOptions(extras))
                        );
                break;

            case "TOGGLE_SYNC_CAMERA":
                getComponent(context)
                        .submitAsync(
                                new CameraFolderSyncToggle(
                                        new CameraSyncOptions(extras))
                        );
                break;

            // ACTION_ADD_TAG and ACTION_UPDATE_MEDIA_ITEM_TAGS both build MediaTagArgs from
            // extras. The action string alone picks between TagSaver and
            // UpdateMediaItemTagsAction.
            case "ACTION_ADD_TAG":
                getComponent(context).submitAsync(new TagSaver(new MediaTagArgs(extras)));
                break;

            case "ACTION_TAG_RENAME":
                getComponent(context)
                        .submitAsync(new TagRenameAction(new TagRenameArgs(extras)));
                break;

            case "ACTION_TAG_DELETE":
                getComponent(context)
                        .submitAsync(new TagDeleteAction(new TagIdsArgs(extras)));
                break;

            case "ACTION_POST_MI_DRIVE_COMMENT":
                // The three values are read separately: missing ids become Long.MIN_VALUE and a
                // missing message becomes null.
                getComponent(context).submitAsync(new CreateLocalItemAction(
                        extras.getLong("EXTRA_MI_DRIVE_ID", Long.MIN_VALUE),
                        extras.getLong("EXTRA_MEDIA_ITEM_ID", Long.MIN_VALUE),
                        extras.getString("EXTRA_MESSAGE")
                ));
                break;

            case "ACTION_EDIT_MI_DRIVE_COMMENT":
                // Reads the same comment id and message keys as ACTION_RETRY_SEND_COMMENT, so one
                // Bundle layout serves both; only the task class differs.
                getComponent(context).submitAsync(new RecordRemover(
                        extras.getLong("EXTRA_MI_DRIVE_COMMENT_ID", Long.MIN_VALUE),
                        extras.getString("EXTRA_MESSAGE")
                ));
                break;

            case "ACTION_DELETE_MI_DRIVE_COMMENT":
                getComponent(context).submitAsync(new DeleteMiDriveCommentAction(
                        extras.getLong("EXTRA_MI_DRIVE_COMMENT_ID", Long.MIN_VALUE)
                ));
                break;

            case "ACTION_RESET_UNSEEN_COMMENTS":
                // Long.MIN_VALUE marks an absent key here, and the branch below relies on it.
                long miDriveId = extras.getLong("EXTRA_MI_DRIVE_ID", Long.MIN_VALUE);
                long mediaItemId = extras.getLong("EXTRA_MEDIA_ITEM_ID", Long.MIN_VALUE);

                // With a media item id, both ids are passed; without one, only the drive id is.
                // Example: EXTRA_MI_DRIVE_ID=42 with no EXTRA_MEDIA_ITEM_ID gives
                // mediaItemId=Long.MIN_VALUE, so ResetUnseenComments(42) is submitted. A stored id
                // that equals Long.MIN_VALUE takes the same branch as a missing one.
                if (mediaItemId != Long.MIN_VALUE) {
                    getComponent(context).submitAsync(new ResetUnseenComments(miDriveId, mediaItemId));
                } else {
                    getComponent(context).submitAsync(new ResetUnseenComments(miDriveId));
                }

                break;

            case "ACTION_RESET_UNSEEN_ITEMS":
                // A missing drive id reaches the task as Long.MIN_VALUE. Unlike the
                // unseen-comments case, no branch checks it.
                getComponent(context).submitAsync(new ResetUnseenItemsAction(
                        extras.getLong("EXTRA_MI_DRIVE_ID", Long.MIN_VALUE)
                ));
                break;

            case "ACTION_RETRY_SEND_COMMENT":
                // A missing comment id becomes Long.MIN_VALUE and is passed as is; the message may
                // be null.
                long miDriveCommentId = extras.getLong("EXTRA_MI_DRIVE_COMMENT_ID", Long.MIN_VALUE);

                getComponent(context).submitAsync(new MiDriveCommentRetry(
                        miDriveCommentId,
                        extras.getString("EXTRA_MESSAGE")
                ));
                break;

            case "ACTION_ADD_TEXT_CARD":
                // AddTextCardAction is built from extras and then wrapped in DriveItemWidthUpdate,
                // and the wrapper is what gets submitted.
                getComponent(context).submitAsync(new DriveItemWidthUpdate(new AddTextCardAction(extras)));
                break;

            case "ACTION_UPDATE_TEXT_CARD":
                getComponent(context).submitAsync(new UpdateTextCardAction(new TextCardArguments(extras)));
                break;

            case "ACTION_REMOVE_TEXT_CARD":
                getComponent(context).submitAsync(new TextCardRemover(new RemoveTextCardArgs(extras)));
                break;

            // The request id comes first, and MiDriveActionBuilder reads the whole Bundle. When
            // queued through enqueueAction, the id is null and the builder sees an empty Bundle.
            case "ACTION_CREATE_MI_DRIVE":
                getComponent(context).submitAsync(new CreateMiDriveTask(
                        uuid,
                        new MiDriveActionBuilder(extras)
                ));
                break;

            case "ACTION_RENAME_MI_DRIVE":
                getComponent(context).submitAsync(new FlagMigrationTask(
                        extras.getLong("EXTRA_MI_DRIVE_ID", Long.MIN_VALUE),
                        extras.getString("EXTRA_NAME")
                ));
                break;

            // Deleting and leaving a drive submit the identical task with the same drive id. The
            // action string is not passed on, so DeleteMiDriveAction gets nothing that says which
            // of the two was requested.
            case "ACTION_DELETE_MI_DRIVE":
            case "ACTION_LEAVE_MI_DRIVE":
                getComponent(context).submitAsync(new DeleteMiDriveAction(
                        extras.getLong("EXTRA_MI_DRIVE_ID", Long.MIN_VALUE)
                ));
                break;

            case "ACTION_JOIN_MI_DRIVE":
                // EXTRA_MI_DRIVE_ID is read into inviteId and decides the branch below. All three
                // values are read up front, although each branch uses only some of them.
                long inviteId = extras.getLong("EXTRA_MI_DRIVE_ID", Long.MIN_VALUE);
                long cloudId = extras.getLong("EXTRA_MI_DRIVE_CLOUD_ID", Long.MIN_VALUE);
                String key = extras.getString("EXTRA_INVITE_KEY");

                // A present EXTRA_MI_DRIVE_ID wins: the task gets it alone, and cloudId and key
                // are dropped. Only when it is absent is the form with cloud id and invite key
                // used, and then either value may still be Long.MIN_VALUE or null. Example:
                // EXTRA_MI_DRIVE_ID=7 with EXTRA_MI_DRIVE_CLOUD_ID=99 gives JoinMiDriveTask(uuid,
                // 7).
                if (inviteId != Long.MIN_VALUE) {
                    getComponent(context).submitAsync(new JoinMiDriveTask(uuid, inviteId));
                } else {
                    getComponent(context).submitAsync(new JoinMiDriveTask(uuid, cloudId, key));
                }
                break;

            case "ACTION_INVITE_MI_DRIVE_MEMBERS":
                // getStringArray yields null when EXTRA_EMAIL_ARRAY is missing, and that null is
                // passed on together with the drive id and message.
                getComponent(context).submitAsync(new InviteMembersTask(
                        extras.getLong("EXTRA_MI_DRIVE_ID", Long.MIN_VALUE),
                        extras.getStringArray("EXTRA_EMAIL_ARRAY"),
                        extras.getString("EXTRA_MESSAGE")
                ));
                break;

            case "ACTION_ADD_TO_MI_DRIVE":
                getComponent(context).submitAsync(new MiDriveAddHandler(
                        new AddToMiDriveArgs(extras)
                ));
                break;

            case "ACTION_DELETE_MI_DRIVE_MEMBER":
                // This case reads EXTRA_MI_DRIVE_MEMBER_ID, not EXTRA_MI_DRIVE_ID; a missing key
                // gives Long.MIN_VALUE.
                getComponent(context).submitAsync(
                        new MidriveMemberDeleter(
                                extras.getLong("EXTRA_MI_DRIVE_MEMBER_ID", Long.MIN_VALUE)
                        )
                );
                break;

            case "ACTION_DELETE_MI_DRIVE_PAGE":
                getComponent(context).submitAsync(new DeleteMiDrivePageAction(
                        new DeleteMiDrivePageArgs(extras)
                ));
                break;

            case "ACTION_CHANGE_MI_DRIVE_PAGE_NAME":
                // ACTION_CHANGE_MI_DRIVE_PAGE_NAME, REMOVE_PAGE_HEADER and
                // ACTION_CHANGE_MI_DRIVE_PAGE_COVER all build MiDrivePageArgs from extras, so the
                // same Bundle keys serve three different tasks.
                getComponent(context).submitAsync(new SqlMigrationTask(
                        new MiDrivePageArgs(extras)
                ));
                break;

            case "REMOVE_PAGE_HEADER":
                getComponent(context).submitAsync(new RemovePageHeaderAction(
                        new MiDrivePageArgs(extras)
                ));
                break;

            case "ACTION_CREATE_ITEMS_FROM_ASSETS":
                getComponent(context).submitAsync(new CreateItemsFromAssets(
                        new AssetImportRequest(extras)
                ));
                break;

            case "ACTION_CHANGE_MI_DRIVE_PAGE_COVER":
                getComponent(context).submitAsync(new ChangePageCoverAction(
                        new MiDrivePageArgs(extras)
                ));
                break;

            case "ACTION_ADD_MI_DRIVE_PAGE":
                getComponent(context).submitAsync(new AddMiDrivePageRequest(
                        new AddMiDrivePageAction(extras)
                ));
                break;

            case "ACTION_ADD_MI_DRIVE_COVER":
                getComponent(context).submitAsync(new MediaItemMigration(
                        new MiDriveCoverArgs(extras)
                ));
                break;

            case "ACTION_CHANGE_MI_DRIVE_COLUMNS":
                // With Integer.MIN_VALUE as the default, a missing EXTRA_COLUMNS_COUNT reaches the
                // task as Integer.MIN_VALUE instead of getInt's usual 0.
                getComponent(context).submitAsync(new ChangeMiDriveColumns(
                        uuid,
                        extras.getLong("EXTRA_MI_DRIVE_ID", Long.MIN_VALUE),
                        extras.getInt("EXTRA_COLUMNS_COUNT", Integer.MIN_VALUE)
                ));
                break;

            case "ACTION_CHANGE_MI_DRIVE_SORTING":
                // Same pattern as the columns case: the request id, the drive id with a
                // Long.MIN_VALUE default, and EXTRA_SORTING with an Integer.MIN_VALUE default.
                getComponent(context).submitAsync(new ChangeSortingTask(
                        uuid,
                        extras.getLong("EXTRA_MI_DRIVE_ID", Long.MIN_VALUE),
                        extras.getInt("EXTRA_SORTING", Integer.MIN_VALUE)
                ));
                break;

            case "ACTION_UPDATE_MI_DRIVE_LAYOUT":
                getComponent(context).submitAsync(new MiDriveLayoutUpdate(new ItemLayoutBundle(extras)));
                break;

            case "ACTION_UPDATE_CAPTION":
                getComponent(context).submitAsync(new CaptionSyncTask(new CaptionUpdate(extras)));
                break;

            // This case and the storage, account and free-storage refresh cases after it build
            // their tasks with no arguments, so any extras are ignored.
            case "ACTION_REFRESH_PRODUCT_OPTIONS":
                getComponent(context).submitAsync(new RefreshProductOptionsTask());
                break;

            case "ACTION_REFRESH_STORAGE_USAGE":
                getComponent(context).submitAsync(new StorageUsageRefresher());
                break;

            case "ACTION_REFRESH_ACCOUNT_INFO":
                getComponent(context).submitAsync(new RefreshAccountInfoTask());
                break;

            case "ACTION_REFRESH_FREE_STORAGE_INFO":
                getComponent(context).submitAsync(new FreeStorageInfoSyncTask());
                break;

            case "ACTION_UPDATE_STYLE":
                getComponent(context).submitAsync(new UpdateStyleAction(
                        new StyleBundleBuilder(extras)
                ));
                break;

            case "ACTION_REFRESH_LINKED_ACCOUNTS":
                getComponent(context).submitAsync(new RefreshLinkedAccountsTask());
                break;

            case "ACTION_UPDATE_AUTO_ADD_RULES":
                getComponent(context).submitAsync(new UpdateAutoAddRulesAction(
                        new AutoAddRuleParams(extras)
                ));
                break;

            case "ACTION_REFRESH_MEDIA_ITEM":
                getComponent(context).submitAsync(new RefreshMediaItem(
                        extras.getLong("EXTRA_MEDIA_ITEM_ID", Long.MIN_VALUE)
                ));
                break;

            case "ACTION_UPDATE_WALLPAPER_SOURCES":
                getComponent(context).submitAsync(new ResourceUpdater(
                        new WallpaperSourcesRequest(extras)
                ));
                break;

            case "ACTION_COLLECT_SUPPORT_BUNDLE":
                getComponent(context).submitAsync(new SupportBundleCollector());
                break;

            case "ACTION_UPDATE_LAST_ITEMS_COUNT":
                // The raw Bundle is passed straight to the task instead of an argument wrapper, so
                // the task itself reads whatever keys it needs.
                getComponent(context).submitAsync(new PurgeItemsAction(extras));
                break;

            case "ACTION_RESET_BACKOFF":
                getComponent(context).submitAsync(new ResetBackoffPolicy());
                break;

            case "ACTION_UPLOAD_WITH_LOW_CHARGE":
                getComponent(context).submitAsync(new ClearCacheAction());
                break;

            case "ACTION_FORCE_REFRESH_QUESTION_LIST":
                getComponent(context).submitAsync(new ForceRefreshSyncTask());
                break;

            case "ACTION_UPDATE_BACKUP_SETTINGS":
                getComponent(context).submitAsync(new UpdateBackupSettingsAction(
                        new BackupSettingsBundle(extras)
                ));
                break;

            case "ACTION_CHANGE_MEMBER_ROLE":
                getComponent(context).submitAsync(new RoleChangeMigration(new ChangeMemberRoleRequest(extras)));
                break;

            case "ACTION_UPLOAD_EXTERNAL_ITEMS":
                getComponent(context).submitAsync(new UploadExternalItemsTask(
                        new ExternalItemsRequest(extras)
                ));
                break;
        }
    }


    /**
     * Looks up the SyncManager through the Analytics instance for the application context. Callers
     * can therefore pass any Context, such as an Activity or the worker's context, and reach the
     * same lookup. It is called once per dispatched action, and nothing is cached here.
     */
    public static SyncManager getComponent(Context context) {
        return Analytics.getInstance(context.getApplicationContext()).getSyncManager();
    }

    /**
     * WorkManager creates this class itself from the class named in the request. That is why it is
     * a public static nested class with the (Context, WorkerParameters) constructor; a non-static
     * inner class could not be created without an ActionHelper instance.
     */
    public static class ActionWorker extends Worker {

        public ActionWorker(
                Context context,
                WorkerParameters params) {
            super(context, params);
        }

        /**
         * Runs on WorkManager's background executor, so the dispatch and the SyncManager lookup
         * happen off the main thread. Returning failure ends the work without a retry. Returning
         * success only says the action was handed to runAction, not how the submitted task turns
         * out.
         */
        @Override
        public ListenableWorker.Result doWork() {
            // Both keys match those written in enqueueWork; either value is null if the input
            // lacks it.
            String action = getInputData().getString("DATA_KEY_ACTION");
            String uuid = getInputData().getString("DATA_KEY_UUID");

            // remove the value from the hashmap once we get it back
            // the bundle only lives in memory, so it is only found within the same process
            Bundle data = null;

            if (uuid != null) {
                // remove reads and deletes the entry in one step, so a Bundle is dispatched at
                // most once. WorkManager keeps the request across process restarts while this map
                // starts empty, so a worker that runs in a new process finds nothing here.
                data = (Bundle) getPendingBundles().remove(uuid);
            }

            // By this point the entry is already removed, even if action is null, so a run that
            // fails here cannot be repeated with the same key.
            if (action != null && data != null) {
                ActionHelper.runAction(getApplicationContext(), action, data);
                // Success is returned even when the action string matches no case in
                // dispatchAction, because that method returns normally without doing anything.
                return ListenableWorker.Result.success();
            }

            // Reached when the input has no key, the key has no Bundle, or the action is missing;
            // no action is dispatched in any of these cases.
            return ListenableWorker.Result.failure();
        }
    }
}
