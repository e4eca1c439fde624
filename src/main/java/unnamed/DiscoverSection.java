/*
 * Holds one titled list of AlbumItem2 rows, reporting a fixed resource id as its sort order and an
 * id derived from the title.
 */
package unnamed;

import com.brirotix.orbic.R;

import java.util.List;

public final class DiscoverSection implements IdentifiedItem2 {
    public final String title;
    public final List<AlbumItem2> rows;

    public DiscoverSection(String title, List<AlbumItem2> rows) {
        this.title = title;
        this.rows = rows;
    }

    public String getTitle() {
        return this.title;
    }

    public List<AlbumItem2> getRows() {
        return this.rows;
    }

    @Override
    public int getSortOrder() {
        return R.id.discover_view_type_tag_row;
    }

    @Override
    public long getId() {
        // The id is the first code point of the title, so titles starting with the same character
        // share an id, and an empty title throws StringIndexOutOfBoundsException.
        return (long) this.title.codePointAt(0);
    }
}
