/*
 * Binds each MediaItem7 to a row from midrive_tablet_item: a cover collage, a title, a user list,
 * a photo and video count and two unseen-count badges. getItem looks up a row's views once into a
 * ViewHolder and wires their clicks to the owning MiDriveListFragment. rebindView then fills those
 * views for the row's current model. User and badge taps pass the tapped view and an owner method
 * to consumeData. Cover taps go straight to the owner as its OnCoverActionListener.
 */
package com.brirotix.midrive.list;

import android.view.View;

import com.brirotix.midrive.MiDriveUserLayout;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.MiDriveBadge;
import com.brirotix.ui.components.TextView;

import unnamed.MediaItem7;
import unnamed.ViewHolderAdapter;

/**
 * Adapter that binds a MiDrive item to a cover collage with its name, users,
 * item counts and badges.
 */
public class MiDriveCoverAdapter extends ViewHolderAdapter<MiDriveCoverAdapter.ViewHolder, MediaItem7> {

    /**
     * The owner takes the clicks, and its isSelectionEnabled also decides during each bind whether
     * the badges show.
     */
    public final MiDriveListFragment owner;

    private void onUserClicked(View v) {
        consumeData(v, owner::removeItem);
    }

    private void onCommentsBadgeClicked(View v) {
        consumeData(v, owner::selectItem);
    }

    private void onNewItemsBadgeClicked(View v) {
        consumeData(v, owner::showItem);
    }

    public MiDriveCoverAdapter(MiDriveListFragment owner) {
        super(R.layout.midrive_tablet_item);
        this.owner = owner;
    }

    @Override
    public ViewHolder getItem(View convertView) {
        // Runs once per row view, so click listeners are set here rather than on every bind. The
        // badges and counter stand in the card beside the cover layout, whose children are the grid.
        final ViewHolder holder = new ViewHolder();
        holder.requestView = convertView.findViewById(R.id.mi_drive_request_view);
        holder.nameView = convertView.findViewById(R.id.tablet_midrive_name);
        holder.coverLayout = convertView.findViewById(R.id.tablet_midrive_item_layout);
        holder.userLayout = convertView.findViewById(R.id.tablet_midrive_user_layout);
        holder.commentsBadge = convertView.findViewById(R.id.mi_drive_comments_badge);
        holder.newItemsBadge = convertView.findViewById(R.id.new_items_badge);
        holder.itemsCounter = convertView.findViewById(R.id.tablet_midrive_items_counter);
        holder.coverLayout.setClickListener(owner);
        holder.userLayout.setUserClickListener(this::onUserClicked);
        holder.commentsBadge.setOnClickListener(this::onCommentsBadgeClicked);
        holder.newItemsBadge.setOnClickListener(this::onNewItemsBadgeClicked);
        return holder;
    }

    @Override
    public void rebindView(View convertView, ViewHolder holder, MediaItem7 model) {
        // Setting the id lets the request view enqueue a request for this drive while the row is
        // shown. A reused row that gets another model has its request retargeted.
        holder.requestView.setMiDriveId(model.getItemId());
        holder.nameView.setTextString(model.getTitle());
        holder.coverLayout.setMediaItem(model);
        holder.userLayout.setMiDriveItem(model, false);

        final int photoCount = model.getPhotoCount();
        final int videoCount = model.getVideoCount();

        // The photo part is always written, even for zero photos; the video part is added only
        // when videos exist. Example: 3 photos and 2 videos give the photos_count form for 3, then
        // the midrive_cover_and string, then the videos_count form for 2. 3 photos and no videos
        // give only the first part.
        final StringBuilder itemsCount = new StringBuilder()
            .append(convertView.getResources().getQuantityString(R.plurals.photos_count, photoCount, photoCount));

        if (videoCount > 0) {
            itemsCount
                .append(convertView.getResources().getString(R.string.midrive_cover_and))
                .append(convertView.getResources().getQuantityString(R.plurals.videos_count, videoCount, videoCount));
        }

        holder.itemsCounter.setText(itemsCount);

        final int commentsUnseen = model.getUnseenComments();
        // A badge shows only outside selection mode and with a positive count. The count is set
        // either way, so it is current when the badge reappears.
        holder.commentsBadge.setVisibility(!owner.isSelectionEnabled() && commentsUnseen > 0 ? View.VISIBLE : View.GONE);
        holder.commentsBadge.setCount(commentsUnseen);

        final int itemsUnseen = model.getUnseenItems();
        holder.newItemsBadge.setVisibility(!owner.isSelectionEnabled() && itemsUnseen > 0 ? View.VISIBLE : View.GONE);
        holder.newItemsBadge.setCount(itemsUnseen);
    }

    /**
     * Holds the views found once per row, so rebinding needs no further lookups.
     */
    public static class ViewHolder {

        public MiDriveRequestView requestView;

        // Media item containing element
        public MiDriveCoverLayout coverLayout;

        public TextView nameView;

        public TextView itemsCounter;

        public MiDriveUserLayout userLayout;

        public MiDriveBadge commentsBadge, newItemsBadge;

    }
}
