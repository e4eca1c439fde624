package unnamed;

/**
 * The gate of a MiDrive action: a ConfirmedAction whose confirmation takes the MiDrive look.
 */
public abstract class MiDriveGate extends ConfirmedAction {

    public MiDriveGate(androidx.fragment.app.FragmentManager fragmentManager) {
        super(fragmentManager, Dialogs.DialogKind.MI_DRIVE_DIALOG);
    }
}
