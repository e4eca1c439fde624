package unnamed;

import android.view.View;
import android.widget.TextView;

import com.brirotix.orbic.R;

/**
 * A section header row of a list: the data is a string resource id or the text itself.
 */
public class HeaderRenderer extends ViewHolderAdapter<TextView, Object> {

    public HeaderRenderer() {
        super(R.layout.list_section_header);
    }

    @Override
    public TextView getItem(View itemView) {
        return itemView.findViewById(R.id.list_section_header_text);
    }

    @Override
    public void bindView(View view, TextView textView, Object header) {
        if (header instanceof Integer) {
            textView.setText((Integer) header);
        } else {
            textView.setText(header != null ? header.toString() : null);
        }
    }
}
