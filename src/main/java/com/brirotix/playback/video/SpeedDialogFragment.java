/*
 * Shows a dialog of playback slow-down factors from 1/1 up to 1/2^max and reports the chosen
 * exponent, or a cancel, to the hosting activity. newInstance stores the maximum and selected
 * exponents in the arguments. onCreateDialog reads them, inflates one row per exponent with a
 * check mark on the selected row, and wires the row clicks and the negative button to the
 * listener. findListener falls back to a do-nothing listener when the activity does not implement
 * SpeedListener, so every callback site calls it without a null check.
 */
package com.brirotix.playback.video;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.brirotix.orbic.R;

public class SpeedDialogFragment extends DialogFragment {
    /**
     * Used by the anonymous handlers, which look the listener up again at each click instead of
     * keeping it.
     */
    public static SpeedListener getListener(SpeedDialogFragment speedDialogFragment) {
        return speedDialogFragment.findListener();
    }

    /**
     * Assigned in the static initializer at the end of the class; both of its methods do nothing.
     */
    public static final SpeedListener NO_OP_LISTENER;



    public interface SpeedListener {
        /**
         * speed is the exponent i of the 1/2^i factor, not the divisor, so picking "1/4" passes 2.
         */
        void onSpeedSelected(int speed);
        void onSelectionCancelled();
    }



    public static SpeedDialogFragment newInstance(int maxSlowFactor, int selectedSlowFactor) {
        SpeedDialogFragment fragment = new SpeedDialogFragment();
        Bundle args = new Bundle();
        args.putInt("maxSlowFactor", maxSlowFactor);
        args.putInt("selectedSlowFactor", selectedSlowFactor);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looked up on each call, so it follows the fragment's current activity; a null getActivity()
     * also yields NO_OP_LISTENER, since null is no instance of anything.
     */
    public final SpeedListener findListener() {
        if (getActivity() instanceof SpeedListener) {
            return (SpeedListener)getActivity();
        }
        return NO_OP_LISTENER;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back presses and touches outside reach here, because the dialog is made cancelable both
        // ways below.
        findListener().onSelectionCancelled();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.video_quality_dialog, null);
        RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.quality_radio_group);
        int maxSlowFactor = getArguments().getInt("maxSlowFactor");
        int selectedSlowFactor = getArguments().getInt("selectedSlowFactor");
        // With a maximum below 1 the dialog comes back bare, with no rows, title or buttons.
        if (maxSlowFactor < 1) {
            return builder.create();
        }
        // The bound is inclusive, so maxSlowFactor 2 gives three rows, 1/1, 1/2 and 1/4, tagged
        // with exponents 0 to 2.
        for (int i2 = 0; i2 <= maxSlowFactor; i2++) {
            View speedItem = inflater.inflate(R.layout.video_speed_item, null);
            ((com.brirotix.ui.components.TextView) speedItem.findViewById(R.id.video_speed_item_text)).setText(String.format("1/%d", new Object[]{Integer.valueOf(1 << i2)}));
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, -2, 1.0F);
            speedItem.setTag(Integer.valueOf(i2));
            speedItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpeedDialogFragment.getListener(SpeedDialogFragment.this).onSpeedSelected(((Integer) view.getTag()).intValue());
                    SpeedDialogFragment.this.dismiss();
                }
            });
            // A selected value outside 0..max leaves every row unchecked.
            if (i2 == selectedSlowFactor) {
                speedItem.findViewById(R.id.video_speed_item_check).setVisibility(View.VISIBLE);
            }
            radioGroup.addView(speedItem, param);
        }
        builder.setView(v);
        builder.setCancelable(true);
        builder.setTitle(R.string.video_speed_dialog_title);
        builder.setNegativeButton(R.string.video_dialog_negative_button_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button reports the cancel itself before it dismisses.
                SpeedDialogFragment.getListener(SpeedDialogFragment.this).onSelectionCancelled();
                SpeedDialogFragment.this.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    static {
        NO_OP_LISTENER = new SpeedListener() {
            @Override
            public void onSpeedSelected(int speed) {}

            @Override
            public void onSelectionCancelled() {}
        };
    }
}
