package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brirotix.app.menu.BaseMenuDialog;
import com.brirotix.orbic.R;

/**
 * A collection's menu, shown by a collections screen over the row's anchor: rename or delete. The
 * chosen action goes out on the event bus with the collection, which the screen that shows the
 * dialog holds.
 */
public final class CollectionMenuDialog extends BaseMenuDialog {

    /** Anchor and id travel in the arguments, so they are still there after recreation. */
    public static void show(FragmentManager fragmentManager, String tag, Rect anchorRect, long collectionId) {
        Bundle args = new Bundle();
        args.putParcelable("KEY_ANCHOR_RECT", anchorRect);
        args.putLong("KEY_COLLECTION_ID", collectionId);
        CollectionMenuDialog dialog = new CollectionMenuDialog();
        dialog.setArguments(args);
        dialog.show(fragmentManager, tag);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showMenu(getArguments().getParcelable("KEY_ANCHOR_RECT"));
    }

    @Override
    public void onCreateMenu(MenuInflater inflater, Menu menu) {
        inflater.inflate(R.menu.collection_menu, menu);
    }

    @Override
    public void onItemClick(View item) {
        Fragment screen = getParentFragment();
        MediaItem7 collection = screen instanceof BaseCollectionsFragment2
                ? ((BaseCollectionsFragment2) screen).getItemById(getArguments().getLong("KEY_COLLECTION_ID")) : null;
        if (collection != null && item.getId() == R.id.collection_menu_item_rename) {
            EventDispatcher.getDefault().post(new CollectionDetailsEvent(collection));
        } else if (collection != null && item.getId() == R.id.collection_menu_item_delete) {
            EventDispatcher.getDefault().post(new CollectionEditEvent(collection));
        }
        dismiss();
    }
}
