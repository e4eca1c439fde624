package unnamed;

/**
 * An ActionListener that takes the command as the result of a dialog it launched: the command
 * that forwardToListener hands on arrives in onDialogAction.
 */
public interface DialogActionListener extends ActionListener {

    void onDialogAction(int req);

    @Override
    default void onActionSelected(int paramInt) {
        onDialogAction(paramInt);
    }
}
