/*
 * Binds the contact permission dialog layout to typed view fields. inflate creates the layout and
 * may attach it; bind then looks up each required child and builds the binding, and it fails fast
 * if any child is missing. The root view itself becomes rootFrame, so the layout's root must be a
 * ContentFrame.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.ContentFrame;
import com.brirotix.ui.components.TextView;

public final class ContactPermissionDialogBinding {
    public final ContentFrame rootFrame;
    public final TextView positiveButton;
    public final View backView;
    public final TextView bodyText;
    public final ConstraintLayout contentLayout;
    public final TextView titleText;

    public ContactPermissionDialogBinding(ContentFrame rootFrame, TextView positiveButton,
                                           View backView, TextView bodyText, ConstraintLayout contentLayout, TextView titleText) {
        this.rootFrame = rootFrame;
        this.positiveButton = positiveButton;
        this.backView = backView;
        this.bodyText = bodyText;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
    }

    /**
     * Looks the children up in a fixed order and updates id before each lookup, so the thrown
     * message names the first view that is missing. For example, if the button and back view exist
     * but the body does not, id holds the body's ID when the exception is built. A view of the
     * wrong type fails at its cast instead.
     */
    public static ContactPermissionDialogBinding bind(View view) {
        int id = R.id.base_dialog_positive_button;
        TextView positiveButton = (TextView) ViewLookup.findChildViewById(view, R.id.base_dialog_positive_button);
        if (positiveButton != null) {
            id = R.id.contact_permission_dialog_back_view;
            View backView = ViewLookup.findChildViewById(view, R.id.contact_permission_dialog_back_view);
            if (backView != null) {
                id = R.id.contact_permission_dialog_body;
                TextView bodyText = (TextView) ViewLookup.findChildViewById(view, R.id.contact_permission_dialog_body);
                if (bodyText != null) {
                    id = R.id.contact_permission_dialog_content;
                    ConstraintLayout contentLayout = (ConstraintLayout) ViewLookup.findChildViewById(view, R.id.contact_permission_dialog_content);
                    if (contentLayout != null) {
                        id = R.id.contact_permission_dialog_title;
                        TextView titleText = (TextView) ViewLookup.findChildViewById(view, R.id.contact_permission_dialog_title);
                        if (titleText != null) {

                            return new ContactPermissionDialogBinding((ContentFrame) view, positiveButton, backView, bodyText, contentLayout, titleText);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates with attachToRoot false and adds the view by hand only when z is true, so viewGroup
     * must be non-null in that case. The binding is returned either way.
     */
    public static ContactPermissionDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View view = layoutInflater.inflate(R.layout.contact_permission_dialog, viewGroup, false);
        if (z) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    
    public ContentFrame getRoot() {
        return this.rootFrame;
    }
}
