/*
 * Shows a tooltip dialog with an arrow pointing at a target view, an OK button and a clickable
 * area over the target, and reports which way it closed to a listener. Settings arrive as fragment
 * arguments built by Builder and read in onCreate. Click flags and layout values saved in the
 * instance state then override those arguments. Once the views exist, updateTipView pushes text,
 * title, label, button string, arrow orientation and the target's clamped screen rectangle into
 * the ArrowTip, and onLayoutChange repeats that when the target moves. The show animation hides
 * the target and the dismiss animation restores it. On dismiss or cancel, notifyTagListener picks
 * one callback based on the click flags.
 */
package com.brirotix.data.tips;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import unnamed.AppContextHolder;
import unnamed.FormattedText2;
import unnamed.ObjectUtils;
import unnamed.TagHandlerFactory;
import unnamed.Utilities;
import unnamed.ViewFinder;

public class ToolTipDialogFragment extends BaseTipDialog implements View.OnLayoutChangeListener {

    /**
     * Callbacks fired when the tip closes, keyed by the fragment tag: onTipOk after the OK button,
     * onTargetTipClick after a tap on the target area, and the inherited onTag otherwise.
     */
    public interface ToolTipListener extends BaseTipDialog.TagCallback {
        public void onTipOk(String tag);
        public void onTargetTipClick(String tag);
    }

    public String tipText;

    public FormattedText2 text;
    public FormattedText2 title;
    public int labelResId;
    public int okButtonResId;
    public View targetView;
    /**
     * Arrow side code read by updateTipView: 1 left, 2 top, 3 right, 4 bottom, 5 center. The
     * default 2 gives a top arrow, and any other value keeps ArrowTip's current orientation.
     */
    public int targetOrientation = 2;
    /**
     * When true, the show animation makes the target invisible until restoreTargetVisibility runs.
     */
    public boolean hideTargetView = true;

    public View fadeView;
    public View toolTipLayout;
    public ClickTarget clickTarget;
    public ArrowTip arrowTip;
    public TextView okButton;

    public Runnable dismissCallback;
    /**
     * Set before dismiss so notifyTagListener in onDismiss can tell which action closed the tip;
     * both flags are kept across recreation through the saved state.
     */
    public boolean okClicked = false;
    public boolean targetClicked = false;

    /**
     * Pixels added to the clamped left edge of the target rectangle, filled from the
     * withLeftMargin argument.
     */
    public int leftMargin = 0;
    public boolean invisibleBackground = false; // when need to show the tip with transparent background

    /**
     * Fallback with empty methods, so getResultListener never returns null and callers need no
     * null checks.
     */
    public final static ToolTipListener DEFAULT_LISTENER = new ToolTipListener() {
        public void onTipOk(String tag) {};
        public void onTag(String tag) {};
        public void onTargetTipClick(String tag) {};
    };

    /**
     * The finished flag makes onAnimationFinished run once even when a cancel is followed by an
     * end, so the callback and dismissAllowingStateLoss are not repeated.
     */
    @Override
    public Animator.AnimatorListener createDismissListener() {
        return new Animator.AnimatorListener() {
            private boolean finished = false;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!finished) {
                    finished = true;
                    onAnimationFinished();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Shows the target again as soon as the exit animation begins, so it is visible
                // while the tip fades out.
                restoreTargetVisibility();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (!finished) {
                    finished = true;
                    onAnimationFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
    }

    @Override
    public Animator.AnimatorListener createShowListener() {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Hides the target while the tip is on screen, unless the hideTargetView argument
                // was false.
                if (targetView != null && hideTargetView) {
                    targetView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
    }

    @Override
    public View getDialogView() {
        return arrowTip;
    }

    @Override
    public View getOverlayView() {
        return fadeView;
    }

    @Override
    public void onAnimationFinished() {
        if (dismissCallback != null) {
            dismissCallback.run();
        }
        // Uses the state-loss variant so closing after an animation does not throw if the host has
        // already saved its state.
        dismissAllowingStateLoss();
    }

    /**
     * Looks for a listener in order: target fragment, then parent fragment, then hosting activity,
     * then DEFAULT_LISTENER. The first one that implements ToolTipListener wins, so a target
     * fragment shadows an activity listener.
     */
    public final ToolTipListener getResultListener() {
        if (getTargetFragment() instanceof ToolTipListener) {
            return (ToolTipListener) getTargetFragment();
        } else if (getParentFragment() instanceof ToolTipListener) {
            return (ToolTipListener) getParentFragment();
        }
        if (getActivity() instanceof ToolTipListener) {
            return (ToolTipListener) getActivity();
        }
        return DEFAULT_LISTENER;
    }

    /**
     * Without a tag nothing is reported. OK wins over a target click, and when neither flag is set
     * (for example after the back key) onTag is called. The target view is restored in every case.
     */
    public final void notifyTagListener() {
        if (getTag() != null) {
            if (okClicked) getResultListener().onTipOk(getTag());
            else if (targetClicked) getResultListener().onTargetTipClick(getTag());
            else getResultListener().onTag(getTag());
        }
        restoreTargetVisibility();
    }

    public final void restoreTargetVisibility() {
        if (targetView != null) {
            targetView.setVisibility(View.VISIBLE);
            // Cleared so that repeated calls from onDismiss and onCancel touch the view only once.
            targetView = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        notifyTagListener();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyTagListener();
    }

    /**
     * Returns the target's visible rectangle in screen coordinates with each edge clamped to the
     * display, then shifts only the left edge by leftMargin. Example on a 1080-wide screen: left
     * -20 with margin 16 gives 0 + 16 = 16, and right 1200 gives 1080. The shift happens after
     * clamping, so left can pass the screen width. Needs the fragment attached, since it calls
     * getActivity().
     */
    public final Rect computeTargetRect(View target) {
        Rect rect = new Rect();
        target.getGlobalVisibleRect(rect);

        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        rect.left = Math.min(Math.max(0, rect.left), screenWidth) + leftMargin;
        rect.right = Math.min(Math.max(0, rect.right), screenWidth);
        rect.top = Math.min(Math.max(0, rect.top), screenHeight);
        rect.bottom = Math.min(Math.max(0, rect.bottom), screenHeight);

        return rect;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read first so that values restored from a saved state override them after
        // recreation.
        readArguments();
        restoreState(savedInstanceState);
    }

    private void restoreState(Bundle bundle) {
        // On a first launch there is no saved state and the argument values stay.
        if (bundle == null) return;
        okClicked = bundle.getBoolean("isBtnOkClicked");
        targetOrientation = bundle.getInt("targetOrientation");
        targetClicked = bundle.getBoolean("isTargetClicked");
        leftMargin = bundle.getInt("leftMargin");
        invisibleBackground = bundle.getBoolean("invisibleBackground");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_tool_tip, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isBtnOkClicked", okClicked);
        outState.putInt("targetOrientation", targetOrientation);
        outState.putBoolean("isTargetClicked", targetClicked);
        outState.putInt("leftMargin", leftMargin);
        outState.putBoolean("invisibleBackground", invisibleBackground);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        clickTarget = ViewFinder.requireViewById(view, R.id.click_target);
        clickTarget.setOnClickListener(v -> onTargetClicked(v));

        toolTipLayout = ViewFinder.requireViewById(view, R.id.tool_tip_layout);
        fadeView = ViewFinder.requireViewById(view, R.id.fade);
        arrowTip = ViewFinder.requireViewById(view, R.id.arrow_tip);
        okButton = ViewFinder.requireViewById(view, R.id.btn_ok);
        okButton.setOnClickListener(v -> onOkClicked(v));

        // With a transparent background the fade overlay is removed from layout entirely.
        if (invisibleBackground) {
            fadeView.setVisibility(View.GONE);
        }

        // Also fills the tip through updateTipView, since every view it needs is now bound.
        setupKeyListener();
    }

    private void onOkClicked(View v) {
        confirmOk();
    }

    private void onTargetClicked(View v) {
        confirmTargetClick();
    }

    private void setupKeyListener() {
        updateTipView();
        if (getDialog() != null) {
            getDialog().setOnKeyListener((dialog, keyCode, event) -> onDialogKey(dialog, keyCode, event));
        }
    }

    /**
     * Back closes the tip through dismiss with no click flag set, so the listener gets onTag;
     * other keys go on to normal handling.
     */
    public final boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Does nothing until the fragment is added and its views are bound, so calls from
     * onLayoutChange before onViewCreated are ignored. Styled text takes priority over tipText and
     * is drawn at 14sp, and a zero okButtonResId keeps the layout's button text.
     */
    public void updateTipView() {
        if (isAdded() && fadeView != null && arrowTip != null) {
            Context context = ObjectUtils.requireNonNull(requireContext());
            arrowTip.setTagHandler(TagHandlerFactory.create(context));
            arrowTip.setLabel(labelResId);
            if (title != null) {
                arrowTip.setTitle(title);
            }
            if (text != null) {
                arrowTip.setTextStyle(0);
                arrowTip.setTextSize(Utilities.spToPxContext(context, 14.0F));
                arrowTip.setText(text.toText(context));
            } else {
                arrowTip.setText(tipText);
            }
            if (okButtonResId != 0) {
                okButton.setString(okButtonResId);
            }
            switch (targetOrientation) {
                case 5:
                    arrowTip.setOrientation(ArrowTip.Orientation.CENTER);
                    break;
                case 2:
                    arrowTip.setOrientation(ArrowTip.Orientation.TOP);
                    break;
                case 3:
                    arrowTip.setOrientation(ArrowTip.Orientation.RIGHT);
                    break;
                case 4:
                    arrowTip.setOrientation(ArrowTip.Orientation.BOTTOM);
                    break;
                case 1:
                    arrowTip.setOrientation(ArrowTip.Orientation.LEFT);
                    break;
            }
            // Skipped when no target is set, leaving the arrow rectangle and the click area as
            // they were.
            if (targetView != null) {
                Rect rect = computeTargetRect(targetView);
                arrowTip.setTargetRect(rect);
                clickTarget.setTargetView(targetView);
            }
        }
    }

    public void setDismissCallback(Runnable callback) {
        this.dismissCallback = callback;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // When this fragment is added as a layout listener on a view, each layout pass makes that
        // view the target and recomputes its rectangle, so the arrow follows it.
        targetView = view;
        updateTipView();
    }

    /**
     * Not saved in the instance state, so after recreation the target must be set again.
     */
    public void setTargetView(View view) {
        this.targetView = view;
    }

    /**
     * Does nothing when the fragment has no tag, since without one the result could not be
     * reported.
     */
    public void confirmOk() {
        if (getTag() != null) {
            okClicked = true;
            dismiss();
        }
    }

    public void confirmTargetClick() {
        if (getTag() != null) {
            targetClicked = true;
            dismiss();
        }
    }

    public final void readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) return;
        if (arguments.containsKey("tipText")) {
            tipText = arguments.getString("tipText");
        }
        if (arguments.containsKey("text")) {
            text = arguments.getParcelable("text");
        }
        if (arguments.containsKey("title")) {
            title = arguments.getParcelable("title");
        }
        if (arguments.containsKey("labelResId")) {
            labelResId = arguments.getInt("labelResId");
        }
        if (arguments.containsKey("okButtonResId")) {
            okButtonResId = arguments.getInt("okButtonResId");
        }
        if (arguments.containsKey("hideTargetView")) {
            hideTargetView = arguments.getBoolean("hideTargetView");
        }
        if (arguments.containsKey("targetOrientation")) {
            targetOrientation = arguments.getInt("targetOrientation");
        }
        if (arguments.containsKey("withLeftMargin")) {
            leftMargin = arguments.getInt("withLeftMargin");
        }
        if (arguments.containsKey("invisibleBackground")) {
            invisibleBackground = arguments.getBoolean("invisibleBackground");
        }
    }

    /** With a "maxShows" argument, the tip shows at most that many times under its tag, counted across launches. */
    @Override
    public void show(androidx.fragment.app.FragmentManager manager, String tag) {
        // A missing or zero maxShows turns the limit off.
        int maxShows = getArguments() != null ? getArguments().getInt("maxShows") : 0;
        if (maxShows > 0) {
            android.content.SharedPreferences prefs = AppContextHolder.get().getSharedPreferences("tooltip_shows", Context.MODE_PRIVATE);
            // The tag is converted with String.valueOf, so a null tag counts under the key null.
            // The count goes up when the show is requested, whether or not the user sees or
            // accepts the tip.
            int shows = prefs.getInt(String.valueOf(tag), 0);
            if (shows >= maxShows) return;
            prefs.edit().putInt(String.valueOf(tag), shows + 1).apply();
        }
        super.show(manager, tag);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Collects settings in a Bundle under the keys readArguments expects. Each setter returns the
     * builder for chaining, and build hands the Bundle to a new fragment.
     */
    public static class Builder {
        public Bundle args = new Bundle();

        public ToolTipDialogFragment build() {
            ToolTipDialogFragment fragment = new ToolTipDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public ToolTipDialogFragment.Builder maxShows(int maxShows) {
            args.putInt("maxShows", maxShows);
            return this;
        }

        public ToolTipDialogFragment.Builder setHideTargetView(boolean hide) {
            args.putBoolean("hideTargetView", hide);
            return this;
        }

        public ToolTipDialogFragment.Builder setLabelResId(int labelResId) {
            args.putInt("labelResId", labelResId);
            return this;
        }

        public ToolTipDialogFragment.Builder setOkButtonResId(int okButtonResId) {
            args.putInt("okButtonResId", okButtonResId);
            return this;
        }

        public ToolTipDialogFragment.Builder setTargetOrientation(int targetOrientation) {
            args.putInt("targetOrientation", targetOrientation);
            return this;
        }

        public ToolTipDialogFragment.Builder setText(FormattedText2 text) {
            args.putParcelable("text", text);
            return this;
        }

        public ToolTipDialogFragment.Builder setTipText(String tipText) {
            args.putString("tipText", tipText);
            return this;
        }

        public ToolTipDialogFragment.Builder setTitle(FormattedText2 title) {
            args.putParcelable("title", title);
            return this;
        }

        public ToolTipDialogFragment.Builder setInvisibleBackground(boolean invisible) {
            args.putBoolean("invisibleBackground", invisible);
            return this;
        }

        public ToolTipDialogFragment.Builder setLeftMargin(int margin) {
            // Stored under withLeftMargin, the key that readArguments reads into leftMargin.
            args.putInt("withLeftMargin", margin);
            return this;
        }

        public ToolTipDialogFragment.Builder setStartAnimation(boolean start) {
            args.putBoolean("withStartAnimation", start);
            return this;
        }

    }
}
