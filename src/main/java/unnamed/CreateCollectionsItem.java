/*
 * A list item with no state whose kind is R.id.collections_view_type_create and whose id is that
 * value negated, so a kind of 100 gives an id of -100.
 */
package unnamed;

import com.brirotix.orbic.R;

public final class CreateCollectionsItem implements IdentifiedItem {

    @Override
    public int getKind() {
        return R.id.collections_view_type_create;
    }

    @Override
    public long getId() {
        return -getKind();
    }
}
