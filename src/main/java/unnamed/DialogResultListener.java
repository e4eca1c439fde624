package unnamed;

/**
 * A parent fragment that is told when a dialog it showed has been dismissed, by the tag the dialog
 * was shown under.
 */
public interface DialogResultListener {

    void onDialogDismissed(String tag);
}
