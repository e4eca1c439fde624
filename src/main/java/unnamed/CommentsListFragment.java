package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.brirotix.orbic.R;

/**
 * Shows the comments of a media item and marks them as seen once any are loaded.
 */

public class CommentsListFragment extends CommentListener {

    @Override
    public void onLoadFinished(Loader<CollectionState> loader, CollectionState data) {
        super.onLoadFinished(loader, data);
        // Comments are marked seen only for a known media item and a load with at least one
        // comment.
        if (getMediaItemId() != null && data.count > 0) {
            MiDriveActions.resetItemUnseenComments(getActivity(), getDriveId(), getMediaItemId());
        }
    }

    /**
     * The stub's layout is set before it is inflated, because a ViewStub takes its layout only
     * before inflation.
     */
    @Override
    public void onViewCreated(View rootView, Bundle bundle) {
        super.onViewCreated(rootView, bundle);
        ((ViewStub) rootView.findViewById(R.id.placeholder)).setLayoutResource(R.layout.placeholder_comments);
    }
}
