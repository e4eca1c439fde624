package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * The debug build's menu: switches for the "debug-options" preferences that DebugOptions reads.
 */
public class DebugMenu extends DialogFragment {
    public static final String[] OPTIONS = {"swapPhoneAndTabletUi", "reduceBackoffInterval", "useDebugLocale",
            "enableDebugWhatsNew", "debugDrawing", "debugSuggestions", "frameSkipCounterEnabled", "useCustomBatteryCharge"};

    public static void show(Fragment parent) {
        new DebugMenu().show(parent.getChildFragmentManager(), "DebugMenu");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SharedPreferences prefs = requireContext().getSharedPreferences("debug-options", Context.MODE_PRIVATE);
        boolean[] checked = new boolean[OPTIONS.length];
        for (int i = 0; i < OPTIONS.length; i++) {
            checked[i] = prefs.getBoolean(OPTIONS[i], false);
        }
        return new AlertDialog.Builder(requireContext())
                .setMultiChoiceItems(OPTIONS, checked,
                        (dialog, which, isChecked) -> prefs.edit().putBoolean(OPTIONS[which], isChecked).apply())
                .create();
    }
}
