package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;

/**
 * Binds the tags header: two choices, all tags or the tags on this device, each with its count.
 * Picking the one not shown hands the new includeCloud value to the listener.
 */
public final class TagsHeaderBinder implements RecyclerBinder<TagsHeaderBinder.HeaderHolder, TagCountsItem> {
    public final Consumer2<Boolean> filterListener;

    public TagsHeaderBinder(Consumer2<Boolean> filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public HeaderHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new HeaderHolder(layoutInflater.inflate(R.layout.discover_tags_header, viewGroup, false));
    }

    @Override
    public void bindViewHolder(HeaderHolder holder, TagCountsItem item) {
        holder.allView.setText(holder.itemView.getContext().getString(R.string.discover_tags_all, item.allCount));
        holder.localView.setText(holder.itemView.getContext().getString(R.string.discover_tags_local, item.localCount));
        holder.allView.setSelected(item.includeCloud);
        holder.localView.setSelected(!item.includeCloud);
        // Only the choice that is not shown yet changes the filter.
        holder.allView.setOnClickListener(item.includeCloud ? null : v -> filterListener.accept(true));
        holder.localView.setOnClickListener(item.includeCloud ? v -> filterListener.accept(false) : null);
    }

    public static final class HeaderHolder extends RecyclerView.ViewHolder {
        public final TextView allView;
        public final TextView localView;

        public HeaderHolder(View view) {
            super(view);
            allView = view.findViewById(R.id.discover_tags_header_all);
            localView = view.findViewById(R.id.discover_tags_header_local);
        }
    }
}
