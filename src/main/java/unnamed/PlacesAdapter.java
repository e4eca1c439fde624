/*
 * Binds place tags to list rows, showing the photo count, the name styled with the current
 * highlight and a cover thumbnail. A tap opens the tag's items through the fragment.
 */
package unnamed;

import android.text.SpannableString;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.thumbnails.ICThumbnailView;

public class PlacesAdapter extends ViewHolderAdapter<PlacesAdapter.PlaceViewHolder, Tag> {
    public DiscoverPlacesFragment placeListener;

    /**
     * setHighlight affects only rows bound after the call.
     */
    public OptionalText highlight = OptionalText.EMPTY;

    public PlacesAdapter(DiscoverPlacesFragment listener) {
        super(R.layout.discover_places_item);
        this.placeListener = listener;
    }

    public void setHighlight(OptionalText highlight) {
        this.highlight = highlight;
    }

    @Override
    public PlaceViewHolder getItem(View view) {
        final PlaceViewHolder item = new PlaceViewHolder();
        item.thumbnailView = view.findViewById(R.id.discover_places_thumbnail);
        item.countView = view.findViewById(R.id.discover_places_photo_count);
        item.nameView = view.findViewById(R.id.discover_places_name);
        // One listener is shared by all rows; the row's tag id is stored on the thumbnail in
        // bindView and read back on click.
        item.thumbnailView.setOnClickListener(clickListener);
        return item;
    }

    @Override
    public void bindView(View view, PlaceViewHolder item, Tag tag) {
        final int photoCount = tag.getItemsCountValue();
        item.countView.setText(view.getResources().getQuantityString(R.plurals.photos_count, photoCount, photoCount));

        // The name is styled with three text styles, with the highlight applied to matching parts.
        final SpannableString normalizedName = StyleTextBuilder.build(tag.getNormalizedNameValue(), highlight, TagTextStyle.PLACES_LIST_DEFAULT, TagTextStyle.PLACES_LIST_BASE, TagTextStyle.PLACES_LIST_HIGHLIGHT);

        item.nameView.setText(normalizedName);
        // The click listener reads this value back as a Long.
        item.thumbnailView.setTag(tag.getIdValue());
        // The cover source is set when the tag has a medium cover and cleared otherwise.
        if (tag.hasMediumCover()) {
            item.thumbnailView.setItem(new TagCoverSource(tag.getIdValue()));
        } else {
            item.thumbnailView.setItem(null);
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Long tagId = (Long) v.getTag();
            placeListener.openTagItems(tagId);
        }
    };


    /**
     * Holds the views of one row, created once per view in getItem.
     */
    public class PlaceViewHolder {
        public ICThumbnailView thumbnailView;
        public TextView countView;
        public TextView nameView;
    }

}
