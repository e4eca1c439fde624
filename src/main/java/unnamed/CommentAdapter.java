/*
 * Binds comment messages to list rows built from a fixed layout and routes row actions to a
 * CommentListener. getItem runs once per new row view: it collects the child views into a
 * CommentHolder, styles the avatar and wires the click, link and swipe handlers. bindView then
 * fills that holder for each message, calling updateButtons to pick which swipe actions show,
 * based on ownership and the listener's access level. The four click listeners look up the message
 * tied to the clicked view and hand it to the listener, and SwipeStateListener shows or hides the
 * action buttons as a row is swiped.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.style.URLSpan;
import android.view.View;

import com.brirotix.app.App;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.SwipeView;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.thumbnails.ICThumbnailView;

public final class CommentAdapter extends ViewHolderAdapter<CommentAdapter.CommentHolder, MessageSummary> {

    /**
     * Supplies the context in the constructor and answers every lookup and action the rows need.
     */
    public final CommentListener listener;
    /**
     * Loaded once and shown when a contributor has no usable avatar.
     */
    public Bitmap defaultAvatar;
    /**
     * Used as the avatar stroke color in getItem.
     */
    public final int backgroundColor;

    public final View.OnClickListener onDeleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The message may be absent, in which case only the swipe menu is closed.
            MessageSummary message = getData(v);
            if (message != null) {
                listener.deleteComment(message);
            }
            // The swipe menu is closed after delete whether or not a message was found, unlike the
            // text and retry clicks, which leave the row as it is.
            CommentHolder holder = getValue(v);
            holder.swipeView.close();
        }
    };

    public final View.OnClickListener onEditClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MessageSummary message = getData(v);
            if (message != null) {
                listener.editComment(message);
            }
            CommentHolder holder = getValue(v);
            holder.swipeView.close();
        }
    };

    public final View.OnClickListener onTextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MessageSummary message = getData(v);
            if (message != null) {
                listener.openCommentItem(message);
            }
        }
    };

    public final View.OnClickListener onRetryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MessageSummary message = getData(v);
            if (message != null) {
                listener.retryComment(message);
            }
        }
    };

    /**
     * Handles only URLSpan links in the message text, sending each tap to openLink.
     */
    public final TypedLinkMovementMethod linkHandler = new TypedLinkMovementMethod<>(URLSpan.class, (v, span) -> CommentAdapter.openLink(v, span));

    public static void openLink(View v, URLSpan span) {
        try {
            // Lets the span fire its intent; when no activity can handle the URL, the exception is
            // logged with that URL instead of ending the app.
            span.onClick(v);
        } catch (ActivityNotFoundException e) {
            Logger5.warn("CommentViewAdapter", "Activity was not found for intent, %s", span.getURL());
        }
    }

    public CommentAdapter(CommentListener listener) {
        // Every row is inflated from this layout, so the ids looked up in getItem must exist in
        // it.
        super(R.layout.midrive_comments_item);
        this.listener = listener;
        // Both the avatar bitmap and the color are resolved from the listener's context at
        // construction, so the listener must already be able to return one.
        Context context = listener.getContext();
        this.defaultAvatar = BitmapLoader.load(context, R.drawable.i_48_avatar_none);
        this.backgroundColor = ColorCompat.getColor(context, R.color.white);
    }

    @Override
    public CommentHolder getItem(View convertView) {
        Context context = convertView.getContext();
        CommentHolder holder = new CommentHolder();
        holder.layout = ViewFinder.find(convertView, R.id.media_viewer_comment_layout);
        holder.linkView = ViewFinder.find(convertView, R.id.media_viewer_comment_link);
        holder.messageView = ViewFinder.find(convertView, R.id.media_viewer_comment_message);
        holder.contributorView = ViewFinder.find(convertView, R.id.media_viewer_comment_contributor);
        holder.dateView = ViewFinder.find(convertView, R.id.media_viewer_comment_date);
        holder.retryButton = ViewFinder.find(convertView, R.id.midrive_comments_retry_btn);
        holder.userPic = ViewFinder.find(convertView, R.id.media_viewer_comment_userpic);
        // Saved so bindView can restore the message background after removing it for rows without
        // a media link.
        holder.defaultBackground = holder.messageView.getBackground();
        holder.swipeView = ViewFinder.find(convertView, R.id.swipe_view);
        holder.firstButton = ViewFinder.find(convertView, R.id.collection_swipe_first_button);
        holder.secondButton = ViewFinder.find(convertView, R.id.collection_swipe_second_button);
        holder.blockedView = ViewFinder.find(convertView, R.id.collection_swipe_blocked);
        holder.refreshButton = ViewFinder.find(convertView, R.id.collection_swipe_refresh_button);
        holder.editButtonsLayout = ViewFinder.find(convertView, R.id.comments_edit_buttons_layout);
        holder.firstLayout = ViewFinder.find(convertView, R.id.collection_first_layout);
        holder.secondLayout = ViewFinder.find(convertView, R.id.collection_second_layout);
        holder.shadowView = ViewFinder.find(convertView, R.id.comment_shadow);
        holder.clickTarget = ViewFinder.find(convertView, R.id.click_target);
        // The avatar is display only: disabled, unpadded and drawn as a circle with a stroke in
        // backgroundColor.
        holder.userPic.setEnabled(false);
        holder.userPic.setPadding(0, 0, 0, 0);
        holder.userPic.setScaleMode(ScaledBitmapDrawable.ScaleMode.Circle);
        holder.userPic.setPlaceholder(ColorCompat.getDrawable(context, R.drawable.i_48_avatar_default_round));
        holder.userPic.setThumbnailDrawable(new MultiDrawable(new Drawable[] {
                ColorCompat.getDrawable(context, R.drawable.userpic_white_bg),
                null,
        }), 1);
        // The stroke width is 2.1 dp converted to pixels for the device's density.
        holder.userPic.setThumbnailStroke(Utilities.dpToPx(convertView.getResources(), 2.1f), backgroundColor);
        holder.userPic.setBackgroundColor(Color.TRANSPARENT);
        holder.linkView.setBackground(new ThumbnailBackground(convertView.getResources()));
        // The first button deletes and the second edits; updateButtons decides which of them are
        // visible.
        holder.retryButton.setOnClickListener(onRetryClick);
        holder.linkView.setOnClickListener(onTextClick);
        holder.firstButton.setOnClickListener(onDeleteClick);
        holder.secondButton.setOnClickListener(onEditClick);
        // The whole row is the swipe area, and the edit buttons layout is the menu it reveals.
        holder.swipeView.setSwipeAreaView(convertView);
        holder.swipeView.setMenuView(holder.editButtonsLayout);
        holder.swipeView.setOpenThreshold(0);
        holder.swipeView.setSwipeListener(new SwipeStateListener(holder));
        holder.swipeView.setModal(true);
        holder.swipeView.setEnabled(true);
        // Lets taps on links inside the message reach linkHandler.
        holder.messageView.setMovementMethod(linkHandler);
        return holder;
    }

    public final void updateButtons(CommentHolder holder, MessageSummary message) {
        // Ownership is marked by an owner id of -1; a null owner id counts as not owned.
        boolean owner = message.getOwnerId() != null && message.getOwnerId() == -1L;
        int permissions = listener.getAccessLevel();
        // Access levels 0 and 1 allow editing; any other value leaves the row read-only.
        boolean isEditEnabled = permissions == 0 || permissions == 1;

        // Three cases: the owner gets both delete and edit, a non-owner with edit access gets only
        // edit, and everyone else sees the blocked view and no action button.
        if (owner) {
            holder.secondButton.setVisibility(View.VISIBLE);
            holder.firstButton.setVisibility(View.VISIBLE);
            holder.blockedView.setVisibility(View.GONE);
            holder.firstLayout.setVisibility(View.VISIBLE);
            holder.secondLayout.setVisibility(View.VISIBLE);
            holder.swipeView.setOpenThreshold(0);
            holder.refreshButton.setVisibility(View.GONE);
        } else if (isEditEnabled) {
            holder.secondButton.setVisibility(View.VISIBLE);
            holder.firstButton.setVisibility(View.GONE);
            holder.firstLayout.setVisibility(View.GONE);
            holder.secondLayout.setVisibility(View.VISIBLE);
            holder.blockedView.setVisibility(View.GONE);
            holder.swipeView.setOpenThreshold(0);
            holder.refreshButton.setVisibility(View.GONE);
        } else {
            holder.secondButton.setVisibility(View.GONE);
            holder.firstButton.setVisibility(View.GONE);
            holder.firstLayout.setVisibility(View.GONE);
            holder.secondLayout.setVisibility(View.VISIBLE);
            holder.blockedView.setVisibility(View.VISIBLE);
            holder.refreshButton.setVisibility(View.GONE);
            // Raises the open threshold from 0, used in the other two branches, to
            // Integer.MAX_VALUE for read-only rows.
            holder.swipeView.setOpenThreshold(Integer.MAX_VALUE);
        }
    }

    @Override
    public void bindView(View convertView, CommentHolder holder, MessageSummary message) {
        // A view without a parent is being bound off screen, so the avatar load further down is
        // skipped for it.
        boolean detached = convertView.getParent() == null;

        // Button visibility is reset on every bind because rows are reused for other messages.
        updateButtons(holder, message);

        holder.messageView.setTextString(message.getLabel());
        DriveMember contributor = listener.findContributor(message.getOwnerId());
        if (contributor != null) {
            holder.contributorView.setTextString(contributor.getDisplayName());
        } else {
            // A message whose owner is not found among the contributors shows a fixed
            // removed-contributor label.
            holder.contributorView.setTextResource(R.string.midrive_comments_removed_contributor);
        }
        String date = DateUtils.formatDate(convertView.getResources(), message.getDate());

        // Status order matters: isStarred wins over isUnread, which wins over the listener's
        // editing state; the formatted date is shown only when none of them applies.
        holder.retryButton.setVisibility(message.isStarred() ? View.VISIBLE : View.GONE);
        if (message.isStarred()) {
            holder.dateView.setText(R.string.midrive_comments_failed);
            holder.shadowView.setVisibility(View.GONE);
        } else if (message.isUnread()) {
            holder.dateView.setText(R.string.midrive_comments_sending);
            holder.shadowView.setVisibility(View.GONE);
        } else if (listener.isEditing(message.getId())) {
            holder.dateView.setTextResource(R.string.midrive_comments_editing);
            // The shadow is shown only for the message being edited.
            holder.shadowView.setVisibility(View.VISIBLE);
        } else {
            holder.dateView.setText(date);
            holder.shadowView.setVisibility(View.GONE);
        }

        MediaItem2 item = listener.findMediaItem(message.getMediaItemId());
        if (listener.isMediaLinkVisible() && item != null) {
            // Falls back to the file name when the caption is null or empty.
            String text = !StringUtils.isEmpty(item.getCaption()) ? item.getCaption() : item.getFileName();
            holder.linkView.setText(text);
            holder.linkView.setVisibility(View.VISIBLE);
            holder.messageView.setBackground(holder.defaultBackground);
        } else {
            holder.linkView.setVisibility(View.GONE);
            holder.messageView.setBackground(null);
            // Padding is cleared only when some side is non-zero, leaving already flat views
            // untouched.
            if (holder.messageView.getPaddingLeft() != 0 || holder.messageView.getPaddingTop() != 0 || holder.messageView.getPaddingRight() != 0 || holder.messageView.getPaddingBottom() != 0) {
                holder.messageView.setPadding(0, 0, 0, 0);
            }
        }

        if (!detached) {
            // The avatar loads from the contributor's user id and avatar file id only when both
            // are present and App.isValidCount accepts the file id; otherwise the default bitmap
            // is set, so a reused row does not keep a previous avatar.
            if (contributor != null && contributor.getUserId() != null && contributor.getAvatarFileId() != null && App.isValidCount(contributor.getAvatarFileId())) {
                holder.userPic.setItem(new ItemInfo4(contributor.getUserId(), contributor.getAvatarFileId()));
            } else {
                holder.userPic.setThumbnailBitmap(defaultAvatar);
            }
        }
    }

    /**
     * View references for one row, filled once by getItem and reused by every bindView on that
     * row.
     */
    public static class CommentHolder {
        public View layout;
        public View clickTarget;
        public TextView linkView;
        public TextView messageView;
        public TextView contributorView;
        public TextView dateView;
        public ICThumbnailView userPic;
        public Drawable defaultBackground;
        public View retryButton;
        public SwipeView swipeView;
        public View firstButton;
        public View secondButton;
        public View blockedView;
        public View refreshButton;
        public View editButtonsLayout;
        public View firstLayout;
        public View secondLayout;
        public View shadowView;
    }

    /**
     * Keeps the row highlight and button visibility in step with the swipe.
     */
    public static class SwipeStateListener implements SwipeView.SwipeListener {
        public final CommentHolder holder;

        public SwipeStateListener(CommentHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onSwipeStart(SwipeView view) {
            // Marks the row activated and shows the buttons as soon as a swipe begins.
            holder.layout.setActivated(true);
            holder.editButtonsLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSwipeDetached(SwipeView view) {
            // Reverses onSwipeStart when the swipe ends detached.
            holder.layout.setActivated(false);
            holder.editButtonsLayout.setVisibility(View.GONE);
        }

        @Override
        public void onSwipePositionChanged(SwipeView view, float percent) {
            View buttons = holder.editButtonsLayout;
            // Shifts the buttons by their width plus the reported percent.
            buttons.setTranslationX(buttons.getWidth() + percent);
        }

        /**
         * No reaction to open or close changes; the other callbacks do all the work.
         */
        @Override
        public void onSwipeStateChanged(SwipeView view, boolean opened, boolean swipe) {

        }
    }
}
