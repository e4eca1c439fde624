/*
 * Adds a confirm button, a bottom bar and a listener hook on top of MediaPickerFragment. Each
 * start refreshes the bottom bar and, outside multi-select, restyles the toolbar. The done button
 * submits the selection and then calls onConfirm on the listener, while close forwards to the
 * listener's close. The listener is the hosting FilePickerActivity when there is one; another host
 * can replace it through setCallback, and a no-op default is used otherwise.
 */
package com.brirotix.picker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

import unnamed.ActionButton;
import unnamed.ColorCompat;
import unnamed.MediaPickerFragment;
import unnamed.PickerMappings;
import unnamed.ToolbarView;
import unnamed.ViewFinder;

public final class FilePickerFragment extends MediaPickerFragment {

    /**
     * No-op listener, so callback is never null, even before a host registers or after
     * setCallback(null).
     */
    public FilePickerListener defaultCallback = new FilePickerListener() {
        @Override
        public void close() {
        }

        @Override
        public void onConfirm() {
        }
    };

    public interface FilePickerListener {
        void close();
        void onConfirm();
    }

    public FilePickerListener callback = defaultCallback;

    public FilePickerBottomBarView bottomBar;

    public ActionButton doneButton = new ActionButton(R.layout.action_done_white, this::onCameraButtonClick);

    /**
     * Ignored while the fragment is inactive. When submitSelection returns false, the listener is
     * not told, so the picker stays open.
     */
    private void onCameraButtonClick(View muted) {
        if (!isActive()) {
            return;
        }

        boolean isEmpty = !submitSelection();
        if (isEmpty) {
            return;
        }

        callback.onConfirm();
    }

    private void onSelectAllClicked(View view) {
        if (!isActive()) {
            return;
        }

        // The activated state is set by FilePickerBottomBarView.updateSelection when every item is
        // selected, and it is passed straight to setAllSelected.
        boolean deselectAll = view.isActivated();
        setAllSelected(deselectAll);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();

        updateBottomBar();

        ToolbarView toolbar = getDataSource();
        boolean isMultiSelect = isMultiSelectEnabled();
        boolean isNotEmpty = getTotalCount() != 0;

        // Toolbar colours, background, navigation icon and done button are applied only outside
        // multi-select. With a selection editor the icon is the cross, or 0 when the mode's source
        // is fixed. Without one the icon is the back arrow and the done button is added.
        if (!isMultiSelect) {
            toolbar.setTextColor(ColorCompat.getColor(requireContext(), R.color.accented_button_text));
            toolbar.setBackgroundResource(R.drawable.green_action_bar_background);

            if (hasSelectionEditor()) {
                boolean fixedSource = PickerMappings.isFixedSource(getMode());
                toolbar.setNavigationIcon(fixedSource ? 0 : R.drawable.i_24_nav_cross, R.color.accented_button_text);
            } else {
                toolbar.setNavigationIcon(R.drawable.i_24_nav_back, R.color.accented_button_text);
            }

            if (!hasSelectionEditor()) {
                toolbar.setActionButtons(doneButton);
            }
        }

        // The done button is enabled only when the list has items, and shown only outside
        // multi-select.
        doneButton.setEnabled(isNotEmpty);
        doneButton.setVisible(!isMultiSelectEnabled());
    }

    @Override
    public void close() {
        callback.close();
    }

    public final void updateBottomBar() {
        // Hidden for file media modes, when a selection editor exists, and in multi-select; when
        // it is hidden, the counts are not read at all.
        boolean isVisible = !PickerMappings.isFileMediaType(getMode()) &&
                !hasSelectionEditor() &&
                !isMultiSelectEnabled();
        bottomBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        if (!isVisible) {
            return;
        }

        int selectedCount = getSelectedCount();
        int totalCount = getTotalCount();
        int photoCount = getPrimaryCount();
        int videoCount = getSecondaryCount();
        bottomBar.updateSelection(selectedCount, totalCount, photoCount, videoCount);
    }

    public void setCallback(FilePickerListener callback) {
        this.callback = callback == null
                ? defaultCallback
                : callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Covers the activity host. TabletFilePickerFragment sets itself as callback later, in its
        // own start handling.
        if (requireActivity() instanceof FilePickerActivity) {
            setCallback((FilePickerListener) requireActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.default_file_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bottomBar = ViewFinder.find(view, R.id.file_picker_bottom_bar);
        bottomBar.setSelectAllClickListener(this::onSelectAllClicked);
    }
}
