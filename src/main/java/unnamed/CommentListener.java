package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.EditText;
import com.brirotix.ui.listview.ListView;

/**
 * Base of the comment screens of a drive (argument "miDriveId"): the whole drive's chat, or the
 * comments on one media item once setMediaItem names it. RuleLoader loads the comments, members
 * and linked media items; CommentAdapter shows each comment and hands its row actions back here.
 * New and edited comments come from the input field, or from the large input dialog's field while
 * that dialog is shown, and go out through MiDriveActions. With no comments the placeholder of
 * type 1024 is shown.
 */
public abstract class CommentListener extends BaseFragment5
        implements LifecycleHolder, LoaderManager.LoaderCallbacks<CollectionState> {
    public static final int NO_COMMENTS = 1024;

    public CommentAdapter adapter;
    public ListViewController<CollectionState> comments = ListViewController.empty();
    public CollectionState commentsState;
    public EditText inputField;
    public EditText largeInputField;
    public View activityIndicator;
    /** Null for the whole drive's comments. */
    public Long mediaItemId;
    public int mediaType;
    /** The id of the comment that the input field edits; null while a new one is written. */
    public Long editingId;

    public long getDriveId() {
        return getLongArgument("miDriveId", Long.MIN_VALUE);
    }

    public Long getMediaItemId() {
        return mediaItemId;
    }

    public CollectionState getCommentsState() {
        return commentsState;
    }

    public boolean hasComments() {
        return commentsState != null && commentsState.items != null && !commentsState.items.isEmpty();
    }

    /** Long.MIN_VALUE stands for no item: the drive's comments are shown then. */
    public void setMediaItem(long mediaItemId, int mediaType) {
        Long id = mediaItemId == Long.MIN_VALUE ? null : mediaItemId;
        this.mediaType = mediaType;
        if (id == null ? this.mediaItemId == null : id.equals(this.mediaItemId)) {
            return;
        }
        this.mediaItemId = id;
        editingId = null;
        if (getView() != null) {
            LoaderManager.getInstance(this).restartLoader(0, null, this);
        }
    }

    /** The user's role on the drive (0 owner, 1 editor), from the loaded members. */
    public int getAccessLevel() {
        return commentsState != null ? commentsState.page : -1;
    }

    public DriveMember findContributor(Long userId) {
        return commentsState != null && commentsState.statsById != null && userId != null
                ? commentsState.statsById.get(userId) : null;
    }

    public MediaItem2 findMediaItem(Long id) {
        return commentsState != null && commentsState.mediaById != null && id != null
                ? commentsState.mediaById.get(id) : null;
    }

    public boolean isEditing(Long commentId) {
        return editingId != null && editingId.equals(commentId);
    }

    /** Only the drive's chat tells which item each comment is on. */
    public boolean isMediaLinkVisible() {
        return mediaItemId == null;
    }

    /** Places the view, already inflated, as the placeholder shown for the given type. */
    public final void attachView(int type, View view) {
        placeholderView = view;
        inflatedTypes |= type;
    }

    @Override
    public int getPlaceholderType() {
        return commentsState != null && !hasComments() ? NO_COMMENTS : 0;
    }

    public void deleteComment(MessageSummary message) {
        CommentDeleteDialog.showDialog(getChildFragmentManager(), message.getId(), mediaItemId != null, mediaType);
    }

    public void editComment(MessageSummary message) {
        editingId = message.getId();
        currentInput().setText(message.getMessage());
        comments.setAdapter(adapter);
    }

    public void retryComment(MessageSummary message) {
        MiDriveActions.retrySendComment(getContext(), message.getId(), message.getMessage());
    }

    public void openCommentItem(MessageSummary message) {
        if (message.getMediaItemId() != null) {
            openMediaViewer(message);
        }
    }

    public void openMediaViewer(MessageSummary message) {
        startActivity(MediaViewerActivity.createScrollerForFragment(this)
                .withFlag32(getDriveId(), Long.MIN_VALUE, message.getMediaItemId())
                .getIntent());
    }

    public final EditText currentInput() {
        return largeInputField != null ? largeInputField : inputField;
    }

    /** The large field takes the text over while it is shown and hands it back when hidden. */
    public void setLargeInputField(EditText field) {
        EditText previous = currentInput();
        largeInputField = field;
        currentInput().setText(previous.getText());
    }

    /** Posts the input as a new comment, or as the new text of the edited one; blank input is kept. */
    public void sendInput() {
        EditText input = currentInput();
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        if (editingId != null) {
            MiDriveActions.editDriveComment(getContext(), editingId, text);
            editingId = null;
            comments.setAdapter(adapter);
        } else {
            MiDriveActions.postDriveComment(getContext(), getDriveId(), mediaItemId, text);
        }
        input.setText(null);
    }

    @Override
    public Loader<CollectionState> onCreateLoader(int id, Bundle args) {
        return new RuleLoader(getContext(), getDriveId(), mediaItemId);
    }

    @Override
    public void onLoadFinished(Loader<CollectionState> loader, CollectionState data) {
        commentsState = data;
        comments.addItem(data, false);
        invalidate();
    }

    @Override
    public void onLoaderReset(Loader<CollectionState> loader) {
        commentsState = null;
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        // The indicator shows until the first load and while the drive syncs with nothing to show.
        activityIndicator.setVisibility(commentsState == null || (commentsState.status && !hasComments())
                ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("mediaItemId")) {
            mediaItemId = savedInstanceState.getLong("mediaItemId");
            mediaType = savedInstanceState.getInt("mediaType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.midrive_comments, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView list = view.findViewById(R.id.list);
        adapter = new CommentAdapter(this);
        comments = list.attachLayoutBuilder(new MeasuringItemHolder(adapter, list));
        activityIndicator = view.findViewById(R.id.mi_drive_comments_activity_indicator);
        inputField = view.findViewById(R.id.input);
        view.findViewById(R.id.comments_add_comment).setOnClickListener(v -> sendInput());
        LargeInputDialogFragment.show(this);
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        comments = ListViewController.empty();
        largeInputField = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mediaItemId != null) {
            outState.putLong("mediaItemId", mediaItemId);
            outState.putInt("mediaType", mediaType);
        }
    }
}
