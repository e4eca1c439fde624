package unnamed;

/**
 * The share-link screen's name for ProgressDialogFragment: a spinner with a message that closes
 * itself once StateHub holds the request's result (its id as the key).
 */
public final class IndicatorDialog extends ProgressDialogFragment {

    public static IndicatorDialog create(String requestId, String title, String message, boolean cancelable) {
        IndicatorDialog dialog = new IndicatorDialog();
        dialog.setArguments(newInstance(requestId, title, message, cancelable).getArguments());
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
