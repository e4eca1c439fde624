/*
 * Binds a string resource id to the source-hint text view inside the v_source_hint layout.
 */
package unnamed;

import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

public final class SourceHintBinder extends ViewHolderAdapter<TextView, Integer> {

    public SourceHintBinder() {
        super(R.layout.v_source_hint);
    }

    @Override
    public TextView getItem(View parent) {
        return (TextView) ViewFinder.find(parent, R.id.source_hint);
    }

    @Override
    public void rebindView(View parent, TextView item, Integer value) {
        // A null value throws here on unboxing, so callers must always supply an id.
        item.setText(value.intValue());
    }
}
