/*
 * Holds one shared selection store for an import flow through a process-wide instance. The store
 * is created lazily, or afresh when an import intent is built, and its keys are reported to
 * ChangeNotifier before it is discarded.
 */
package unnamed;

import android.content.Intent;

import com.brirotix.picker.dropbox.DropboxImportActivity_;

import java.util.List;

public class DropboxImportManager {
    public static final DropboxImportManager INSTANCE = new DropboxImportManager();

    public static DropboxImportManager getInstance() {
        return INSTANCE;
    }

    public ActionSelectionManager dropboxImporter;


    public void release() {
        if (this.dropboxImporter != null) {
            this.dropboxImporter.clear();
            this.dropboxImporter = null;
        }
    }

    public void reset() {
        // Notifies before releasing, because release clears the store and the key lists would
        // otherwise already be empty.
        notifyChanges();
        release();
    }

    public Intent createImportIntent(RoutedFragment fragment) {
        this.dropboxImporter = new ActionSelectionManager();
        Intent intent = new Intent(fragment.getContext(), DropboxImportActivity_.class);
        return intent;
    }

    public KeyValueStore2 ensureImporter() {
        if (this.dropboxImporter == null) {
            this.dropboxImporter = new ActionSelectionManager();
        }
        return this.dropboxImporter;
    }

    public final void notifyChanges() {
        List<String> allEnabledKeys = ensureImporter().listKeys();
        List<String> listAllKeys = ensureImporter().listAllKeys();
        // Skips the notification when both the enabled key list and the full key list are empty.
        if (!allEnabledKeys.isEmpty() || !listAllKeys.isEmpty()) {
            ChangeNotifier.getInstance(AppContextHolder.get()).notifyChanges(allEnabledKeys, listAllKeys);
        }
    }
}
