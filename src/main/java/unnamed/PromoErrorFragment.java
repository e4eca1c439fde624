package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brirotix.orbic.R;

/**
 * Tells the user, after sign-in, that the promo code that the sign-up carried could not be
 * applied; the sign-in screen shows it once per failure.
 */
public final class PromoErrorFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.promo_error_title)
                .setMessage(R.string.promo_error_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** Once it closes, the sign-in goes on to its next step, as PromoCodeBaseDialog's does. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginNavigationFragment loginFragment = (LoginNavigationFragment) getParentFragment();
        Handlers.main().post(() -> {
            if (loginFragment.isResumed()) {
                loginFragment.checkLoginStep();
            }
        });
    }
}
