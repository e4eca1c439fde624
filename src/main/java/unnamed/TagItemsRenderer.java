package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

/**
 * The row over a tag's grid that stands for its map: the place that is selected, or else the
 * places that the map shows, by name.
 */
public final class TagItemsRenderer extends ViewHolderAdapter<TextView, TagSelection> {
    public final FragmentManager fragmentManager;
    public final long tagId;

    public TagItemsRenderer(FragmentManager fragmentManager, long tagId) {
        super(R.layout.discover_tag_items_places);
        this.fragmentManager = fragmentManager;
        this.tagId = tagId;
    }

    @Override
    public TextView getItem(View itemView) {
        return itemView.findViewById(R.id.discover_tag_items_places_text);
    }

    @Override
    public void bindView(View view, TextView textView, TagSelection selection) {
        if (selection.getTag() != null) {
            textView.setText(selection.getTag().name);
            return;
        }
        StringBuilder names = new StringBuilder();
        for (Tag place : selection.getCursors()) {
            names.append(names.length() == 0 ? "" : ", ").append(place.name);
        }
        textView.setText(names);
    }

    /** One map row per tag. */
    @Override
    public long getStableId(TagSelection selection) {
        return tagId;
    }
}
