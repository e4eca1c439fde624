package unnamed;

import android.os.Handler;

/**
 * The one handler of the main thread that the app posts its UI work to. Callers name it
 * main(), mainHandler(), getMainHandler(), get(), getHandler() or getInstance(): all return it.
 */
public final class Handlers {

    private Handlers() {
    }

    public static Handler main() {
        return MainHandler.getInstance();
    }
}
