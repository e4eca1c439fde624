/*
 * Combines two filters, returning the first unchanged when the second is Filter.NONE.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

public final class Filters {
	public static Filter combine(Filter $this$combine, Filter other) {
		Intrinsics.checkNotNullParameter(other, "other");
		return other != Filter.NONE ? (Filter)(new CombinedFilter($this$combine, other)) : $this$combine;
	}
}
