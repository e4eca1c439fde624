package unnamed;

import kotlin.jvm.functions.Function0;
import android.content.Context;
import kotlin.jvm.internal.Lambda;

/**
 * Stands in for the session replay SDK's loader of the recording script that is injected into
 * WebViews, which the first commit does not have (nor the script). In its place it gives a small
 * script that hands the page's URL, size and markup to the app's "AmplitudeNativeSessionReplay"
 * interface as one full snapshot, and answers "true" once it has, "false" when the interface is
 * missing.
 */
public final class ScriptSourceFactory extends Lambda<String> implements Function0<String> {
    public final Context context;

    public ScriptSourceFactory(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public String invoke() {
        return "(function() {"
                + " var bridge = window.AmplitudeNativeSessionReplay;"
                + " if (!bridge) { return false; }"
                + " bridge.onSnapshot(JSON.stringify({"
                + " href: location.href,"
                + " width: window.innerWidth,"
                + " height: window.innerHeight,"
                + " html: document.documentElement.outerHTML }));"
                + " return true;"
                + "})();";
    }
}
