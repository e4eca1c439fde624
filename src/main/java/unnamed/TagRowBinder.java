package unnamed;

import android.view.View;
import android.widget.TextView;

import com.brirotix.orbic.R;

/**
 * A row of the tag editor's list: the tag's name; tapping the row hands the tag to the editor.
 */
public final class TagRowBinder extends ViewHolderAdapter<TextView, Tag> {

    public final EditTagsFragment listener;

    public TagRowBinder(EditTagsFragment listener) {
        super(R.layout.tag_edit_row);
        this.listener = listener;
    }

    @Override
    public TextView getItem(View itemView) {
        TextView nameView = itemView.findViewById(R.id.tag_edit_row_name);
        itemView.setOnClickListener(this::onRowClicked);
        return nameView;
    }

    public final void onRowClicked(View view) {
        Tag tag = getData(view);
        if (tag != null) {
            listener.onTagClicked(tag);
        }
    }

    @Override
    public void bindView(View view, TextView nameView, Tag tag) {
        nameView.setText(tag.getNameValue());
    }
}
