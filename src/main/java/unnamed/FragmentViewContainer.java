package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Abstract container that hosts fragment views. Subclasses report whether content exists and look
 * up views by id.
 */
public abstract class FragmentViewContainer {
    public abstract boolean hasContent();

    public abstract View findViewById(int id);

    /**
     * Instantiates a fragment of the given class name with the given arguments.
     *
     * @param context    The calling context being used to instantiate the fragment.
     * @param fname      The class name of the fragment to instantiate.
     * @param args       Bundle of arguments to supply to the fragment.
     * @return Returns a new fragment instance.
     */
    @Deprecated
    public androidx.fragment.app.Fragment instantiateFragment(
            Context context, String fname, Bundle args) {
        // Instantiates by class name through reflection. The class needs a public no-argument
        // constructor, otherwise a runtime exception is thrown.
        return androidx.fragment.app.Fragment.instantiate(context, fname, args);
    }
}
