/*
 * A Gson-mapped pair of an item id and a nullable parent id, named id and parentId in JSON.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class ParentedItem {
	@SerializedName("id")
	private final int itemId;

	@SerializedName("parentId")
	private final Integer parentId;

	public ParentedItem(int itemId, Integer parentId) {
		this.itemId = itemId;
		this.parentId = parentId;
	}
}
