/*
 * Shows a dialog fragment that lays out a grid of action views and, when one is tapped, reports
 * the choice to an OverlayController host, then animates and closes through a PopupController.
 * Callers fill a Builder's Bundle. onCreate reads it back with readArguments and restores the
 * chosen item and shown flag, then onViewCreated calls bindViews to inflate one view per cell into
 * the ActionsLayout. A tap is posted to the UI thread and recorded once in clickedItem; outside
 * and More taps dismiss only while nothing is chosen. presenterFor wraps the dialog in an
 * ActionsPresenter, whose show grows the chosen view, slides the others away, then closes the host
 * and dismisses and runs the callback.
 */
package com.brirotix.ui.components.actions;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brirotix.app.AppActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.AppDialogFragment;
import unnamed.OverlayController;
import unnamed.PopupController;
import unnamed.Utilities;
import unnamed.ViewFinder;

public class ActionsDialog
      extends AppDialogFragment
      implements View.OnClickListener
{
    private static final String ARG_ACTION_DESCR = "actionsDescriptor";
    private static final String ARG_WITH_MORE_BUTTON = "withMoreButton";
    private static final String ARG_WITH_NAVIGATION_BAR_GAP = "withNavigationBarGap";
    private static final String ARG_TITLE_RES_ID = "titleResId";
    private static final String ARG_DISMISS_ON_ACTION = "dismissOnAction";
    private static final String ARG_EXPANDED = "expanded";
    private static final String SAVED_CLICKED_ITEM = "clickedItem";
    private static final String SAVED_SHOWED = "showed";
    /**
     * Sentinel for "no action chosen yet", checked by dismissIfNotClicked and onResume and saved
     * across recreation.
     */
    private static final int NO_CLICKED_ITEM = Integer.MIN_VALUE;
    public boolean showed = false;
    public ActionGrid descriptor;
    /**
     * Holds the view id of the chosen action, so onResume can find it again in actionsLayout after
     * the dialog is recreated.
     */
    public int clickedItem = NO_CLICKED_ITEM;
    public boolean withMoreButton = false;

    public View moreButton;
    public boolean withNavigationBarGap = true;
    /**
     * Not saved with the instance state, so after recreation it starts false again and the
     * replayed click in onResume is not blocked.
     */
    public boolean clickHandled = false;
    public TextView titleView;
    public int titleResId;
    public ActionsLayout actionsLayout;
    public View topGap;
    public OverlayController host;
    /** Whether choosing an action closes the dialog, and whether the chosen action grows over the screen first. */
    public boolean dismissOnAction = true;
    public boolean expanded = true;

    public static Builder newBuilder() { return new Builder(); }

    /**
     * Returns the angle, in radians, of the direction from the center of {@code center}
     * to the center of {@code m}.
     */
    public static float getAngle(View center, View m)
    {
        PointF o, c;
        Rect square = new Rect();
        center.getGlobalVisibleRect(square);
        o = new PointF(square.centerX(), square.centerY());
        m.getGlobalVisibleRect(square);
        c = new PointF(square.centerX(), square.centerY());
        // Screen coordinates grow downward, so a positive result points below the center view; if
        // both centers coincide, dist is 0 and the angle comes out NaN.
        double dist = Math.hypot(c.x - o.x, c.y - o.y);
        double angleOy = Math.asin((c.y - o.y) / dist);
        // asin alone only covers -π/2..π/2, so a target to the left is mirrored: center at (0,0)
        // and m at (3,4) give dist 5 and asin(0.8)≈0.927, while m at (-3,4) gives π-0.927≈2.214.
        return (float) (((c.x - o.x) / dist >= 0) ? angleOy : (Math.PI - angleOy));
    }

    public static PopupController presenterFor(@NonNull FragmentManager fm)
    {
        // Only a dialog added under the tag "ActionsDialog" is found; any other case yields
        // PopupController.NOOP.
        Fragment dialog = fm.findFragmentByTag("ActionsDialog");
        if (dialog != null && dialog instanceof ActionsDialog)
        {
            return new ActionsPresenter((ActionsDialog) dialog, fm);
        }
        return PopupController.NOOP;
    }

    private void readArguments()
    {
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            if (arguments.containsKey(ARG_WITH_MORE_BUTTON))
            {
                withMoreButton = arguments.getBoolean(ARG_WITH_MORE_BUTTON);
            }
            if (arguments.containsKey(ARG_ACTION_DESCR))
            {
                descriptor = arguments.getParcelable(ARG_ACTION_DESCR);
            }
            if (arguments.containsKey(ARG_WITH_NAVIGATION_BAR_GAP))
            {
                withNavigationBarGap = arguments.getBoolean(ARG_WITH_NAVIGATION_BAR_GAP);
            }
            if (arguments.containsKey(ARG_TITLE_RES_ID))
            {
                titleResId = arguments.getInt(ARG_TITLE_RES_ID);
            }
            // Unlike the flags above, which keep their field values when a key is absent, these
            // two fall back to true through getBoolean's default.
            dismissOnAction = arguments.getBoolean(ARG_DISMISS_ON_ACTION, true);
            expanded = arguments.getBoolean(ARG_EXPANDED, true);
        }
    }

    private void onOutsideClick(View anchor)
    {
        dismissLater();
    }

    private void onMoreClick(View anchor)
    {
        dismissLater();
    }

    private void dismissLater()
    {
        // Posted rather than run directly, so a tap on an action that is also queued can set
        // clickedItem first and stop this dismissal.
        runOnUiThread(this::dismissIfNotClicked);
    }

    private void restoreState(Bundle restoredState)
    {
        if (restoredState == null)
        {
            return;
        }
        // onSaveInstanceState always writes both keys, so a restored bundle carries the saved
        // sentinel when nothing was chosen.
        clickedItem = restoredState.getInt(SAVED_CLICKED_ITEM);
        showed = restoredState.getBoolean(SAVED_SHOWED);
    }

    public void bindViews(View v)
    {
        topGap = ViewFinder.h(v, R.id.top_gap);
        actionsLayout = ViewFinder.h(v, R.id.actions_container);
        titleView = ViewFinder.h(v, R.id.titleText);
        moreButton = ViewFinder.h(v, R.id.action_more);
        ViewFinder.h(v, R.id.outside_click_target).setOnClickListener(this::onOutsideClick);
        moreButton.setOnClickListener(this::onMoreClick);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Needs descriptor, so the Builder must have called setActions; without it readArguments
        // leaves descriptor null.
        List<ActionGrid.Cell> cells = descriptor.arrangeCells();

        actionsLayout.setRowCount(descriptor.getRowCount());
        actionsLayout.setColumnCount(descriptor.getColumns());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        for (int i = 0; i < cells.size(); i++)
        {
            ActionGrid.Cell cell = cells.get(i);
            View view = inflater.inflate(cell.getLayoutId(), actionsLayout, false);
            GridLayout.LayoutParams layoutParams = new ActionsLayout.ActionLayoutParams(
                  cell.getDistance(),
                  cell.getSourceDirection()
            );
            // Cells fill the grid row by row: with 3 columns, cell 4 goes to row 1, column 1.
            layoutParams.rowSpec = GridLayout.spec(i / descriptor.getColumns());
            layoutParams.columnSpec = GridLayout.spec(i % descriptor.getColumns());
            actionsLayout.addView(view, layoutParams);
            // Every cell routes its tap through onClick, which defers to onItemClicked.
            view.setOnClickListener(this);
        }
        // This local shadows the host field; findHost still returns the field first when one was
        // set.
        OverlayController host = findHost();
        if (host != null)
        {
            // The first bind passes false; a bind after a restore whose saved showed was true
            // passes true.
            host.setLoading(showed);
            showed = true;
        }
        if (titleView != null && titleResId != 0)
        {
            titleView.setText(titleResId);
        }
        if (topGap != null)
        {
            topGap.setVisibility(withNavigationBarGap ? View.VISIBLE : View.GONE);
        }
        moreButton.setVisibility(withMoreButton ? View.VISIBLE : View.GONE);
        // Runs last, so overrides see every cell view already added.
        onActionsChanged();
    }

    /** Called once the action views are laid out, so subclasses can set their states. */
    public void onActionsChanged()
    {
    }

    /**
     * Whether the screen that opened the dialog may only view: a MiDrive screen whose user ranks
     * below an editor.
     */
    public boolean isReadOnly()
    {
        for (Fragment parent = getParentFragment(); parent != null; parent = parent.getParentFragment())
        {
            if (parent instanceof unnamed.MiDriveBaseFragment)
            {
                return ((unnamed.MiDriveBaseFragment) parent).isReadOnly();
            }
        }
        return false;
    }

    /**
     * Tries, in order, the host given to setHost, the parent fragment, then the activity; returns
     * null when none is an OverlayController.
     */
    public final OverlayController findHost()
    {
        if (host != null)
        {
            return host;
        }
        if (getParentFragment() instanceof OverlayController)
        {
            return (OverlayController) getParentFragment();
        }
        if (getActivity() instanceof OverlayController)
        {
            return (OverlayController) getActivity();
        }
        return null;
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        // The host is asked to refresh2 after every dismissal, including cancel, which routes here
        // through onCancel.
        if (findHost() != null)
        {
            findHost().refresh2();
        }
    }

    @Override
    public void dismissAllowingStateLoss()
    {
        super.dismissAllowingStateLoss();
        if (findHost() != null)
        {
            findHost().refresh2();
        }
    }

    public final void onItemClicked(View v)
    {
        // Only the first accepted tap counts; taps without a host or on disabled views are dropped
        // without consuming that single chance.
        if (clickHandled || findHost() == null || !v.isEnabled())
        {
            return;
        }
        clickedItem = v.getId();
        clickHandled = true;
        // The cast requires the tapped cell's inflated root to be an ActionView.
        if (findHost().isInside(v))
        {
            ((ActionView) v).setClicked();
        }
    }

    public final void dismissIfNotClicked()
    {
        // Outside and More taps end up here, so once an action is chosen they no longer close the
        // dialog.
        if (clickedItem == NO_CLICKED_ITEM)
        {
            dismiss();
        }
    }

    public void setHost(OverlayController host)
    {
        this.host = host;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Window padding is updated only on a fresh creation, not after a restore; the cast
        // requires the host activity to be an AppActivity.
        if (savedInstanceState == null)
        {
            ((AppActivity) getActivity()).updateWindowPadding();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        dismiss();
    }

    @Override
    public void onClick(View v)
    {
        runOnUiThread(() -> onItemClicked(v));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ActionsDialogTheme);
        readArguments();
        // Runs after readArguments, so saved state overrides the freshly built defaults for
        // clickedItem and showed.
        restoreState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(
              R.layout.f_actions,
              container,
              false
        );
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (clickedItem != NO_CLICKED_ITEM)
        {
            // Replays the restored choice through the normal tap path; the id must still exist in
            // actionsLayout, which bindViews has refilled by now.
            onClick(actionsLayout.findViewById(clickedItem));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVED_CLICKED_ITEM, clickedItem);
        outState.putBoolean(SAVED_SHOWED, showed);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Tablets get no dimming, other devices 0.4, while FLAG_DIM_BEHIND is set in both cases.
        layoutParams.dimAmount = Utilities.isTabletContext(getActivity()) ? 0 : .4f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    public static class Builder
    {
        /**
         * Every setter writes into this same Bundle, so a value set twice keeps the last call's
         * value.
         */
        public final Bundle args;

        public Builder()
        {
            args = new Bundle();
        }

        public Builder setActions(ActionGrid descr)
        {
            args.putParcelable(ARG_ACTION_DESCR, descr);
            return this;
        }

        public ActionsDialog build()
        {
            ActionsDialog dialog = new ActionsDialog();
            dialog.setArguments(args);
            return dialog;
        }

        public Bundle getArgs()
        {
            return args;
        }

        public Builder setTitle(@StringRes int titleResId)
        {
            args.putInt(ARG_TITLE_RES_ID, titleResId);
            return this;
        }

        public Builder setWithMoreButton(boolean withMoreButton)
        {
            getArgs().putBoolean(ARG_WITH_MORE_BUTTON, withMoreButton);
            return this;
        }

        public Builder setWithNavigationBarGap(boolean with)
        {
            getArgs().putBoolean(ARG_WITH_NAVIGATION_BAR_GAP, with);
            return this;
        }

        public Builder setDismissOnAction(boolean dismiss)
        {
            getArgs().putBoolean(ARG_DISMISS_ON_ACTION, dismiss);
            return this;
        }

        public Builder setExpanded(boolean expanded)
        {
            getArgs().putBoolean(ARG_EXPANDED, expanded);
            return this;
        }
    }

    public static class ActionsPresenter
          implements PopupController
    {
        /**
         * Weak references let the dialog and FragmentManager be collected; show and dismiss then
         * do nothing.
         */
        public final WeakReference<ActionsDialog> hostRef;
        public final WeakReference<FragmentManager> activityRef;

        public ActionsPresenter(ActionsDialog dialog, FragmentManager fm)
        {
            hostRef = new WeakReference<>(dialog);
            activityRef = new WeakReference<>(fm);
        }

        @Override
        public void show(View targetActionView, final Runnable callback)
        {
            ActionsDialog host = hostRef.get();
            if (host == null)
            {
                return;
            }
            if (!host.expanded)
            {
                // Not expanded: the action runs at once, without the chosen cell growing first.
                new DismissRunnable(callback, host).run();
                return;
            }
            // The expanding view receives the window's full pixel size and the visible frame top,
            // plus the runnable to finish the close.
            ViewGroup parent = host.actionsLayout;
            Window window = host.getDialog().getWindow();
            DisplayMetrics metrics = Utilities.getWindowDisplayMetrics(window);
            int frameBounds = Utilities.getVisibleFrameTop(window);
            ((ActionView) targetActionView)
                  .expandTo(
                        metrics.widthPixels,
                        metrics.heightPixels,
                        frameBounds,
                        new DismissRunnable(callback, host)
                  );
            // Push every other visible action off screen, away from the chosen one
            for (int i = 0; i < parent.getChildCount(); i++)
            {
                View view = parent.getChildAt(i);
                // The chosen view and GONE cells are skipped; hidden but not GONE cells still
                // slide.
                if (view == targetActionView || view.getVisibility() == View.GONE)
                {
                    continue;
                }
                // Each slide covers the view's own size plus the screen size along the angle: a
                // cell straight to the right (angle 0) that is 200 wide on a 1080-wide screen
                // moves 1280 right and 0 vertically.
                float angle = getAngle(targetActionView, view);
                ((ActionView) view)
                      .slideBy((float) ((view.getWidth() + metrics.widthPixels) * Math.cos(angle)),
                              (float) ((view.getHeight() + metrics.heightPixels) * Math.sin(angle)));
            }
        }

        @Override
        public void dismiss()
        {
            ActionsDialog host = hostRef.get();
            // No fragment manager means the dialog is no longer attached; dismissAllowingStateLoss
            // lets the close go through even after state was saved.
            if (host != null && host.getFragmentManager() != null)
            {
                host.dismissAllowingStateLoss();
            }
        }

        public class DismissRunnable
              implements Runnable
        {
            public final Runnable callback;
            public final ActionsDialog host;

            public DismissRunnable(Runnable callback, ActionsDialog host)
            {
                this.callback = callback;
                this.host = host;
            }

            public final void dismissAndRun()
            {
                // With dismissOnAction false the dialog stays open, but the callback still runs.
                if (host.dismissOnAction)
                {
                    ActionsPresenter.this.dismiss();
                }
                if (callback != null)
                {
                    callback.run();
                }
            }

            @Override
            public void run()
            {
                // The overlay host is closed at once; the dismissal and callback are posted to run
                // later through the dialog's handler.
                if (host.findHost() != null)
                {
                    host.findHost().close();
                }
                host.postToHandler(this::dismissAndRun);
            }
        }
    }

}
