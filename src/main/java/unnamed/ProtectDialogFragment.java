package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brirotix.app.App;
import com.brirotix.orbic.R;
import com.brirotix.sync.ActionHelper;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.ui.sidebar.SidebarActivity;

/**
 * Asks whether to protect items (hide them behind the security code) and, once confirmed, sends
 * them to be locked (ACTION_LOCK_MEDIA_ITEMS), or to the passcode setup first when the account has
 * no security code yet. Items that the user already chose to protect, such
 * as those picked inside a protected collection, are locked without asking again.
 */
public final class ProtectDialogFragment extends BaseDialog {

    public static void show(FragmentManager fm, ProtectParams params) {
        show(fm, params, true);
    }

    public static void show(FragmentManager fm, ProtectParams params, boolean confirm) {
        Bundle args = new Bundle();
        args.putParcelable("params", params);
        args.putBoolean("confirm", confirm);
        ProtectDialogFragment fragment = new ProtectDialogFragment();
        fragment.setArguments(args);
        fragment.show(fm, (String) null);
    }

    @Override
    public void setupContent() {
        ProtectParams params = getParcelableArgument("params");
        if (!getBooleanArgument("confirm", true)) {
            protect(params);
            dismiss();
            return;
        }
        imageView.setImageResource(R.drawable.i_48_protect_main);
        titleView.setTextResource(R.string.protect_dialog_title);
        descriptionView.setTextResource(params.getItems().length == 1
                ? R.string.protect_dialog_body_one : R.string.protect_dialog_body_many);
        positiveButtonTitle.setTextResource(R.string.protect_dialog_button);
        negativeButton.setTextResource(R.string.protect_dialog_cancel);
    }

    @Override
    public void setupButtons() {
        positiveButtonLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    /**
     * With a security code on the account the items are locked; before one is set, the passcode
     * setup opens (the code, then the security question), which locks them with the new code.
     */
    @Override
    public void onPositiveAction() {
        if (!isActive()) return;
        ProtectParams params = getParcelableArgument("params");
        Context context = requireActivity();
        ServiceLocator.getInstance().getProtectionApi().getProtectionStatus()
                .subscribeOn(SchedulerProvider.getIoScheduler()).observeOn(MainThreadScheduler.get())
                .subscribe(status -> {
                    if (status.enabled) {
                        ActionHelper.enqueueWork(context, "ACTION_LOCK_MEDIA_ITEMS", lockExtras(params));
                    } else {
                        App.navigateWithMessages(context, SectionRoutes.CollectionsRoutes.collectionProtectRoute(params), SidebarActivity.class);
                    }
                }, error -> ErrorNotifications.showNetworkError());
        // At once: the passcode setup may replace this screen before a close animation ends, and
        // the screen's saved state would then bring the dialog back.
        dismissAllowingStateLoss();
    }

    @Override
    public void onNegativeAction() {
        dismiss();
    }

    @Override
    public void onMiddleAction() {
    }

    public final void protect(ProtectParams params) {
        ActionHelper.enqueueWork(requireContext(), "ACTION_LOCK_MEDIA_ITEMS", lockExtras(params));
    }

    public static Bundle lockExtras(ProtectParams params) {
        Bundle extras = new Bundle();
        extras.putParcelable("EXTRA_PARAMS", params);
        return extras;
    }
}
