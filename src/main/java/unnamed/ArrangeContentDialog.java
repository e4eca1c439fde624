/*
 * Popup where the user picks a content sort order (custom, date added or date taken) and confirms
 * a change in two taps before it is passed to the parent fragment. The starting code arrives as
 * the "initialSorting" argument. The current choice lives in sorting and, with arrangeAnyway,
 * survives recreation through the saved state. Option clicks go through setSorting, which
 * refreshes the hint, the option highlights and the apply button. applyArrangement first shows a
 * warning, then on the next tap calls back and dismisses. In landscape the panel is moved over the
 * anchor view whenever the anchor or the panel lays out.
 */
package unnamed;

import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.ContentFrame;
import com.brirotix.ui.components.TextView;

/**
 * Implements OnLayoutChangeListener so that one callback serves both the anchor's listener and the
 * panel's listener.
 */
public final class ArrangeContentDialog extends AppDialogFragment implements View.OnLayoutChangeListener {
    public View customOption;
    /**
     * Nearest MiDriveItemsTabletFragment ancestor, found in onCreate; it is non-null once onCreate
     * returns, because onCreate throws otherwise.
     */
    public MiDriveItemsTabletFragment callback;
    public View anchorView;
    public View dateTakenOption;
    /**
     * Only positionPopup sets this, and nothing in this class sets it back to false.
     */
    public boolean positioned = false;
    public View dateAddedOption;
    public View alertLayout;
    public View panel;
    /**
     * True between the first and second tap on the activated apply button; while it is set, the
     * next tap commits.
     */
    public boolean arrangeAnyway;
    public TextView alertHint;
    public TextView applyButton;
    /**
     * Sort code picked so far: 0 custom, 2 date added, 4 date taken, as set by the option
     * listeners; -1 if neither the arguments nor the saved state held a value.
     */
    public int sorting;

    @Override
    public void refreshViews() {
        super.refreshViews();

        // Closes the popup once the parent has nothing left to arrange; the rest of the method
        // still runs after dismiss().
        if (callback != null && !callback.hasContentItems()) {
            dismiss();
        }

        OfflineDriveFragment offlineFragment = callback;
        // While the panel has not been placed over an anchor, it is lifted by the offline bar
        // height when that bar shows and moved back to 0 when it hides.
        if (offlineFragment != null && !positioned) {
            boolean offlineBarVisible = offlineFragment.isOfflineBarVisible();
            if (offlineBarVisible) {
                float dimension = getResources().getDimension(R.dimen.mi_drive_offline_bar_height);
                panel.setTranslationY(-dimension);
            } else {
                panel.setTranslationY(0.0F);
            }
        }

    }

    /**
     * Builds a downward-pointing triangle from (0,0) to (100,100), up to (200,0) and back along
     * the top edge. The 200 by 100 standard size lets the PathShape scale to whatever bounds the
     * view gives it, and the CornerPathEffect of radius 20 rounds the corners.
     */
    public final ShapeDrawable createArrowDrawable() {
        Path path = new Path();
        path.moveTo(0.0F, 0.0F);
        path.rLineTo(100.0F, 100.0F);
        path.rLineTo(100.0F, -100.0F);
        path.rLineTo(-200.0F, 0.0F);
        PathShape pathShape = new PathShape(path, 200.0F, 100.0F);
        ShapeDrawable shapeDrawable = new ShapeDrawable(pathShape);
        Paint paint = shapeDrawable.getPaint();
        paint.setPathEffect(new CornerPathEffect(20.0F));
        paint.setColor(ColorCompat.getColor(getContext(), R.color.white));
        paint.setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    /**
     * Acts only while the button is activated, that is while sorting differs from initialSorting.
     * The first tap shows the alert and hint, relabels the button and widens it to weight 1.53.
     * The second tap, with arrangeAnyway set, reports the new code to the callback and then
     * dismisses.
     */
    private void applyArrangement() {
        if (applyButton.isActivated()) {
            if (arrangeAnyway) {
                if (getIntArgument("initialSorting", -1) != sorting) {
                    callback.applyArrangement(sorting);
                }
                dismiss();
                invalidate();
                return;
            }
            android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) applyButton.getLayoutParams();
            if (getIntArgument("initialSorting", -1) != sorting) {
                updateHint();
                alertLayout.setVisibility(View.VISIBLE);
                applyButton.setText(R.string.mi_drive_arrange_anyway);
                layoutParams.weight = 1.53f;
            }
            // Assigning the params back is what makes the LinearLayout apply the new weight.
            applyButton.setLayoutParams(layoutParams);
            arrangeAnyway = true;
        }
    }

    public int getSorting() {
        return sorting;
    }

    /**
     * Does nothing in portrait or before the anchor has a width. It centres the panel, including
     * its side margins, over the anchor and sets translationY to the anchor's top minus the panel
     * height. Example: anchor left 500 and width 100, panel 300 wide with margins 10 and 10, gives
     * x = 500 - (320 - 100) / 2 = 390. Anchor top 800 and panel height 200 give y = 600.
     */
    public final void positionPopup() {
        if (anchorView != null && anchorView.getWidth() > 0 && !Utilities.isPortrait(getContext())) {
            Rect rect = new Rect();
            anchorView.getGlobalVisibleRect(rect);
            ContentFrame.ContentLayoutParams layoutParams = (ContentFrame.ContentLayoutParams) panel.getLayoutParams();
            int i = panel.getWidth() + layoutParams.leftMargin
                    + layoutParams.rightMargin;
            int left = rect.left;
            layoutParams.gravity = 0;
            int width = left - (i - anchorView.getWidth()) / 2;
            int height = rect.top - panel.getHeight();
            panel.setTranslationX(width);
            panel.setTranslationY(height);
            // Stops refreshViews from overriding the vertical offset.
            positioned = true;
        }
    }

    /**
     * Undoes the first tap of applyArrangement: hides the alert, restores the label and weight
     * 1.16, and clears arrangeAnyway. setSorting calls it when the user goes back to the initial
     * code.
     */
    public final void resetArrangeState() {
        alertLayout.setVisibility(View.GONE);
        applyButton.setActivated(false);
        applyButton.setText(R.string.mi_drive_arrange);
        android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) applyButton.getLayoutParams();
        layoutParams.weight = 1.16f;
        applyButton.setLayoutParams(layoutParams);
        arrangeAnyway = false;
    }

    /**
     * For a switch to custom (0), the hint names the order being left: date added when
     * initialSorting is 2, date taken for any other code. Every other target gets the generic
     * alert text.
     */
    public final void updateHint() {
        if (sorting == 0) {
            if (getIntArgument("initialSorting", -1) == 2) {
                alertHint.setString(R.string.mi_drive_arrange_content_from_date_added_to_custom);
            } else {
                alertHint.setString(R.string.mi_drive_arrange_content_from_date_taken_to_custom);
            }
        } else {
            alertHint.setText(R.string.mi_drive_arrange_content_alert);
        }
    }


    /**
     * Activates exactly one option. Code 2 picks date added and 4 picks date taken; every other
     * value, including 0 from the custom option and -1, falls into the custom branch.
     */
    public final void updateOptionStates() {
        switch (sorting) {
            case 2:
                customOption.setActivated(false);
                dateTakenOption.setActivated(false);
                dateAddedOption.setActivated(true);
                return;
            case 3:
            default:
                customOption.setActivated(true);
                dateTakenOption.setActivated(false);
                dateAddedOption.setActivated(false);
                return;
            case 4:
                customOption.setActivated(false);
                dateTakenOption.setActivated(true);
                dateAddedOption.setActivated(false);
                return;
        }
    }

    /**
     * positionPopup needs this anchor; the listener added here is removed in onDestroy.
     */
    public void attachAnchor(View view) {
        anchorView = view;
        view.addOnLayoutChangeListener(this);
    }

    /**
     * Repeating the current code changes nothing. Going back to initialSorting disarms the apply
     * button and clears any pending confirmation; any other code arms it.
     */
    public final void setSorting(int i) {
        if (sorting != i) {
            sorting = i;
            updateHint();
            updateOptionStates();
            if (sorting == getIntArgument("initialSorting", -1)) {
                applyButton.setActivated(false);
                resetArrangeState();
            } else {
                applyButton.setActivated(true);
            }
            invalidate();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(0, R.style.ColumnDialogDialog);
        // Walks up the parent chain to the nearest MiDriveItemsTabletFragment. Without one the
        // dialog throws, so it has to be shown from inside such a fragment.
        Fragment parentFragment = getParentFragment();
        while (parentFragment != null) {
            if (parentFragment instanceof MiDriveItemsTabletFragment) {
                callback = (MiDriveItemsTabletFragment) parentFragment;
                break;
            }
            parentFragment = parentFragment.getParentFragment();
        }
        if (callback == null) {
            throw new IllegalStateException();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.mi_drive_arrange_content_dialog, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the anchor so that later anchor layouts stop calling into this dialog.
        if (anchorView != null) {
            anchorView.removeOnLayoutChangeListener(this);
        }
        invalidate();
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // isAdded skips layout passes that arrive while the fragment is not attached to its
        // activity.
        if (this.isAdded()) {
            this.positionPopup();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Restored in onViewCreated; the starting code itself stays in the arguments.
        bundle.putInt("sorting", sorting);
        bundle.putBoolean("TAG_ARRANGE_ANYWAY", arrangeAnyway);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A tap on the outer frame dismisses the popup the same way cancel does.
        view.findViewById(R.id.mi_drive_arrange_content_dialog_frame).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clicked) {
                dismiss();
                invalidate();
            }
        });
        panel = view.findViewById(R.id.mi_drive_arrange_content_dialog_layout);
        alertLayout = view.findViewById(R.id.mi_drive_arrange_content_alert_layout);
        alertHint = view.findViewById(R.id.mi_drive_arrange_content_alert_hint);
        // A saved state takes precedence over the argument, so an unconfirmed choice and a pending
        // confirmation survive recreation.
        if (bundle != null) {
            sorting = bundle.getInt("sorting", -1);
            arrangeAnyway = bundle.getBoolean("TAG_ARRANGE_ANYWAY");
        } else {
            sorting = getIntArgument("initialSorting", -1);
        }

        // The arrow is drawn only in landscape, the only orientation where positionPopup places
        // the panel.
        if (!Utilities.isPortrait(this.getContext())) {
            view.findViewById(R.id.bottom_arrow).setBackground(createArrowDrawable());
        }

        view.findViewById(R.id.mi_drive_arrange_content_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clicked) {
                dismiss();
                invalidate();
            }
        });
        applyButton = view.findViewById(R.id.mi_drive_arrange_content_apply);
        applyButton.setText(arrangeAnyway ? R.string.mi_drive_arrange_anyway : R.string.mi_drive_arrange);
        // Armed whenever the restored or initial sorting differs from initialSorting.
        applyButton.setActivated(getIntArgument("initialSorting", -1) != sorting);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                applyArrangement();
            }
        });
        // The codes passed to setSorting (custom 0, date taken 4, date added 2) are the ones
        // updateOptionStates and updateHint test for.
        customOption = view.findViewById(R.id.mi_drive_arrange_custom);
        customOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                setSorting(0);
            }
        });
        dateTakenOption = view.findViewById(R.id.mi_drive_arrange_date_taken);
        dateTakenOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                setSorting(4);
            }
        });
        dateAddedOption = view.findViewById(R.id.mi_drive_arrange_date_added);
        dateAddedOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                setSorting(2);
            }
        });
        updateOptionStates();
        alertLayout.setVisibility(!arrangeAnyway ? View.GONE : View.VISIBLE);
        // Panel layout changes also run positionPopup, because the panel's width and height feed
        // into the offsets.
        panel.addOnLayoutChangeListener(this);
        positionPopup();
    }

    /**
     * initialSorting is the only argument; every getIntArgument call falls back to -1 if it is
     * missing.
     */
    public static ArrangeContentDialog newInstance(int sorting) {
        ArrangeContentDialog dialog = new ArrangeContentDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("initialSorting", sorting);
        dialog.setArguments(bundle);
        return dialog;
    }
}
