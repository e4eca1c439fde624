/*
 * Kotlin no-argument function object that, when invoked, returns the message that a view is not
 * visible, with the view's string form appended.
 */
package unnamed;

import android.view.View;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ViewNotVisibleMessage extends Lambda implements Function0 {

    public final View view;

    public ViewNotVisibleMessage(View view) {
        super(0);
        this.view = view;
    }

    @Override
    public final Object invoke() {
        return "View is not visible. Skipping. " + this.view;
    }
}
