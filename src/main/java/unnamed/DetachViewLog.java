/*
 * A Kotlin lambda with no arguments that builds a log message naming the detached view, but only
 * when invoke is called.
 */
package unnamed;

import android.view.View;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class DetachViewLog extends Lambda implements Function0 {
    public final View $view;

    public DetachViewLog(View view) {
        super(0);
        this.$view = view;
    }

    @Override
    public final Object invoke() {
        return "[detachFromView] view=" + this.$view;
    }
}
