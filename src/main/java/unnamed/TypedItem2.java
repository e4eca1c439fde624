/*
 * Holds an id and a type, serialized by Gson under "id" and "type"; only the id has a getter.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public abstract class TypedItem2 {

	@SerializedName("id")
	private final int id;
	
	@SerializedName("type")
	private final int type;
	
	public TypedItem2(int id, int type) {
		this.id = id;
		this.type = type;
	}
	
	public final int getId() {
		return id;
	}
	
}
