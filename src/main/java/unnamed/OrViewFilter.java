/*
 * Combines two view filters so a view matches when either one does. The second filter is not
 * consulted when the first already matches.
 */
package unnamed;

import android.view.View;

import com.amplitude.android.sessionreplay.filter.ViewFilter;
import kotlin.jvm.internal.Intrinsics;

public final class OrViewFilter implements ViewFilter {

    public final ViewFilter first;
    public final ViewFilter second;

    public OrViewFilter(ViewFilter first, ViewFilter second) {
        this.first = first;
        this.second = second;
    }

    @Override public final boolean matches(ViewNode node, View androidView) {
        return first.matches(node, androidView) || second.matches(node, androidView);
    }

    @Override
    public final ViewFilter or(ViewFilter other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Chaining nests filters: a.or(b).or(c) yields Or(Or(a, b), c), checked left to right.
        return new OrViewFilter(this, other);
    }
}
