package unnamed;

import android.content.Context;

/**
 * Turns the app's tips on or off, as a debug broadcast asks.
 */
public class TipsToggleCommand extends ToggleBase {

    public TipsToggleCommand(boolean enabled) {
        super(enabled);
    }

    public void execute(Context context) {
        new TipPreferences(context).setEnabled(enabled);
    }
}
