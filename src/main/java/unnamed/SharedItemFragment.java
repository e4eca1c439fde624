/*
 * Screen for a shared item held by the hosting ShareLinkInterceptActivity. Once the shared data
 * has loaded, it shows the first shared item's thumbnail, a play icon for videos, and either the
 * inviting user's name and avatar or a fallback layout. The displayed thumbnail also becomes the
 * background of the content area. onViewCreated must run before refreshViews, because refreshViews
 * uses the views it binds.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brirotix.orbic.R;
import com.brirotix.playback.video.VideoPlayerActivity;
import com.brirotix.sharing.openlink.ShareLinkInterceptActivity;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.thumbnails.ICThumbnailView;

public class SharedItemFragment extends RoutedFragment {
    public LinearLayout invitingUserLayout;
    public ICThumbnailView avatarView;
    public ICThumbnailView thumbnailView;
    public TextView headerView;
    public View failedLayout;
    public View contentView;
    public View playIcon;

    private static Object createUserNameSpan(Typeface typeface, float fontSize, String attrValue) {
        // Only the user-name tag value gets a span, in the given typeface and size; every other
        // value returns null.
        switch (attrValue) {
            case "user-name":
                return new CustomTypefaceSpan(typeface)
                        .withTextSize(fontSize);

            default: return null;
        }
    }

    private MediaBrowseItem getShareItemData() {
        return getShareActivity().getSharedData();
    }

    private ShareLinkInterceptActivity getShareActivity() {
        // The cast requires the fragment to be hosted by ShareLinkInterceptActivity; any other
        // host throws ClassCastException.
        return (ShareLinkInterceptActivity) getActivity();
    }

    private void onPlayClicked(View view) {
        final MediaBrowseItem item = getShareItemData();
        // Needs at least one child and an active fragment; it plays the first child and tags the
        // intent with the item's title as shareKey.
        if (item != null && item.children.size() >= 1 && isActive()) {
            final Intent playIntent = VideoPlayerActivity.createIntent(getContext(),
                    MediaUris.forLocalId(item.children.get(0).getLocalId()), null)
                        .putExtra("shareKey", item.title);
            startActivity(playIntent);
        }
    }

    private void setupActionBar() {
        final ToolbarView toolbarView = getToolbar();
        toolbarView.setTitle(R.string.shared_items_title);
        toolbarView.setNavigationIcon(R.drawable.i_24_nav_cross);
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        // Nothing is drawn until the data has loaded with at least one child, and only the first
        // child is shown.
        if (getShareItemData() != null && getShareItemData().isLoaded()
                && getShareItemData().children.size() >= 1) {
            final MediaItem2 mediaItem = getShareItemData().children.get(0);


            // Media type 2 sets isVideo, which shows the play icon.
            final boolean isVideo = (mediaItem.getMediaType() == 2);
            final float density = getActivity().getResources().getDisplayMetrics().density;
            // Sizes are scaled by screen density; for example, width 400 at density 2.5 gives
            // 1000. A zero or negative size becomes Integer.MAX_VALUE.
            final int thumbnailWidth = (mediaItem.getWidth() > 0) ?
                    Math.round(mediaItem.getWidth() * density) : Integer.MAX_VALUE;
            final int thumbnailHeight = (mediaItem.getHeight() > 0) ?
                    Math.round(mediaItem.getHeight() * density) : Integer.MAX_VALUE;

            final LocalLoader itemProvider = new LocalLoader(mediaItem.getLocalId());
            thumbnailView.setItem(itemProvider, thumbnailWidth, thumbnailHeight);

            // Set again on every refresh; it copies the displayed bitmap into the content
            // background.
            thumbnailView.setOnThumbnailDisplayedListener((onCacheLoading, loadedFromDisk, position) -> {
                onThumbnailDisplayed(onCacheLoading, loadedFromDisk, position);
            });

            playIcon.setVisibility(isVideo? View.VISIBLE : View.GONE);

            // With an inviting user, the header and avatar show and the fallback layout hides;
            // without one, only the fallback shows.
            if (getShareItemData().hasInvitingUser()) {
                invitingUserLayout.setVisibility(View.VISIBLE);
                failedLayout.setVisibility(View.GONE);

                headerView.setStringHtml(R.string.shared_items_header_one, getShareItemData().subtitle);

                final PublicAvatarSizer sharedItemProvider =
                        new PublicAvatarSizer(getShareItemData().invitingUserAvatar);
                avatarView.setItem(sharedItemProvider);
            } else {
                invitingUserLayout.setVisibility(View.GONE);
                failedLayout.setVisibility(View.VISIBLE);
            }

            // The toolbar is set up only once data is shown.
            setupActionBar();
        }
    }

    public final void onThumbnailDisplayed(boolean onCacheLoading, boolean loadedFromDisk, int position) {
        final Bitmap bitmap = thumbnailView.getThumbnailBitmap();
        // Skips a missing or empty bitmap, so the background is not replaced with nothing.
        if (bitmap != null && bitmap.getByteCount() > 0) {
            final ScaledBitmapDrawable bitmapDrawable = BitmapConverter.toDrawable(bitmap);
            contentView.setBackground(bitmapDrawable);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_item_link, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        invitingUserLayout = (LinearLayout) ViewUtils.findById(view, R.id.shared_item_inviting_user_layout);
        avatarView = (ICThumbnailView) ViewUtils.findById(view, R.id.shared_item_inviting_user_avatar);
        thumbnailView = (ICThumbnailView) ViewUtils.findById(view, R.id.shared_item);
        headerView = (TextView) ViewUtils.findById(view, R.id.shared_items_header);
        failedLayout = ViewUtils.findById(view, R.id.shared_item_inviting_user_layout_failed);
        contentView = ViewUtils.findById(view, R.id.shared_item_layout);

        playIcon = ViewUtils.findById(view, R.id.play_icon);

        // The header's user-name tag uses this typeface at a 17sp size converted to pixels.
        Typeface typeface = TypefaceManager.getTypeface(getContext(), 101);
        float fontSize = DisplayUtils.spToPxContext(view.getContext(), 17);
        headerView.setTagHandler(new HtmlTagHandler2(attrValue ->
                createUserNameSpan(typeface, fontSize, attrValue)));

        playIcon.setOnClickListener(view1 -> onPlayClicked(view1));
    }
}
