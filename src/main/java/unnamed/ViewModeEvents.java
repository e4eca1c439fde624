package unnamed;

/**
 * Analytics events of the photo grid's view modes.
 */
public class ViewModeEvents {

    /** Years view switched on or off; the caller names the screen and sends it. */
    public static ActionStep<ItemCountCallback> yearModeToggled() {
        return NotificationEventFactory.mediaGrid("Toggle Year Mode");
    }
}
