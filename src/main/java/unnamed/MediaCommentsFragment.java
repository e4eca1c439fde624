/*
 * Adapts the comments list for the media viewer. After the view is created, it sets insets on the
 * list, the placeholder and the loading indicator, and gives the list its background. It then
 * looks up the title and description views. On each start it binds those views if they are still
 * missing. When the host activity tracks the soft keyboard, it hides both views while the keyboard
 * is shown and shows them otherwise.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.ContentFrame;
import com.brirotix.ui.components.SoftInputWatchActivity;

public class MediaCommentsFragment extends CommentsListFragment {
    public View commentsTitleView;
    public View commentsDescriptionView;

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();

        // bindCommentViews returns early when getView is null, so binding is tried again here.
        if (!areCommentViewsBound()) {
            bindCommentViews();
        }

        // Skipped when the host does not report keyboard state or either view is still missing; in
        // that case visibility stays as it was.
        if (getActivity() instanceof SoftInputWatchActivity && areCommentViewsBound()) {
            boolean softInputShown = ((SoftInputWatchActivity)getActivity()).isSoftInputShown();
            commentsTitleView.setVisibility(softInputShown ? View.GONE : View.VISIBLE);
            commentsDescriptionView.setVisibility(softInputShown ? View.GONE : View.VISIBLE);
        }
    }

    public final void bindCommentViews() {
        View view = getView();

        // Without a root view, both fields keep their previous values.
        if (view == null) {
            return;
        }

        commentsTitleView = view.findViewById(R.id.mi_drive_comments_title);
        commentsDescriptionView = view.findViewById(R.id.mi_drive_comments_desctiption);
    }

    /**
     * True only for a loaded state with an empty item list; a null state or a null list counts as
     * not empty.
     */
    public boolean hasNoComments() {
        return getCommentsState() != null && getCommentsState().items != null && getCommentsState().items.size() == 0;
    }

    public final boolean areCommentViewsBound() {
        return commentsDescriptionView != null && commentsTitleView != null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View list = view.findViewById(R.id.list);
        ContentFrame.ContentLayoutParams listLayoutParams = (ContentFrame.ContentLayoutParams)list.getLayoutParams();
        listLayoutParams.setInsetFlags(29);
        list.setLayoutParams(listLayoutParams);
        list.setBackgroundResource(R.color.white_80);

        ViewStub placeholder = (ViewStub)view.findViewById(R.id.placeholder);
        ContentFrame.ContentLayoutParams placeholderLayoutParams =
                (ContentFrame.ContentLayoutParams)placeholder.getLayoutParams();
        placeholderLayoutParams.setInsetFlags(29);
        placeholder.setLayoutParams(placeholderLayoutParams);
        placeholder.setLayoutResource(R.layout.placeholder_media_viewer_comments);
        // Inflating replaces the stub with the placeholder layout. The placeholder starts hidden
        // and is handed to attachView.
        View placeholderView = placeholder.inflate();
        placeholderView.setVisibility(View.GONE);
        attachView(1024, placeholderView);

        View loadingIndicator = view.findViewById(R.id.mi_drive_comments_activity_indicator);
        ContentFrame.ContentLayoutParams indicatorLayoutParams = (ContentFrame.ContentLayoutParams)loadingIndicator.getLayoutParams();
        indicatorLayoutParams.setInsetFlags(29);
        loadingIndicator.setLayoutParams(indicatorLayoutParams);

        bindCommentViews();
    }
}
