package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;

/**
 * Binds the placeholder that stands in for an empty tags list: a text on how tags come about.
 */
public final class TagsPlaceholderBinder implements RecyclerBinder<TagsPlaceholderBinder.PlaceholderHolder, TagsPlaceholderItem> {

    @Override
    public PlaceholderHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new PlaceholderHolder(layoutInflater.inflate(R.layout.discover_tags_placeholder, viewGroup, false));
    }

    @Override
    public void bindViewHolder(PlaceholderHolder holder, TagsPlaceholderItem item) {
        holder.textView.setText(R.string.discover_tags_placeholder);
    }

    public static final class PlaceholderHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public PlaceholderHolder(View view) {
            super(view);
            textView = (TextView) view;
        }
    }
}
