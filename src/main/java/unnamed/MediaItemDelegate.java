/*
 * Creates and binds list rows that show MediaItem2 entries in MediaItemView instances. createView
 * builds each row view, getItem wraps a view in a ViewHolder and sets up its animator, and
 * bindView fills that holder for one item. All views made by one delegate share a single
 * DecorationContext, built on the first createView call from that list's context.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.brirotix.ui.listview.ListView;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.PlaceholderRenderer;

public final class MediaItemDelegate extends ViewHolderAdapter<MediaItemDelegate.ViewHolder, MediaItem2> {
    public static class ViewHolder {
        public MediaItemView mediaItemView;
        public ViewHolder(MediaItemView view) {
            mediaItemView = view;
        }
    }

    /**
     * Created on the first createView call and reused for every later view, so all rows share one
     * context and one decorator array.
     */
    public MediaItemDecorator.DecorationContext sharedState;

    public MediaItemDelegate() {
        super(0);
    }

    /**
     * Pivots on the top-left corner and sets a 350 ms decelerating animator on the view; its
     * listener marks the view as animating from start to end of each animation run on it.
     */
    private void animateWithLayer(final View view_holder) {
        view_holder.setPivotX(0f);
        view_holder.setPivotY(0f);
        view_holder.animate().setDuration(350).setInterpolator(new DecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                ViewInvalidator.setAnimating(view_holder, true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewInvalidator.setAnimating(view_holder, false);
            }
        });
    }

    @Override
    public void bindView(View view, ViewHolder holder, MediaItem2 item) {
        // Items without a local id hide the view (GONE, taking no space) and pass null, so data
        // from a previously bound item is not kept.
        boolean hasId = item.getLocalId() != null;
        holder.mediaItemView.setVisibility(hasId ? View.VISIBLE : View.GONE);
        holder.mediaItemView.setMediaItemInfo(hasId ? item : null);
    }

    @Override
    public View createView(LayoutInflater inflater, ListView listView) {
        if (sharedState == null) {
            sharedState = new MediaItemDecorator.DecorationContext(listView.getContext());
            sharedState.setDecoratorArray(new MediaItemDecorator[]{new PlaceholderRenderer(sharedState), new BitmapDecorator(sharedState, true)});
        }
        MediaItemView result = new MediaItemView(listView.getContext());
        result.setSharedState(sharedState);
        return result;
    }

    @Override
    public ViewHolder getItem(View view) {
        ViewHolder holder = new ViewHolder((MediaItemView) view);
        animateWithLayer(holder.mediaItemView);
        return holder;
    }
}
