package com.brirotix.midrive.list;

import android.os.Bundle;
import android.view.View;

import unnamed.PendingPhoneItem;
import unnamed.MediaItem7;
import unnamed.MiDriveListAdapter;
import unnamed.ViewHolderAdapter;

/**
 * The base fragment for the MiDrive list.
 */
public abstract class MiDriveListFragment extends unnamed.MiDriveListFragment implements MiDriveCoverLayout.OnCoverActionListener {

    public PendingPhoneItem subItemAdapter;
    public MiDriveCoverAdapter coverAdapter;

    /**
     * Items with an invite key use the invite adapter, and all others use the cover adapter.
     */
    public ViewHolderAdapter<?, MediaItem7> selectAdapter(MediaItem7 model) {
        return model.getInviteKey() != null ? subItemAdapter : coverAdapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Adapters are built per view, so a recreated view gets new ones tied to this fragment.
        super.onViewCreated(view, savedInstanceState);

        // Setup adapters
        coverAdapter = new MiDriveCoverAdapter(this);
        subItemAdapter = new PendingPhoneItem(this);
        setDataSource(new MiDriveListAdapter(view.getContext(), coverAdapter, subItemAdapter));
    }

    @Override
    public void onAddClicked(MediaItem7 model) {
        // A tap on a cover's top cell runs the item action with both flags false.
        onItemAction(model, false, false);
    }

    /** A tap on one of a cover's items runs the item action too, unless the screen opens the item. */
    @Override
    public void onCoverItemClicked(MediaItem7 model, unnamed.MediaItem2 subItem) {
        onItemAction(model, false, false);
    }
}
