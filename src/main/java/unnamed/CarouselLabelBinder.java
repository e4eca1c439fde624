/*
 * Binds a FormattedText2 into a carousel label: the constructor names the item layout, getItem
 * finds its TextView, and rebindView writes text into that view.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

public class CarouselLabelBinder extends ViewHolderAdapter<TextView, FormattedText2> {
    public CarouselLabelBinder() {
        super(R.layout.media_pager_carousel_label);
    }

    @Override
    public TextView getItem(@NonNull View itemView) {
        return (TextView) itemView.findViewById(R.id.media_pager_carousel_label);
    }

    @Override
    public void rebindView(@NonNull View itemView, TextView item, @Nullable FormattedText2 previousData) {
        // Passes the given FormattedText2 straight to setText, so a null argument goes through
        // unchanged.
        item.setText(previousData);
    }
}
