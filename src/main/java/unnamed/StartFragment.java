package unnamed;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotix.orbic.R;

/**
 * The free-up-space screen: the start route that the free-storage notification, its in-app
 * message, the device folders' free-storage header and the free-storage link open. It shows how
 * much space the local copies that the last daily check found (FreeStorageInfoSyncTask: backed up,
 * old enough, on the fuller storage) would free; its button removes those copies from the device,
 * keeps their cloud copies, and lets the free-storage service show the progress.
 */
public final class StartFragment extends RoutedFragment {
    public TextView freeSpaceText;
    public View freeButton;
    /** The last check's result; null when no check has stored one. */
    public FreeStorageInfo info;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.free_storage_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        freeSpaceText = (TextView) ViewFinder.find(view, R.id.free_storage_text);
        freeButton = ViewFinder.find(view, R.id.free_storage_button);
        freeButton.setOnClickListener(this::onFreeClick);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        ToolbarView toolbar = getToolbar();
        toolbar.setNavigationIcon(R.drawable.i_24_nav_back);
        toolbar.setTitle(R.string.free_storage_button_text);

        info = readStoredInfo();
        boolean found = info != null && info.itemIdsToDelete != null && info.itemIdsToDelete.length > 0;
        freeSpaceText.setText(found
                ? getString(R.string.free_storage_screen_size, Formatter.formatShortFileSize(requireContext(), info.deleteSize))
                : getString(R.string.free_storage_screen_nothing));
        freeButton.setEnabled(found);
    }

    public static FreeStorageInfo readStoredInfo() {
        String json = BackupDatabase.readSetting(SyncManager.getInstance().getCurrentDatabase(), BackupDatabase.KEY_STORAGE_INFO);
        if (json == null) {
            return null;
        }
        try {
            return FreeStorageInfo.fromJson(json);
        } catch (WrappedException e) {
            Logger5.warn("StartFragment", "stored storage info can't be read", e);
            return null;
        }
    }

    private void onFreeClick(View view) {
        if (!isActive() || info == null || info.itemIdsToDelete == null) {
            return;
        }
        new DeleteMediaItemsBuilder()
                .setMediaItemIds(info.itemIdsToDelete)
                .setDeleteLocalCopy(true)
                .setDeleteCloudCopy(false)
                .setShouldKeepInRecentlyDeleted(false)
                .setSkipNotification(true)
                .setStartFreeStorageNotification(true)
                .startDelete(requireContext());
        clearHostState();
    }
}
