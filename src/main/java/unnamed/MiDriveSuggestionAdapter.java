/*
 * Adapts media groups into suggestion rows. getItem builds a view holder and wires its cover and
 * buttons once per view, bindView fills it for a given group, and getSpec names what to load for
 * it. Both the cover and the spec come from the group's first child medium, and button clicks
 * reach the handler through consumeData.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.thumbnails.ICThumbnailView;

import java.util.List;

public final class MiDriveSuggestionAdapter extends ViewHolderAdapter<MiDriveSuggestionAdapter.SuggestionViewHolder, MediaItem7> {
    public final MiDriveSuggestionHandler listener;

    public MiDriveSuggestionAdapter(MiDriveSuggestionHandler listener) {
        super(R.layout.midrive_suggestion_item);
        this.listener = listener;
    }

    /**
     * Dismiss-button clicks are passed to consumeData with the handler's openCollection, and
     * view-button clicks below are passed with onItemRenamed.
     */
    private void onItemDismiss(View view) {
        consumeData(view, this.listener::openCollection);
    }

    private void onItemView(View view) {
        consumeData(view, this.listener::onItemRenamed);
    }

    @Override
    public SuggestionViewHolder getItem(View view) {
        SuggestionViewHolder suggestionViewHolder = new SuggestionViewHolder(view);
        Resources resources = view.getResources();
        Context context = view.getContext();
        // The stack has three layers: slot 0 is left null, followed by the drive overlay and the
        // thumbnail frame. The whole stack is handed to the cover with index 0.
        Drawable[] drawableArr = new Drawable[3];
        drawableArr[0] = null;
        drawableArr[1] = ColorCompat.getDrawable(context, R.drawable.phone_family_drive_overlay);
        drawableArr[2] = ColorCompat.getDrawable(context, R.drawable.thumbnail_frame);
        MultiDrawable multiDrawable = new MultiDrawable(drawableArr);
        suggestionViewHolder.cover.setEnabled(false);
        suggestionViewHolder.cover.setPlaceholder(Utilities.getPlaceholderDrawable(resources));
        suggestionViewHolder.cover.setOverlayDrawable(new ProgressDrawable(ColorCompat.getColor(context, R.color.cape_cod_70)));
        suggestionViewHolder.cover.setThumbnailDrawable(multiDrawable, 0);
        suggestionViewHolder.dismissButton.setOnClickListener(this::onItemDismiss);
        suggestionViewHolder.viewButton.setOnClickListener(this::onItemView);
        DriveSuggestionFormatter.installTagHandler(suggestionViewHolder.titleView);
        return suggestionViewHolder;
    }

    @Override
    public MediaSource2 getSpec(MediaItem7 mediaGroupItem) {
        // Returns null for a group with no children. Otherwise it returns a loader for the first
        // child only, which must be a MediaItem2 or the cast fails.
        if (mediaGroupItem.getChildMedia().isEmpty()) {
            return null;
        }
        return new LocalLoader((MediaItem2) mediaGroupItem.getChildMedia().get(0));
    }

    @Override
    public void bindView(View view, SuggestionViewHolder suggestionViewHolder, MediaItem7 mediaGroupItem) {
        List childMedia = mediaGroupItem.getChildMedia();
        // When the group has no children the cover is not touched and keeps whatever it showed
        // before; the title is bound in every case.
        if (!childMedia.isEmpty()) {
            suggestionViewHolder.cover.setItem(new LocalLoader((MediaItem2) childMedia.get(0)));
        }
        DriveSuggestionFormatter.bindSuggestion(suggestionViewHolder.titleView, mediaGroupItem);
    }

    public static class SuggestionViewHolder {
        public ICThumbnailView cover;
        public View dismissButton;
        public TextView titleView;
        public View viewButton;

        public SuggestionViewHolder(View view) {
            this.cover = (ICThumbnailView) ViewFinder.find(view, R.id.mi_drive_suggestion_cover);
            this.dismissButton = ViewFinder.find(view, R.id.mi_drive_suggestion_dismiss);
            this.titleView = (TextView) ViewFinder.find(view, R.id.mi_drive_suggestion_title);
            this.viewButton = ViewFinder.find(view, R.id.mi_drive_suggestion_view_btn);
        }
    }
}
