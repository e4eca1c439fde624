/*
 * Non-cancelable animated dialog that hosts a WhatsNewFragment child displaying a
 * NewFeaturesDescription. onCreateView binds the three required views, attaches the child with
 * contentData, then wires the close button to dismissWithListener. setContentData may be called
 * before or after view creation: it always stores the data and updates the child only when one
 * exists.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

public class WhatsNewDialog2 extends AnimatedDialogFragment {
    public View mainFrame;
    public View windowFrame;
    public View closeButton;

    public WhatsNewFragment contentFragment;
    /**
     * An empty default, so attachContentFragment has a model even if setContentData was never
     * called.
     */
    public NewFeaturesDescription contentData = NewFeaturesDescription.empty();
    public View.OnClickListener closeListener;

    @Override
    public View getOverlayView() {
        // Set by bindViews, so this is null before onCreateView runs.
        return mainFrame;
    }

    @Override
    public float getAnimationScale() {
        return 1f;
    }

    @Override
    public View getDialogView() {
        return windowFrame;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.f_whats_new, container, false);

        bindViews(root);
        attachContentFragment();
        setupCloseButton();

        return root;
    }

    private void bindViews(View root) {
        mainFrame = ViewFinder.requireView(root, R.id.main_frame);
        windowFrame = ViewFinder.requireView(root, R.id.whats_new_window);
        closeButton = ViewFinder.requireView(root, R.id.whats_new_close_button);
    }

    private void attachContentFragment() {
        contentFragment = androidx.fragment.app.FragmentLookups.findOrAdd(getChildFragmentManager(), new WhatsNewFragment(), R.id.whats_new_content);
        contentFragment.setModel(contentData);
    }

    private void setupCloseButton() {
        closeButton.setOnClickListener(this::onCloseButtonClicked);
    }

    //handle close button click
    private void onCloseButtonClicked(View v) {
        dismissWithListener();
    }

    public final void dismissWithListener() {
        if (closeListener != null) {
            // The listener receives null instead of a view and runs before dismiss, so it must not
            // use its argument.
            closeListener.onClick(null);
        }

        dismiss();
    }

    //set screen content data
    public WhatsNewDialog2 setContentData(NewFeaturesDescription contentData) {
        this.contentData = contentData;

        if (contentFragment != null) {
            contentFragment.setModel(contentData);
        }

        return this;
    }

    //set click listener called when the close button dismisses the dialog
    public WhatsNewDialog2 setOnCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;

        return this;
    }

    public static WhatsNewDialog2 newInstance(NewFeaturesDescription contentData) {
        WhatsNewDialog2 dialog = new WhatsNewDialog2();
        dialog.setCancelable(false);
        // Only stores the data at this point, since no child fragment exists yet.
        dialog.setContentData(contentData);

        return dialog;
    }
}
