package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.brirotix.app.App;
import com.brirotix.provider.UserDatabaseHelper;

/**
 * Static analytics helpers. Each one names an action under a category. The track methods send at
 * once. The get methods return the event unsent, so the caller can add to it and must send it.
 *
 * An instance is the application's component (App.getAppComponent): it holds the app-wide
 * services, each made on first use, and reports ready once StartupHelper has brought the stored
 * data up to date.
 */
public class Analytics implements Repository {
	public final Context context;
	public volatile boolean ready;
	public SyncManager syncManager;
	public FeatureFlags featureFlags;
	public EventLogger tracker;
	public NotificationManager2 notificationManager;
	public AnalyticsManager analyticsManager;
	public ProfileStore profileStore;
	public RequestScheduler requestScheduler;
	public AppPreferences appPreferences;
	public CloudAvailabilityChecker cloudAvailabilityChecker;
	public com.brirotix.kelzar.KelzarStatus kelzarStatus;
	public PopupTracker popupTracker;

	public final AppStats appStats;

	public Analytics(Context context) {
		this.context = context;
		// Made once per start of the main process, which it counts.
		this.appStats = new AppStats(getAppPreferences());
	}

	/** The app's start count, this start included. */
	public AppStats getAppStats() {
		return appStats;
	}

	/**
	 * The application's component, or null in a process other than the main one, where App makes
	 * none.
	 */
	public static Analytics getInstance(Context context) {
		return ((App) context.getApplicationContext()).getAppComponent();
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady() {
		ready = true;
		// Events tracked before the component was ready wait in the manager's queue.
		if (analyticsManager != null) {
			analyticsManager.flush();
		}
	}

	/** The app-wide preferences, made on first use. */
	public synchronized AppPreferences getAppPreferences() {
		if (appPreferences == null) {
			appPreferences = new AppPreferences(context);
		}
		return appPreferences;
	}

	/**
	 * Whether this device has the cloud (-1 unknown, 0 no cloud, 1 cloud), kept in the cloud
	 * preferences and checked with the cloud API; made on first use.
	 */
	public synchronized CloudAvailabilityChecker getCloudAvailabilityChecker() {
		if (cloudAvailabilityChecker == null) {
			cloudAvailabilityChecker = new CloudAvailabilityChecker(new Store(context), new WallClock(), new CloudApi(context),
					Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), -1);
		}
		return cloudAvailabilityChecker;
	}

	public synchronized SyncManager getSyncManager() {
		if (syncManager == null) {
			syncManager = new SyncManager(context);
		}
		return syncManager;
	}

	/**
	 * The current user's ad controller, or null while no user session is loaded.
	 */
	public AdsController adsController() {
		final CacheContext session = getSyncManager().getCurrentSession();
		return session == null ? null : session.getTaskRunner();
	}

	/**
	 * The app's event sink, made on first use: EventLogger2 records purchases and drops other
	 * events.
	 */
	public synchronized EventLogger getTracker() {
		if (tracker == null) {
			tracker = new EventLogger2(context);
		}
		return tracker;
	}

	/** The current user's sign-in state (LoginSession), which tells the user's type. */
	public LoginSession account() {
		return LoginSession.getInstance(context);
	}

	/** The media download queue, which fetches cloud items' files into the cache one at a time. */
	public MediaCacheStore getDownloadQueue() {
		return AudioSessionStore.getInstance(context);
	}

	/** The stored profile records of the event sink (EventLogger2), made on first use. */
	public synchronized ProfileStore getProfileStore() {
		if (profileStore == null) {
			profileStore = new ProfileStore(context);
		}
		return profileStore;
	}

	/** The cloud features (such as family drives) are there for a signed-in account that is not restricted. */
	public static boolean isAvailable(LoginSession account) {
		// The session's readiness, as verifyPromo reads it: a sign-in's own tasks run while its task is still set.
		return ((AuthSession) ServiceLocator.getMediaSession()).isReady() && !account.isAccountReadOnly();
	}

	/** Where the carrier subscription stands (KelzarUserIdSubmitter sets it), made on first use. */
	public synchronized com.brirotix.kelzar.KelzarStatus getKelzarStatus() {
		if (kelzarStatus == null) {
			kelzarStatus = new com.brirotix.kelzar.KelzarStatus();
		}
		return kelzarStatus;
	}

	/** The tracker of the named events (Events.create), made on first use. */
	public synchronized AnalyticsManager getAnalyticsManager() {
		if (analyticsManager == null) {
			analyticsManager = new AnalyticsManager(context, new Handler(Looper.getMainLooper()), "analytics");
		}
		return analyticsManager;
	}

	/**
	 * The current user's session, which holds the per-user services; null while none is loaded.
	 */
	public CacheContext getServices() {
		return getSyncManager().getCurrentSession();
	}

	/** The current user's database, which the font cache and the style editor read and write. */
	public UserDatabaseHelper getDatabaseHelper() {
		return (UserDatabaseHelper) getServices().secondaryDbHelper;
	}

	/** The queue of the list screens' server requests, made on first use. */
	public synchronized RequestScheduler getRequestScheduler() {
		if (requestScheduler == null) {
			requestScheduler = new RequestScheduler(getSyncManager());
		}
		return requestScheduler;
	}

	/** The in-app notifications, queued for the activity in front. */
	public synchronized NotificationManager2 notificationManager() {
		if (notificationManager == null) {
			notificationManager = new NotificationManager2();
		}
		return notificationManager;
	}

	public synchronized FeatureFlags getFeatureFlags() {
		if (featureFlags == null) {
			featureFlags = new FeatureFlags(context);
		}
		return featureFlags;
	}

	/**
	 * The remotely configured settings: the same values as getFeatureFlags.
	 */
	public AppSettings getSettings() {
		return getFeatureFlags();
	}
	/** A non-success HTTP answer to a download: the server error event. */
	public static void logHttpError() {
		NotificationEventFactory.errorServer().send();
	}

	/** A download that failed on I/O: the error event, of unknown type. */
	public static void logIoError() {
		ErrorEvents.newEvent().withType(ErrorType.unknown()).send();
	}

	/** A page that failed to load (the consent form): the error event, of unknown type. */
	public static void reportError() {
		ErrorEvents.newEvent().withType(ErrorType.unknown()).send();
	}

	public static void trackCreate() {
		AnalyticsEvents.miDriveMain("Create").send();
	}

	public static void trackDelete() {
		AnalyticsEvents.miDriveMain("Delete").send();
	}

	public static void trackEditTextCard() {
		AnalyticsEvents.miDriveItems("Edit Text Card").send();
	}

	public static void trackEditTextOverlay() {
		AnalyticsEvents.miDriveItems("Edit Text Overlay").send();
	}

	public static void trackClickQuestion() {
		AnalyticsEvents.miDrive("Click Question").send();
	}

	public static void trackInvite() {
		AnalyticsEvents.miDriveMain("Invite").send();
	}

	public static void trackJoin() {
		AnalyticsEvents.miDriveMain("Join").send();
	}

	public static void trackLeave() {
		AnalyticsEvents.miDriveMain("Leave").send();
	}

	public static void trackRejectInvitation() {
		AnalyticsEvents.miDriveMain("Reject Invitation").send();
	}

	/**
	 * Returned unsent; calling send is left to the caller.
	 */
	public static EventStep<Chainable3<DeleteResult>> getRemoveItemEvent() {
		return AnalyticsEvents.miDriveItems("Remove Item");
	}

	public static void trackRemoveMember() {
		AnalyticsEvents.miDriveMain("Remove Member").send();
	}

	public static Chainable3<DeleteResult> getRemoveTextCardEvent() {
		return AnalyticsEvents.miDriveItems("Remove Text Card");
	}

	public static Chainable3<DeleteResult> getRemoveTextOverlayEvent() {
		return AnalyticsEvents.miDriveItems("Remove Text Overlay");
	}

	public static void trackRename() {
		AnalyticsEvents.miDriveMain("Rename").send();
	}

	public static void trackUpdateAutoAddDate() {
		AnalyticsEvents.miDriveItems("Update Auto-Add Date").send();
	}

	public static void trackUpdateAutoAddTag() {
		AnalyticsEvents.miDriveItems("Update Auto-Add Tag").send();
	}

	public static void trackNavigateToSection() {
		AnalyticsEvents.miDriveLayout("Navigate To Section").send();
	}

	/** The viewer's actions (dragging an item, the details panel); the caller adds source and media type. */
	public static EventBuilder viewerAction() {
		return Events.create("Media - Viewer Action");
	}

	/** The viewer's tip that opens the app's sidebar was confirmed. */
	public static void trackOpenAppTip() {
		Events.create("App - Tip").setAction("Open App").send();
	}

	public static void trackOpenPreview() {
		AnalyticsEvents.miDriveSuggestion("Open Preview").send();
	}

	public static void trackOptOutOfSuggestions() {
		AnalyticsEvents.miDriveSuggestion("Opt Out Of Suggestions").send();
	}

	public static void trackApplyContentArrangement() {
		AnalyticsEvents.miDriveLayout("Apply Content Arrangement").send();
	}

	public static void trackResize() {
		AnalyticsEvents.miDriveLayout("Resize").send();
	}

	public static void trackUpdateSectionHeader() {
		AnalyticsEvents.miDriveLayout("Update Section Header").send();
	}

	/**
	 * Comment events with the owner comment type. The track*Click methods send these immediately.
	 */
	public static EventBuilder createTrackedEventDefault(String action) {
		EventBuilder builder = AnalyticsEvents.miDriveComments(action);
		builder.setCommentType(CommentType.owner());
		return builder;
	}

	/**
	 * Comment events with the member comment type. getAddEvent, getDeleteEvent and getEditEvent
	 * return these unsent.
	 */
	public static EventBuilder createTrackedEventAlt(String action) {
		EventBuilder builder = AnalyticsEvents.miDriveComments(action);
		builder.setCommentType(CommentType.member());
		return builder;
	}

	public static void trackAddSection() {
		AnalyticsEvents.miDriveLayout("Add Section").send();
	}

	public static void trackAddSectionHeader() {
		AnalyticsEvents.miDriveLayout("Add Section Header").send();
	}

	public static void trackAddToMiDrive() {
		AnalyticsEvents.miDriveSuggestion("Add To MiDrive").send();
	}

	public static ChainedStep2<DeleteResult> getApplyContentArrangementEvent() {
		// Same action as trackApplyContentArrangement, but unsent.
		return AnalyticsEvents.miDriveLayout("Apply Content Arrangement");
	}

	public static void trackUpdateAutoAddTagFromList() {
		// Same action name as trackUpdateAutoAddTag; only the suggestion category tells them
		// apart.
		AnalyticsEvents.miDriveSuggestion("Update Auto-Add Tag").send();
	}

	public static void trackChangeStyle() {
		AnalyticsEvents.miDriveLayout("Change Style").send();
	}

	public static void trackClickNotification() {
		AnalyticsEvents.miDriveSuggestion("Click Notification").send();
	}

	public static void trackCreateMiDrive() {
		AnalyticsEvents.miDriveSuggestion("Create MiDrive").send();
	}

	public static void trackDeleteSection() {
		AnalyticsEvents.miDriveLayout("Delete Section").send();
	}

	public static void trackRemoveSectionHeader() {
		AnalyticsEvents.miDriveLayout("Remove Section Header").send();
	}

	public static void trackDismissSuggestion() {
		AnalyticsEvents.miDriveSuggestion("Dismiss Suggestion").send();
	}

	public static void trackDragItems() {
		AnalyticsEvents.miDriveLayout("Drag Items").send();
	}

	public static void trackAddClick() {
		createTrackedEventDefault("Add").send();
	}

	public static void trackDeleteClick() {
		createTrackedEventDefault("Delete").send();
	}

	public static void trackEditClick() {
		createTrackedEventDefault("Edit").send();
	}

	public static void trackIgnoreNotification() {
		AnalyticsEvents.miDriveSuggestion("Ignore Notification").send();
	}

	public static void trackInviteViewed() {
		// Shares the action "Invite" with trackInvite, but under the suggestion category rather
		// than main.
		AnalyticsEvents.miDriveSuggestion("Invite").send();
	}

	public static ChainLink2<DeleteResult> getAddEvent() {
		return createTrackedEventAlt("Add");
	}

	public static ChainLink2<DeleteResult> getDeleteEvent() {
		return createTrackedEventAlt("Delete");
	}

	public static ChainLink2<DeleteResult> getEditEvent() {
		return createTrackedEventAlt("Edit");
	}

	public static EventStep<Chainable3<DeleteResult>> getAddItemEvent() {
		return AnalyticsEvents.miDriveItems("Add Item");
	}

	public static void trackAddTextCard() {
		AnalyticsEvents.miDriveItems("Add Text Card").send();
	}

	public static void trackAddTextOverlay() {
		AnalyticsEvents.miDriveItems("Add Text Overlay").send();
	}

	public static ChainedStep6<DeleteResult> getChangeRoleEvent() {
		// Returned unsent, unlike the other main-category helpers.
		return AnalyticsEvents.miDriveMain("Change Role");
	}

	/** The popups that the component shows, which tips must not cover. */
	public synchronized PopupTracker getPopupTracker() {
		if (popupTracker == null) {
			popupTracker = new PopupTracker();
		}
		return popupTracker;
	}

	/** True in the main process, where App makes the component; other processes do nothing. */
	public static boolean isEnabled(Context context) {
		return getInstance(context) != null;
	}

	/** Reloads the remotely configured flags, which the trackers follow, once the consent changed. */
	public static void refresh() {
		final Analytics component = getInstance(AppContextHolder.get());
		if (component != null) {
			component.getFeatureFlags().fetch().subscribe();
		}
	}

	/** The current user's session cache, which RoutedFragment.resetAppCache empties. */
	public SyncCache getCache() {
		return getServices().getSyncCache();
	}

	/** The app-wide event bus that screens post their events to. */
	public EventDispatcher getEventBus() {
		return EventDispatcher.getDefault();
	}
}
