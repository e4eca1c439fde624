package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The auto-upload setup's folder choice: the device's folders as a checked list, the folders that
 * the upload preferences select checked. OK starts uploading the checked folders.
 */
public final class FolderPickerDialog extends DialogFragment {
    public final ArrayList<Long> folderIds = new ArrayList<>();
    public boolean[] checked;

    public static void show(FragmentManager manager) {
        new FolderPickerDialog().show(manager, "FolderPickerDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        UploadPreferences prefs = UploadPreferences.loadForDevice(context);
        HashSet<Long> selected = prefs.getSelectedFolders();
        ArrayList<String> names = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ProviderContract.DeviceFoldersContract.CONTENT_URI,
                new String[]{DeviceFolderTable.idColumn.getName(), DeviceFolderTable.nameColumn.getName()},
                null, null, DeviceFolderTable.nameColumn.getName());
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    folderIds.add(cursor.getLong(0));
                    names.add(cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
        }
        checked = new boolean[folderIds.size()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = selected != null && selected.contains(folderIds.get(i));
        }
        return new AlertDialog.Builder(context)
                .setTitle(R.string.auto_upload_manage_folders)
                .setMultiChoiceItems(names.toArray(new String[0]), checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> saveSelection(context))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * The checked folders start uploading, as each folder's own Start uploading does (their sync
     * flag, which selects the folders to upload, and the selected-folders mode), and the settings
     * screen behind shows that mode.
     */
    public final void saveSelection(Context context) {
        ArrayList<Long> chosen = new ArrayList<>();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                chosen.add(folderIds.get(i));
            }
        }
        if (chosen.isEmpty()) {
            return;
        }
        new SyncFolderOptions().setDeviceFolderIds(Utilities.toLongArray(chosen)).setDeviceFolderSyncState(true).sendToggleSyncFolderUpload(context);
        View screen = getParentFragment() != null ? getParentFragment().getView() : null;
        if (screen != null && screen.findViewById(R.id.auto_uploads_radio_button_folders) instanceof CompoundButton folders) {
            folders.setChecked(true);
        }
    }
}
