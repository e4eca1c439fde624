package unnamed;

import android.content.Context;

import com.brirotix.util.staticlayout.StaticLayout2;

import java.util.Collections;
import java.util.List;

/**
 * Lays out a tag's items for the discover items screen: each entry of the bound list gets the cell
 * whose id is its position. Media items fill a grid of square cells, at least 3 a row, and a place
 * header or the places list below them takes a full-width row of its own.
 */
public final class HeaderView implements StaticLayout2.LayoutFactory {
    public final int cellSize;
    public final int spacing;
    public final int headerHeight;
    public final int footerHeight;
    public List<Object> items = Collections.emptyList();

    public HeaderView(Context context) {
        cellSize = Utilities.dpToPxContext(context, 100f);
        spacing = Utilities.dpToPxContext(context, 2f);
        headerHeight = Utilities.dpToPxContext(context, 48f);
        footerHeight = Utilities.dpToPxContext(context, 160f);
    }

    /** The entries to lay out: the loaded display list. */
    public void bind(ItemsResult data) {
        items = data.list;
    }

    @Override
    public StaticLayout2 createLayout(StaticLayout2.LayoutSize size) {
        StaticLayout2.StaticLayoutBuilder builder = new StaticLayout2.StaticLayoutBuilder(0);
        int columns = Math.max(3, size.width / cellSize);
        int side = (size.width - spacing * (columns - 1)) / columns;
        int column = 0;
        int y = 0;
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof MediaItem2) {
                int x = column * (side + spacing);
                builder.addCell(i, x, y, x + side, y + side);
                // Wraps to a new row after the last column.
                if (++column == columns) {
                    column = 0;
                    y += side + spacing;
                }
            } else {
                // A full-width row starts below an unfinished row of items.
                if (column != 0) {
                    column = 0;
                    y += side + spacing;
                }
                int height = item instanceof PlacesListItem ? footerHeight : headerHeight;
                builder.addCell(i, 0, y, size.width, y + height);
                y += height;
            }
        }
        return builder.build();
    }
}
