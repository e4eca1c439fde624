/*
 * Binds Dropbox folder rows in a list, each showing a title, a folder and file count, and a check
 * mark drawn from the selection state stored per item name. Row holders are built once per view in
 * getItem, which also attaches two shared click listeners. Those listeners hand the clicked item
 * to a FolderActionListener, keeping opening a folder apart from toggling its selection. A nested
 * enum maps the three-way selection state to check icons.
 */
package com.brirotix.picker.dropbox;

import android.view.View;
import android.widget.ImageView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import unnamed.DrawableLoader;
import unnamed.KeyValueStore2;
import unnamed.ListItem;
import unnamed.SelectionState;
import unnamed.ViewHolderAdapter;

public class DropboxFolderAdapter extends ViewHolderAdapter<DropboxFolderAdapter.ViewHolder, ListItem> {
	public View.OnClickListener rowClickListener = new RowClickListener();
	public View.OnClickListener checkClickListener = new CheckClickListener();

	public FolderActionListener callback;
	public KeyValueStore2 selectionState;

	public DropboxFolderAdapter(FolderActionListener callback, KeyValueStore2 selectionState) {
		super(R.layout.dropbox_folder);
		this.callback = callback;
		this.selectionState = selectionState;
	}

	// region data binding
	@Override public void bindView(View v, ViewHolder holder, ListItem item) {
		holder.title.setText(item.getId());
		bindCountText(holder.description, item);
		// Selection is looked up by the item's name, while the title shows its id.
		unnamed.CheckState state = selectionState.getEntry(item.getName());

		boolean isSelected = state == unnamed.CheckState.SELECTED;
		boolean isPartiallySelected = state == unnamed.CheckState.PARTIALLY_SELECTED;

		// A partially selected folder still activates its row, but only a fully selected one
		// activates the check mark. For example, PARTIALLY_SELECTED gives an activated row, an
		// inactive check mark and the half-filled icon.
		v.setActivated(isSelected || isPartiallySelected);
		holder.checkMark.setActivated(isSelected);
		holder.checkMark.setImageDrawable(DrawableLoader.getDrawable(holder.icon.getContext(),
				CheckState.toCheckState(state).getIconRes()));
	}

	public final void bindCountText(TextView contentDescription, ListItem item) {
		int foldersCount = item.getFoldersCount();
		int filesCount = item.getFilesCount();
		boolean hasFolders = foldersCount > 0;
		boolean hasFiles = filesCount > 0;

		// When both counts are above zero, the folder phrase is built first and passed as an extra
		// format argument to the files plural. For example, 2 folders and 3 files pick the files
		// form for 3 with the folders text inside. One count alone uses its own plural, and with
		// neither count, setString gets 0.
		if (hasFolders && hasFiles) {
			String foldersText = contentDescription.getResources().getQuantityString(
					R.plurals.import_from_dropbox_folders_part,
					foldersCount,
					foldersCount
			);
			contentDescription.setPlural(
					R.plurals.import_from_dropbox_folders_and_files,
					filesCount,
					filesCount,
					foldersText
			);
		} else if (hasFolders) {
			contentDescription.setPlural(R.plurals.import_from_dropbox_only_folders, foldersCount, foldersCount);
		} else if (hasFiles) {
			contentDescription.setPlural(R.plurals.import_from_dropbox_only_files, filesCount, filesCount);
		} else {
			contentDescription.setString(0);
		}
	}
	// endregion

	@Override public ViewHolder getItem(View v) {
		ViewHolder holder = new ViewHolder();
		holder.icon = (ImageView) v.findViewById(R.id.folder_icon);
		holder.title = (TextView) v.findViewById(R.id.folder_title);
		holder.description = (TextView) v.findViewById(R.id.folder_description);
		holder.checkMark = (ImageView) v.findViewById(R.id.folder_check_mark);

		// Listeners are attached here rather than in bindView, so each recycled view keeps one
		// instance and the item is resolved at click time through getData.
		v.setOnClickListener(rowClickListener);
		holder.checkMark.setOnClickListener(checkClickListener);

		return holder;
	}

	public class ViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView description;
		public ImageView checkMark;
	}

	public class RowClickListener implements View.OnClickListener {
		@Override public void onClick(View v) {
			if (callback == null) {
				return;
			}
			ListItem folder = getData(v);
			callback.onRowClick(folder);
		}
	}

	public class CheckClickListener implements View.OnClickListener {
		@Override public void onClick(View v) {
			if (callback == null) {
				return;
			}
			ListItem folder = getData(v);
			callback.onCheckClick(folder);
		}
	}

	public enum CheckState {
		CHECKED(R.drawable.i_24_other_check_fill),
		PARTIALLY_CHECKED(R.drawable.i_24_other_check_fill_half),
		UNCHECKED(R.drawable.i_24_other_check);

		public final int iconRes;

		CheckState(int iconRes) {
			this.iconRes = iconRes;
		}

		public int getIconRes() {
			return iconRes;
		}

		public static CheckState toCheckState(unnamed.CheckState selectionState) {
			// Any value other than the two selected states maps to UNCHECKED. A null argument
			// makes the switch throw NullPointerException.
			switch (selectionState) {
				case SELECTED:
					return CHECKED;

				case PARTIALLY_SELECTED:
					return PARTIALLY_CHECKED;

				default:
					return UNCHECKED;
			}
		}
	}

	public interface FolderActionListener {
		void onRowClick(ListItem folder);
		void onCheckClick(ListItem folder);
	}
}
