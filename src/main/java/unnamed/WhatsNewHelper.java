/*
 * Shows the what's-new dialog for a WhatsNewPresenter and forwards the dialog's close clicks back
 * to it. The presenter is attached in onStart and detached in onStop. Content is shown through one
 * dialog, found by its fragment tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.brirotix.app.AppLocale;

import java.util.Locale;

public final class WhatsNewHelper implements LocaleSettable, LifecycleListener {
    public final Context context;
    public androidx.fragment.app.FragmentManager fragmentManager;
    public final WhatsNewPresenter lifecycle = new WhatsNewPresenter();

    public WhatsNewHelper(Context context, androidx.fragment.app.FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void setContent(NewFeaturesDescription content) {
        WhatsNewDialog2 dialog =
                (WhatsNewDialog2) fragmentManager.findFragmentByTag("whats_new_dialog_tag");
        // An existing dialog, such as one restored by the FragmentManager, is reused and given a
        // fresh close listener that points at this helper; otherwise a new dialog is created and
        // shown under the tag.
        if (dialog != null) {
            dialog.setContentData(content)
                    .setOnCloseListener(v -> onDialogButtonClicked(v));
        } else {
            WhatsNewDialog2.newInstance(content)
                    .setOnCloseListener(v -> onDialogButtonClicked(v))
                    .show(fragmentManager, "whats_new_dialog_tag");
        }
    }

    public final void onDialogButtonClicked(View view) {
        lifecycle.onCloseClicked();
    }

    @Override
    public Locale getLocale() {
        return AppLocale.getLocale(context);
    }

    @Override
    public void onStart() {
        lifecycle.attach(this);
    }

    @Override
    public void onStop() {
        lifecycle.detach();
    }
}
