/*
 * Holds typed references to the views of the delete-account layout, so callers need no lookups of
 * their own. inflate creates the layout and hands it to bind. bind finds each required view by id
 * and builds the holder only when all twelve are present; otherwise it throws with the resource
 * name of the first id it could not find. getRoot returns the top-level ConstraintLayout the
 * holder was built from.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.Button;
import com.brirotix.ui.components.EditText;
import com.brirotix.ui.components.LinearLayout;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.ToggleButton;

public final class DeleteAccountBinding {
    /**
     * The inflated layout itself; bind casts the view it is given to this type.
     */
    public final ConstraintLayout rootView;

    public final Button cancelButton;

    public final Button confirmButton;

    public final TextView contactUsButton;

    public final TextView descriptionText;

    public final TextView explanationText;

    public final TextView forgotPasswordText;

    /**
     * A ConstraintLayout Group, which lets its member views be shown or hidden together.
     */
    public final Group noSocialAccountGroup;

    public final EditText passwordField;

    public final ToggleButton passwordToggle;

    public final ProgressBar progressBar;

    public final TextView titleText;

    public final LinearLayout helpContainer;

    /**
     * Stores the views exactly as given; bind is the path that checks each of them for null first.
     */
    public DeleteAccountBinding(ConstraintLayout rootView, Button cancelButton,
            Button confirmButton, TextView contactUsButton,
            TextView descriptionText, TextView explanationText,
            TextView forgotPasswordText, Group noSocialAccountGroup,
            EditText passwordField, ToggleButton passwordToggle,
            ProgressBar progressBar, TextView titleText,
            LinearLayout helpContainer) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.contactUsButton = contactUsButton;
        this.descriptionText = descriptionText;
        this.explanationText = explanationText;
        this.forgotPasswordText = forgotPasswordText;
        this.noSocialAccountGroup = noSocialAccountGroup;
        this.passwordField = passwordField;
        this.passwordToggle = passwordToggle;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.helpContainer = helpContainer;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is always inflated unattached and only then added to parent when attachToParent
     * is true. So parent can be null only when attachToParent is false, and bind runs in both
     * cases.
     */
    public static DeleteAccountBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_delete_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Views are looked up in a fixed order, and each id is written to id before its lookup. When a
     * lookup returns null, id therefore still names exactly that view.
     */
    public static DeleteAccountBinding bind(View rootView) {
        int id;
        // Labeled block: any break jumps past the constructor call to the error path below.
        // Reaching the return means all twelve views were found.
        missingId: {
            id = R.id.delete_account_cancel_btn;
            Button cancelButton = ViewFinder.find(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.delete_account_confirm_btn;
            Button confirmButton = ViewFinder.find(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.delete_account_contact_us_btn;
            TextView contactUsButton = ViewFinder.find(rootView, id);
            if (contactUsButton == null) {
                break missingId;
            }

            id = R.id.delete_account_description_text;
            TextView descriptionText = ViewFinder.find(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.delete_account_explanation;
            TextView explanationText = ViewFinder.find(rootView, id);
            if (explanationText == null) {
                break missingId;
            }

            id = R.id.delete_account_forgot_password;
            TextView forgotPasswordText = ViewFinder.find(rootView, id);
            if (forgotPasswordText == null) {
                break missingId;
            }

            id = R.id.delete_account_no_social_account_group;
            Group noSocialAccountGroup = ViewFinder.find(rootView, id);
            if (noSocialAccountGroup == null) {
                break missingId;
            }

            id = R.id.delete_account_password_field;
            EditText passwordField = ViewFinder.find(rootView, id);
            if (passwordField == null) {
                break missingId;
            }

            id = R.id.delete_account_password_toggle;
            ToggleButton passwordToggle = ViewFinder.find(rootView, id);
            if (passwordToggle == null) {
                break missingId;
            }

            id = R.id.delete_account_progress_bar;
            ProgressBar progressBar = ViewFinder.find(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.delete_account_title;
            TextView titleText = ViewFinder.find(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.delete_help_container;
            LinearLayout helpContainer = ViewFinder.find(rootView, id);
            if (helpContainer == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout; otherwise this cast throws ClassCastException
            // instead of the missing-view error.
            return new DeleteAccountBinding((ConstraintLayout) rootView, cancelButton,
                    confirmButton, contactUsButton, descriptionText, explanationText,
                    forgotPasswordText, noSocialAccountGroup, passwordField, passwordToggle,
                    progressBar, titleText, helpContainer);
        }
        // Turns the numeric id into its full resource name, so the message names the missing view
        // rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as a NullPointerException, so a missing required view fails at bind time rather
        // than later, when a field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
