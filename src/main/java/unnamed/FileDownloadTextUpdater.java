/*
 * Fills a notification cell's title for messages with code 6 or 7 about a device-folder file, then
 * always shows the title and hides the subtitle. The folder id from the cell's extras is compared
 * with the folder currently on screen: the open folder fragment's folderId argument in a
 * SidebarActivity, or the viewer's containerId when a MediaViewerActivity runs in single-item
 * mode. A match selects the plain string; otherwise the tap-to-view variant is used.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.sidebar.SidebarActivity;

public final class FileDownloadTextUpdater extends NameAbbreviatingBinder {
    @Override
    public void bindView(final Activity activity,
                         final CellLayoutParams options,
                         final TextView title,
                         final TextView subtitle) {

        final int messageCode = options.getIndex();
        final long downloadFile = options.getExtras().getLong("DEVICE_FOLDER_ID");

        final String fileName = options.getExtras().getString("DEVICE_FOLDER_NAME");

        // Long.MIN_VALUE stands for no open folder; a Bundle returns 0 for a missing
        // DEVICE_FOLDER_ID, so those two never match.
        long openFile = Long.MIN_VALUE;

        if (activity instanceof SidebarActivity) {

            final SidebarActivity sidebarActivity = (SidebarActivity) activity;

            final BaseMediaItemsFragment currentMediaItemsFragment = (BaseMediaItemsFragment) androidx.fragment.app.FragmentLookups.findByClassDeep(sidebarActivity.getSupportFragmentManager(), BaseMediaItemsFragment.class);
            if (currentMediaItemsFragment != null) {
                openFile = currentMediaItemsFragment.getArguments().getLong("folderId");
            }

        } else if (activity instanceof MediaViewerActivity) {

            final MediaViewerActivity viewerActivity = (MediaViewerActivity) activity;

            final long containerId = viewerActivity.getIntent().getLongExtra("containerId", Long.MIN_VALUE);
            // Bit 0x100 of mediaViewerMode marks single-item mode; any other viewer mode leaves
            // the sentinel in place.
            final boolean isSingleItemViewer = (viewerActivity.getIntent().getIntExtra("mediaViewerMode", 0) & 0x100) != 0;
            if (isSingleItemViewer) openFile = containerId;

        }

        // message code 6: file already local, 7: file downloaded
        if (openFile == downloadFile) {

            // Codes other than 6 and 7 leave the title text as it was, though the visibility
            // changes below still apply.
            switch (messageCode) {
                case 6:
                    title.setText(FormattedText2.ofResource(R.string.notification_file_already_local, fileName));
                    break;

                case 7:
                    title.setText(FormattedText2.ofResource(R.string.notification_file_downloaded, fileName));
                    break;
            }

        } else {

            switch (messageCode) {
                case 6:
                    title.setText(FormattedText2.ofResource(R.string.notification_file_already_local_with_tap_to_view, fileName));
                    break;
                case 7:
                    title.setText(FormattedText2.ofResource(R.string.notification_file_downloaded_with_tap_to_view, fileName));
                    break;
            }
        }

        title.setVisibility(View.VISIBLE);
        subtitle.setVisibility(View.GONE);

    }

}
