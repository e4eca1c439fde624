/*
 * Bottom sheet that shows a grid of the apps able to take an image through the ATTACH_DATA intent,
 * after one leading placeholder entry. show packs the uri, MIME type, local id and time into the
 * arguments. onCreate reads them back, rebuilds a MediaItem2 when the listener field is empty,
 * queries the matching activities, and keeps only the exported ones in targets. onCreateView then
 * builds the grid from targets, with an adapter that is given this sheet. openEditor starts the
 * in-app image editor for the item, and setAs launches a given intent on the image; both then
 * dismiss the sheet.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.brirotix.imageediting.ImageEditingActivity;
import com.brirotix.orbic.R;

import java.util.ArrayList;
import java.util.List;

public class ImageIntentSheet extends BottomSheetDialogFragment {

    /**
     * The item handed to the editor. show sets it directly, and onCreate rebuilds it from the
     * arguments when it is null.
     */
    public MediaItem2 editListener;
    private static final String TAG = "BottomSheetDialogFragment";
    public String mimeType;
    public Uri imageUri;
    /**
     * Activities that accept the ATTACH_DATA intent. onCreate replaces the query result with its
     * exported subset before the grid reads it.
     */
    public List<ResolveInfo> targets;

    public static void show(FragmentManager fragmentManager, Uri imageUri, MediaItem2 editListener) {
        ImageIntentSheet sheet = new ImageIntentSheet();
        Bundle bundle = new Bundle();
        bundle.putParcelable("uri", imageUri);
        bundle.putString("mime type", editListener.getMimeType());
        // The local id is stored only when present, so onCreate can use containsKey to tell a
        // missing id, which becomes null, from any stored value.
        if (editListener.getLocalId() != null)
            bundle.putLong("local id", editListener.getLocalId());
        bundle.putLong("encoded on", editListener.getEncodedOn());
        sheet.editListener = editListener;
        sheet.setArguments(bundle);
        // The uri, the item's type and what the editor reads of the item (its local id and time) go
        // into the arguments, so a recreated sheet, whose listener field is empty, still edits it.
        sheet.show(fragmentManager, sheet.getTag());
    }

    public final int computeColumnCount(int itemSizeId) {
        // Number of item-sized columns that fit the screen width, rounded down. For example, a
        // width of 1080 px with 300 px items gives 3.6, so 3 columns.
        return (int) (requireContext().getResources().getDisplayMetrics().widthPixels / (float) requireContext().getResources().getDimensionPixelSize(itemSizeId));
    }

    public final void filterExportedActivities() {
        PackageManager pm = requireContext().getPackageManager();
        List<ResolveInfo> exportTargets = new ArrayList<>();
        // Requires targets to be set first, since it iterates that list.
        for (ResolveInfo info : targets) {
            try {
                // Each target is looked up again by package and class name to read its exported
                // flag. A target whose lookup fails is logged and left out.
                ActivityInfo activityInfo = pm.getActivityInfo(new ComponentName(info.activityInfo.packageName, info.activityInfo.name), 0);
                if (activityInfo.exported)
                    exportTargets.add(info);
            } catch (PackageManager.NameNotFoundException e) {
                AppLog.exception(TAG, "Activity info not found", e);
            }
        }
        // Swaps in a new filtered list; the list from the query is not modified.
        targets = exportTargets;
    }

    public void openEditor() {
        ImageEditingActivity.Builder b = new ImageEditingActivity.Builder(requireContext(), editListener);
        b.setShowUndoTip(true);
        // The editor is started from the hosting activity before the sheet closes.
        b.start(getActivity());
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        // Without arguments, the MIME type, uri, item and targets are all left unset.
        if (args != null) {
            mimeType = args.getString("mime type");
            imageUri = args.getParcelable("uri");
            if (editListener == null) {
                editListener = new MediaItem2();
                editListener.localId = args.containsKey("local id") ? args.getLong("local id") : null;
                editListener.encodedOn = args.getLong("encoded on");
            }
            // The read grant on the uri goes to whichever app receives the intent, so it can open
            // the image.
            Intent intent = new Intent("android.intent.action.ATTACH_DATA")
                    .setDataAndType(imageUri, mimeType)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            final List<ResolveInfo> tmp = requireContext().getPackageManager().queryIntentActivities(intent, 0);
            targets = tmp;
            filterExportedActivities();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        final View v =
                inflater.inflate(R.layout.media_viewer_bottom_sheet, container, false);
        final RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
        setupRecycler(recyclerView);
        return v;
    }

    public final void setupRecycler(RecyclerView recyclerView) {
        int columnCount = computeColumnCount(R.dimen.media_viewer_action_wallpaper_item_size);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), columnCount));

        final ListAdapter<Object, WallpaperTargetAdapter.WallpaperTargetViewHolder> adapter = new WallpaperTargetAdapter(this);
        // One placeholder Object comes first, so the filtered targets occupy positions 1 and up in
        // the adapter's list.
        List<Object> items = new ArrayList<>();
        items.add(new Object());
        items.addAll(targets);

        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridOffsetDecoration(requireContext(), R.dimen.media_viewer_action_wallpaper_offset));

        // Submit list
        adapter.submitList(items);
    }

    public void setAs(Intent intent) {
        final ActionItem cameraAction = MenuActions.openInOtherAppAction();
        // The set-as entry of the open-in-other-app menu action is looked up and its callback sent
        // before the intent is launched. The found item is cast to ItemCountCallback.
        final ItemCountCallback callback = (ItemCountCallback) cameraAction.find(Keys.setAs());
        callback.send();
        // The caller's intent is given this sheet's uri, MIME type and read grant, replacing any
        // data and type it already had.
        intent.setDataAndType(imageUri, mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // If no activity can handle the intent, the failure is logged and the sheet still
            // closes.
            startActivity(intent);
        } catch (ActivityNotFoundException exc) {
            AppLog.exception(TAG, "set as: activity not found", exc);
        }
        dismiss();
    }
}
