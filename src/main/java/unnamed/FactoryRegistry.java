/*
 * Creates every sync job factory and group at class initialisation and keeps them in two lists
 * whose index is each entry's id. The public static fields run in textual order, so group01 gets
 * id 0 and factory01 to factory59 get ids 0 to 58. Aliases reuse these instances and add no ids.
 * The arrays at the end snapshot the lists once every registration above them has run.
 */
package unnamed;

import java.util.ArrayList;

public final class FactoryRegistry {
    /**
     * An entry's id is its index here, and that holds because entries are only ever appended.
     */
    public static final ArrayList<Factory> factories = new ArrayList<Factory>();
    public static final ArrayList<FactoryGroup> groups = new ArrayList<FactoryGroup>();

    public static Factory createFactory(ValueProvider<? extends ChallengeAction> provider, FactoryGroup group) {
        // The shortest form: limit 0 and no listener.
        return createFactoryWithLimit(provider, group, 0);
    }

    public static Factory createFactoryWithLimit(ValueProvider<? extends ChallengeAction> provider, FactoryGroup group, int limit) {
        return createFactoryWithListener(provider, group, limit, null);
    }

    public static Factory createFactoryWithListener(ValueProvider<? extends ChallengeAction> provider, FactoryGroup group, int limit, Listener listener) {
        // Every factory built through these helpers gets flags 1, and registerFactory is the only
        // way to pass other flags.
        return registerFactory(provider, group, limit, listener, 1);
    }

    public static Factory registerFactory(ValueProvider<? extends ChallengeAction> provider, FactoryGroup group, int limit, Listener listener, int flags) {
        // The id is read before the add, so it equals the new entry's index. Example: with 5
        // factories registered, the next one gets id 5 and lands at factories.get(5).
        int id = factories.size();
        Factory factory = new Factory(id, provider, group, limit, listener, flags);
        factories.add(factory);
        return factory;
    }

    public static FactoryGroup createGroup(int limit) {
        // Group ids follow the same rule: the seven groups below get ids 0 to 6.
        int id = groups.size();
        FactoryGroup group = new FactoryGroup(id, limit);
        groups.add(group);
        return group;
    }

    /**
     * Every group here is created with limit 1.
     */
    public static final FactoryGroup group01 = createGroup(1);

    /**
     * The only factory here with a listener, BatteryAwareFilter; its limit is 0.
     */
    public static final Factory factory01 = createFactoryWithListener(MediaSyncUploader::new, group01, 0, new BatteryAwareFilter());

    public static final FactoryGroup group02 = createGroup(1);

    /**
     * These three share group02, and each has limit 3.
     */
    public static final Factory factory02 = createFactoryWithLimit(DriveSyncTask::new, group02, 3);
    public static final Factory factory03 = createFactoryWithLimit(DriveSyncRetryTask::new, group02, 3);
    public static final Factory factory04 = createFactoryWithLimit(DriveCleanupTask::new, group02, 3);

    public static final FactoryGroup group03 = createGroup(1);

    /**
     * The sole member of group03, with the default limit 0.
     */
    public static final Factory factory05 = createFactory(RecentUploadHashJob::new, group03);

    public static final FactoryGroup group04 = createGroup(1);

    public static final Factory factory06 = createFactory(MediaRefreshTask::new, group04);
    public static final Factory factory07 = createFactory(LibrarySyncer::new, group04);
    public static final Factory factory08 = createFactory(SyncDeleteLocalCopyWorker::new, group04);
    public static final Factory factory09 = createFactory(BackupAlarmSchedule::new, group04);
    /**
     * These are the only limits in group04 other than the default: 16 for factory10 and 2 for
     * factory11.
     */
    public static final Factory factory10 = createFactoryWithLimit(NewDeviceFolderNotifier::new, group04, 16);
    public static final Factory factory11 = createFactoryWithLimit(DuplicateMergeMigration::new, group04, 2);
    public static final Factory factory12 = createFactory(ResultCommandHandler::new, group04);

    public static final FactoryGroup group05 = createGroup(1);

    /**
     * group05 holds most of the server sync jobs: factory13 and factory57 use limit 0, and every
     * other member uses limit 3.
     */
    public static final Factory factory13 = createFactory(CloudQueueTask::new, group05);
    public static final Factory factory14 = createFactoryWithLimit(CommentSyncTask::new, group05, 3);
    public static final Factory factory15 = createFactoryWithLimit(SyncDownloadTask::new, group05, 3);
    public static final Factory factory16 = createFactoryWithLimit(SyncDeleteCloudCopyTask::new, group05, 3);
    public static final Factory factory17 = createFactoryWithLimit(SyncFavoriteAction::new, group05, 3);
    public static final Factory factory18 = createFactoryWithLimit(MediaRestoreSyncTask::new, group05, 3);
    public static final Factory factory19 = createFactoryWithLimit(DeletedMediaItemsSyncer::new, group05, 3);
    public static final Factory factory20 = createFactoryWithLimit(MiDriveSyncTask::new, group05, 3);
    public static final Factory factory21 = createFactoryWithLimit(SyncDeleteMiDriveComments::new, group05, 3);
    public static final Factory factory22 = createFactoryWithLimit(DeleteMiDrivesTask::new, group05, 3);
    public static final Factory factory23 = createFactoryWithLimit(LeaveMiDriveTask::new, group05, 3);
    public static final Factory factory24 = createFactoryWithLimit(MidriveRenameSync::new, group05, 3);
    public static final Factory factory25 = createFactoryWithLimit(AddToMiDriveSync::new, group05, 3);
    public static final Factory factory26 = createFactoryWithLimit(UnseenCommentsSync::new, group05, 3);
    public static final Factory factory27 = createFactoryWithLimit(MiDriveMemberSync::new, group05, 3);
    public static final Factory factory28 = createFactoryWithLimit(TagSyncTask::new, group05, 3);
    public static final Factory factory29 = createFactoryWithLimit(RemoveTagSyncTask::new, group05, 3);
    public static final Factory factory30 = createFactoryWithLimit(CaptionSyncTask2::new, group05, 3);
    public static final Factory factory31 = createFactoryWithLimit(CaptionDeleteSyncTask::new, group05, 3);
    public static final Factory factory32 = createFactoryWithLimit(DeleteTextCardsSync::new, group05, 3);
    public static final Factory factory33 = createFactoryWithLimit(TextCardSyncTask::new, group05, 3);
    public static final Factory factory34 = createFactoryWithLimit(DeleteTagSyncTask::new, group05, 3);
    public static final Factory factory35 = createFactoryWithLimit(CreateMiCollectionSync::new, group05, 3);
    public static final Factory factory36 = createFactoryWithLimit(MiCollectionDeleteSync::new, group05, 3);
    public static final Factory factory37 = createFactoryWithLimit(RenameCollectionSync::new, group05, 3);
    public static final Factory factory38 = createFactoryWithLimit(MiCollectionSyncTask::new, group05, 3);
    public static final Factory factory39 = createFactoryWithLimit(SyncAddToMiCollection::new, group05, 3);
    public static final Factory factory40 = createFactoryWithLimit(CreateDeviceFolderSyncer::new, group05, 3);
    public static final Factory factory41 = createFactoryWithLimit(DeviceFolderSyncer::new, group05, 3);
    public static final Factory factory42 = createFactoryWithLimit(SyncVisibilityDeviceFolders::new, group05, 3);
    public static final Factory factory43 = createFactoryWithLimit(MiCollectionVisibilitySync::new, group05, 3);
    public static final Factory factory44 = createFactoryWithLimit(CorruptFileCheckTask::new, group05, 3);
    public static final Factory factory45 = createFactoryWithLimit(MediaItemProtector::new, group05, 3);
    public static final Factory factory46 = createFactoryWithLimit(MediaItemUnprotector::new, group05, 3);
    public static final Factory factory47 = createFactoryWithLimit(SuggestionSyncTask::new, group05, 3);
    public static final Factory factory48 = createFactoryWithLimit(SuggestionSyncTask2::new, group05, 3);
    public static final Factory factory49 = createFactoryWithLimit(ChangeMemberRoleTask::new, group05, 3);
    public static final Factory factory50 = createFactoryWithLimit(RefreshQuestionListSyncTask::new, group05, 3);
    public static final Factory factory51 = createFactoryWithLimit(SyncSecurityCodeTask::new, group05, 3);
    public static final Factory factory52 = createFactoryWithLimit(MiDriveCoverSync::new, group05, 3);
    public static final Factory factory53 = createFactoryWithLimit(MiDriveCoverSync2::new, group05, 3);
    public static final Factory factory54 = createFactoryWithLimit(MiDriveOrderSync::new, group05, 3);
    public static final Factory factory55 = createFactoryWithLimit(PagePositionSync::new, group05, 3);
    public static final Factory factory56 = createFactoryWithLimit(SyncAutoAddRules::new, group05, 3);
    public static final Factory factory57 = createFactory(PhotoEditSync::new, group05);

    public static final FactoryGroup group06 = createGroup(1);

    /**
     * The sole member of group06, so matchesGroup accepts it alone among these factories.
     */
    public static final Factory factory58 = createFactoryWithLimit(ExclusiveSyncTask::new, group06, 1);

    public static final FactoryGroup group07 = createGroup(1);

    /**
     * The sole member of group07, with the default limit 0.
     */
    public static final Factory factory59 = createFactory(StandaloneSyncTask::new, group07);

    /*
     * The names under which local changes mark a task due (SyncContext.markDirty), as SyncEvent
     * names them: each is the task that brings that change to the server or reacts to it.
     */
    public static final Factory MEDIA_ITEMS = factory07;
    /**
     * MEDIA_ITEMS and ITEMS point to the same instance. Aliases only name existing factories, so
     * several names can reach one task, as with MI_DRIVE, MI_DRIVE_ITEMS and SYNC_ERRORS.
     */
    public static final Factory ITEMS = factory07;
    /** A caption changed on the device: CaptionSyncTask2 sends it. */
    public static final Factory mediaItemsFactory = factory30;
    public static final Factory mediaStoreRefreshTask = factory06;
    public static final Factory BACKUP_FINISHED = factory09;
    public static final Factory deviceFolderFactory = factory10;
    public static final Factory MI_DRIVE = factory20;
    public static final Factory MI_DRIVE_ITEMS = factory20;
    /** A drive renamed on the device: MidriveRenameSync sends the name. */
    public static final Factory miDrives = factory24;
    public static final Factory TEXT_CARD_REMOVED = factory32;
    public static final Factory TEXT_OVERLAY_REMOVED = factory32;
    public static final Factory COLLECTIONS = factory35;
    public static final Factory collectionFactory = factory36;
    public static final Factory COLLECTION_RENAMED = factory37;
    public static final Factory COLLECTION_ITEMS_REMOVED = factory38;
    public static final Factory deviceFoldersFactory = factory42;
    public static final Factory collectionsFactory = factory43;
    public static final Factory UNPROTECTED = factory46;
    public static final Factory MEMBERS = factory49;
    /* media_item_sync_info set to 1: MediaItemMergeHelper marks factory03 where it sets it. */
    public static final Factory syncInfoChange = factory03;
    public static final Factory mediaItemSync = factory03;
    /* media item state bit 16 set: MediaItemMergeHelper marks factory59 where it sets it. */
    public static final Factory cloudCopyChange = factory59;
    /* A page's info marked dirty: MiDriveCoverSync sends the dirty page headers. */
    public static final Factory pagesFactory = factory52;
    /* A security code set up: MediaItemProtector protects the items that waited for it ("protect:"). */
    public static final Factory SETUP_DONE = factory45;
    /* A drive whose rename failed (mi_drive_sync_error): the drive sync fetches it again. */
    public static final Factory SYNC_ERRORS = factory20;
    /* Stored analytics events to send: group06 is the one that CacheContext backs off as analytics. */
    public static final Factory FLUSH_EVENTS = factory58;

    /** The analytics event logged once a security code is stored (SecurityCodeManager). */
    public static final String securityCodeStored = "SecurityCodeStored";

    public static boolean matchesGroup(Factory factory) {
        // Compares group ids rather than references. A null factory gives false.
        return factory != null && factory.group.id == group06.id;
    }

    /**
     * Being last, these run after every registration above, so they hold all 59 factories and 7
     * groups. Anything registered later through the public methods is not in them, and moving
     * these lines up would truncate them.
     */
    public static final Factory[] factoryArray = factories.toArray(new Factory[factories.size()]);
    public static final FactoryGroup[] groupArray = groups.toArray(new FactoryGroup[groups.size()]);
}
