/*
 * Asks the user to re-enter their current password before a profile edit goes through, and greets
 * them by display name. When the view is created, it binds the child views, fills in the question
 * text, sets up the action bar with a cross icon and a done button, and attaches the password
 * watcher and the forgot-password link. Tapping done rejects an empty password inline. Otherwise
 * it clears focus, shows progress and passes the password up to the nearest EditProfileFragment
 * ancestor. That ancestor can call showInvalidPassword to hide the progress and show the error
 * again.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.EditTextField;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.actionbar.ActionBar;

public final class EditProfileConfirmationFragment extends RoutedFragment {

    public ActionBar actionBar;
    public TextView questionView;
    public EditTextField passwordField;
    public TextView forgotPasswordView;
    public View progressView;

    /**
     * Created with the fragment, so the button already exists when setupActionBar attaches it. Its
     * clicks go to submitPassword through onDoneClick.
     */
    public final ActionButton doneButton = new ActionButton(R.layout.action_done, this::onDoneClick);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_profile_confirmation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before populateContent, which reads every bound view except
        // progressView.
        bindViews(view);
        populateContent();
    }

    private void bindViews(View root) {
        actionBar = (ActionBar) ViewFinder.find(root, R.id.action_bar);
        questionView = (TextView) ViewFinder.find(root, R.id.edit_profile_confirmation_question);
        passwordField = (EditTextField) ViewFinder.find(root, R.id.edit_profile_confirmation_current_password);
        forgotPasswordView = (TextView) ViewFinder.find(root, R.id.edit_profile_confirmation_forgot_password);
        progressView = ViewFinder.find(root, R.id.edit_profile_progress);
    }

    private void populateContent() {
        questionView.setText(getString(R.string.edit_profile_confirmation_question, CacheManager.getInstance().getUserInfo().getDisplayName()));
        passwordField.requestFocus();
        setupActionBar();
        setupListeners();
    }

    private void setupActionBar() {
        actionBar.collapse();
        actionBar.setNavigationIcon(R.drawable.i_24_nav_cross);
        actionBar.setTitle(R.string.edit_profile_verification_navigation_bar_title);
        actionBar.setActionButtons(doneButton);
        actionBar.setNavigationBtnClickListener(this::onNavigationClick);
        actionBar.reset();
    }

    private void setupListeners() {
        passwordField.addTextWatcher(new InputTextWatcher(this));
        forgotPasswordView.setOnClickListener(this::onForgotPasswordClick);
    }

    public final void onForgotPasswordClick(View view) {
        // Navigation happens only while isActive() is true. The current user's email is passed to
        // the forgot-password route.
        if (isActive()) {
            removeFromHost(EditProfileDirections.forgotPassword(CacheManager.getInstance().getUserInfo().getEmail()));
        }
    }

    private void onNavigationClick(View view) {
        navigateBack();
    }

    private void onDoneClick(View view) {
        submitPassword();
    }

    private void submitPassword() {
        String password = passwordField.getText();
        // An empty string sends nothing and shows the invalid-password error. Any non-empty input
        // is passed on without further checks here.
        if (password.isEmpty()) {
            passwordField.setErrorText(R.string.edit_profile_invalid_password);
            return;
        }
        clearActivityFocus();
        // Hand the password to the nearest enclosing edit-profile screen.
        Fragment parent = getParentFragment();
        // Walks up the parent fragments one level at a time. If none of them is an
        // EditProfileFragment, the loop ends quietly: focus has been cleared, but no progress is
        // shown.
        while (parent != null) {
            if (parent instanceof EditProfileFragment) {
                // Progress is made visible before the call, so if the parent calls
                // showInvalidPassword during submitWithOperation, the progress still ends up
                // hidden.
                progressView.setVisibility(View.VISIBLE);
                ((EditProfileFragment) parent).submitWithOperation(password);
                return;
            }
            parent = parent.getParentFragment();
        }
    }

    /**
     * Opens this screen as a dialog through the confirmation route rather than by creating the
     * fragment directly.
     */
    public static void showDialog(androidx.fragment.app.FragmentManager fragmentManager) {
        RouteDialogFragment.showDialog(fragmentManager, EditProfileDirections.confirmation());
    }

    public void showInvalidPassword() {
        // Hides the progress that submitPassword showed, so the user can correct the password and
        // tap done again.
        progressView.setVisibility(View.GONE);
        passwordField.setErrorText(R.string.edit_profile_invalid_password);
    }
}
