/*
 * Base for a two-button dialog: it inflates a fixed layout, binds its parts, sizes the card for
 * tablet, phone landscape or phone portrait, lets the subclass fill the content, and routes each
 * button click to the matching abstract action. getOverlayView and getDialogView hand the bound
 * back and content views to AnimatedDialogFragment.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.ScrollView;
import com.brirotix.ui.components.TextView;

public abstract class UpdateAppDialog extends AnimatedDialogFragment {

    public ScrollView scrollView;
    public ImageView imageView;
    public TextView titleView;
    public TextView descriptionView;
    public TextView positiveButton;
    public TextView negativeButton;
    public View contentView;
    public View backView;

    public abstract void populateContent();

    public abstract void onPositiveAction();

    public abstract void onNegativeAction();

    @Override
    public View getOverlayView() {
        // Returns null until onViewCreated has bound the views.
        return backView;
    }

    @Override
    public View getDialogView() {
        return contentView;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.update_app_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: views must be bound before the sizing and populateContent use them,
        // and listeners are attached last, after the content is in place.
        bindViews(view);
        applyDialogWidth();
        populateContent();
        setupClickListeners();
    }

    private void bindViews(final View view) {
        backView = view.findViewById(R.id.update_app_dialog_back_view);
        contentView = view.findViewById(R.id.update_app_dialog_content);
        scrollView = view.findViewById(R.id.update_app_dialog_scroll_view);
        imageView = view.findViewById(R.id.update_app_dialog_image);
        titleView = view.findViewById(R.id.update_app_dialog_title);
        descriptionView = view.findViewById(R.id.update_app_dialog_description);
        positiveButton = view.findViewById(R.id.update_app_dialog_positive_button);
        negativeButton = view.findViewById(R.id.update_app_dialog_negative_button);
    }


    private void applyDialogWidth() {
        final Resources res = getResources();

        // The three branches are mutually exclusive. Tablets get a fixed width, phones in
        // landscape hide the image and use a landscape width, and phones in portrait fill the
        // screen width minus padding.
        final boolean isTablet = Utilities.isTabletResources(res);
        final boolean isLandscape = Utilities.isLandscape(res);
        if (isTablet) {
            contentView.getLayoutParams().width = res
                    .getDimensionPixelSize(R.dimen.base_dialog_width_tablet);
        }
        if (!isTablet && isLandscape) {
            imageView.setVisibility(View.GONE);
            contentView.getLayoutParams().width = res
                    .getDimensionPixelSize(R.dimen.base_dialog_width_phone_landscape);
        }
        if (!isTablet && !isLandscape) {
            final int screenWidthDp = res.getConfiguration().screenWidthDp;
            // Example: a 360 dp portrait screen is over 340, so it takes the big-screen padding,
            // and the width is the pixel width of 360 dp minus twice that padding; exactly 340 dp
            // uses the small-screen padding.
            final int paddingRes = screenWidthDp > 340
                    ? R.dimen.base_dialog_padding_portrait_big_screens
                    : R.dimen.base_dialog_padding_portrait_small_screens;
            final int padding = res.getDimensionPixelSize(paddingRes);
            contentView.getLayoutParams().width = Utilities.dpToPx(res, screenWidthDp) - 2 * padding;
        }
        // Both buttons are made visible in every layout case.
        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    private void setupClickListeners() {
        positiveButton.setOnClickListener(this::handlePositiveClick);
        negativeButton.setOnClickListener(this::handleNegativeClick);
    }

    /**
     * Click handlers ignore the view and only forward to the subclass action.
     */
    private void handlePositiveClick(final View v) {
        onPositiveAction();
    }

    private void handleNegativeClick(final View v) {
        onNegativeAction();
    }
}
