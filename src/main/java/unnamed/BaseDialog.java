/*
 * Builds a dialog from a shared base layout and sizes it for tablet, phone landscape or phone
 * portrait. Subclasses can supply layouts for two view stubs, and they set up the content and
 * buttons. onCreateView inflates the stubs first. onViewCreated then binds the public view fields,
 * applies the width, calls setupContent and setupButtons, and attaches click listeners last. Each
 * click goes through runOnUiThread to the matching abstract action, and dismissal ends in the
 * onDialogDismissed hook.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.ScrollView;
import com.brirotix.ui.components.TextView;

public abstract class BaseDialog extends AnimatedDialogFragment {

    /**
     * These view fields stay null until bindViews runs in onViewCreated, so subclasses can read
     * them from setupContent and setupButtons onward.
     */
    public TextView titleView;
    public TextView descriptionView;
    public TextView hintView;
    public TextView positiveButtonTitle;
    public TextView middleButton;
    public TextView negativeButton;

    public View contentView;
    public View backView;

    public ScrollView scrollView;
    public ImageView imageView;
    public CheckBox checkBox;

    public LinearLayout positiveButtonLayout;
    public ProgressBar positiveButtonProgress;
    public View buttonLayout;
    public View backgroundView;

    /**
     * Set only when getCustomLayoutResId returns a nonzero id, otherwise null.
     */
    @Nullable
    public View customLayoutView;
    /**
     * Set only when getCustomIconLayoutResId returns a nonzero id, otherwise null.
     */
    @Nullable
    public View customIconView;
    public View defaultLayout;

    /**
     * Zero means no custom layout; a subclass returns a layout resource here to fill the
     * custom-layout stub.
     */
    @LayoutRes
    public int getCustomLayoutResId() {
        return 0;
    }

    @LayoutRes
    public int getCustomIconLayoutResId() {
        return 0;
    }

    @Override
    public View getOverlayView() {
        return backView;
    }

    @Override
    public View getDialogView() {
        return contentView;
    }

    /**
     * Exactly one of the three branches runs, because together they cover tablet, phone landscape
     * and phone portrait. Widths are written into the existing layout params, and no relayout is
     * requested here.
     */
    private void applyDialogWidth() {
        Resources resources = getResources();
        boolean isTablet = DisplayUtils.isTabletResources(resources);
        boolean isLandscape = DisplayUtils.isLandscape(resources);

        if (isTablet) {
            int width =
                resources.getDimensionPixelSize(R.dimen.base_dialog_width_tablet);
            contentView.getLayoutParams().width = width;
        }

        if (!isTablet && isLandscape) {
            // The image is hidden only in phone landscape.
            imageView.setVisibility(View.GONE);
            contentView.getLayoutParams().width =
                resources.getDimensionPixelSize(R.dimen.base_dialog_width_phone_landscape);
        }

        if (!isTablet && !isLandscape) {
            // Adjust paddings so that the smaller the screen, the less paddings we'll have.
            int screenWidth = resources.getConfiguration().screenWidthDp;
            // Example: a 360 dp screen is over 340, so it gets the big-screens padding. A screen
            // of exactly 340 dp falls to the small-screens padding.
            int paddingRes = screenWidth > 340 ? R.dimen.base_dialog_padding_portrait_big_screens
                    : R.dimen.base_dialog_padding_portrait_small_screens;
            final int padding = resources.getDimensionPixelSize(paddingRes);

            // The width is the whole screen width in pixels minus the padding on both sides. With
            // the 360 dp example, the dialog is 360 dp converted to pixels minus twice the chosen
            // padding.
            contentView.getLayoutParams().width =
                DisplayUtils.dpToPx(resources, screenWidth) - 2 * padding;
        }
    }

    /**
     * This must run before any other setup. The casts assume the base layout declares each id with
     * the matching widget type, otherwise a ClassCastException is thrown.
     */
    private void bindViews(View rootView) {
        backView = rootView.findViewById(R.id.base_dialog_back_view);
        scrollView = (ScrollView) rootView.findViewById(R.id.base_dialog_scroll_view);
        contentView = rootView.findViewById(R.id.base_dialog_content);
        imageView = (ImageView) rootView.findViewById(R.id.base_dialog_image);
        titleView = (TextView) rootView.findViewById(R.id.base_dialog_title);
        descriptionView = (TextView) rootView.findViewById(R.id.base_dialog_description);
        hintView = (TextView) rootView.findViewById(R.id.base_dialog_hint);
        checkBox = (CheckBox) rootView.findViewById(R.id.base_dialog_check_box);

        positiveButtonLayout =
            (LinearLayout) rootView.findViewById(R.id.base_dialog_positive_button_layout);
        positiveButtonTitle =
            (TextView) rootView.findViewById(R.id.base_dialog_positive_button_title);
        positiveButtonProgress =
            (ProgressBar) rootView.findViewById(R.id.base_dialog_positive_button_progress);
        middleButton = (TextView) rootView.findViewById(R.id.base_dialog_middle_button);
        negativeButton = (TextView) rootView.findViewById(R.id.base_dialog_negative_button);
        defaultLayout = rootView.findViewById(R.id.base_dialog_default_layout);
        buttonLayout = rootView.findViewById(R.id.base_dialog_button_layout);
        backgroundView = rootView.findViewById(R.id.base_dialog_background);
    }

    private void setButtonListeners() {
        // Only buttons visible at this moment get a listener. A button shown after onViewCreated
        // stays unclickable, so setupButtons is where visibility has to be settled.
        if (positiveButtonLayout.getVisibility() == View.VISIBLE) {
            positiveButtonLayout.setOnClickListener(this::onPositiveClicked);
        }
        if (middleButton.getVisibility() == View.VISIBLE) {
            middleButton.setOnClickListener(this::onMiddleClicked);
        }
        if (negativeButton.getVisibility() == View.VISIBLE) {
            negativeButton.setOnClickListener(this::onNegativeClicked);
        }
    }

    /**
     * The click is routed through runOnUiThread before the subclass action runs.
     */
    private void onPositiveClicked(View view) {
        runOnUiThread(this::onPositiveAction);
    }

    private void onMiddleClicked(View view) {
        runOnUiThread(this::onMiddleAction);
    }

    /**
     * Unlike the positive and middle handlers, this one is public and final, so other code can
     * trigger the negative action directly.
     */
    public final void onNegativeClicked(View view) {
        runOnUiThread(this::onNegativeAction);
    }

    public final void setPositiveEnabled(boolean value) {
        // Does nothing when the state is unchanged. A disabled button is drawn at 40% opacity.
        if (value != positiveButtonLayout.isEnabled()) {
            positiveButtonLayout.setAlpha(value ? 1f : .4f);
            positiveButtonLayout.setEnabled(value);
        }
    }

    /**
     * Applies dark theme (texts and the positive button background become white).
     */
    public final void applyDarkTheme() {
        titleView.setTextColor(Color.WHITE);
        descriptionView.setTextColor(Color.WHITE);
        positiveButtonLayout.setBackgroundColor(Color.WHITE);
        // Shows the background view. The positive title takes a color resource instead of white
        // because its button background becomes white.
        backgroundView.setVisibility(View.VISIBLE);
        hintView.setTextColor(Color.WHITE);
        positiveButtonTitle.setTextColor(ContextColors.getColor(requireContext(), R.color.dialog_button_color));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.base_dialog, container, false);
        // Each stub is inflated only for a nonzero id. The getter is called twice per stub, so an
        // override should return the same value each time.
        if (getCustomLayoutResId() != 0) {
            ViewStub stub = (ViewStub) rootView.findViewById(R.id.base_dialog_custom_layout);
            stub.setLayoutResource(getCustomLayoutResId());
            customLayoutView = stub.inflate();
        }
        if (getCustomIconLayoutResId() != 0) {
            ViewStub stub = (ViewStub) rootView.findViewById(R.id.base_dialog_custom_icon);
            stub.setLayoutResource(getCustomIconLayoutResId());
            customIconView = stub.inflate();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Binding comes first because the width, content and button steps all read the bound
        // fields.
        bindViews(rootView);

        applyDialogWidth();
        setupContent();
        setupButtons();

        // Listeners are attached last so they see the visibility set by setupButtons.
        setButtonListeners();
    }

    // Text inside <custom> tags of the description gets the given typeface in black.
    public void setupHtmlTagHandler() {
        // The typeface is looked up once and shared by every span the handler creates.
        final Typeface fontTypefaceHtml =
            TypefaceManager.getTypefaceLegacy(getResources(), 206);
        descriptionView.setTagHandler(new HtmlTagHandler2(
            attrs -> createCustomSpan(fontTypefaceHtml, attrs)));
    }

    public final Object createCustomSpan(Typeface fontTypefaceHtml, String attrs) {
        // Only the tag name custom yields a span; any other tag returns null.
        if ("custom".equals(attrs)) {
            return new CustomTypefaceSpan(fontTypefaceHtml)
                .withColor(ContextColors.getColor(getContext(), R.color.black));
        }
        return null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The superclass dismissal runs before the subclass hook.
        super.onDismiss(dialog);
        onDialogDismissed();
    }

    /**
     * Called once the dialog is gone, however it was dismissed. Subclasses that act on the result
     * override it.
     */
    public void onDialogDismissed() {
    }

    /**
     * Called from onViewCreated to set up the content.
     */
    public abstract void setupContent();

    /**
     * Called from onViewCreated to set up the buttons.
     */
    public abstract void setupButtons();

    /**
     * Called when positive button pressed.
     */
    public abstract void onPositiveAction();

    /**
     * Called when negative button pressed.
     */
    public abstract void onNegativeAction();

    /**
     * Called when middle button pressed.
     */
    public abstract void onMiddleAction();

}
