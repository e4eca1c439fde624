/*
 * Second step of entering a backup phone number. The typed number is compared with
 * getConfirmNumber(): a mismatch shows a hint, and a match sends a ChangeAccountRequest with the
 * current password. When a result arrives, its Outcome from StateHub decides between finishing the
 * flow and re-enabling input. Finishing leads to TfaSettingsFragment when the flow is 64, and to
 * the intro screen otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.orbic.R;

public final class TfaConfirmOtherFragment extends TfaNumberFragmentBase
{
    @Override
    public void refreshViews()
    {
        super.refreshViews();
        getToolbar().setNavigationIcon(R.drawable.i_24_nav_back);
    }

    @Override
    public void onResultReceived()
    {
        // Only an empty Outcome or an error Outcome acts here; any other state leaves the screen
        // as it is.
        Outcome status = (Outcome)StateHub.getInstance().getValue(getStatusKey());
        if (status.isEmpty())
        {
            onFlowComplete();
        }
        else if (status.isError())
        {
            setInputEnabled(true);
        }
    }

    public final void onFlowComplete()
    {
        if (getFlow() != 64)
        {
            postAction(() -> navigateToDone());
        }
        else
        {
            // The lambda below captures this bundle, so it is final and filled before postAction.
            final Bundle args = new Bundle();
            args.putParcelable("ARG_AFTER_FLOW_ACTION", PostFlowActions.defaultAction());
            postAction(() -> navigateWithArgs(args));
        }
    }

    public final void navigateToDone()
    {
        clearHostState();
        removeFromHost(FlowScreens.createIntroScreen());
    }

    @Override
    public void onPhoneNumberSubmitted(String number)
    {
        String confirmNumber = getConfirmNumber();
        // On a mismatch nothing is sent, and input is re-enabled so the number can be typed again.
        if (!confirmNumber.equals(number))
        {
            showError(FormattedText2.ofResource(R.string.tfa_confirm_other_hint_match));
            setInputEnabled(true);
        }
        else
        {
            String requestParam = getRequestKey();
            String pass = getPassword();

            ChangeAccountRequest changeAccount = new ChangeAccountRequest()
                    .setCurrentPassword(pass).setBackupNumber(number);
            changeAccount.send(getContext(), requestParam);

            invalidate();
        }
    }

    public final void navigateWithArgs(Bundle args)
    {
        clearHostState();
        removeFromHost(new FragmentSpec(TfaSettingsFragment.class, args));
    }


    @Override
    public void setupContent()
    {
        final Context context = getContext();
        iconView.setImageResource(R.drawable.i_48_devices);
        titleView.setString(R.string.tfa_confirm_other_title);
        titleView.setTextColor(ColorCompat.getColor(context, R.color.accent));
        descriptionView.setString(R.string.tfa_confirm_other_description);
        nextButton.setBackground(ColorCompat.getDrawable(context, R.drawable.green_bottom_btn));
        nextButton.setTitle(FormattedText2.ofResource(R.string.tfa_confirm_other_btn_text));
    }
}
