/*
 * List row with no data that shows a plain View filled with a fixed color. createView builds the
 * bare View, getItem paints it with the stored color and returns null, and hasData always reports
 * false.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.ColorInt;

import com.brirotix.ui.listview.ListView;

public class ColorSpacerItem extends ViewHolderAdapter<Void, Void> {

    public final int color;

    public ColorSpacerItem(@ColorInt int color) {
        super(0);
        this.color = color;
    }

    @Override
    public View createView(LayoutInflater inflater, ListView parent) {
        return new View(inflater.getContext());
    }

    @Override
    public Void getItem(View view) {
        view.setBackgroundColor(color);
        return null;
    }

    @Override
    public boolean hasData(Void aVoid) {
        return false;
    }
}
