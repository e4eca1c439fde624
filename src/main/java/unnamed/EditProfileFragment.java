/*
 * Drives an edit-profile screen for first name, last name, email, password and avatar, keeping
 * form state, the pending update request and avatar picking in one fragment. onViewCreated binds
 * views, fills them from CacheManager's cached user info and wires listeners. Submitting validates
 * the fields and then either opens EditProfileConfirmationFragment, sends a ChangeAccountRequest
 * directly, or only removes the sign-out route. A sent request is tagged with a random
 * operationId; StateHub changes are watched until a value appears under that id, which ends the
 * progress state and is handled once. Avatar work is delegated to profileUpdater, whose activity
 * results return through three launchers tagged with request codes that handleActivityResult
 * switches on.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.brirotix.orbic.R;
import com.brirotix.picker.FilePickerActivity;
import com.brirotix.ui.components.EditTextField;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.sidebar.SectionRoutes;

import java.util.UUID;

public final class EditProfileFragment extends RoutedFragment {

    /**
     * Shared by both name fields, and attached only when CacheManager reports isSupported(); a
     * click then opens CollectionHelper instead of editing.
     */
    private final View.OnClickListener clickListener = this::onFieldClick;

    private TextView avatarName;
    private ImageView avatarImage;
    private View editAvatarButton;
    private EditTextField firstNameField;
    private EditTextField lastNameField;
    private EditTextField emailField;
    private EditTextField passwordField;
    private EditTextField passwordConfirmationField;
    private View progressView;
    private View emailSection;
    private View passwordSection;
    private View forgotPasswordView;
    private View doneTabletView;
    private final ProgressState progressState = new ProgressState();
    private final SubmitActions submitActions = new SubmitActions();
    private final FieldValues fieldValues = new FieldValues();
    private final ChangeChecker changeChecker = new ChangeChecker();
    /**
     * Its callback is set in the constructor, so choices made through it reach profileUpdater via
     * AvatarCallbacks.
     */
    private final SessionBridge avatarController = new SessionBridge(this);
    private final AvatarCallbacks avatarCallbacks = new AvatarCallbacks();
    private final ImagePickerCallbacks imagePickerCallbacks = new ImagePickerCallbacks();
    private final CacheManager accountManager = CacheManager.getInstance();
    private final UserPicListener userPicListener = new UserPicListener();
    private final ImagePickerView profileUpdater = ProfileUpdaterFactory.create();
    /**
     * Started in onStart and stopped in onStop; every result it routes lands in
     * handleActivityResult.
     */
    private final ActivityResultRouter resultHandler = new ActivityResultRouter(this::handleActivityResult);
    private final ActionButton doneButtonAction = new ActionButton(R.layout.action_done, this::onDoneClicked);
    /**
     * Each launcher forwards its result to resultHandler under its own code: this one 10009,
     * galleryLauncher 1, cameraLauncher 2.
     */
    private final he<Intent> avatarLauncher = ActivityResultHelper.Companion.registerFragmentResult(this, this::onAvatarResult);
    private final he<Intent> galleryLauncher = ActivityResultHelper.Companion.registerFragmentResult(this, this::onGalleryResult);
    private final he<Intent> cameraLauncher = ActivityResultHelper.Companion.registerFragmentResult(this, this::onCameraResult);
    private Disposable avatarSubscription;
    /**
     * Null while no update request is pending; set in sendProfileUpdate, kept across recreation in
     * the saved bundle and cleared once its result is handled.
     */
    private String operationId;

    public EditProfileFragment() {
        this.avatarController.setCallback(this.avatarCallbacks);
    }

    private void onFieldClick(View view) {
        CollectionHelper.show(getFragmentManager());
    }

    private void onDoneClicked(View view) {
        submitForm();
    }

    private UnitValue onAvatarResult(UpdateResult yd1) {
        resultHandler.dispatchResult(10009, yd1.getResultCode(), yd1.getData());
        return UnitValue.INSTANCE;
    }

    private UnitValue onGalleryResult(UpdateResult yd1) {
        this.resultHandler.dispatchResult(1, yd1.getResultCode(), yd1.getData());
        return UnitValue.INSTANCE;
    }

    private UnitValue onCameraResult(UpdateResult yd1) {
        this.resultHandler.dispatchResult(2, yd1.getResultCode(), yd1.getData());
        return UnitValue.INSTANCE;
    }

    /**
     * On RESULT_OK the item type and id read from the intent become MediaDetails for
     * profileUpdater; any other code, such as a cancel, dismisses it.
     */
    private void handleCropResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            CollectionKey collectionKey = ItemIdIntents.getItemIdType(intent);
            long singleId = ItemIdIntents.getItemId(intent);
            this.profileUpdater.showDetails(MediaDetails.of(collectionKey, singleId));
        } else {
            this.profileUpdater.dismiss();
        }
    }

    private void handleGalleryResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            this.profileUpdater.showEmpty();
        } else {
            this.profileUpdater.showProgress();
        }
    }

    private void handleCameraResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            this.profileUpdater.showContent();
        } else {
            this.profileUpdater.hideLoading();
        }
    }

    /**
     * Only reached from onOperationStatus after StateHub has a value under operationId, so the
     * lookup and cast find the stored Outcome.
     */
    private void handleOperationResult() {
        Outcome outcome = (Outcome) StateHub.getInstance().getValue(this.operationId);
        // Progress ends before the outcome is inspected, so the screen stops being busy whatever
        // the result is.
        progressState.setInProgress(false);
        if (outcome.isEmpty()) {
            showNetworkDialogOnReconnect();
        } else {
            EditProfileConfirmationFragment cu = androidx.fragment.app.FragmentLookups.findByClassDeep(getChildFragmentManager(), EditProfileConfirmationFragment.class);
            // A wrong current password leaves the confirmation dialog open with an error; any
            // other non-empty outcome is passed to the dialog's isInRouteChain and reported.
            if (cu != null && outcome.getPayload() != null && outcome.getPayload().equals(ApiErrorKind.INCORRECT_VERIFICATION_PASSWORD)) {
                cu.showInvalidPassword();
            } else {
                if (cu != null) {
                    cu.isInRouteChain();
                }
                AppReporter.report(outcome.getPayload());
            }
        }
    }

    private void bindViews(View view) {
        this.avatarImage = (ImageView) ViewFinder.find(view, R.id.avatar_image);
        this.avatarName = (TextView) ViewFinder.find(view, R.id.avatar_name);
        this.editAvatarButton = ViewFinder.find(view, R.id.edit_avatar_button);
        this.firstNameField = (EditTextField) ViewFinder.find(view, R.id.info_first_name_field);
        this.lastNameField = (EditTextField) ViewFinder.find(view, R.id.info_last_name_field);
        this.emailField = (EditTextField) ViewFinder.find(view, R.id.info_email_field);
        this.passwordField = (EditTextField) ViewFinder.find(view, R.id.info_password_field);
        this.passwordConfirmationField = (EditTextField) ViewFinder.find(view, R.id.info_password_confirmation_field);
        this.progressView = ViewFinder.find(view, R.id.edit_profile_progress);
        this.emailSection = ViewFinder.find(view, R.id.email_section);
        this.passwordSection = ViewFinder.find(view, R.id.password_section);
        this.forgotPasswordView = ViewFinder.find(view, R.id.edit_profile_forgot_password);
        this.doneTabletView = ViewFinder.find(view, R.id.action_done_tablet);
    }

    private void setListeners() {
        this.editAvatarButton.setOnClickListener(this::onEditAvatarClick);
        this.passwordField.setOnFocusChangeListener(this::onPasswordFocusChanged);
        this.forgotPasswordView.setOnClickListener(this::onForgotPasswordClick);
    }

    private void populateFields() {
        refreshAvatar();
        // Read once per populate and captured by the lambdas below, so a later change in support
        // does not reach these listeners until the view is rebuilt.
        boolean d1 = CacheManager.getInstance().isSupported();
        this.firstNameField.setText(this.accountManager.getUserInfo().getFirstName());
        // When supported, gaining focus immediately clears it and opens CollectionHelper, so the
        // name fields cannot be typed into directly.
        this.firstNameField.setOnFocusChangeListener((view, z1) -> this.onFirstNameFocusChanged(d1, view, z1));
        this.firstNameField.setOnClickListener(d1 ? this.clickListener : null);
        this.lastNameField.setText(this.accountManager.getUserInfo().getLastName());
        this.lastNameField.setOnFocusChangeListener((view, z1) -> this.onLastNameFocusChanged(d1, view, z1));
        this.lastNameField.setOnClickListener(d1 ? this.clickListener : null);
        this.emailField.setText(this.accountManager.getUserInfo().getEmail());
        updatePasswordHint(false);

        // Email and password cannot be edited for such accounts
        int i1;
        if (this.accountManager.getStateFlags().isExternalLogin()) {
            i1 = View.GONE;
        } else {
            i1 = View.VISIBLE;
        }
        this.emailSection.setVisibility(i1);
        this.passwordSection.setVisibility(i1);
        this.forgotPasswordView.setVisibility(i1);
        // The in-layout done button exists for tablets; phones get the same action through the
        // toolbar in notifyListenersStart.
        this.doneTabletView.setVisibility(!Utilities.isTablet() ? View.GONE : View.VISIBLE);
        this.doneTabletView.setOnClickListener(this::onDoneTabletClick);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        navigateToRoute("com.brirotix.app.AppFragment.ROUTE_FRAGMENT");
        // Uses the progress flag restored in onCreate, so a fragment recreated while a request is
        // pending still shows progress.
        this.progressView.setVisibility(this.progressState.isInProgress() ? View.VISIBLE : View.GONE);
        getDataSource().setNavigationIcon(R.drawable.i_24_nav_cross );
        if (Utilities.isTablet() != true) {
            getDataSource().setActionButtons(doneButtonAction);
        }
        getDataSource().setTitle(R.string.edit_profile_title);
    }

    /**
     * Any code other than 10009, 1 or 2 is ignored.
     */
    public void handleActivityResult(int i, int i1, Intent intent) {
        switch (i) {
            case 10009: {
                handleCropResult(i1, intent);
                break;
            }
            case 1: {
                handleGalleryResult(i1, intent);
                break;
            }
            case 2: {
                handleCameraResult(i1, intent);
                break;
            }
        }
    }

    @Override
    public void onChildSwapped(FragmentTransaction transaction, RoutedFragment previous, RoutedFragment next) {
        // Fades only when the child changes class; a first add or a removal, where one side is
        // null, keeps the default transition.
        if (previous != null && next != null) {
            if (previous.getClass() != next.getClass()) {
                transaction.setCustomAnimations(R.anim.edit_profile_fade_in, R.anim.edit_profile_fade_out);
            }
        }
    }

    /**
     * Both done buttons, toolbar and tablet, end up here.
     */
    public void submitForm() {
        submitActions.submit();
    }

    private void cancelUpdate() {
        this.profileUpdater.showLoading();
    }

    private void showNetworkDialog() {
        if (!Utilities.isTabletContext(getContext())) {
            removeFromHostIfPresent(SectionRoutes.AccountRoutes.accountSignOutRoute());
        }
    }

    private void showNetworkDialogOnReconnect() {
        if (!Utilities.isTabletContext(getContext())) {
            removeFromHostIfPresent(SectionRoutes.AccountRoutes.accountSignOutRoute());
        }
    }

    /**
     * Sends the update with the given string as current password; the confirmation step needs it
     * for email or password changes.
     */
    public void submitWithOperation(String s) {
        submitActions.sendProfileUpdate(s);
    }

    private void updateAvatarInitial(String name, boolean showInitial) {
        // The initial is shown only over a placeholder avatar; e.g. "Anna" with a placeholder
        // gives "A", while an empty name or a real picture gives "".
        final String initial = showInitial && !TextUtils.isEmpty(name) ? name.substring(0, 1) : "";
        this.avatarName.setText(initial);
    }

    private void refreshAvatar() {
        // The subscription is kept so onDestroy can dispose it; the bitmap is applied on the main
        // thread.
        this.avatarSubscription = this.accountManager.getAvatarSource().loadBitmap().observeOnMain().subscribe(this.avatarImage::setImageBitmap);
        updateAvatarInitial(this.accountManager.getUserInfo().getFirstName(), this.accountManager.getAvatarSource().isPlaceholder());
    }

    private void updatePasswordHint(boolean focused) {
        final int i = focused ? R.string.edit_profile_password_hint_focused : R.string.edit_profile_password_hint;
        passwordField.setHint(i);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A null bundle is ignored inside restoreState, so a fresh start keeps progress off.
        this.progressState.restoreState(bundle);
        if (bundle != null) {
            this.profileUpdater.restoreState(bundle);
            this.operationId = bundle.getString("operationId");
        }

        // Each StateHub change is checked against the pending operationId in onOperationStatus.
        StateHub.getInstance().observe(this, this::onOperationStatus);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_profile_navigation, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.avatarSubscription != null) {
            this.avatarSubscription.dispose();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.progressState.saveState(bundle);
        this.profileUpdater.saveState(bundle);
        // Saving the id lets a result that arrives after recreation still be matched to its
        // request.
        bundle.putString("operationId", operationId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Started here and torn down in onStop in the opposite order.
        this.profileUpdater.showState(this.imagePickerCallbacks);
        LocalEventBroadcaster.getInstance().registerListener(this.userPicListener);
        this.resultHandler.start();
    }

    @Override
    public void onStop() {
        this.resultHandler.stop();
        LocalEventBroadcaster.getInstance().unregisterListener(this.userPicListener);
        this.profileUpdater.onStop();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Must run first: populateFields and setListeners use the view fields it assigns.
        bindViews(view);
        populateFields();
        setListeners();
    }

    @Override
    public boolean isChildBusy() {
        // Reports busy while an update request is in flight, on top of the inherited checks.
        return super.isChildBusy() || isHostReady() || this.progressState.isInProgress();
    }

    private void onOperationStatus(StateHub stateHub) {
        // Without a pending id nothing is handled; clearing it after handling stops later StateHub
        // changes from handling the same result again.
        if (this.operationId != null) {
            if (stateHub.hasValue(this.operationId)) {
                handleOperationResult();
                this.operationId = null;
            }
        }
    }

    @Override
    public boolean isChildTransitioning() {
        return submitActions.canNavigateBack();
    }

    @Override
    public void onRouteActivated() {
        super.onRouteActivated();
        ((ChainStep) EventTracker.observeSettings().resolve(Keys.chainStep())).run();
    }

    private void onForgotPasswordClick(View view) {
        if (isActive()) {
            // Opens the reset flow prefilled with the cached email, not with the edited field
            // text.
            ResetPasswordFragment.showIn(getFragmentManager(), this.accountManager.getUserInfo().getEmail());
        }
    }

    private void onEditAvatarClick(View view) {
        cancelUpdate();
    }

    private void onPasswordFocusChanged(View view, boolean z1) {
        updatePasswordHint(z1);
    }

    private void onFirstNameFocusChanged(boolean d1, View view, boolean z1) {
        if (d1 && z1) {
            this.firstNameField.clearFocus();
            CollectionHelper.show(getFragmentManager());
        }
    }

    private void onLastNameFocusChanged(boolean d1, View view, boolean z1) {
        if (d1 && z1) {
            this.lastNameField.clearFocus();
            CollectionHelper.show(getFragmentManager());
        }
    }

    private void onDoneTabletClick(View view) {
        submitForm();
    }

    /**
     * True from sending a request until its result is handled; saved under "inProgress" so it
     * survives recreation.
     */
    private static class ProgressState {
        private boolean hasProgress;

        private ProgressState() {
        }

        public boolean isInProgress() {
            return this.hasProgress;
        }

        public void restoreState(Bundle bundle) {
            if (bundle == null) {
                return;
            }

            setInProgress(bundle.getBoolean("inProgress", false));
        }

        public void saveState(Bundle bundle) {
            bundle.putBoolean("inProgress", isInProgress());
        }

        private void setInProgress(boolean inProgress) {
            this.hasProgress = inProgress;
        }
    }

    public class SubmitActions {
        private SubmitActions() {
        }

        public boolean canNavigateBack() {
            return EditProfileFragment.this.removeFromHostIfPresent(SectionRoutes.AccountRoutes.accountSignOutRoute());
        }

        /**
         * E.g. only the first name edited: no confirmation is needed and the update goes out with
         * a null current password; nothing edited: only the sign-out route is removed on phones.
         */
        public void submit() {
            if (!validateFields()) {
                return;
            }

            // Email or password changes need the current password first
            if (changeChecker.hasEmailChanged() || changeChecker.passwordsMatch()) {
                EditProfileConfirmationFragment.showDialog(getChildFragmentManager());
            } else if (changeChecker.hasChanges()) {
                sendProfileUpdate(null);
            } else {
                showNetworkDialog();
            }
        }

        /**
         * Only changed groups go into the request; if either name differs, both trimmed names are
         * sent together. The current password is attached for an email or password change.
         */
        public void sendProfileUpdate(String s) {
            ChangeAccountRequest request = new ChangeAccountRequest();
            if (changeChecker.hasChanges()) {
                request.setFirstName(fieldValues.readFirstName());
                request.setLastName(fieldValues.readLastName());
            }

            if (changeChecker.hasEmailChanged()) {
                request.setCurrentPassword(s);
                request.setEmail(fieldValues.readEmail());
            }

            if (changeChecker.passwordsMatch()) {
                request.setCurrentPassword(s);
                request.setNewPassword(fieldValues.readPassword());
            }

            // A fresh id per request means only this request's result is matched in
            // onOperationStatus.
            operationId = UUID.randomUUID().toString();
            request.setNotifyError(false).send(getContext(), operationId);
            progressState.setInProgress(true);
            // Progress is set after sending, so isChildBusy reports busy until
            // handleOperationResult clears it.
            clearActivityFocus();
        }

        private void setFieldError(EditTextField field, boolean valid, int errorResId) {
            if (valid) {
                field.setErrorText(null);
            } else {
                field.setErrorText(errorResId);
            }
        }

        private boolean validateFields() {
            // For external-login accounts, whose email and password sections are hidden, only the
            // two name fields are checked.
            boolean hasChanges = accountManager.getStateFlags().isExternalLogin();
            String password = fieldValues.readPassword();
            String passwordConfirmation = fieldValues.readPasswordConfirmation();
            boolean firstNameValid = Validators.isValidFirstName(fieldValues.readFirstName());
            boolean lastNameValid = Validators.isValidLastName(fieldValues.readLastName());
            setFieldError(firstNameField, firstNameValid, R.string.edit_profile_invalid_first_name);
            setFieldError(lastNameField, lastNameValid, R.string.edit_profile_invalid_last_name);
            boolean nameValid = firstNameValid && lastNameValid;
            if (hasChanges) {
                return nameValid;
            }

            boolean emailValid = Validators.isValidEmail(fieldValues.readEmail());
            setFieldError(emailField, emailValid, R.string.edit_profile_invalid_email);

            // An empty password means no password change, so it passes.
            boolean isEmptyOrValidPassword = TextUtils.isEmpty(password) || Validators.isValidPassword(password);
            boolean isEmptyOrValidConfirmation = TextUtils.isEmpty(passwordConfirmation) || Validators.isValidPassword(passwordConfirmation);
            boolean isEqualPasswords = TextUtils.equals(password, passwordConfirmation);
            setFieldError(passwordConfirmationField, isEqualPasswords, R.string.edit_profile_different_passwords);

            // A mismatch shows only the confirmation error; e.g. "abc" and "abd" flag the
            // confirmation field and leave the password field's error untouched.
            if (isEqualPasswords) {
                setFieldError(passwordField, isEmptyOrValidPassword, R.string.edit_profile_invalid_password);
            }

            return nameValid && emailValid && isEmptyOrValidPassword && isEmptyOrValidConfirmation && isEqualPasswords;
        }
    }

    /**
     * Forwards the three avatar actions chosen through SessionBridge to profileUpdater.
     */
    private class AvatarCallbacks implements SessionBridge.Callback {
        private AvatarCallbacks() {
        }

        @Override
        public void onChoosePhoto() {
            profileUpdater.showRetry();
        }

        @Override
        public void onTakePhoto() {
            profileUpdater.showError();
        }

        @Override
        public void remove() {
            profileUpdater.close();
        }
    }

    /**
     * Given to profileUpdater in onStart; it turns picker events into dialogs and activity
     * launches whose results return through the launchers.
     */
    private class ImagePickerCallbacks implements PlaybackControls {
        private ImagePickerCallbacks() {
        }

        private void onCameraCaptured(Void result) {
            profileUpdater.showProgress();
        }

        private void onCropResult(Uri original, Uri cropped) {
            profileUpdater.showImage(original);
        }

        private void onGalleryPicked(View view) {
            profileUpdater.hideKeyboard();
        }

        @Override
        public void setMuted(boolean muted) {
            // The remove action is enabled exactly when not muted.
            avatarController.setRemoveEnabled(!muted);
        }

        @Override
        public void onStarted() {
            UploadDialogs.performPrimaryAction();
        }

        @Override
        public void onStopped() {
            UploadDialogs.performSecondaryAction();
        }

        @Override
        public void onPause() {
            UploadDialogs.closeDialog(getChildFragmentManager());
        }

        @Override
        public void onResumed() {
            UploadDialogs.performTertiaryAction();
        }

        @Override
        public void onLoadMedia(Uri anything) {
            // The capture result returns through galleryLauncher, code 1, to handleGalleryResult.
            UploadDialogs.startCapture(getActivity(), anything, galleryLauncher, this::onCameraCaptured);
        }

        @Override
        public void onRelease() {
            UploadDialogs.showDialog(getChildFragmentManager(), this::onGalleryPicked);
        }

        @Override
        public void onReplaceMedia(Uri original, Uri cropped) {
            // The crop result returns through cameraLauncher, code 2, to handleCameraResult; the
            // callback also hands back the original uri.
            UploadDialogs.startCropOrFallback(getActivity(), cameraLauncher, original, cropped, c1 -> onCropResult(original, c1));
        }

        @Override
        public void onSpeedChanged(float scale) {
            UploadDialogs.setDialogScale(getChildFragmentManager(), scale);
        }

        @Override
        public void onComplete() {
            // The picker result returns under code 10009 to handleCropResult.
            avatarLauncher.a(FilePickerActivity.getPickerIntent(EditProfileFragment.this));
        }
    }

    private class UserPicListener implements LocalEventBroadcaster.EventListener {
        private UserPicListener() {
        }

        @Override
        public void onEvent(String str, Bundle bundle) {
            // Events arriving while the fragment is not resumed are dropped, and other event names
            // are ignored.
            if (isResumed() && TextUtils.equals(str, "ACTION_USERPIC_UPDATED")) {
                refreshAvatar();
            }
        }
    }

    /**
     * Compares the cached user info with the current field text; TextUtils.equals treats two nulls
     * as equal.
     */
    private class ChangeChecker {
        private ChangeChecker() {
        }

        public boolean hasEmailChanged() {
            return !TextUtils.equals(accountManager.getUserInfo().getEmail(), fieldValues.readEmail());
        }

        public boolean hasFirstNameChanged() {
            return !TextUtils.equals(accountManager.getUserInfo().getFirstName(), fieldValues.readFirstName());
        }

        public boolean hasLastNameChanged() {
            return !TextUtils.equals(accountManager.getUserInfo().getLastName(), fieldValues.readLastName());
        }

        public boolean passwordsMatch() {
            String password = fieldValues.readPassword();
            String passwordConfirmation = fieldValues.readPasswordConfirmation();
            // An empty password is false even when the confirmation is also empty, so a blank pair
            // never counts as a password change.
            return !TextUtils.isEmpty(password) && TextUtils.equals(password, passwordConfirmation);
        }

        public boolean hasChanges() {
            return hasFirstNameChanged() || hasLastNameChanged();
        }
    }

    /**
     * Names are trimmed before use, e.g. "  Ann " reads as "Ann"; email and passwords are returned
     * as typed.
     */
    private class FieldValues {
        private FieldValues() {
        }

        private String readEmail() {
            return emailField.getText();
        }

        private String readFirstName() {
            return firstNameField.getText().trim();
        }

        private String readPassword() {
            return passwordField.getText();
        }

        private String readLastName() {
            return lastNameField.getText().trim();
        }

        private String readPasswordConfirmation() {
            return passwordConfirmationField.getText();
        }
    }
}
