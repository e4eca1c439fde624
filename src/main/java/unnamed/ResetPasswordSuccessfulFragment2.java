/*
 * Shows the password-reset success layout and closes the fragment when its button is tapped.
 * onCreateView inflates the layout without attaching it, and onViewCreated wires the button to
 * onCloseClicked.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

public final class ResetPasswordSuccessfulFragment2 extends BaseFragment3 {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_profile_reset_password_successful, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.reset_password_successful_button).setOnClickListener(v -> onCloseClicked(v));
    }

    private final void onCloseClicked(View view) {
        // Taps are ignored unless isActive reports true, so close runs only while the fragment is
        // active.
        if (!isActive()) {
            return;
        }
        close();
    }
}
