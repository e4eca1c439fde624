package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotix.orbic.R;

/**
 * Holds the views of the sign-in widget (sign_in_widget): its body text and its sign-in and
 * dismiss buttons. bind throws when one of them is missing.
 */
public final class SignInWidgetBinding {
    public final View root;
    public final TextView bodyText;
    public final View signInButton;
    public final View dismissButton;

    public SignInWidgetBinding(View root, TextView bodyText, View signInButton, View dismissButton) {
        this.root = root;
        this.bodyText = bodyText;
        this.signInButton = signInButton;
        this.dismissButton = dismissButton;
    }

    public View getRoot() {
        return root;
    }

    public static SignInWidgetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.sign_in_widget, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static SignInWidgetBinding bind(View root) {
        TextView bodyText = root.findViewById(R.id.sign_in_widget_body_text);
        View signInButton = root.findViewById(R.id.sign_in_widget_sign_in);
        View dismissButton = root.findViewById(R.id.sign_in_widget_dismiss);
        if (bodyText == null || signInButton == null || dismissButton == null) {
            throw new NullPointerException("Missing required view in " + root.getResources().getResourceName(R.layout.sign_in_widget));
        }
        return new SignInWidgetBinding(root, bodyText, signInButton, dismissButton);
    }
}
