/*
 * Builds and runs an account settings screen: it inflates a layout, binds its rows and switches,
 * sets each row's visibility from a VisibilityPolicy, and sends row clicks to sidebar screens, web
 * pages, system settings or dialogs. Account data from CacheManager fills the user header and
 * avatar, and scrolling the panel drives the alpha of the header components and the action bar
 * background. Results from five registered launchers either become request codes that
 * ActivityResultRouter passes back into onActivityResultReceived, or go straight to
 * onPermissionResult. onStart opens the cloud and Kelzar subscriptions into one
 * CompositeDisposable and registers the login listener and result router; onStop undoes all of it.
 * Views are bound in onViewCreated and helpers are built in onActivityCreated, so setupViews,
 * onStart and onResume must only run after both, since they read those fields directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.brirotix.accountsettings.items.AccountSettingsItem;
import com.brirotix.accountsettings.items.AccountSettingsOpenScreenItem;
import com.brirotix.accountsettings.items.AccountSettingsSwitchItem;
import com.brirotix.accountsettings.items.info.AccountSettingsUserInfoView;
import com.brirotix.accountsettings.items.plan.AccountSettingsPlanInfo;
import com.brirotix.app.App;
import com.brirotix.kelzar.KelzarManager;
import com.brirotix.kelzar.KelzarPreferences;
import com.brirotix.picker.FilePickerActivity;
import com.brirotix.sync.ActionHelper;
import com.brirotix.ui.components.ContentFrame;
import com.brirotix.ui.components.Switch;
import com.brirotix.ui.sidebar.SidebarActivity;
import com.brirotix.ui.sidebar.SidebarScreens;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class AccountSettingsFragment extends BaseFragment5 implements BaseFragment6.Listener
{

	/**
	 * Profile-picture state. It is restored in onActivityCreated, saved in onSaveInstanceState,
	 * shown against pickerView in onStart and stopped in onStop, and each routed picker, upload or
	 * crop result ends in one of its calls.
	 */
	public final ImagePickerView imagePicker      = ProfileUpdaterFactory.create();
	/**
	 * Read by updateAccountInfo and DefaultVisibilityPolicy for the skipped-login and logged-in
	 * checks; updateAccountInfo also calls resetSync on it when the account email changes.
	 */
	public final LoginSession     accountProvider  = LoginSession.getInstance(AppContextHolder.get());
	public final CacheManager         cacheManager     = CacheManager.getInstance();
	public final PlatformSettings     platformSettings = PlatformSettings.create();
	/**
	 * Built with this fragment. The constructor hands it sessionCallback, and
	 * MediaPickerCallback.setMuted toggles its remove option.
	 */
	public final SessionBridge        sessionBridge    = new SessionBridge(this);
	/**
	 * Turns the bridge's choose, take and remove events into imagePicker calls.
	 */
	public final SyncListener         sessionCallback  = new SyncListener();
	/**
	 * Handed to imagePicker.showState in onStart, so the picker reports its states back to this
	 * fragment through it.
	 */
	public final MediaPickerCallback  pickerView       = new MediaPickerCallback();
	/**
	 * Added to the action bar only by refreshActionBar on a non-tablet screen when the account is
	 * not a guest; a click opens the edit-profile screen.
	 */
	public final ActionButton         editActionButton = new ActionButton(
			com.brirotix.orbic.R.layout.action_edit,
			view -> onEditActionClicked(view)
	);
	/**
	 * Receives (requestCode, resultCode, data) from the launcher callbacks and calls
	 * onActivityResultReceived. It is started in onStart and stopped in onStop.
	 */
	public final ActivityResultRouter resultRouter     = new ActivityResultRouter(this::onActivityResultReceived);
	/**
	 * Collects the onStart subscriptions and the avatar load. onStop clears it, and the next
	 * onStart adds fresh subscriptions.
	 */
	public final CompositeDisposable disposables      = new CompositeDisposable();
	/**
	 * Kept as a field so that each call to setupViews registers the same observer instance with
	 * the view model's privacy LiveData.
	 */
	private final Observer<Boolean> privacyVisibleObserver = visible -> updatePrivacyItemVisibility(visible);

	/**
	 * This field and the four below stay null until onActivityCreated builds them from the context
	 * and the app cache.
	 */
	public NotificationManager2 notificationManager;
	public PermissionHelper permissionHelper;
	public SuggestionStore suggestionStore;
	public KelzarStatus kelzarStatus;
	public CloudAvailabilityChecker cloudAvailabilityChecker;

	public ScrollView                  scrollPanel;
	public AccountSettingsPlanInfo     planInfo;
	public AccountSettingsSwitchItem   tipsSwitch;
	public AccountSettingsSwitchItem   squareGridSwitch;
	public AccountSettingsSwitchItem   suggestionsSwitch;
	public AccountSettingsSwitchItem   cameraShortcutSwitch;
	public AccountSettingsViewModel viewModel;

	/**
	 * Each of these four listeners has a refresh() that reads the stored value, sets its switch
	 * with setCheckedSilently and attaches itself. They are refreshed in onResume and reload, not
	 * in setupListeners.
	 */
	public final TipSwitchListener      tipSwitchListener     = new TipSwitchListener();
	public final SyncSwitchListener     syncSwitchListener    = new SyncSwitchListener();
	public final OverlayPermissionListener overlayPermissionListener = new OverlayPermissionListener();
	public final AdsPersonalizationListener adsPersonalizationListener =
			new AdsPersonalizationListener();
	/**
	 * An inner policy, so its methods also read this fragment's context, platformSettings,
	 * cacheManager and cloudAvailabilityChecker. Calls that reach requireContext only work while
	 * the fragment is attached.
	 */
	public final VisibilityPolicy   visibilityPolicy            =
			new DefaultVisibilityPolicy(accountProvider);
	/**
	 * Registered with LocalEventBroadcaster in onStart and unregistered in onStop. canHandle
	 * reports isActive, and getFragment exposes the child fragment manager.
	 */
	public final LocalEventBroadcaster.EventListener loginStateListener        = new LoginStateReceiver()
	{

		@Override
		public FragmentManager getFragment()
		{
			return getChildFragmentManager();
		}

		@Override
		public boolean canHandle()
		{
			return AccountSettingsFragment.this.isActive();
		}

		@Override
		public void onLoginStateResolved()
		{
			// A resolved login only updates the spinner.
			updateLoginProgress();
		}

		@Override
		public void onAlternateLoginState()
		{
			// The alternate state also reruns setupViews, so every row visibility and text is
			// evaluated again.
			updateLoginProgress();
			setupViews();
		}
	};
	/**
	 * Each callback re-wraps its result with a request code so that resultRouter hands it to
	 * onActivityResultReceived. This one uses 10009, which is routed to onItemChosen.
	 */
	public final ResultLauncher<Intent>   filePickerLauncher      =
			ActivityResultHelper.Companion
					.registerFragmentResult(
							this,
							result -> onItemPickerResult(result)
					);
	public final ResultLauncher<Intent>   imageUploadLauncher        =
			ActivityResultHelper.Companion
					.registerFragmentResult(
							this,
							result -> onImageUploadResult(result)
					);
	public final ResultLauncher<Intent>   cropLauncher       =
			ActivityResultHelper.Companion
					.registerFragmentResult(
							this,
							result -> onCropResult(result)
					);
	/**
	 * The overlay and usage-access results skip the router and both go to onPermissionResult.
	 */
	public final ResultLauncher<Intent>   overlayPermissionLauncher        =
			ActivityResultHelper.Companion
					.registerFragmentResult(
							this,
							result -> onOverlayPermissionResult(result)
					);
	public final ResultLauncher<Intent>   usageAccessLauncher            =
			ActivityResultHelper.Companion
					.registerFragmentResult(
							this,
							result -> onUsageAccessResult(result)
					);

	public ImageView actionBarBackgroundImage;
	public ImageView actionBarBackgroundOverlay;
	public View      logInButtonLayout;
	public View      logInButtonProgress;
	public View      settingsContainer;
	public AccountSettingsUserInfoView userInfoView;
	public View                        skipLoginInfoSection;
	public AccountSettingsOpenScreenItem referFriendItem;
	public View                          separator5;
	public AccountSettingsOpenScreenItem dataConsumptionItem;
	public View                          separator4;
	public AccountSettingsOpenScreenItem uploadSettingsItem;
	public AccountSettingsOpenScreenItem importItem;
	public AccountSettingsItem           kelzarExpirationItem;
	public AccountSettingsOpenScreenItem wallpaperSettingsItem;
	public AccountSettingsOpenScreenItem securitySettingsItem;
	public AccountSettingsOpenScreenItem mediaFoldersItem;
	public AccountSettingsOpenScreenItem recentlyDeletedItem;
	public AccountSettingsOpenScreenItem backupSettingsItem;
	public AccountSettingsOpenScreenItem contactUsItem;
	public AccountSettingsOpenScreenItem privacyItem;
	public AccountSettingsOpenScreenItem adsPersonalizationItem;
	public AccountSettingsOpenScreenItem contactPermissionItem;
	public AccountSettingsOpenScreenItem helpItem;
	public AccountSettingsOpenScreenItem bugReportItem;
	public AccountSettingsOpenScreenItem notificationSettingsItem;
	public AccountSettingsOpenScreenItem deleteAccountItem;
	public AccountSettingsItem           logoutItem;
	public View                          policySection;
	public View                          cancelServiceSection;
	public View                          termsConditionsView;
	public View                          privacyPolicyView;
	public View                          cancelServiceView;
	public View                          poweredSection;
	public TextView                      versionText;
	public View                          licenseInfoView;
	public View                         separator3;
	public View                         separator6;

	/**
	 * Scroll thresholds for updateScrollAlpha, in pixels, read from dimension resources in
	 * setupViews. Both stay 0 until setupViews has run.
	 */
	public int userInfoHeight;
	public int skipLoginInfoHeight;

	/**
	 * Field initializers run before this body, so sessionCallback already exists when it is given
	 * to the bridge.
	 */
	public AccountSettingsFragment()
	{
		sessionBridge.setCallback(sessionCallback);
	}

	/**
	 * For an account that did not skip login, fills the header's name, email and avatar, and
	 * refreshes the plan info. It then sets seven visibilities for every account state and
	 * recomputes the header alpha. If the header already shows an email that differs from the
	 * cached one while logged in, it resets sync and shows the resend dialog.
	 */
	@Deprecated private void updateAccountInfo()
	{
		if (!accountProvider.isSkippedLogin()) {
			final CacheManager.UserInfo userInfo =
					cacheManager.getUserInfo();
			final CacheManager.AvatarSource avatarSource =
					cacheManager.getAvatarSource();
			// This is the email now in the cache; the previous value is the text userInfoView
			// still shows.
			final String oldAccountName = userInfo.getEmail();

			// This must run before setUserEmail overwrites the header. Example: if the header
			// shows a@x and the cache now holds b@x, the result is true. On the first fill the
			// header is empty, so the result is false. An empty cached email is compared as the
			// formatted phone number instead.
			final boolean accountEmailWasChanged =
					!TextUtils.isEmpty(userInfoView.getUserEmail()) &&
							!userInfoView.getUserEmail().equals(TextUtils.isEmpty(oldAccountName) ?
									getFormattedPhoneNumber() : oldAccountName);

			userInfoView.setUserName(
					userInfo.getFirstName(),
					userInfo.getLastName(),
					avatarSource.isPlaceholder()
			);
			userInfoView.setUserEmail(TextUtils.isEmpty(oldAccountName) ? getFormattedPhoneNumber() :
					oldAccountName);

			// Both loads are zipped into one Pair, so the avatar and the bar background are
			// applied together in onAvatarLoaded. The subscription goes into disposables so that
			// onStop cancels it.
			disposables.add(
					AsyncValue.zip(
							avatarSource.loadBitmap(),
							avatarSource.loadBlurredAvatar(),
							Pair::new
					)
							.cache()
							.subscribe(pair -> onAvatarLoaded(pair))
			);
			planInfo.refresh();

			// A changed email alone is not enough; a skipped or logged-out session never resets
			// sync here.
			if (accountEmailWasChanged && accountProvider.isLoggedIn()) {
				accountProvider.resetSync();
				CollectionHelper.showWithResend(getFragmentManager(), true);
			}
		}
		// These visibilities are applied for every account state, including skipped login, because
		// each may differ between states.
		userInfoView.setVisibility(visibilityPolicy.userInfoVisibility());
		skipLoginInfoSection.setVisibility(visibilityPolicy.skipLoginInfoVisibility());
		planInfo.setVisibility(visibilityPolicy.planInfoVisibility());
		adsPersonalizationItem.setVisibility(visibilityPolicy.adsPersonalizationVisibility());
		contactPermissionItem.setVisibility(visibilityPolicy.contactPermissionVisibility());
		logoutItem.setVisibility(visibilityPolicy.logoutVisibility());
		securitySettingsItem.setVisibility(visibilityPolicy.securityVisibility());
		// Visibilities can switch the header between user info and skip-login info, which changes
		// the threshold the alpha is computed against.
		updateScrollAlpha();
	}

	private void onEditActionClicked(View view)
	{
		openEditProfile();
	}

	/**
	 * Request code 10009 sends this result to onItemChosen through the router.
	 */
	private VoidResult onItemPickerResult(UpdateResult result)
	{
		resultRouter.dispatchResult(
				10009,
				result.getResultCode(),
				result.getData()
		);
		return VoidResult.INSTANCE;
	}

	/**
	 * Request code 1 sends this result to onUploadResult.
	 */
	private VoidResult onImageUploadResult(UpdateResult result)
	{
		resultRouter.dispatchResult(
				1,
				result.getResultCode(),
				result.getData()
		);
		return VoidResult.INSTANCE;
	}

	private void startLogin()
	{
		LoginLauncher.start(requireContext());
	}

	/**
	 * Looks up every row the fragment touches. The casts throw if a view with the id has a
	 * different type. Every later method assumes these fields are set, so this runs first in
	 * onViewCreated.
	 */
	private void bindViews(View view)
	{
		actionBarBackgroundImage = (ImageView) ViewFinder.find(view, com.brirotix.orbic.R.id.action_bar_background_image);
		actionBarBackgroundOverlay = (ImageView) ViewFinder.find(view, com.brirotix.orbic.R.id.action_bar_background_overlay);
		logInButtonLayout = ViewFinder.find(view, com.brirotix.orbic.R.id.log_in_button_layout);
		logInButtonProgress = ViewFinder.find(view, com.brirotix.orbic.R.id.log_in_button_progress);
		settingsContainer = view.findViewById(com.brirotix.orbic.R.id.account_settings_container);
		scrollPanel = (ScrollView) ViewFinder.find(
				view, com.brirotix.orbic.R.id.account_settings_scrollable_panel);
		userInfoView = (AccountSettingsUserInfoView) ViewFinder.find(view, com.brirotix.orbic.R.id.account_settings_user_info);
		planInfo =
				(AccountSettingsPlanInfo) ViewFinder.find(view,
						com.brirotix.orbic.R.id.account_plan_info
				);
		skipLoginInfoSection = ViewFinder.find(view, com.brirotix.orbic.R.id.skip_login_info_section);
		referFriendItem =
				(AccountSettingsOpenScreenItem) ViewFinder.find(view,
						com.brirotix.orbic.R.id.refer_friend
				);
		tipsSwitch =
				(AccountSettingsSwitchItem) ViewFinder.find(view, com.brirotix.orbic.R.id.account_tips);
		squareGridSwitch =
				(AccountSettingsSwitchItem) ViewFinder.find(view, com.brirotix.orbic.R.id.square_grid);
		suggestionsSwitch =
				(AccountSettingsSwitchItem) ViewFinder.find(view,
						com.brirotix.orbic.R.id.account_suggestions_switch
				);
		cameraShortcutSwitch = (AccountSettingsSwitchItem) ViewFinder.find(view,
				com.brirotix.orbic.R.id.account_camera_shortcut_switch);
		notificationSettingsItem =
				(AccountSettingsOpenScreenItem) ViewFinder.find(view,
						com.brirotix.orbic.R.id.account_notification_settings
				);
		separator5 = ViewFinder.find(view, com.brirotix.orbic.R.id.account_settings_separator_5);
		dataConsumptionItem =
				(AccountSettingsOpenScreenItem) ViewFinder.find(view,
						com.brirotix.orbic.R.id.account_data_consumption
				);
		separator4 = ViewFinder.find(view, com.brirotix.orbic.R.id.account_settings_separator_4);
		uploadSettingsItem =
				(AccountSettingsOpenScreenItem) ViewFinder.find(view,
						com.brirotix.orbic.R.id.account_upload_settings
				);
		importItem = (AccountSettingsOpenScreenItem) ViewFinder.find(view, com.brirotix.orbic.R.id.account_import);
		kelzarExpirationItem =
				(AccountSettingsItem) ViewFinder.find(view,
						com.brirotix.orbic.R.id.account_kelzar_expiration_date
				);
		wallpaperSettingsItem =
				(AccountSettingsOpenScreenItem) ViewFinder.find(view,
						com.brirotix.orbic.R.id.account_wallpaper_settings
				);
		securitySettingsItem =
				(AccountSettingsOpenScreenItem) ViewFinder.find(view,
						com.brirotix.orbic.R.id.account_security_settings
				);
		mediaFoldersItem =
				(AccountSettingsOpenScreenItem) ViewFinder.find(view, com.brirotix.orbic.R.id.manage_media_folders);
		recentlyDeletedItem =
				(AccountSettingsOpenScreenItem) ViewFinder.find(view, com.brirotix.orbic.R.id.recently_deleted_settings);
		backupSettingsItem =
				(AccountSettingsOpenScreenItem) ViewFinder.find(view, com.brirotix.orbic.R.id.account_backup_settings);
		contactUsItem = (AccountSettingsOpenScreenItem) ViewFinder.find(view, com.brirotix.orbic.R.id.account_contact_us);
		privacyItem =
				(AccountSettingsOpenScreenItem) ViewFinder.find(view,
						com.brirotix.orbic.R.id.account_privacy_and_contact_permissions
				);
		adsPersonalizationItem =
				(AccountSettingsOpenScreenItem) ViewFinder.find(view, com.brirotix.orbic.R.id.account_ads_personalization);
		contactPermissionItem =
				(AccountSettingsOpenScreenItem) ViewFinder.find(view, com.brirotix.orbic.R.id.account_contact_permission);
		helpItem = (AccountSettingsOpenScreenItem) ViewFinder.find(view, com.brirotix.orbic.R.id.account_help);
		bugReportItem =
				(AccountSettingsOpenScreenItem) ViewFinder.find(view, com.brirotix.orbic.R.id.account_bug_report);
		logoutItem = (AccountSettingsItem) ViewFinder.find(view, com.brirotix.orbic.R.id.account_logout);
		separator3 = ViewFinder.find(view, com.brirotix.orbic.R.id.account_settings_separator_3);
		policySection = ViewFinder.find(view, com.brirotix.orbic.R.id.account_settings_policy_section);
		termsConditionsView = ViewFinder.find(view, com.brirotix.orbic.R.id.account_terms_conditions);
		privacyPolicyView = ViewFinder.find(view, com.brirotix.orbic.R.id.account_privacy_policy);
		cancelServiceSection =
				ViewFinder.find(view, com.brirotix.orbic.R.id.account_settings_cancel_service_section);
		cancelServiceView = ViewFinder.find(view, com.brirotix.orbic.R.id.account_cancel_service);
		poweredSection = ViewFinder.find(view, com.brirotix.orbic.R.id.powered_section);
		versionText =
				(TextView) ViewFinder.find(view, com.brirotix.orbic.R.id.account_application_version);
		licenseInfoView = ViewFinder.find(view, com.brirotix.orbic.R.id.account_license_info);
		deleteAccountItem =
				(AccountSettingsOpenScreenItem) ViewFinder.find(view, com.brirotix.orbic.R.id.account_delete);
		separator6 = ViewFinder.find(view, com.brirotix.orbic.R.id.account_settings_separator_6);
	}

	/**
	 * Applies every row visibility from the policy, sets the version, help, upload and
	 * camera-shortcut texts, prepares the bar background, then refills the account info. It is
	 * called from applyCloudStatus and from onAlternateLoginState, so it can run many times on one
	 * view.
	 */
	private void setupViews()
	{
		// The thresholds are loaded before updateAccountInfo at the end of this method, because
		// that call ends in updateScrollAlpha, which reads them.
		userInfoHeight = getResources().getDimensionPixelOffset(com.brirotix.orbic.R.dimen.account_settings_user_info_height);
		skipLoginInfoHeight = getResources().getDimensionPixelOffset(com.brirotix.orbic.R.dimen.account_settings_skip_login_info_height);
		suggestionsSwitch.setVisibility(visibilityPolicy.suggestionsVisibility());
		squareGridSwitch.setVisibility(visibilityPolicy.squareGridVisibility());
		cameraShortcutSwitch.setVisibility(visibilityPolicy.cameraShortcutVisibility());
		referFriendItem.setVisibility(visibilityPolicy.referFriendVisibility());
		// The data consumption row and both separators around it use one value, so they show or
		// hide together.
		separator5.setVisibility(visibilityPolicy.dataConsumptionVisibility());
		dataConsumptionItem.setVisibility(visibilityPolicy.dataConsumptionVisibility());
		separator4.setVisibility(visibilityPolicy.dataConsumptionVisibility());
		uploadSettingsItem.setVisibility(visibilityPolicy.uploadSettingsVisibility());
		importItem.setVisibility(visibilityPolicy.importVisibility());
		wallpaperSettingsItem.setVisibility(visibilityPolicy.wallpaperVisibility());
		notificationSettingsItem.setVisibility(visibilityPolicy.notificationSettingsVisibility());
		mediaFoldersItem.setVisibility(visibilityPolicy.mediaFoldersVisibility());
		backupSettingsItem.setVisibility(visibilityPolicy.backupVisibility());
		logoutItem.setVisibility(visibilityPolicy.logoutVisibility());
		securitySettingsItem.setVisibility(visibilityPolicy.securityVisibility());
		contactUsItem.setVisibility(visibilityPolicy.contactUsVisibility());
		adsPersonalizationItem.setVisibility(visibilityPolicy.adsPersonalizationVisibility());
		contactPermissionItem.setVisibility(visibilityPolicy.contactPermissionVisibility());
		policySection.setVisibility(visibilityPolicy.policyVisibility());
		poweredSection.setVisibility(visibilityPolicy.poweredByVisibility());
		licenseInfoView.setVisibility(visibilityPolicy.licenseInfoVisibility());
		helpItem.setVisibility(visibilityPolicy.helpVisibility());
		versionText.setText(getString(com.brirotix.orbic.R.string.account_settings_version, Version.getVersionName()));
		helpItem.setText(platformSettings.getHelpTitle());
		uploadSettingsItem.setText(Utilities.getStringWithAppName(requireContext(), com.brirotix.orbic.R.string.account_upload_settings));
		// With shortcut option names, the title comes from a setting key. The first key is used
		// unless the app is a carrier flavor or standalone; otherwise the second key is used.
		// Without option names, the title is a string resource formatted with the app name.
		if (Utilities.hasShortcutOptionNames()) {
			cameraShortcutSwitch.setText(FormattedText2.ofObject(!App.isFlavorCarrier() && !App.isStandalone()
					? AppSettingKey.SETTINGS_SHORTCUT_OPTION_NAME
					: AppSettingKey.SETTINGS_SHORTCUT_OPTION_NAME_BRIROTIX));
		} else {
			cameraShortcutSwitch.setText(FormattedText2.ofResource(
					com.brirotix.orbic.R.string.account_camera_shortcut_title,
					Utilities.getAppName(requireContext())
			));
		}
		setupActionBarBackground();
		updateAccountInfo();
		// Also registered in onViewCreated with a different lambda; both call setVisible on
		// privacyItem.
		viewModel.getPrivacyVisible().observe(getViewLifecycleOwner(), privacyVisibleObserver);
	}

	public final void onSecurityClicked(View view)
	{
		openSecuritySettings();
	}

	/**
	 * Like the other open methods, it does nothing unless isActive, so a click after the fragment
	 * is detached is dropped.
	 */
	public final void openPrivacy()
	{
		if (isActive()) {
			removeFromHost(SidebarScreens.Settings.privacy());
		}
	}

	public final void onMediaFoldersClicked(View view)
	{
		openMediaFolders();
	}

	/**
	 * Tablets get the large variant of the recently deleted screen; phones get the regular one.
	 */
	public final void openRecentlyDeleted()
	{
		if (isActive()) {
			WallpaperAnalytics.trackOpenSettings();
			if (Utilities.isTabletContext(requireContext())) {
				removeFromHost(SidebarScreens.Settings.recentlyDeletedLarge());
			} else {
				removeFromHost(SidebarScreens.Settings.recentlyDeleted());
			}
		}
	}

	public final void onRecentlyDeletedClicked(View view)
	{
		openRecentlyDeleted();
	}

	/**
	 * The navigation sits in execute, and ConfirmedAction.run decides whether and when execute is
	 * called.
	 */
	public final void openReferFriend()
	{
		if (isActive()) {
			new ConfirmedAction(getChildFragmentManager())
			{

				@Override public void execute()
				{
					removeFromHost(SidebarScreens.Settings.referFriend());
				}
			}.run();
		}
	}

	public final void onBackupClicked(View view)
	{
		openBackupSettings();
	}

	public final void openSecuritySettings()
	{
		if (isActive()) {
			new ConfirmedAction(getChildFragmentManager())
			{

				@Override public void execute()
				{
					removeFromHost(SidebarScreens.Settings.security());
				}
			}.run();
		}
	}

	public final void onContactUsClicked(View view)
	{
		openContactUs();
	}

	/**
	 * The bug report row ends here and queues the support-bundle action by name.
	 */
	public final void collectSupportBundle()
	{
		if (isActive()) {
			ActionHelper.enqueueAction(requireContext(),"ACTION_COLLECT_SUPPORT_BUNDLE");
		}
	}

	public final void onPrivacyClicked(View view)
	{
		openPrivacy();
	}

	/**
	 * Same pattern as openReferFriend, but ConfirmedAction is also given the auto-upload dialog
	 * kind.
	 */
	public final void openUploadSettings()
	{
		if (isActive()) {
			new ConfirmedAction(getChildFragmentManager(), Dialogs.DialogKind.AUTO_UPLOAD_DIALOG)
			{

				@Override public void execute()
				{
					removeFromHost(SidebarScreens.Settings.uploadSettings());
				}
			}.run();
		}
	}

	public final void onAdsPersonalizationClicked(View view)
	{
		openAdsPersonalization();
	}

	public final void openWallpaperSettings()
	{
		LiveWallpaperUtils.openWallpaperSettings(getContext());
	}

	public final void onContactPermissionClicked(View view)
	{
		openContactPermission();
	}

	/**
	 * Every web link on the screen (powered-by, terms, privacy policy, license, data consumption)
	 * goes through here as a parsed Uri.
	 */
	public final void openUrl(String url)
	{
		BrowserUtils.openUrl(getActivity(), Uri.parse(url));
	}

	public final void onHelpClicked(View view)
	{
		openHelp();
	}

	/**
	 * The spinner is visible only when both hold: the cached account is a guest and the session
	 * reports a login in progress. Every other combination hides it with GONE.
	 */
	public final void updateLoginProgress()
	{
		final boolean isProgressVisible =
				cacheManager.getAccountState().isGuest() && LoginSession.getInstance(getActivity()).isLoginInProgress();
		logInButtonProgress.setVisibility(isProgressVisible ? View.VISIBLE : View.GONE);
	}

	public final void onBugReportClicked(View view)
	{
		collectSupportBundle();
	}

	/**
	 * The background image and its overlay always share one alpha.
	 */
	public final void setActionBarAlpha(float alpha)
	{
		actionBarBackgroundImage.setAlpha(alpha);
		actionBarBackgroundOverlay.setAlpha(alpha);
	}

	public final void onLogoutClicked(View view)
	{
		showLogoutDialog();
	}

	/**
	 * Receives the value from the cloud availability stream. A value equal to View.VISIBLE (0)
	 * sets the bit of value 2 in the container's insetFlags; any other value clears it.
	 * requestLayout makes the new flags take effect. setupViews then re-evaluates rows, including
	 * skip-login info, which depends on availability.
	 */
	public final void applyCloudStatus(int legacyGlobalVisibility)
	{
		final boolean isProfileNotSkippedMode =
				legacyGlobalVisibility == View.VISIBLE;
		final ContentFrame.ContentLayoutParams scrollLayoutParams =
				(ContentFrame.ContentLayoutParams) settingsContainer.getLayoutParams();
		if (isProfileNotSkippedMode) {
			scrollLayoutParams.insetFlags |= 2;
		} else {
			scrollLayoutParams.insetFlags &= ~2;
		}
		settingsContainer.requestLayout();

		setupViews();

		// Only when the value equals View.VISIBLE is the bar forced fully opaque; otherwise the
		// alpha set by updateScrollAlpha stays.
		if (isProfileNotSkippedMode) {
			setActionBarAlpha(1);
		}
	}

	public final void onEditProfileClicked(View view)
	{
		openEditProfile();
	}

	public final void setActionBarBackground(Bitmap blurred)
	{
		actionBarBackgroundImage.setImageBitmap(blurred);
	}

	public final void onPoweredByClicked(View view)
	{
		openUrl(platformSettings.getPoweredByUrl());
	}

	/**
	 * Leaves both alphas unchanged while getAvailability() is 0. Otherwise the header components
	 * and the bar background get two alphas computed from the same scroll offset and threshold,
	 * one through computeAlphaInverse and one through computeAlpha.
	 */
	public final void updateScrollAlpha()
	{
		if (cloudAvailabilityChecker.getAvailability() == 0) {
			return;
		}
		// the header shrinks over a different height when login was skipped
		final int threshold = cacheManager.getAccountState().isGuest() ? skipLoginInfoHeight : userInfoHeight;
		final float toolbarAlpha =
				SettingsTitles.computeAlphaInverse(scrollPanel.getScrollY(), threshold);
		final float abAlpha = SettingsTitles.computeAlpha(
				scrollPanel.getScrollY(),
				threshold
		);
		userInfoView.setComponentsAlpha(toolbarAlpha);
		setActionBarAlpha(abAlpha);
	}

	public final void onTermsClicked(View view)
	{
		ChallengeStore.trackTermsOpened();
		openUrl(platformSettings.getTermsUrl());
	}

	public final void onCancelServiceClicked(View view)
	{
		ChallengeStore.trackCancelServiceOpened();
		showCancelServiceDialog();
	}

	/**
	 * visible is unboxed, so it must not be null. Hidden rows use GONE, not INVISIBLE, and take no
	 * space.
	 */
	public final void setVisible(View view, Boolean visible)
	{
		if (visible) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	public final void onPrivacyPolicyClicked(View view)
	{
		ChallengeStore.trackPrivacyPolicyOpened();
		openUrl(platformSettings.getPrivacyPolicyUrl());
	}

	public final void onLicenseClicked(View view)
	{
		openUrl(platformSettings.getLicenseUrl());
	}

	public final void onDeleteAccountClicked(View view)
	{
		openDeleteAccount();
	}

	/**
	 * Target of privacyVisibleObserver.
	 */
	public final void updatePrivacyItemVisibility(Boolean v)
	{
		setVisible(privacyItem, v);
	}

	public final VoidResult onCropResult(UpdateResult result)
	{
		resultRouter.dispatchResult(
				2,
				result.getResultCode(),
				result.getData()
		);
		return VoidResult.INSTANCE;
	}

	/**
	 * The result data is ignored; only the result code is passed on.
	 */
	public final VoidResult onOverlayPermissionResult(UpdateResult result)
	{
		onPermissionResult(result.getResultCode());
		return VoidResult.INSTANCE;
	}

	public final VoidResult onUsageAccessResult(UpdateResult result)
	{
		onPermissionResult(result.getResultCode());
		return VoidResult.INSTANCE;
	}

	@Override public boolean hasSystemBarsOnTop()
	{
		return false;
	}

	public final void onCloudStatus(Integer visibility)
	{
		applyCloudStatus(visibility);
	}

	/**
	 * Posting to the main handler means applyCloudStatus changes layout on the main thread,
	 * whatever thread the availability stream emits on.
	 */
	public final void onCloudStatusChanged(final Integer visibility) throws Exception
	{
		Handlers.main()
				.post(() -> onCloudStatus(visibility));
	}

	/**
	 * The expiration row is shown only for PENDING_CANCELLATION with a stored date. Any other
	 * status, or a missing date, hides the row and empties its text. This is subscribed only when
	 * the policy enables Kelzar.
	 */
	public final void updateKelzarExpiration(final KelzarManager.Status status) throws Exception
	{
		final String kelzarExpDate = kelzarStatus.getExpirationDate();
		if (status ==
				KelzarManager.Status.PENDING_CANCELLATION
				&& kelzarExpDate != null) {
			kelzarExpirationItem.setVisibility(View.VISIBLE);
			kelzarExpirationItem.setText(getString(
					com.brirotix.orbic.R.string.account_kelzar_expiration_date,
					kelzarExpDate
			));
		} else {
			kelzarExpirationItem.setVisibility(View.GONE);
			kelzarExpirationItem.setText("");
		}
	}

	/**
	 * Re-evaluated on each status emission; the policy shows the section only for ACTIVE with
	 * Kelzar enabled.
	 */
	public final void updateCancelServiceVisibility(final KelzarManager.Status status) throws Exception
	{
		cancelServiceSection.setVisibility(visibilityPolicy.cancelServiceVisibility(status));
	}

	public final void onPrivacyItemVisibilityChanged(Boolean visible)
	{
		setVisible(privacyItem, visible);
	}

	public final void onPolicySeparatorVisibilityChanged(Boolean visible)
	{
		setVisible(separator3, visible);
	}

	/**
	 * The delete-account row and its separator always share one visibility.
	 */
	public final void onDeleteAccountVisibilityChanged(Boolean visible)
	{
		setVisible(separator6, visible);
		setVisible(deleteAccountItem, visible);
	}

	/**
	 * first is the plain avatar from loadBitmap and second the blurred one from loadBlurredAvatar.
	 * The header gets both, and the blurred one also becomes the action bar background.
	 */
	public final void onAvatarLoaded(final Pair<Bitmap, Bitmap> pair) throws Exception
	{
		final Bitmap background  = pair.first;
		final Bitmap overlayGrey = pair.second;
		userInfoView.setAvatarImage(background, overlayGrey);
		setActionBarBackground(overlayGrey);
	}

	/**
	 * The codes match the ones the launcher callbacks give the router: 1 for upload, 2 for crop,
	 * 10009 for the item picker. Any other code goes to the base class.
	 */
	public void onActivityResultReceived(final int requestCode, final int resultCode, final Intent data)
	{
		switch (requestCode) {
			case 1:
				onUploadResult(resultCode, data);
				break;
			case 2:
				onCropFinished(resultCode, data);
				break;
			case 10009:
				onItemChosen(resultCode, data);
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	/**
	 * Turns the permission on and clears pendingPrompt, so a later onSyncSucceeded takes the plain
	 * enable path.
	 */
	@Override
	public void onSyncCompleted(final BaseFragment6 sender, final String name)
	{
		permissionHelper.enable();
		tipSwitchListener.pendingPrompt = false;
	}

	/**
	 * Only the five listed actions are acted on, and only while resumed. When the fragment is not
	 * resumed, onResume later repeats updateAccountInfo and viewModel.refresh.
	 */
	@Override public void onEvent(final String action, final Bundle data)
	{
		super.onEvent(action, data);

		switch (action) {
			case "ACTION_USERPIC_UPDATED":
			case "ACTION_LOGOUT":
			case "ACTION_ACCOUNT_UPDATED":
			case "ACTION_STORAGE_INFO_UPDATED":
			case "ACTION_LOGIN_STATE_CHANGED":
				if (isResumed()) {
					updateAccountInfo();
					invalidate();
					viewModel.refresh();
				}
				break;
		}
	}

	/**
	 * Tablets hide both bar layers. Phones get background colors, with CENTER_CROP so that the
	 * blurred bitmap set later fills the image.
	 */
	public final void setupActionBarBackground()
	{
		if (Utilities.isTablet()) {
			actionBarBackgroundImage.setVisibility(View.GONE);
			actionBarBackgroundOverlay.setVisibility(View.GONE);
		} else {
			actionBarBackgroundImage.setBackgroundResource(com.brirotix.orbic.R.color.account_plan_free);
			actionBarBackgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			actionBarBackgroundOverlay.setBackgroundResource(com.brirotix.orbic.R.color.account_settings_shade);
		}
	}

	public final void openAdsPersonalization()
	{
		if (isActive()) {
			removeFromHost(SidebarScreens.Settings.adsPersonalization());
		}
	}

	/**
	 * On RESULT_OK, reads the collection key and the long from getItemId out of the intent and
	 * shows details for them. Any other code dismisses the picker.
	 */
	public final void onItemChosen(final int resultCode, final Intent data)
	{
		if (resultCode == Activity.RESULT_OK) {
			final CollectionKey itemId = ItemIdIntents.getItemIdType(
					data);
			final long eventTime = ItemIdIntents.getItemId(
					data);
			imagePicker.showDetails(MediaDetails.of(itemId, eventTime));
		} else {
			imagePicker.dismiss();
		}
	}

	/**
	 * Prefixes "+" when it is missing: "123" becomes "+123", and "+123" is kept as is. An empty
	 * number becomes "+", and a null number fails at startsWith.
	 */
	public String getFormattedPhoneNumber()
	{
		String str = cacheManager.getUserInfo()
				.getPhoneNumber();
		return !str.startsWith("+") ? "+" + str : str;
	}

	/**
	 * Uses the same ConfirmedAction pattern, with the import-contacts dialog kind.
	 */
	public final void openBackupSettings()
	{
		if (isActive()) {
			new ConfirmedAction(getChildFragmentManager(), Dialogs.DialogKind.IMPORT_CONTACTS_DIALOG)
			{

				@Override public void execute()
				{
					removeFromHost(SidebarScreens.Settings.backup());
				}
			}.run();
		}
	}

	/**
	 * handleResult decides whether the shortcut is allowed and gets requestOverlayPermissions as
	 * the way to ask again. The outcome is stored in ShortcutManager and mirrored on the switch
	 * with setCheckedSilently, the same call the refresh methods use.
	 */
	public final void onPermissionResult(int resultCode)
	{
		final boolean isAllowed =
				OverlayPermissionHelper.handleResult(
						requireContext(),
						getFragmentManager(),
						resultCode,
						() -> requestOverlayPermissions()
				);

		ShortcutManager.getShared()
				.setEnabled(isAllowed);
		cameraShortcutSwitch.getSwitchView()
				.setCheckedSilently(isAllowed);
	}

	/**
	 * RESULT_OK calls showEmpty; any other code calls showProgress.
	 */
	public final void onUploadResult(final int resultCode, final Intent data)
	{
		if (resultCode == Activity.RESULT_OK) {
			imagePicker.showEmpty();
		} else {
			imagePicker.showProgress();
		}
	}

	/**
	 * Waits for the next layout, so cameraShortcutSwitch.getBottom() holds a laid-out value. While
	 * the fragment is inactive, the listener returns without removing itself and tries again on a
	 * later layout. Once it runs, it clears the stored highlight flag so the scroll happens only
	 * once.
	 */
	public final void scrollToCameraShortcut()
	{
		scrollPanel.addOnLayoutChangeListener(
				new View.OnLayoutChangeListener()
				{
					@Override
					public void onLayoutChange(
							View view,
							int left,
							int top,
							int right,
							int bottom,
							int oldLeft,
							int oldTop,
							int oldRight,
							int oldBottom
					) {
						if (!isActive()) {
							return;
						}
						new TipPreferences(requireContext()).setHighlightCameraShortcut(false);
						scrollPanel.removeOnLayoutChangeListener(this);
						scrollPanel.scrollTo(0, cameraShortcutSwitch.getBottom());
						cameraShortcutSwitch.playHighlightAnimation();
					}
				}
		);
	}

	/**
	 * Uses the parent fragment manager, unlike the logout dialog, which uses the child manager.
	 */
	public final void showCancelServiceDialog()
	{
		CancelServiceDialog.show(requireFragmentManager());
	}

	/**
	 * Wires every row's click handler; switch listeners are attached by the refresh methods
	 * instead. The scroll listener is registered on userInfoView's ViewTreeObserver, which serves
	 * the whole view hierarchy, so any scroll in the tree, including the panel, reruns
	 * updateScrollAlpha.
	 */
	public final void setupListeners()
	{
		logInButtonLayout.setOnClickListener(view -> onLogInClicked(
				view));
		referFriendItem.setOnClickListener(view -> onReferFriendClicked(
				view));
		planInfo.setOnClickListener(view -> onPlanInfoClicked(
				view));
		notificationSettingsItem.setOnClickListener(view -> onNotificationSettingsClicked(
				view));
		dataConsumptionItem.setOnClickListener(view -> onDataConsumptionClicked(
				view));
		uploadSettingsItem.setOnClickListener(view -> onUploadSettingsClicked(
				view));
		importItem.setOnClickListener(view -> onImportClicked(
				view));
		wallpaperSettingsItem.setOnClickListener(view -> onWallpaperSettingsClicked(
				view));
		securitySettingsItem.setOnClickListener(view -> onSecurityClicked(
				view));
		mediaFoldersItem.setOnClickListener(view -> onMediaFoldersClicked(
				view));
		recentlyDeletedItem.setOnClickListener(view -> onRecentlyDeletedClicked(
				view));
		backupSettingsItem.setOnClickListener(view -> onBackupClicked(
				view));
		contactUsItem.setOnClickListener(view -> onContactUsClicked(
				view));
		privacyItem.setOnClickListener(view -> onPrivacyClicked(
				view));
		adsPersonalizationItem.setOnClickListener(view -> onAdsPersonalizationClicked(
				view));
		contactPermissionItem.setOnClickListener(view -> onContactPermissionClicked(
				view));
		helpItem.setOnClickListener(view -> onHelpClicked(
				view));
		bugReportItem.setOnClickListener(view -> onBugReportClicked(
				view));
		logoutItem.setOnClickListener(view -> onLogoutClicked(
				view));
		userInfoView.getViewTreeObserver()
				.addOnScrollChangedListener(() -> updateScrollAlpha());
		userInfoView.setOnEditProfileClickListener(view -> onEditProfileClicked(
				view));
		poweredSection.setOnClickListener(view -> onPoweredByClicked(
				view));
		termsConditionsView.setOnClickListener(view -> onTermsClicked(
				view));
		cancelServiceView.setOnClickListener(view -> onCancelServiceClicked(
				view));
		privacyPolicyView.setOnClickListener(view -> onPrivacyPolicyClicked(
				view));
		licenseInfoView.setOnClickListener(view -> onLicenseClicked(
				view));
		deleteAccountItem.setOnClickListener(view -> onDeleteAccountClicked(
				view));
	}

	public final void openContactPermission()
	{
		if (isActive()) {
			removeFromHost(SidebarScreens.Settings.contactPermission());
		}
	}

	/**
	 * Builds the helpers that need a context or the app cache. Picker state is restored only when
	 * the fragment is being recreated with a saved bundle.
	 */
	@Override public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(
				savedInstanceState);
		kelzarStatus = new KelzarStatus(requireContext());
		suggestionStore = new SuggestionStore(getActivity());
		permissionHelper = new PermissionHelper(requireActivity());
		notificationManager = getAppCache()
				.notificationManager();
		cloudAvailabilityChecker = getAppCache()
				.getCloudAvailabilityChecker();
		if (savedInstanceState != null) {
			imagePicker.restoreState(savedInstanceState);
		}
	}

	/**
	 * attachToRoot is false because the fragment manager adds the returned view to the container
	 * itself.
	 */
	@Override
	public View onCreateView(
			final LayoutInflater layoutInflater,
			final ViewGroup container,
			final Bundle savedInstanceState
	) {
		return layoutInflater.inflate(
				com.brirotix.orbic.R.layout.account_settings_master,
				container,
				false
		);
	}

	/**
	 * Re-reads all four switches and the cache. The alpha update is posted so it runs after layout
	 * with a real scroll offset. The camera shortcut is highlighted if flagged, then the account
	 * info and view model are refreshed.
	 */
	@Override public void onResume()
	{
		super.onResume();

		tipSwitchListener.refresh();
		syncSwitchListener.refresh();
		overlayPermissionListener.refresh();
		adsPersonalizationListener.refresh();

		cacheManager.refresh();

		scrollPanel.post(() -> updateScrollAlpha());

		if (new TipPreferences(requireContext())
				.isHighlightCameraShortcut()) {
			scrollToCameraShortcut();
		}

		updateAccountInfo();
		viewModel.refresh();
	}

	/** Reads the stored switches and the account again, as a return to the screen does. */
	public final void reload()
	{
		// Unlike onResume, this does not refresh cacheManager, re-post the scroll alpha or check
		// the camera-shortcut highlight.
		tipSwitchListener.refresh();
		syncSwitchListener.refresh();
		overlayPermissionListener.refresh();
		adsPersonalizationListener.refresh();
		updateAccountInfo();
		viewModel.refresh();
	}

	@Override public void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Pairs with the restoreState call in onActivityCreated.
		imagePicker.saveState(outState);
	}

	@Override public void onStart()
	{
		super.onStart();
		// Picker state is shown before the router starts.
		imagePicker.showState(pickerView);
		LocalEventBroadcaster.getInstance() .registerListener(loginStateListener);
		resultRouter.start();
		disposables.add(cloudAvailabilityChecker.availabilityObservable()
				.subscribe(integer -> onCloudStatusChanged(integer)));
		// Only the expiration row depends on the policy's Kelzar flag. The cancel-service
		// subscription below is always made, so observeStatus can have two subscribers at once.
		if (visibilityPolicy.isKelzarEnabled()) {
			disposables.add(kelzarStatus.observeStatus()
					.subscribe(status -> updateKelzarExpiration(status)));
		}
		disposables.add(kelzarStatus.observeStatus()
				.subscribe(status -> updateCancelServiceVisibility(status)));
	}

	/**
	 * Undoes everything onStart did: subscriptions, router, login listener and picker.
	 */
	@Override public void onStop()
	{
		super.onStop();
		disposables.clear();
		resultRouter.stop();
		LocalEventBroadcaster.getInstance() .unregisterListener(loginStateListener);
		imagePicker.onStop();
	}

	@Override
	public void onSyncFailed(final BaseFragment6 sender, final String name)
	{
		tipsSwitch.getSwitchView()
				.setCheckedSilently(false);
	}

	/**
	 * Views are bound before setupListeners reads them. The view model is scoped to this fragment
	 * and initialized with platformSettings. Its observers use the view lifecycle owner, so they
	 * end when the view is destroyed.
	 */
	@Override public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(
				view,
				savedInstanceState
		);
		bindViews(
				view);
		setupListeners();
		viewModel = new ViewModelProvider(this).get(AccountSettingsViewModel.class);
		viewModel.init(platformSettings);
		viewModel.getPrivacyVisible()
				.observe(
						getViewLifecycleOwner(),
						v -> onPrivacyItemVisibilityChanged(v)
				);
		viewModel.getPolicySeparatorVisible()
				.observe(
						getViewLifecycleOwner(),
						v -> onPolicySeparatorVisibilityChanged(v)
				);
		viewModel.getDeleteAccountVisible()
				.observe(
						getViewLifecycleOwner(),
						v -> onDeleteAccountVisibilityChanged(v)
				);
	}

	public final void openContactUs()
	{
		if (isActive()) {
			AccountWebPages.openContactUs(getContext(), platformSettings);
		}
	}

	/**
	 * Pending transactions are run first, so a dialog whose show() has not committed yet is still
	 * found by its tag. The switch listeners use this to undo a toggle while the dialog is up.
	 */
	public final boolean isLogoutDialogShown()
	{
		final FragmentManager fm = getChildFragmentManager();
		fm.executePendingTransactions();
		return fm.findFragmentByTag("com.brirotix.account.LogoutDialogFragment") != null;
	}

	/**
	 * RESULT_OK calls showContent; any other code calls hideLoading.
	 */
	public final void onCropFinished(final int resultCode, final Intent data)
	{
		if (resultCode == Activity.RESULT_OK) {
			imagePicker.showContent();
		} else {
			imagePicker.hideLoading();
		}
	}

	/**
	 * pendingPrompt starts true, so the first success after the fragment is built takes the
	 * prompting path and then clears the flag. Later successes call the plain enable.
	 */
	@Override
	public void onSyncSucceeded(final BaseFragment6 sender, final String name)
	{
		if (tipSwitchListener.pendingPrompt) {
			permissionHelper.enableWithPrompt();
			tipSwitchListener.pendingPrompt = false;
		} else {
			permissionHelper.enable();
		}
	}

	/**
	 * Checks overlay permission and usage access separately and launches a settings screen only
	 * for the ones that are missing. If both are missing, both screens are launched one after the
	 * other, and each result comes back through onPermissionResult.
	 */
	public final VoidResult requestOverlayPermissions()
	{
		if (!OverlayPermissionHelper.canDrawOverlays(requireContext())) {
			overlayPermissionLauncher.launch(new Intent(
					"android.settings.action.MANAGE_OVERLAY_PERMISSION",
					Uri.parse("package:" + requireContext().getPackageName())
			));
		}
		if (!OverlayPermissionHelper.hasUsageAccess(requireContext())) {
			usageAccessLauncher.launch(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
		}
		return VoidResult.INSTANCE;
	}

	/**
	 * Tracks the open, then opens platformSettings.getName() as a URL.
	 */
	public final void openDataConsumption()
	{
		ChallengeStore.trackDataConsumptionOpened();
		openUrl(platformSettings.getName());
	}

	/**
	 * Looks up the screen-opened handler in ServiceLocator by its key, casts it, and notifies it
	 * after the base class has run.
	 */
	@Override public void onSidebarReady()
	{
		super.onSidebarReady();
		((ScreenOpenedHandler) ServiceLocator.getInstance()
				.get(ServiceKeys.screenOpenedHandler())).onScreenOpened();
	}

	/**
	 * On phones, the bar shows the first-name title span, is passed background resource 0, and
	 * gets the edit button only for non-guests. Tablets get a title with a fallback string
	 * resource. In both cases the plan and upload rows are marked activated while the host holds
	 * their fragments.
	 */
	@Override public void refreshActionBar()
	{
		super.refreshActionBar();
		if (!Utilities.isTabletContext(requireContext())) {
			getDataSource().setSideBarTitle(SettingsTitles.buildTitleSpan(cacheManager.getUserInfo()
					.getFirstName()));
			getDataSource().setBackgroundResource(0);
			if (!(cacheManager.getAccountState()
					.isGuest())) {
				getDataSource().setActionButtons(editActionButton);
			}
		} else {
			getDataSource().setSideBarTitle(SettingsTitles.getTitle(cacheManager.getUserInfo()
					.getFirstName(), com.brirotix.orbic.R.string.account_settings_empty_title));
		}
		planInfo.setActivated(hostHasInstance(PlanInfoFragment.class));
		uploadSettingsItem.setActivated(hostHasInstance(UploadSettingsFragment.class));
	}

	public final void onLogInClicked(View view)
	{
		startLogin();
	}

	public final void openDeleteAccount()
	{
		if (isActive()) {
			removeFromHost(SidebarScreens.Settings.deleteAccount());
		}
	}

	public final void onReferFriendClicked(View view)
	{
		openReferFriend();
	}

	public final void openEditProfile()
	{
		if (isActive()) {
			removeFromHost(SidebarScreens.Settings.editProfile());
		}
	}

	public final void onPlanInfoClicked(View view)
	{
		openPlanInfo();
	}

	public final void openHelp()
	{
		if (isActive()) {
			AccountWebPages.openHelp(getActivity(), platformSettings);
		}
	}

	public final void onNotificationSettingsClicked(View view)
	{
		openNotificationSettings();
	}

	public final void openImport()
	{
		if (isActive()) {
			new ConfirmedAction(getChildFragmentManager(), Dialogs.DialogKind.IMPORT_FROM_OTHER_DIALOG)
			{

				@Override public void execute()
				{
					removeFromHost(SidebarScreens.Settings.importFromOther());
				}
			}.run();
		}
	}

	public final void onDataConsumptionClicked(View view)
	{
		openDataConsumption();
	}

	/**
	 * Shown in the child fragment manager, the same one isLogoutDialogShown searches.
	 */
	public final void showLogoutDialog()
	{
		OverlayDialogs.show(getChildFragmentManager());
	}

	public final void onUploadSettingsClicked(View view)
	{
		openUploadSettings();
	}

	/**
	 * The open is tracked with the login state before any confirmation. The screen opens through
	 * App.navigateWithMessages in SidebarActivity rather than openScreen.
	 */
	public final void openMediaFolders()
	{
		if (isActive()) {
			ChallengeStore.trackMediaFoldersOpened(
					CacheManager.getInstance()
							.getAccountState()
							.isLoggedIn());
			new ConfirmedAction(getChildFragmentManager())
			{

				@Override public void execute()
				{
					App.navigateWithMessages(
							requireContext(),
							Utilities.isTabletContext(requireContext()) ? SidebarScreens.Media.mediaFoldersLarge() :
									SidebarScreens.Media.mediaFolders(),
							SidebarActivity.class
					);
				}
			}.run();
		}
	}

	public final void onImportClicked(View view)
	{
		openImport();
	}

	/**
	 * Android 8.0 and newer take the package in the standard extra. Older versions get app_package
	 * and app_uid extras, and fall back to the app-details screen with a package: Uri when nothing
	 * handles the notification action. The final resolveActivity check means nothing is started,
	 * and no exception is thrown, when no activity matches.
	 */
	public final void openNotificationSettings()
	{
		if (isActive()) {
			final Intent intent = new Intent();
			if (Build.VERSION.SDK_INT >=
					Build.VERSION_CODES.O) {
				intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
				intent.putExtra(
						"android.provider.extra.APP_PACKAGE",
						getContext()
								.getPackageName()
				);
			} else {
				intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
				intent.putExtra(
						"app_package",
						getContext()
								.getPackageName()
				);
				intent.putExtra(
						"app_uid",
						getContext()
								.getApplicationInfo().uid
				);
				if (intent.resolveActivity(getContext()
						.getPackageManager()) == null) {
					intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
					intent.setData(Uri.fromParts(
							"package",
							getContext()
									.getPackageName(),
							null
					));
				}
			}
			// These flags start the settings screen in a new task, cleared and kept out of
			// recents.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			if (intent.resolveActivity(getContext()
					.getPackageManager()) != null) {
				getContext()
						.startActivity(intent);
			}
		}
	}

	public final void onWallpaperSettingsClicked(View view)
	{
		openWallpaperSettings();
	}

	public final void openPlanInfo()
	{
		if (isActive()) {
			ChallengeStore.trackPlanInfoOpened();
			removeFromHost(SidebarScreens.Settings.planInfo());
		}
	}

	/**
	 * Turns each picker callback into an UploadDialogs action, and starts capture, crop or the
	 * file picker with this fragment's launchers, so their results come back through the
	 * request-code routing.
	 */
	public class MediaPickerCallback
			implements PlaybackControls {

		@Override
		public void setMuted(final boolean noUserPic)
		{
			// Removing a picture is enabled only when there is a user picture.
			sessionBridge.setRemoveEnabled(!noUserPic);
		}

		@Override
		public void onStarted()
		{
			UploadDialogs.performPrimaryAction();
		}

		@Override
		public void onStopped()
		{
			UploadDialogs.performSecondaryAction();
		}

		@Override
		public void onPause()
		{
			UploadDialogs.closeDialog(getChildFragmentManager());
		}

		@Override
		public void onResumed()
		{
			UploadDialogs.performTertiaryAction();
		}

		@Override
		public void onLoadMedia(final Uri srcUri)
		{
			// A cancelled capture calls onUploadDialogCancelled, which puts the picker back into
			// its progress state.
			UploadDialogs.startCapture(
					getActivity(),
					srcUri,
					(he<Intent>) imageUploadLauncher,
					v -> onUploadDialogCancelled(
							v)
			);
		}

		@Override
		public void onRelease()
		{
			UploadDialogs.showDialog(getChildFragmentManager(), view -> onUploadCancelClicked(view));
		}

		@Override
		public void onReplaceMedia(final Uri uriFrom, final Uri uriTo)
		{
			// When the crop completes through the callback, onCropped shows the source uri
			// uriFrom.
			UploadDialogs.startCropOrFallback(
					getActivity(),
					(he<Intent>) cropLauncher,
					uriFrom,
					uriTo,
					path -> onCropped(
							uriFrom,
							path
					)
			);
		}

		@Override
		public void onSpeedChanged(final float strength)
		{
			UploadDialogs.setDialogScale(getChildFragmentManager(), strength);
		}

		@Override
		public void onComplete()
		{
			// The picker's result comes back through filePickerLauncher as request code 10009 and
			// ends in onItemChosen.
			filePickerLauncher
					.launch(FilePickerActivity.getPickerIntent(
							AccountSettingsFragment.this));
		}

		public final void onUploadDialogCancelled(final Void nothing)
		{
			imagePicker.showProgress();
		}

		public final void onCropped(final Uri srcUri, final Uri path)
		{
			imagePicker.showImage(srcUri);
		}

		public final void onUploadCancelClicked(final View view)
		{
			imagePicker.hideKeyboard();
		}
	}

	/**
	 * Receives the session bridge's choose, take and remove events and turns each into one
	 * imagePicker state call.
	 */
	public class SyncListener
			implements SessionBridge.Callback {

		@Override
		public void onChoosePhoto()
		{
			imagePicker.showRetry();
		}

		@Override
		public void onTakePhoto()
		{
			imagePicker.showError();
		}

		@Override
		public void remove()
		{
			imagePicker.close();
		}
	}

	/**
	 * Each int method returns a View visibility constant for one row. isKelzarEnabled instead
	 * decides whether onStart subscribes to expiration updates.
	 */
	public interface VisibilityPolicy
	{

		int importVisibility();

		int userInfoVisibility();

		int adsPersonalizationVisibility();

		int logoutVisibility();

		int helpVisibility();

		int backupVisibility();

		int licenseInfoVisibility();

		int cancelServiceVisibility(KelzarManager.Status status);

		int notificationSettingsVisibility();

		int securityVisibility();

		boolean isKelzarEnabled();

		int mediaFoldersVisibility();

		int suggestionsVisibility();

		int contactUsVisibility();

		int planInfoVisibility();

		int skipLoginInfoVisibility();

		int referFriendVisibility();

		int dataConsumptionVisibility();

		int squareGridVisibility();

		int cameraShortcutVisibility();

		int uploadSettingsVisibility();

		int contactPermissionVisibility();

		int wallpaperVisibility();

		int poweredByVisibility();

		int policyVisibility();
	}

	/**
	 * Despite its name, it drives squareGridSwitch and stores its value under key 26L in the user
	 * delta settings, with false when nothing is stored.
	 */
	public class AdsPersonalizationListener
			implements CompoundButton.OnCheckedChangeListener
	{

		public void refresh()
		{
			final boolean userEnables =
					DeltaStore.getBoolean(
							AppComponents.get(requireContext())
									.settings()
									.user()
									.deltas(),
							26L,
							false
					);

			squareGridSwitch.getSwitchView()
					.setCheckedSilently(userEnables);
			squareGridSwitch.getSwitchView()
					.setOnCheckedChangeListener(adsPersonalizationListener);
		}

		@Override
		public void onCheckedChanged(
				final CompoundButton buttonView,
				final boolean isChecked
		) {
			WallpaperAnalytics.trackStartSlideshow();

			// While the logout dialog is up, the toggle is reverted silently and nothing is
			// stored.
			if (isLogoutDialogShown()) {
				squareGridSwitch.getSwitchView()
						.setCheckedSilently(!isChecked);
				return;
			}

			DeltaStore.putBoolean(
					AppComponents.get(requireContext())
							.settings()
							.user()
							.deltas(),
					26L,
					isChecked
			);
		}
	}

	/**
	 * Drives cameraShortcutSwitch from ShortcutManager's stored state.
	 */
	public class OverlayPermissionListener
			implements CompoundButton.OnCheckedChangeListener
	{

		public void refresh()
		{
			final boolean overlay = ShortcutManager.getShared().isEnabled();
			cameraShortcutSwitch.getSwitchView()
					.setCheckedSilently(overlay);
			cameraShortcutSwitch.getSwitchView()
					.setOnCheckedChangeListener(this);
		}

		/**
		 * Does the same checks as requestOverlayPermissions, but against the context captured when
		 * the toggle happened.
		 */
		public final VoidResult requestMissingPermissions(Context context)
		{
			if (!OverlayPermissionHelper.canDrawOverlays(
					context)) {
				overlayPermissionLauncher
						.launch(
								new Intent(
										"android.settings.action.MANAGE_OVERLAY_PERMISSION",
										Uri.parse("package:" + context.getPackageName())
								)
						);
			}
			if (!OverlayPermissionHelper.hasUsageAccess(
					context)) {
				usageAccessLauncher
						.launch(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
			}
			return VoidResult.INSTANCE;
		}

		@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			WallpaperAnalytics.trackSliderToggle(
					isChecked);

			// A detached fragment has no context, so the toggle is dropped.
			final Context context = getContext();
			if (context == null) {
				return;
			}

			// Turning the switch off skips requestEnable through short-circuiting and stores
			// false. Turning it on stores whatever requestEnable returns, and the switch is then
			// reset silently to that result.
			final boolean overlay = isChecked &&
					OverlayPermissionHelper.requestEnable(
							context,
							getFragmentManager(),
							() -> requestMissingPermissions(context)
					);
			ShortcutManager.getShared()
					.setEnabled(overlay);
			cameraShortcutSwitch.getSwitchView()
					.setCheckedSilently(overlay);
		}
	}

	/**
	 * Drives suggestionsSwitch. It shows checked while suggestionStore is not disabled, so the
	 * stored flag is the inverse of the switch.
	 */
	public class SyncSwitchListener
			implements CompoundButton.OnCheckedChangeListener
	{

		public void refresh()
		{
			final boolean syncFromWifi = !suggestionStore.isDisabled();
			suggestionsSwitch.getSwitchView()
					.setCheckedSilently(syncFromWifi);
			suggestionsSwitch.getSwitchView()
					.setOnCheckedChangeListener(syncSwitchListener);
		}

		@Override
		public void onCheckedChanged(
				final CompoundButton buttonView,
				final boolean isChecked
		) {
			WallpaperAnalytics.trackStartSlideshow();

			if (isLogoutDialogShown()) {
				suggestionsSwitch.getSwitchView()
						.setCheckedSilently(!isChecked);
				return;
			}

			// Only opting out is tracked; the store is written for both directions.
			if (!isChecked) {
				Analytics.trackOptOutOfSuggestions();
			}
			suggestionStore.setDisabled(!isChecked);
		}
	}

	/**
	 * Drives tipsSwitch. The sync callbacks on the fragment read and clear pendingPrompt.
	 */
	public class TipSwitchListener
			implements CompoundButton.OnCheckedChangeListener
	{

		// cleared once the tip dialog has reported back
		public boolean pendingPrompt = true;

		public void refresh()
		{
			// Checked only when permissionHelper is not restricted and the tip preference is
			// enabled.
			final boolean enableAuth =
					!permissionHelper.isRestricted(requireActivity()) &&
							new TipPreferences(requireContext()).isEnabled();
			final Switch authView = tipsSwitch.getSwitchView();
			authView.setOnCheckedChangeListener(tipSwitchListener);
			authView.setCheckedSilently(enableAuth);
			authView.setOnCheckedChangeListener(tipSwitchListener);
		}

		@Override
		public void onCheckedChanged(
				final CompoundButton buttonView,
				final boolean isChecked
		) {
			WallpaperAnalytics.trackStartSlideshow();

			final Switch authView = tipsSwitch.getSwitchView();

			// Order of checks: an open logout dialog reverts the toggle; an unchecked switch
			// disables the permission; an unrestricted helper shows the tip dialog; a restricted
			// helper enables the permission directly.
			if (isLogoutDialogShown()) {
				authView.setCheckedSilently(!isChecked);
			} else if (!authView.isChecked()) {
				permissionHelper.disable();
			} else if (!permissionHelper.isRestricted(requireActivity())) {
				TipSettingsDialog.newBuilder()
						.build()
						.show(
								getChildFragmentManager(),
								"TIP_DIALOG_TAG"
						);
			} else {
				permissionHelper.enable();
			}
		}
	}

	/**
	 * Decides each row's visibility from the app flavor, screen size, account state and platform
	 * settings. The fragment's context must be attached for methods that call requireContext.
	 */
	public class DefaultVisibilityPolicy
			implements VisibilityPolicy
	{

		public final LoginSession account;

		public DefaultVisibilityPolicy(
				LoginSession account
		) {
			this.account = account;
		}

		/**
		 * Regular means not tablet-sized, as reported by Utilities.isTabletContext.
		 */
		public final boolean isRegularScreen()
		{
			return !isLargeScreen();
		}

		public final boolean isLargeScreen()
		{
			return Utilities.isTabletContext(
					requireContext());
		}

		public final boolean isPrivacySettingsEnabled()
		{
			return PlatformSettings.create()
					.isPrivacyEnabled();
		}

		/**
		 * Needs privacy enabled and a logged-in account; either one missing hides the
		 * contact-permission row.
		 */
		public final boolean isContactPermissionAvailable()
		{
			return PlatformSettings.create()
					.isPrivacyEnabled() &&
					CacheManager.getInstance()
							.getAccountState()
							.isLoggedIn();
		}

		public final boolean isReferFriendAvailable()
		{
			return App.isStandalone() && isRegularScreen();
		}

		/**
		 * Only VISIBLE or GONE is ever returned.
		 */
		public final int visibility(boolean flag)
		{
			return flag ? View.VISIBLE : View.GONE;
		}

		/**
		 * Shown for standalone or carrier builds, or when platform settings report a trial.
		 */
		@Override public int importVisibility()
		{
			return App.isStandalone() || App.isFlavorCarrier() ||
					PlatformSettings.create()
							.isTrial() ?
					View.VISIBLE :
					View.GONE;
		}

		@Override public int userInfoVisibility()
		{
			return visibility(!account.isSkippedLogin());
		}

		@Override public int adsPersonalizationVisibility()
		{
			return visibility(isPrivacySettingsEnabled());
		}

		@Override public int logoutVisibility()
		{
			return visibility(CacheManager.getInstance()
					.getAccountState()
					.isLoggedIn());
		}

		@Override public int helpVisibility()
		{
			return visibility(platformSettings.isAutoRenew());
		}

		@Override public int backupVisibility()
		{
			return visibility(!App.isStandalone() && isRegularScreen());
		}

		@Override public int licenseInfoVisibility()
		{
			return visibility(platformSettings.isMuted());
		}

		@Override public int cancelServiceVisibility(KelzarManager.Status status)
		{
			return visibility(App.shouldEnableKelzar(requireContext()) &&
					status == KelzarManager.Status.ACTIVE);
		}

		@Override public int notificationSettingsVisibility()
		{
			return visibility(true);
		}

		/**
		 * All four conditions must hold: debug, regular screen, not encrypted, and login not
		 * skipped.
		 */
		@Override public int securityVisibility()
		{
			final boolean isEncryptEnabled =
					CacheManager.getInstance()
							.getAccountState()
							.isEncrypted();
			return visibility(PlatformSettings.create()
					.isDebug() && isRegularScreen() && !isEncryptEnabled && !account.isSkippedLogin());
		}

		@Override public boolean isKelzarEnabled()
		{
			return App.shouldEnableKelzar(requireContext());
		}

		@Override public int mediaFoldersVisibility()
		{
			return visibility(PlatformSettings.create()
					.isDebug());
		}

		@Override public int suggestionsVisibility()
		{
			return visibility(!account.isSkippedLogin() && isRegularScreen());
		}

		@Override public int contactUsVisibility()
		{
			return visibility(platformSettings.isPremium());
		}

		@Override public int planInfoVisibility()
		{
			return visibility(!account.isSkippedLogin());
		}

		/**
		 * Shown only for a skipped login while availability is 1. Example: a skipped login with
		 * availability 0 gives GONE, and so does any non-skipped login.
		 */
		@Override public int skipLoginInfoVisibility()
		{
			boolean status = false;
			if (account.isSkippedLogin()) {
				status =
						cloudAvailabilityChecker.getAvailability() == 1;
			}

			return visibility(status);
		}

		@Override public int referFriendVisibility()
		{
			return visibility(isReferFriendAvailable());
		}

		/**
		 * Always GONE, so setupViews hides the data consumption row and both of its separators.
		 */
		@Override public int dataConsumptionVisibility()
		{
			return visibility(false);
		}

		@Override public int squareGridVisibility()
		{
			return visibility(isRegularScreen());
		}

		/**
		 * Same flavor check as importVisibility, without the trial case.
		 */
		@Override public int cameraShortcutVisibility()
		{
			return App.isStandalone() || App.isFlavorCarrier() ?
					View.VISIBLE : View.GONE;
		}

		@Override public int uploadSettingsVisibility()
		{
			return visibility(cacheManager.getAccountState()
					.isUploadAllowed());
		}

		@Override public int contactPermissionVisibility()
		{
			return visibility(isContactPermissionAvailable());
		}

		@Override public int wallpaperVisibility()
		{
			return LiveWallpaperUtils.isLiveWallpaper(requireContext()) ? View.VISIBLE : View.GONE;
		}

		@Override public int poweredByVisibility()
		{
			return visibility(platformSettings.isVerified());
		}

		@Override public int policyVisibility()
		{
			return visibility(platformSettings.isDebug());
		}
	}

	/**
	 * Holds the Kelzar preferences and manager built from one context. It is static, so it keeps
	 * no reference to the fragment.
	 */
	public static class KelzarStatus
	{

		public final KelzarPreferences settings;
		public final KelzarManager  manager;

		public KelzarStatus(Context context)
		{
			settings = new KelzarPreferences(context);
			manager = AppComponents.get(context)
					.kelzarManager();
		}

		public String getExpirationDate()
		{
			final String date;
			// Long.MIN_VALUE marks that no expiration is stored; that case returns null, which
			// hides the expiration row. Otherwise the time is formatted as full month name,
			// two-digit day and four-digit year, using the default locale and time zone.
			if (settings.getExpirationTime() != Long.MIN_VALUE) {
				final SimpleDateFormat iso = new SimpleDateFormat("MMMM dd, yyyy");
				date = iso.format(new Date(settings.getExpirationTime()));
			} else {
				date = null;
			}
			return date;
		}

		public EventStream<KelzarManager.Status> observeStatus()
		{
			// Emissions are moved to the main thread, so the onStart subscribers can update views
			// directly.
			return manager.observeStatus()
					.observeOn(MainThreadScheduler.get());
		}
	}
}
