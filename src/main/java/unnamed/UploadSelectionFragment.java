/*
 * Collects the image and video URIs shared into the hosting activity through its intent's clip
 * data and shows them as selectable ThumbnailItems. onActivityCreated fills items once from
 * getSharedUris. hasSelection and getSelectedUris read each item's selected flag, and
 * notifyListenersStart uses hasSelection to enable the activity's done button.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.brirotix.addtomimedia.ExternalUploadActivity;

import org.jetbrains.annotations.Contract;

import java.util.ArrayList;
import java.util.List;

public class UploadSelectionFragment extends RoutedFragment {

    public ThumbnailItem[] items;

    /**
     * Returns null when there is no activity, intent or clip data, but returns an empty array when
     * clip data exists and none of its items carries a URI; items without a URI are skipped.
     */
    public static Uri[] getSharedUris(@Nullable final Activity activity) {
        final Intent intent = activity != null ? activity.getIntent() : null;
        final ClipData clipData = intent != null ? intent.getClipData() : null;
        if (clipData == null) {
            return null;
        }

        final int count = clipData.getItemCount();
        final List<Uri> uris = new ArrayList<>(count);
        for (int i = 0; i < count; ++i) {
            final Uri uri = clipData.getItemAt(i).getUri();
            if (uri != null) {
                uris.add(uri);
            }
        }
        return uris.toArray(new Uri[uris.size()]);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        // The host must be an ExternalUploadActivity, since the cast fails for any other activity.
        final ExternalUploadActivity activity = (ExternalUploadActivity) getActivity();
        if (activity != null) {
            activity.getDoneButton().setEnabled(hasSelection());
        }
    }

    public ThumbnailItem[] getItems() {
        return items;
    }

    public List<Uri> getSelectedUris() {
        final ArrayList<Uri> ret = new ArrayList<>(items.length);
        for (final ThumbnailItem item : items) {
            if (item.selected) {
                ret.add(item.uri);
            }
        }
        return ret;
    }

    @Contract(pure = true)
    public boolean hasSelection() {
        // Before items are built, nothing counts as selected.
        if (items == null) {
            return false;
        }
        for (final ThumbnailItem item : items) {
            if (item.selected) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs only while items is null, so items built on an earlier call are kept. Only URIs
        // whose MIME type is known and is video or image are kept: with 3 shared URIs of which one
        // is a PDF, items holds 2.
        if (items == null) {
            final Uri[] uris = getSharedUris(getActivity());
            if (uris != null) {
                final ArrayList<ThumbnailItem> list = new ArrayList<>(uris.length);
                for (final Uri uri : uris) {
                    final String mime = Utilities.getMimeTypeOfUri(getActivity(), uri);
                    if (mime != null && (Utilities.isVideoMime(mime) ||
                            Utilities.isImageMime(mime))) {
                        list.add(new ThumbnailItem(uri, true));
                    }
                }
                items = list.toArray(new ThumbnailItem[list.size()]);
            }
        }
    }
}
