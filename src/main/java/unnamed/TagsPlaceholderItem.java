/*
 * Placeholder list entry whose sort order is a resource id and whose id is that value negated.
 */
package unnamed;

import androidx.annotation.IdRes;

import com.brirotix.orbic.R;

public final class TagsPlaceholderItem implements IdentifiedItem2 {

	@Override
	public @IdRes int getSortOrder() {
		return R.id.discover_view_type_tags_placeholder;
	}

	@Override
	public long getId() {
		return -getSortOrder();
	}
}
