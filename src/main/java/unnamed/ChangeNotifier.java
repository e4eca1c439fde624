package unnamed;

import android.content.Context;

import java.util.Collection;
import java.util.List;

/**
 * Hands a finished Dropbox folder selection to the importer: the event bus carries the selected
 * folders and all folders seen as IMPORT_DIRS_FROM_DROPBOX, which ThirdPartyImporter turns into
 * an import request.
 */
public final class ChangeNotifier {
    public final Context context;

    public ChangeNotifier(Context context) {
        this.context = context;
    }

    public static ChangeNotifier getInstance(Context context) {
        return new ChangeNotifier(context);
    }

    public void notifyChanges(List<String> selectedKeys, List<String> allKeys) {
        EventBus.getInstance(context).post(AppEvent.IMPORT_DIRS_FROM_DROPBOX, new Collection[]{selectedKeys, allKeys});
    }
}
