/*
 * Declares a handler that performs a ViewAction for the view that triggered it and reports the
 * outcome as a boolean. Each action carries an optional Bundle set through setArguments, and the
 * seven subclasses add no members, so they differ only in type.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public interface ViewActionHandler {
    boolean perform(View triggeredView, ViewAction action);

    abstract class ViewAction {
        public Bundle extras;

        public void setArguments(Bundle extras) {
            this.extras = extras;
        }
    }

    final class ViewActionB extends ViewAction {
    }

    final class ViewActionC extends ViewAction {
    }

    final class ViewActionD extends ViewAction {
    }

    final class ViewActionE extends ViewAction {
    }

    final class ViewActionF extends ViewAction {
    }

    final class ViewActionG extends ViewAction {
    }

    final class ViewActionH extends ViewAction {
    }
}
