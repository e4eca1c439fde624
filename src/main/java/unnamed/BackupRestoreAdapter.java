/*
 * Adapts a holder's list of backups into list rows that show each backup's creation date and
 * device name, and marks the entry that the restore fragment reports as selected. getView and
 * getDropDownView differ only in the layout they inflate and in whether the labels are recolored
 * by selection. Both go through BackupRestoreViewHolder, which inflates a layout once, keeps its
 * child views, and is recovered from the view's tag when the view is recycled. Selection is read
 * from the fragment on every bind rather than stored here.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brirotix.app.AppLocale;
import com.brirotix.backup.BackupMetadata;
import com.brirotix.backup.ui.BackupListHolder;
import com.brirotix.backup.ui.RestoreFragment;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class BackupRestoreAdapter extends BaseAdapter {
    public final BackupListHolder backupList;
    public final RestoreFragment fragment;
    /**
     * Built once from a pattern string resource and shared by every bind.
     */
    public final SimpleDateFormat dateFormat;

    public BackupRestoreAdapter(RestoreFragment fragment, BackupListHolder backupList) {
        this.fragment = fragment;
        this.backupList = backupList;
        this.dateFormat = AppLocale.getDateFormat(fragment.getContext(), R.string.backup_date_format);
    }

    @Override
    public BackupEntry getItem(int position) {
        // The cast requires every element of the holder's backup list to be a BackupEntry.
        return (BackupEntry) backupList.getBackups().get(position);
    }

    @Override
    public int getCount() {
        return backupList.getBackups().size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the entry's own id, which is the same id bind passes to the fragment's selection
        // check.
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The main view keeps the layout's text colors; only dropdown rows are recolored by
        // selection.
        boolean applyColors = false;

        BackupRestoreViewHolder viewHolder = BackupRestoreViewHolder.obtain(convertView, parent, R.layout.backup_restore_item);
        viewHolder.bind(getItem(position), fragment, dateFormat, applyColors);
        return BackupRestoreViewHolder.getRootView(viewHolder);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        boolean applyColors = true;
        BackupRestoreViewHolder viewHolder = BackupRestoreViewHolder.obtain(convertView, parent, R.layout.backup_restore_item_dropdown);
        viewHolder.bind(getItem(position), fragment, dateFormat, applyColors);
        return BackupRestoreViewHolder.getRootView(viewHolder);
    }

    public static class BackupRestoreViewHolder {
        public TextView dateLabel;
        public TextView deviceLabel;
        public View selectedIcon;
        public View itemView;

        public static View getRootView(BackupRestoreViewHolder viewHolder) {
            return viewHolder.itemView;
        }

        public static BackupRestoreViewHolder create(ViewGroup parent, int layout) {
            BackupRestoreViewHolder viewHolder = new BackupRestoreViewHolder();
            final View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);

            viewHolder.itemView = view;
            // A lookup returns null when the layout lacks that id, which is why bind checks each
            // view before using it.
            viewHolder.dateLabel = view.findViewById(R.id.label_date);

            viewHolder.deviceLabel = view.findViewById(R.id.label_device);
            viewHolder.selectedIcon = view.findViewById(R.id.icon_selected);

            view.setTag(R.id.view_holder, viewHolder);
            return viewHolder;
        }

        public static BackupRestoreViewHolder obtain(View view, ViewGroup parent, int layout) {
            if (view != null) {
                // A recycled view already carries the holder stored by create, so nothing is
                // inflated; only a null view leads to inflating the given layout.
                return (BackupRestoreViewHolder) view.getTag(R.id.view_holder);
            }
            return create(parent, layout);
        }

        public void bind(BackupEntry entry, RestoreFragment fragment, SimpleDateFormat dateFormat, boolean applyColors) {
            boolean selected = fragment.isSelectedItem(entry.id);

            if (dateLabel != null) {
                // createdOn is passed to Date as milliseconds since the epoch.
                Date date = new Date(entry.createdOn);
                String dateStr = dateFormat.format(date);
                dateLabel.setTextString(dateStr);

                if (applyColors) {
                    dateLabel.setTextColor(selected ? 0xFF01A19F : 0xCC444646);
                }
            }

            if (deviceLabel != null) {
                String deviceName = null;

                BackupMetadata metadata = entry.metadata;
                if (metadata != null) {
                    deviceName = metadata.getDeviceName();
                }
                // When the entry has no metadata, null is passed as the device name.
                deviceLabel.setTextString(deviceName);

                if (applyColors) {
                    deviceLabel.setTextColor(selected ? 0xCC01A19F : 0xCC8F9292);
                }
            }

            if (selectedIcon != null) {
                // GONE rather than INVISIBLE, so an unselected row reserves no space for the icon.
                selectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
            }
        }
    }
}
