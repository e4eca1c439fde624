/*
 * Shows a full-screen tip dialog whose message, title, button text and icon come from arguments
 * set through TipDialogBuilder. On view creation the arguments and saved state are read, the views
 * bound and filled; the normal window dim is turned off and a blurred snapshot of the activity's
 * content view is drawn into the dim view instead. Tapping the button plays a radial animation and
 * dismisses 500 ms later. The mustDismiss flag is saved so a dialog recreated in that gap closes
 * itself on resume, and each dismissal is reported by tag to a parent implementing
 * DialogResultListener.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Space;

import androidx.fragment.app.DialogFragment;

import com.brirotix.app.BaseActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.Button;
import com.brirotix.ui.components.RadialClickAnimation;
import com.brirotix.ui.components.TextView;

public final class TipDialogFragment extends AppDialogFragment {

    private Space titleMargin;
    private View rootView;
    private ImageView iconView;
    private RadialClickAnimation radialAnimation;
    private ImageView dimView;
    private TextView titleView;
    private TextView messageView;
    private Button coolButton;
    private String titleText;
    private String titleButton;
    /**
     * Zero means no icon; populateViews shows the icon only for a non-zero id.
     */
    private int iconDrawableResId = 0;
    private String tipMessage;
    /**
     * Set once the button is tapped and persisted, so onResume can finish a dismissal the delay
     * did not complete.
     */
    private boolean mustDismiss = false;

    public static TipDialogBuilder newBuilder() {
        return new TipDialogBuilder();
    }

    /**
     * Only keys present in the arguments overwrite the fields, so absent ones keep their null or
     * zero defaults.
     */
    private void readArguments() {
        final Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

        if (arguments.containsKey("title")) {
            titleText = arguments.getString("title");
        }

        if (arguments.containsKey("button")) {
            titleButton = arguments.getString("button");
        }

        if (arguments.containsKey("icon")) {
            iconDrawableResId = arguments.getInt("icon");
        }

        if (arguments.containsKey("tip")) {
            tipMessage = arguments.getString("tip");
        }
    }

    private void onCoolClick(View view) {
        animateAndDismiss();
    }

    private void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        mustDismiss = bundle.getBoolean("mustDismiss");
    }

    public void populateViews() {
        // A transparent window background lets the layout, including the blurred dim view, fill
        // the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        messageView.setText(tipMessage);

        // The spacer appears when a title or an icon is shown; it is absent-safe since the layout
        // may lack it.
        if (titleText != null || iconDrawableResId != 0) {
            if (titleMargin != null) {
                titleMargin.setVisibility(View.VISIBLE);
            }
        }

        if (titleText != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        }

        if (titleButton != null) {
            coolButton.setText(titleButton);
        }

        if (iconDrawableResId != 0) {
            if (titleMargin != null) {
                titleMargin.setVisibility(View.VISIBLE);
            }
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(DrawableLoader.getDrawable(getContext(), iconDrawableResId));
        }
    }

    private void dismissSafely() {
        // The delayed call may run after the fragment is inactive or detached;
        // dismissAllowingStateLoss avoids failing if state was already saved.
        if (isActive() && getActivity() != null) {
            dismissAllowingStateLoss();
        }
    }

    public void animateAndDismiss() {
        if (!isActive()) {
            return;
        }

        if (radialAnimation != null) {
            radialAnimation.startAnimation();
            radialAnimation.setVisibility(View.VISIBLE);
        }

        mustDismiss = true;
        // The dismissal runs 500 ms after the animation starts; mustDismiss covers a recreation in
        // between.
        rootView.postDelayed(this::dismissSafely, 500);
    }

    // Renders a downscaled copy of the activity content into the dim view
    private void blurBackground() {
        // Runs at most once per view: a dim view that already has a drawable is left alone.
        if (dimView == null || dimView.getDrawable() != null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        final View contentView = ((BaseActivity) getActivity()).getContentView();
        if (contentView == null) {
            return;
        }

        // The previous drawing-cache setting is restored afterwards so the content view's own
        // configuration is unchanged.
        boolean isDrawingCacheEnabled = contentView.isDrawingCacheEnabled();
        contentView.setDrawingCacheEnabled(true);
        Bitmap blurredBg = null;
        Bitmap original = contentView.getDrawingCache();

        if (original != null) {
            // Integer division to one eighth per side; e.g. 1080×1920 content gives a 135×240
            // bitmap.
            blurredBg = Bitmap.createBitmap(original.getWidth() / 8,
                    original.getHeight() / 8, Bitmap.Config.ARGB_8888);
            BitmapConverter.blur(blurredBg, original,
                    6, ColorCompat.getColor(getContext(), R.color.main_background), ColorCompat.getColor(getContext(), R.color.black_15));
        }

        contentView.setDrawingCacheEnabled(isDrawingCacheEnabled);

        if (blurredBg != null) {
            dimView.setImageDrawable(new ScaledBitmapDrawable(blurredBg));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ActionsDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_tip_fullscreen, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (getParentFragment() instanceof DialogResultListener) {
            final DialogResultListener listener = (DialogResultListener) getParentFragment();
            if (getTag() != null) {
                listener.onDialogDismissed(getTag());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mustDismiss) {
            // A dialog recreated after the tap closes immediately instead of staying on screen.
            dismiss();
        }

        // Posted so the snapshot is taken after onResume returns rather than during it.
        new Handler().post(this::blurBackground);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("mustDismiss", mustDismiss);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        // Zero dim keeps the window from darkening the screen, leaving the blurred image as the
        // only backdrop.
        params.dimAmount = 0.0f;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments and saved state must be read before populateViews uses them below.
        readArguments();
        restoreState(savedInstanceState);

        this.rootView = view;
        titleMargin = (Space) ViewFinder.find(view, R.id.tip_title_margin);
        radialAnimation = (RadialClickAnimation) ViewFinder.find(view, R.id.radial_click_animation);
        messageView = (TextView) ViewFinder.find(view, R.id.tip_text);
        iconView = (ImageView) ViewFinder.find(view, R.id.tip_icon);
        titleView = (TextView) ViewFinder.find(view, R.id.tip_title);
        coolButton = (Button) ViewFinder.find(view, R.id.tip_cool);
        dimView = (ImageView) ViewFinder.find(view, R.id.dim_view);

        ViewFinder.find(view, R.id.tip_cool).setOnClickListener(this::onCoolClick);

        populateViews();
    }

    /**
     * Collects options into one Bundle that build() sets as the new dialog's arguments; the keys
     * match those read in readArguments.
     */
    public static class TipDialogBuilder {

        private Bundle args;

        public TipDialogBuilder() {
            args = new Bundle();
        }

        public TipDialogFragment build() {
            final TipDialogFragment tipDialog = new TipDialogFragment();
            tipDialog.setArguments(args);
            return tipDialog;
        }

        public TipDialogBuilder setIcon(int icon) {
            args.putInt("icon", icon);
            return this;
        }

        public TipDialogBuilder setTip(String tip) {
            args.putString("tip", tip);
            return this;
        }

        public TipDialogBuilder setTitle(String title) {
            args.putString("title", title);
            return this;
        }
    }
}
